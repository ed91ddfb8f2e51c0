package com.dalnera.pepper.locale;

import android.content.Context;

import com.dalnera.common.util.StringUtils;

import java.util.Locale;

public class LocaleUtils {

    /**
     * This tells whether the current language is space-delimited, meaning that the first and last
     * names are delimited by a space.
     *
     * @param context Android context (to extract the locale)
     * @return true if locale is space-delimited (eg English), false if locale is not (eg Japanese)
     */
    public static boolean isSpaceDelimited(Context context) {
        Locale currentLocale = context.getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        // Only these three language codes return false; every other language counts as
        // space-delimited.
        return  !(language.equalsIgnoreCase("ja")  || // Japanese
                language.equalsIgnoreCase("ko") || // Korean
                language.equalsIgnoreCase("zh"));  // Chinese
    }

    /**
     * Removes removeName from formattedName and trims leading and trailing whitespace.
     *
     * @param formattedName string from which removeName will be removed
     * @param removeName string which will be removed from formattedName
     * @return formattedName without removeName, trimmed
     */
    public static String removeFrom(String formattedName, String removeName) {
        // Removes every occurrence, even inside words: ("Ann Annabel", "Ann") gives "abel". Only
        // outer whitespace is trimmed, and a null removeName throws.
        return formattedName.replace(removeName, "").trim();
    }

    /**
     * Gives back a space-concatenated name on a space delimited language and just the first name
     * on non-space delimited languages.
     *
     * @param context the android context
     * @param firstName the name to be placed first
     * @param lastName the name to be placed last
     * @return the firstName on non-space delimited languages or a space-concatenated name on
     *         space delimited languages
     */
    public static String joinNameParts(Context context, String firstName, String lastName) {
        // ("A", "B") gives "A B" where space-delimited, and just "A" for ja, ko or zh.
        return (isSpaceDelimited(context)) ? StringUtils.format("%s %s", firstName, lastName)
              : firstName;
    }

    /**
     * Gives back the first name on a space delimited language and the
     * last name on non-space delimited languages.
     *
     * @param context the android context
     * @param firstName the name to be placed first
     * @param lastName the name to be placed last
     * @return the first name on space delimited languages or the last name otherwise
     */
    public static String formatLocalizedName(Context context, String firstName, String lastName) {
        // Picks lastName for ja, ko and zh, while joinNameParts keeps firstName there.
        return (isSpaceDelimited(context)) ? firstName : lastName;
    }
}
