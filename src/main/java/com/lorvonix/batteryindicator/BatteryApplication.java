/*
 * Application entry point that starts the Koin container, ensures the notification channel, and
 * runs one-time preference migrations when the installed version differs from the recorded one. It
 * then runs startup initializers and triggers the preferences store. Migrations key off a profile
 * number returned by the version check: values below 46 rewrite the old locale and theme keys, and
 * exactly 48 removes the notification channel.
 */
package com.lorvonix.batteryindicator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import modules.AppModules;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.logger.Level;
import preferences.PreferencesStore;
import preferences.StoreRequest;
import startup.Initializer;
import version.VersionChecker;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Objects;

public final class BatteryApplication extends Application {

    public static final int MIGRATION_LEVEL = 8;

    /**
     * Resolves PreferencesStore from Koin on first use, which needs startKoin to have run already.
     */
    private final Lazy prefsLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            new PrefsProvider(this, null, null)
    );

    private final void migratePreferences(final long profile) {
        // Profiles below 46 get the locale and theme keys rewritten through one editor. The old
        // keys are copied, not removed, and commit writes synchronously before startup continues.
        if (profile < 46L) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = preferences.edit();
            migrateLocale(preferences, editor);
            migrateTheme(preferences, editor);
            editor.commit();
        }
    }

    private final void runMigration48(final long profile) {
        if (profile == 48L) {
            NotificationSpec.Companion.removeChannel(this);
        }
    }

    private final PreferencesStore getPrefs() {
        return (PreferencesStore) prefsLazy.getValue();
    }

    private final void migrateLocale(final SharedPreferences preferences, final SharedPreferences.Editor editor) {
        String locale = preferences.getString("locale", null);
        if (locale == null) return;
        editor.putString("pref_locale", locale);
    }

    private final void migrateTheme(final SharedPreferences preferences, final SharedPreferences.Editor editor) {
        String theme = preferences.getString("theme", null);
        if (theme == null) return;
        // Both white theme names map to blue_alt with mode 1, and any other stored theme maps to
        // dark_blue with mode 2. A missing theme leaves both new keys unset.
        if (Objects.equals(theme, "AppTheme.White") || Objects.equals(theme, "Theme.White")) {
            editor.putString("pref_theme", "blue_alt");
            editor.putInt("pref_theme_ld", 1);
        } else {
            editor.putString("pref_theme", "dark_blue");
            editor.putInt("pref_theme_ld", 2);
        }
    }

    private static final Unit configureKoin(final BatteryApplication application, final KoinApplication app) {
        KoinExtKt.androidContext(app, application);
        KoinExtKt.androidLogger(app, Level.ERROR);
        app.modules(AppModules.all());
        return Unit.INSTANCE;
    }

    @Override
    public void onCreate() {
        // Koin starts before super.onCreate and before everything below, so lazily injected
        // components can resolve.
        DefaultContextExtKt.startKoin(
                app -> configureKoin(this, app)
        );

        super.onCreate();

        NotificationSpec.Companion.ensureChannel(this);

        runMigrations();

        Context context = getApplicationContext();
        Initializer.Companion.initialize(context);

        StoreRequest options = new StoreRequest(false);
        getPrefs().run(options);
    }

    private final void runMigrations() {
        VersionChecker versionChecker = new VersionChecker(this);
        Pair pair = versionChecker.check();
        // Example: a differing version with profile 45 runs only the preference rewrite, and
        // profile 48 only removes the channel. An unchanged version runs neither.
        boolean isDifferent = (boolean) pair.getFirst();
        long profile = ((Number) pair.getSecond()).longValue();
        if (isDifferent) {
            migratePreferences(profile);
            runMigration48(profile);
        }
    }

    public static final class Companion {

        private Companion() {
        }
    }

    public static final Companion companion = new Companion();

}
