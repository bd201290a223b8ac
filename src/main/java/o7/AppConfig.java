package o7;

import java.util.Locale;

/**
 * Language and edition flags of the app.
 */
public class AppConfig {

    public static boolean isCustomVersion() {
        return false;
    }

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }
}
