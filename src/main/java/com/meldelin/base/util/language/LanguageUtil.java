/*
 * Keeps the app's chosen UI language in SpHelper storage and applies it to a Context's resources.
 * A language is stored as a tag under "language", and a numeric code is stored next to it under
 * "language_key". The static tables link tags, display names, list positions and codes, and
 * languageTags and languageIndices share one order. Reads go through getSavedLanguageTag, whose
 * default "systemLanguageTag" sends getSavedLocale to getSystemLocale; that method maps the device
 * language onto a supported one and saves it. updateActivityLanguage and applyLocale then push the
 * resolved Locale into a Context's configuration.
 */
package com.meldelin.base.util.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meldelin.base.R;
import com.meldelin.base.base.BaseApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import storage.SpHelper;

public class LanguageUtil {

    // 语言列表
    public static final Map languageNames = new
            HashMap<String, String>() {{
                put(Locale.ENGLISH.getLanguage(), "English");
                put(Locale.JAPAN.getLanguage(), "日本語");
                put(Locale.KOREA.getLanguage(), "한국어");
                put(Locale.TRADITIONAL_CHINESE.toLanguageTag(), "繁體中文");
                put(new Locale("es").getLanguage(), "Español");
                put(new Locale("in").getLanguage(), "Bahasa Indonesia");
                put(new Locale("th").getLanguage(), "ภาษาไทย");
                put(new Locale("de").getLanguage(), "Deutsch");
                put(new Locale("pt").getLanguage(), "português");
                put(Locale.FRENCH.toLanguageTag(), "français");
            }};

    /**
     * Supported tags in display order. Position 0 (English) is the fallback both for an unknown
     * saved tag and for an unsupported device language, and getCurrentLanguageName uses these
     * positions to index R.array.languages.
     */
    public static final ArrayList languageTags = new
            ArrayList<String>() {{
                add(Locale.ENGLISH.getLanguage());
                add(Locale.JAPAN.getLanguage());
                add(Locale.KOREA.getLanguage());
                add(Locale.TRADITIONAL_CHINESE.toLanguageTag());
                add(new Locale("es").getLanguage());
                add(new Locale("in").getLanguage());
                add(new Locale("th").getLanguage());
                add(new Locale("de").getLanguage());
                add(new Locale("pt").getLanguage());
                add(Locale.FRENCH.getLanguage());
            }};

    public final static Map languageIndices =
            new HashMap<String, Integer>() {{
                put("English", 0);
                put("日本語", 1);
                put("한국어", 2);
                put("繁體中文", 3);
                put("Español", 4);
                put("Bahasa Indonesia", 5);
                put("ภาษาไทย", 6);
                put("Deutsch", 7);
                put("português", 8);
                put("français", 9);
            }};

    /**
     * Maps a display name to the code that saveLanguageKey stores under "language_key". Codes are
     * strings, not positions: "português" maps to "10" while its index is 8.
     */
    public final static Map languageCodeMap=
            new HashMap<String, String>() {{
                put("English", "1");
                put("日本語", "2");
                put("한국어", "3");
                put("繁體中文", "4");
                put("Español", "5");
                put("Bahasa Indonesia", "6");
                put("ภาษาไทย", "7");
                put("Deutsch", "8");
                put("português", "10");
                put("français", "11");
            }};

    private static LanguageUtil instance;

    public static LanguageUtil getInstance() {
        if (instance == null) {
            synchronized (LanguageUtil.class) {
                if (instance == null) {
                    instance = new LanguageUtil();
                }
            }
        }
        return instance;
    }

    public static final String getCurrentLanguageName(Context context) {
        String languageTag = LanguageUtil.getInstance().getSavedLanguageTag();
        // The sentinel "systemLanguageTag", or any tag not in the list, gives -1, so the first
        // array entry is shown; a saved "th" gives index 6.
        int index = languageTags.indexOf(languageTag);
        if (index == -1) {
            index = 0;
        }
        return context.getResources().getStringArray(R.array.languages)[index];
    }

    private boolean isSameLocale(Locale locale1, Locale locale2) {
        // Only language and country are compared, so locales that differ only by script or variant
        // count as equal and applyLocale skips them.
        return isSameText(locale2.getLanguage(), locale1.getLanguage()) && isSameText(locale2.getCountry(), locale1.getCountry());
    }

    public void updateActivityLanguage(Activity activity) {
        Locale locale = getLocale();
        Log.e("updateLanguage","执行了更新语言功能 更新activity");
        applyLocale(activity, locale);
    }

