// Stand-in for the MultiLanguages library (com.github.getActivity:MultiLanguages, served only by
// JitPack): the members the SDK calls. The chosen app language is kept in SharedPreferences and
// applied to the contexts passed to attach.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS = "language_setting";
    private static final String KEY = "key_language";
    private static Application sApplication;

    private MultiLanguages() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Wraps the context so its resources use the app language, when one was set. */
    public static Context attach(Context context) {
        if (context == null) {
            return null;
        }
        Locale locale = getAppLanguage(context);
        if (locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /** Saves the app language and applies it to the context; true when it differs from the old one. */
    @SuppressWarnings("deprecation")
    public static boolean setAppLanguage(Context context, Locale locale) {
        Context target = context != null ? context : sApplication;
        if (target == null || locale == null) {
            return false;
        }
        Locale old = getAppLanguage(target);
        prefs(target).edit().putString(KEY, locale.toLanguageTag()).apply();
        Resources resources = target.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return !locale.equals(old);
    }

    /** The system's language, whatever the app language is. */
    public static Locale getSystemLanguage(Context context) {
        Configuration config = Resources.getSystem().getConfiguration();
        return config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }

    private static Locale getAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
