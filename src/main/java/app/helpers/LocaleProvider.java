/*
 * Returns the JVM default locale; the Context argument is not read.
 */
package app.helpers;

import android.content.Context;

import java.util.Locale;

public class LocaleProvider {

    public static Locale getLocale(Context context) {
        Locale locale;

        locale = Locale.getDefault();

        return locale;
    }
}