    /**
     * Null-safe text equality: the same reference (including two nulls) is equal, a single null is
     * not, and different lengths are not. Two Strings use equals; other CharSequences are compared
     * char by char.
     */
    public boolean isSameText(CharSequence lhs, CharSequence rhs) {
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null || rhs == null) {
            return false;
        }
        final int len = lhs.length();
        if (rhs.length() != len) {
            return false;
        }
        if (lhs instanceof String && rhs instanceof String) {
            return lhs.equals(rhs);
        }
        for (int i = 0; i < len; i++) {
            if (lhs.charAt(i) != rhs.charAt(i)) {
                return false;
            }
        }
        return true;
    }
    /*--------------------------------- 具体获取方法 ----------------------------------*/

    public Locale getLocale() {
        //从存储的语言集中获取
        Locale locale = getSavedLocale();
        //没有就去获取
        if (locale == null) {
            locale = getSystemLocale();
        }
        return locale;
    }

    public Locale getSavedLocale() {
        // An empty stored value is treated like the sentinel. Both resolve through
        // getSystemLocale, which also overwrites the stored tag, so the next read returns a real
        // tag.
        String languageTag = getSavedLanguageTag();
        if (!TextUtils.isEmpty(languageTag)) {
            if ("systemLanguageTag".equals(languageTag)) {
                return getSystemLocale();
            } else {
                return Locale.forLanguageTag(languageTag);
            }
        }
        return getSystemLocale();
    }

    public Locale parseLocale(String languageTag) {
        if (!TextUtils.isEmpty(languageTag)) {
            if ("systemLanguageTag".equals(languageTag)) {
                return getSystemLocale();
            } else {
                return Locale.forLanguageTag(languageTag);
            }
        }
        return getSystemLocale();
    }

    /**
     * 获取存储的语言
     */
    public String getSavedLanguageTag() {
        // Returns the sentinel "systemLanguageTag" when nothing has been saved yet.
        return SpHelper.getString(BaseApp.appContext, "language", "systemLanguageTag");
    }

    /**
     * Side effect: writes the device language to storage, which replaces the sentinel. An
     * unsupported language is stored and returned as English, code "1".
     */
    public Locale getSystemLocale() {
        // Only the first entry of the device locale list is considered. Traditional Chinese is
        // detected by substring on the full tag, so "zh-Hant-TW" becomes "zh-TW". A supported
        // Locale keeps its country: device "de-AT" returns de-AT but stores "de".
        Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        //修改繁体中文
        String language = systemLocale.getLanguage();
        if (systemLocale.toLanguageTag().contains("zh") && systemLocale.toLanguageTag().contains("TW")) {
            language = "zh-TW";
        }
        // For an unsupported language such as "ru", both the returned Locale and the stored tag
        // become languageTags entry 0.
        if (!languageNames.containsKey(language)) {
            systemLocale = Locale.forLanguageTag((String)languageTags.get(0));
            language = (String) languageTags.get(0);
        }
        saveLanguage(language);
        return systemLocale;
    }

    public void saveLanguage(String languageTag) {
        saveLanguageKey(languageTag);
        SpHelper.putString(BaseApp.appContext, "language", languageTag);
    }

    public void saveLanguageKey(String languageTag) {
        String defaultCode = (String) languageCodeMap.get("English");
        // Goes from tag to display name to code, so "ja" becomes "日本語" and then "2". An unknown
        // tag, such as the sentinel, stores English's "1".
        String code = languageNames.containsKey(languageTag) ? (String) languageCodeMap.get(languageNames.get(languageTag)) : defaultCode;
        SpHelper.putString(BaseApp.appContext, "language_key", code);
    }
    /*--------------------------------- 具体修改方法 ----------------------------------*/

    public void applyLocale(Context context, Locale locale) {
        Log.e("updateLanguage","执行了更新语言功能");
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Returns early when the current first locale already matches, so repeated calls do no
        // work.
        Locale currentLocale = configuration.getLocales().get(0);
        if (isSameLocale(currentLocale, locale)) {
            return;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // setLocale changes the Configuration object taken from these resources, and
        // updateConfiguration then pushes it back with the same display metrics.
        configuration.setLocale(locale);
        if (context instanceof Application) {
            // For an Application, reflection swaps the ContextWrapper base for a context built
            // with the new configuration, so later lookups through the Application use it. A
            // reflection failure is printed, and the resources are still updated below.
            Context newContext = context.createConfigurationContext(configuration);
            try {
                // 替换 Application 的 base context
                Field field = ContextWrapper.class.getDeclaredField("mBase");
                field.setAccessible(true);
                field.set(context, newContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
