/*
 * Reads the locales of the current resource configuration and formats each as language or
 * language_COUNTRY. It uses the full locale list on Android N and later and the single
 * configuration locale on older releases.
 */
package cynenex;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Provides access to the locale configuration.
 */
public final class LocaleUtils {

  private final Context context;

  public LocaleUtils(Context context) {
    this.context = context;
  }

  /**
   * Returns the current locales in java's language_COUNTRY format.
   */
  public final List<String> getLocales() {
    Configuration configuration = this.context.getResources().getConfiguration();
    // LocaleList and Configuration.getLocales exist only from API 24, so older releases fall back
    // to the single locale field.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList localeList = configuration.getLocales();
      // The result keeps the list's order of preference.
      List<String> locales = new ArrayList<>(localeList.size());
      for (int i = 0; i < localeList.size(); i++) {
        locales.add(localeToString(localeList.get(i)));
      }
      return locales;
    } else {
      return Collections.singletonList(localeToString(configuration.locale));
    }
  }

  private static String localeToString(Locale locale) {
    String language = locale.getLanguage();
    // For language "en" and country "US" this gives "en_US"; with an empty country it gives just
    // "en", with no trailing underscore.
    String str = locale.getCountry().isEmpty() ? "" : "_".concat(locale.getCountry());
    return language.concat(str);
  }

}
