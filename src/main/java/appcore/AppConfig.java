package appcore;

import java.util.Locale;

/**
 * Language and edition flags of the app.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    /**
     * The flags as an object, for the managers that are handed the app's configuration.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    public static boolean isCustomVersion() {
        return false;
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }
}
