package com.dalnera.pepper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalnera.common.api.base.ApiRequest;
import com.dalnera.common.api.executor.RequestExecutor;
import com.dalnera.common.app.AppContext;
import com.dalnera.common.app.module.ModuleRegistry;
import com.dalnera.pepper.app.AppInitializer;
import com.dalnera.pepper.app.AppModule;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.auth.request.CodeDeliveryMethod;
import com.dalnera.pepper.auth.request.RegisterRequest;
import com.dalnera.pepper.auth.request.RequestCodeRequest;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.prefs.DevServerPrefs;
import com.dalnera.stubs.server.PepperServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in, started in-process, with the app's request setup pointed at it and no one
 * logged in. Use as a JUnit rule in Robolectric tests.
 */
public class TestBackend extends ExternalResource {
    public final PepperServer server = new PepperServer(0);

    @Override
    protected void before() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.set(app);
        ModuleRegistry.register(new AppModule());
        AppInitializer.init(app);
        server.start();
        DevServerPrefs.getInstance().setServerUrl(server.getBaseUrl());
        AppPrefs.getInstance().clearAll();
        AuthSession.getInstance().clear();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Sends the request on this thread; its callback has heard everything when this returns. */
    public <R> R execute(ApiRequest<R, ?> request) {
        return new RequestExecutor().execute(request);
    }

    /** Asks for a code by SMS, as step 1 does; returns the code the server issued. */
    public String requestCode(String countryCode, String nationalNumber, String udid) {
        execute(new RequestCodeRequest(countryCode, nationalNumber, udid, CodeDeliveryMethod.SMS,
                "waterfall", false, false));
        return server.getIssuedCode(countryCode, nationalNumber);
    }

    /** Creates an account for the number and logs in as it. */
    public AuthResponse signUp(String countryCode, String nationalNumber, String fullName,
            File avatar) {
        String code = requestCode(countryCode, nationalNumber, "udid-" + nationalNumber);
        AuthResponse response = (AuthResponse) execute(new RegisterRequest(countryCode,
                nationalNumber, code, fullName, null, "udid-" + nationalNumber, avatar,
                "waterfall", "selfie", false));
        assertEquals(200, response.getStatusCode());
        AuthSession.getInstance().setSession(response.getToken(), response.getUser());
        return response;
    }

    /** Runs the main looper until done holds, for requests sent in the background. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
