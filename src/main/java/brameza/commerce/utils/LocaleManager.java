/*
 * Lazily created singleton that keeps the language code under "language" in PreferenceUtils; an
 * absent or empty value counts as Chinese.
 */
package brameza.commerce.utils;

import android.content.res.Configuration;

import java.util.Locale;

/** The portal's language, Chinese unless the user switched to English. */
public class LocaleManager {
    private static LocaleManager instance;

    public static synchronized LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    public boolean isChinese() {
        return !"en".equals(PreferenceUtils.getString("language"));
    }

    public void setLocale(String language) {
        PreferenceUtils.putString("language", language);
        // Changes the application context's configuration in place, which needs
        // PreferenceUtils.init to have run first, since context() returns null until then.
        Configuration config = PreferenceUtils.context().getResources().getConfiguration();
        config.setLocale(new Locale(language));
        PreferenceUtils.context().getResources().updateConfiguration(config, null);
    }
}
