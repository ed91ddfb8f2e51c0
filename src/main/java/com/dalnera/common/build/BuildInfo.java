/*
 * Resolves the app's build type once from manifest metadata and caches it in a static field. It
 * also reads the version code and name from the package manager, with fixed fallbacks when the
 * lookup fails.
 */
package com.dalnera.common.build;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalnera.common.app.AppContext;
import com.facebook.config.metadata.MetaDataReader;

public class BuildInfo {

	/**
	 * Rechecks the field inside the lock so concurrent first callers resolve it only once. Any
	 * value other than "debug" or "inhouse", including a missing one, yields PROD.
	 */
	private static synchronized void initBuildType() {
        if (buildType == null) {
            final Context ctx = AppContext.getContext();
            final String packageType = new MetaDataReader(ctx).getValue(ctx.getPackageName() + ".raw_package_type");
            if ("debug".equals(packageType)) {
                buildType = BuildType.DEBUG;
            } else if ("inhouse".equals(packageType)) {
                buildType = BuildType.INHOUSE;
            } else {
                buildType = BuildType.PROD;
            }
        }
    }

    private static BuildType buildType;
    
    public static BuildType getBuildType() {
        // Unlocked fast path; initBuildType settles any race.
        if (null == buildType) {
            initBuildType();
        }
        return buildType;
    }

    public static boolean isDebug() {
        return BuildType.DEBUG == getBuildType();
    }
    
    public static boolean isProd() {
    	return BuildType.PROD == getBuildType();
    }
    
    public static int getVersionCode(Context context) {
    	// Stays -1 when the lookup throws NameNotFoundException.
    	int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) { }
        
        return versionCode;
    }
    
    public static String getVersionName(Context context) {
    	// Returned as is when the lookup fails.
    	String versionName = "0.0.0 (Unknown)";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { }
        
        return versionName;
    }
	
}
