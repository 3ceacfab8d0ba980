/*
 * Formats currency text and day counts from duration strings. getCurrencySymbol picks a locale for
 * a few codes and asks Currency for the symbol; replaceCurrencySymbol calls it after stripping
 * zero fractions.
 */
package app.helpers;

import android.content.Context;

import java.util.Currency;
import java.util.Locale;

public class TextFormat {
    public static String getCurrencySymbol(String code, Context context) {
        Locale currentLocale = LocaleProvider.getLocale(context);
        // The codes are distinct, so at most one override applies; other codes keep the default
        // locale.
        currentLocale = "CNY".equalsIgnoreCase(code) ? new Locale("zh", "rCN") : currentLocale;
        currentLocale = "EUR".equalsIgnoreCase(code) ? new Locale("de","DE") : currentLocale;
        currentLocale = "GBP".equalsIgnoreCase(code) ? new Locale("en","EN") : currentLocale;
        currentLocale = "RUB".equalsIgnoreCase(code) ? new Locale("ru","RU") : currentLocale;
        currentLocale = "USD".equalsIgnoreCase(code) ? new Locale("en","EN") : currentLocale;
        // An unknown code makes Currency.getInstance throw IllegalArgumentException, which is not
        // caught here.
        return Currency.getInstance(code).getSymbol(currentLocale);
    }

    public static String replaceCurrencySymbol(String text, String code, Context context) {
        // Removes zero fractions before a space or non-breaking space, so "12,00 USD" becomes "12
        // USD" before the code is swapped for its symbol.
        text = text.replace(",00\u00A0", " ");
        text = text.replace(",0\u00A0", " ");
        text = text.replace(",00 ", " ");
        text = text.replace(",0 ", " ");
        text = text.replace(",00 ", " ");
        text = text.replace(",0 ", " ");
        text = text.replace(".00 ", " ");
        text = text.replace(".0 ", " ");
        text = text.replace(code, getCurrencySymbol(code, context));
        // A trailing zero fraction is trimmed as well: "9.00" and "9.0" both end as "9".
        if(text.endsWith(".00"))
            text = text.substring(0, text.length()-3);
        if(text.endsWith(".0"))
            text = text.substring(0, text.length()-2);
        return text;
    }

    public static String parseDurationDays(String duration) {
        try {
            // Every "P" is removed and only a final D or W is handled: "P14D" gives "14" and "P2W"
            // gives "14", while "P1M" returns "1M". If parsing fails, as for "P1Y2D", the partly
            // stripped "1Y2" is returned.
            duration = duration.replace("P", "");
            if(duration.endsWith("D")) {
                duration = duration.replace("D", "");
                duration = "" + Integer.parseInt(duration);
            } else if(duration.endsWith("W")) {
                duration = duration.replace("W", "");
                duration = "" + Integer.parseInt(duration) * 7;
            }
            return duration;
        } catch (Exception e) { }
        return duration;
    }
}
