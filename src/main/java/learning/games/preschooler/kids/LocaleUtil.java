package learning.games.preschooler.kids;

import java.util.Locale;

/**
 * Language code of the default locale, e.g. "en" or "ar".
 */
public class LocaleUtil {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
