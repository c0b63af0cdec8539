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
    static final String[][] LANGUAGES = {
            {"schinese", "zh", "CN"}, {"tchinese", "zh", "TW"}, {"korean", "ko", ""}, {"japanese", "ja", ""},
            {"french", "fr", ""}, {"german", "de", ""}, {"spanish", "es", ""}, {"english", "en", ""}};

    public static String getLanguage() {
        String language = new SpUtils(WDApplication.getInstance()).getString(LANGUAGE_TAG, "");
        if (!language.isEmpty()) {
            return language;
        }
        Locale locale = Locale.getDefault();
        for (String[] item : LANGUAGES) {
            if (item[1].equals(locale.getLanguage()) && (item[2].isEmpty() || item[2].equals(locale.getCountry()))) {
                return item[0];
            }
        }
        return "english";
    }

    public static String getString(int id) {
        return getString(id, WDApplication.getInstance());
    }

    public static String getString(int id, Context context) {
        String language = getLanguage();
        for (String[] item : LANGUAGES) {
            if (item[0].equals(language)) {
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                configuration.setLocale(new Locale(item[1], item[2]));
                return context.createConfigurationContext(configuration).getString(id);
            }
        }
        return context.getString(id);
    }
}
