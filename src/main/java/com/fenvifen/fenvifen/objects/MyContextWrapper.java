/*
 * Wraps either the base context, or a context whose configuration carries the given language's
 * locale, so resources looked up through the returned wrapper use that language.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the user's chosen language ("id", "en" ...). A null
 * or empty language leaves the context as it is.
 */
public final class MyContextWrapper extends ContextWrapper {

    /**
     * Private, so wrappers are made only through wrap.
     */
    private MyContextWrapper(final Context base) {
        super(base);
    }

    public static ContextWrapper wrap(final Context context, final String language) {
        if (language == null || language.isEmpty()) {
            return new MyContextWrapper(context);
        }
        Locale locale = new Locale(language);
        // This also changes the process-wide default Locale, which other locale-dependent
        // formatting then uses.
        Locale.setDefault(locale);
        // The configuration is copied, so the base context's own configuration is not changed.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new MyContextWrapper(context.createConfigurationContext(config));
    }
}
