/*
 * Holds app-wide user settings behind one lazily built shared instance. Language calls go to an
 * ILanguageManager created by class name, or, if none was made, to the "setting" SharedPreferences
 * file. Theme calls go to AppThemeManager and the two ad switches go to SolatConfigs. Every other
 * value is a typed SharedPreferences key with a default for when it is unset, written with
 * apply().
 */
package galvinex.com.news.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import common.ie.SolatConfigs;

import csu.org.dependency.volley.DefaultApplication;

import galvinex.com.common.Methods;
import galvinex.com.common.manager.AppThemeManager;

public class SettingManager {
	private static SettingManager gSettingManager;
    private SolatConfigs configs;

	private SharedPreferences mSharedPreferences;
	private ILanguageManager languageManager;
    private AppThemeManager appThemeManager;

	public static final String[] SUFFIXES = new String[]{ "", "list", "news" };
    public static final String SUFFIX_LIST = "list";
    public static final String SUFFIX_NEWS = "news";

    /**
     * Uses the application object as the context, so it can be called where no Context is at hand.
     */
    public synchronized static SettingManager getInstance() {
        Context context = DefaultApplication.getInstance();
        return getInstance(context);
    }
    
	/**
	 * Only the first call builds the instance, so a context passed later is ignored; synchronized
	 * keeps two threads from building two instances.
	 */
	public synchronized static SettingManager getInstance(Context context) {
		if (gSettingManager == null) {
			gSettingManager = new SettingManager();
			gSettingManager.init(context);
		}
		return gSettingManager;
	}
	
	private void init(Context context) {
	    appThemeManager = new AppThemeManager(context);

        // The language handler is chosen at runtime by class name. If the class can't be found or
        // built, the error is printed and languageManager stays null, which switches every
        // language method to the preference fallback.
        String className = Methods.getLanguageManagerClassName();
        try {
            Class<?> clazz = Class.forName(className);
            languageManager = (ILanguageManager) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

		mSharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

        configs = new SolatConfigs(context);
	}

    public String getStringLang() {
        if (languageManager != null) {
            return languageManager.getStringLang();
        }

        // The fallback maps the int code to a code string by index, e.g. LANG_MALAY 1 gives "ms"
        // and LANG_INDONESIA 2 gives "id".
        int language = getLanguage();
        return Language.LANGS[language];
    }

    public int getLanguage() {
        if (languageManager != null) {
            return languageManager.getLanguage();
        }

        String country = Methods.getCountryVersion();
        // Country "my" defaults to Malay; any other country, or null, defaults to Indonesian.
        int defaultLan = "my".equals(country) ? Language.LANG_MALAY : Language.LANG_INDONESIA;

        // A stored 0, which is also the value when the key is absent, resolves to that country
        // default; e.g. nothing stored and country "my" gives 1.
        return mSharedPreferences.getInt("language", 0) == 0 ? defaultLan : mSharedPreferences.getInt("language", 0);
    }

	public void setLanguage(int language) {
        if (languageManager != null) {
            languageManager.setLanguage(language);
            return;
        }

        // Without a handler, only 0, 1 and 2 are stored and other codes are dropped silently;
        // storing 0 brings back the country default on the next read.
        if ((language != 0) && (language != Language.LANG_INDONESIA) && (language != Language.LANG_MALAY)) {
            return;
        }

		mSharedPreferences.edit().putInt("language", language).apply();
	}

	public int getAdAgent() {
		return mSharedPreferences.getInt("ad_agent", 1);
	}

	public void setAdAgent(int adAgent) {
		mSharedPreferences.edit().putInt("ad_agent", adAgent).apply();
	}

	public int getAdDisplayCount(String nodeId) {
		// Each node has its own counter key, e.g. nodeId "12" reads "ad_display_count12"; an unset
		// key counts as 0.
		return mSharedPreferences.getInt("ad_display_count" + nodeId, 0);
	}

	public void setAdDisplayCount(String nodeId, int count) {
		mSharedPreferences.edit().putInt("ad_display_count" + nodeId, count).apply();
	}

    public void addAdDisplayCount(String nodeId) {
        // Reads and then writes the count plus one, so an unset counter becomes 1.
        mSharedPreferences.edit().putInt("ad_display_count" + nodeId, getAdDisplayCount(nodeId) + 1).apply();
    }

	public int getBackendAdIndex(String nodeId) {
		return mSharedPreferences.getInt("backend_ad_index" + nodeId, 0);
	}

	public void setBackendAdIndex(String nodeId, int index) {
		mSharedPreferences.edit().putInt("backend_ad_index" + nodeId, index).apply();
	}

	public void addBackendAdIndex(String nodeId) {
		int index = getBackendAdIndex(nodeId);
		index++;
		setBackendAdIndex(nodeId, index);
	}

	public boolean getNewsDetailAd() {
        // Both ad switches come from SolatConfigs rather than from local preferences, passing true
        // as the default value.
        return (boolean)configs.get(SolatConfigs.Keys.Companion.getAdNewsDetailEnabled(), true);
	}

	public boolean getThirdPartyAd() {
        return (boolean)configs.get(SolatConfigs.Keys.Companion.getAdNewsListEnabled(), true);
	}

	public float getTextSizeChange() {
		return mSharedPreferences.getFloat("text_size_change", 1.0f);
	}

	public void setTextSizeChange(float textSizeChange) {
		mSharedPreferences.edit().putFloat("text_size_change", textSizeChange).apply();
	}

	/**
	 * Theme state lives in AppThemeManager, not in this preferences file.
	 */
	public boolean isNightTheme() {
	    return appThemeManager.isNightTheme();
    }

    public void setNightTheme(boolean nightTheme) {
	    appThemeManager.setNightTheme(nightTheme);
    }

    public long getLastUPdateTime() {
        return mSharedPreferences.getLong("lastUserPreferenceUpdateTime", 0);
    }

    public void setLastUPdateTime(long time) {
        mSharedPreferences.edit().putLong("lastUserPreferenceUpdateTime", time).apply();
    }

    public boolean isPushEnable() {
        return mSharedPreferences.getBoolean("push_enabled", true);
    }

    public void setPushEnable(boolean enable) {
        mSharedPreferences.edit().putBoolean("push_enabled", enable).apply();
    }

    public float getBrightness() {
        return mSharedPreferences.getFloat("bright_change", 0f);
    }

    public void setBrightness(float brightness) {
        mSharedPreferences.edit().putFloat("bright_change", brightness).apply();
    }

	/**
	 * These int codes double as indexes into LANGS, so the order of that array must match them.
	 */
	public static class Language {
		public static final int LANG_ENGLISH = 0;
		public static final int LANG_INDONESIA = 2;
		public static final int LANG_MALAY = 1;

		public static final String STR_LANG_ENGLISH = "en";
		public static final String STR_LANG_MALAY = "ms";
		public static final String STR_LANG_INDONESIA = "id";

		public static final String[] LANGS = {
				STR_LANG_ENGLISH, STR_LANG_MALAY, STR_LANG_INDONESIA
		};
	}
}
