package com.dalnera.pepper.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.facebook.R;

public class FragmentUtils {

    /**
     * Gets the currently displayed fragment from the given FragmentManager
     *
     * @param fm the FragmentManager that manages the fragment
     * @return the fully qualified Class name of the current fragment
     */
    public static String getCurrentFragmentName(FragmentManager fm) {
        Fragment fragment = fm.findFragmentById(R.id.layout_fragment_container);
        Class currentFragmentClass = fragment != null ? fragment.getClass() : null;
        // String.valueOf turns a missing fragment into the text "null", never a null reference.
        return String.valueOf(currentFragmentClass != null ?
                currentFragmentClass.getCanonicalName() : null);
    }

    /**
     * Tells if a particular fragment is in the manager's back stack.
     *
     * @param fm the FragmentManager
     * @param fragment the Fragment instance for which to check
     * @return true if the Fragment is in the back stack, false otherwise
     */
    public static boolean isFragmentInStack(FragmentManager fm, Fragment fragment) {
        boolean found = false;

        // A nested fragment is matched by the class of its top-level ancestor.
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }

        String fragmentName = fragment.getClass().getCanonicalName();
        // Compares class names, not instances, so any back stack entry named for the same class
        // counts as a match.
        for (int x = 0; x < fm.getBackStackEntryCount(); x++) {
            if (fragmentName.equals(fm.getBackStackEntryAt(x).getName())) {
                found = true;
                break;
            }
        }

        return found;
    }
}
