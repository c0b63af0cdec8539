/*
 * Resolves text resources in the app's chosen language. getLanguage gives the stored key if there
 * is one, else the first LANGUAGES row matching the phone locale, else english. getString then
 * builds a configuration for that row's locale and reads the resource through it, leaving the
 * context's own configuration unchanged.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.Language;

import android.content.Context;
import android.content.res.Configuration;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;

import java.util.Locale;

/**
 * 多语言文字: texts in the language chosen in the app (stored as LANGUAGE), else the phone's.
 */
public class Strings {
    public static final String LANGUAGE_TAG = "LANGUAGE";
    /** Each language: key, locale language, locale country, its own name. */
    public static final String[][] LANGUAGES = {
            {"schinese", "zh", "CN", "简体中文"}, {"tchinese", "zh", "TW", "繁體中文"}, {"korean", "ko", "", "한국어"},
            {"japanese", "ja", "", "日本語"}, {"french", "fr", "", "Français"}, {"german", "de", "", "Deutsch"},
            {"spanish", "es", "", "Español"}, {"english", "en", "", "English"}};

    public static String getLanguage() {
        // Preferences are read on every call, so a new choice applies to the next lookup with no
        // cache to clear.
        String language = new SpUtils(WDApplication.getInstance()).getString(LANGUAGE_TAG, "");
        if (!language.isEmpty()) {
            return language;
        }
        Locale locale = Locale.getDefault();
        for (String[] item : LANGUAGES) {
            // An empty country matches any country: ko_KR gives korean, while zh_HK matches
            // neither Chinese row and falls to english.
            if (item[1].equals(locale.getLanguage()) && (item[2].isEmpty() || item[2].equals(locale.getCountry()))) {
                return item[0];
            }
        }
        return "english";
    }

    /** The language's short code in resource names: cn, tw, ko, ja, fr, de, es or en. */
    public static String getLanguageCode() {
        String language = getLanguage();
        for (String[] item : LANGUAGES) {
            if (item[0].equals(language)) {
                // The country wins when present: tchinese gives "tw", schinese "cn", japanese
                // "ja".
                return item[2].isEmpty() ? item[1] : item[2].toLowerCase(Locale.US);
            }
        }
        // Reached only when a stored key matches no row.
        return "en";
    }

    public static String getString(int id) {
        return getString(id, WDApplication.getInstance());
    }

    public static String getString(int id, Context context) {
        String language = getLanguage();
        for (String[] item : LANGUAGES) {
            if (item[0].equals(language)) {
                // A copy, so the context's own configuration is not changed.
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                // An empty country gives a language-only locale, for example new Locale("fr", "").
                configuration.setLocale(new Locale(item[1], item[2]));
                return context.createConfigurationContext(configuration).getString(id);
            }
        }
        // Reached only when a stored key matches no row; the context's own locale then applies.
        return context.getString(id);
    }
}
