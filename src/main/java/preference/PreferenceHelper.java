/*
 * Wraps the private "dss_preference" SharedPreferences in a singleton tied to the application
 * context. It offers typed getters and setters and builds a stable client id. Writes go through
 * apply(), so each put reaches memory at once and the file later.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * The app's settings, kept in one SharedPreferences file. Getters without a default answer "",
 * false or 0 for a key that was never stored.
 */
public class PreferenceHelper {
    private static volatile PreferenceHelper instance;
    private final Context application;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context application) {
        this.application = application;
        preferences = application.getSharedPreferences("dss_preference", Context.MODE_PRIVATE);
    }

    /** The settings of the application that context belongs to. */
    public static PreferenceHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Rebuilt when called with the context of a different application object, so the holder
        // reads the current application's file.
        if (instance == null || instance.application != application) {
            synchronized (PreferenceHelper.class) {
                if (instance == null || instance.application != application) {
                    instance = new PreferenceHelper(application);
                }
            }
        }
        return instance;
    }

    /**
     * Client id sent to the platform as the terminal's address: the same for one device, one
     * loading mode and one guide version.
     */
    public static String buildImei(boolean loadByGroupId, int guideVersion) {
        // The same device fingerprint, model, loading mode and guide version give the same seed,
        // and so the same id.
        String seed = Build.FINGERPRINT + "|" + Build.MODEL + "|" + loadByGroupId + "|" + guideVersion;
        // A name-based UUID of the seed's bytes in the default charset, with the dashes removed:
        // 32 hex characters.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key) {
        // A missing key gives "", not null.
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, Object value) {
        if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as its string, so a Long 5 becomes "5". null is stored as a
            // null string, which SharedPreferences treats as removing the key.
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public void commit() {
        preferences.edit().commit();
    }
}
