/*
 * Zero-argument function that resolves AppSettings from Koin through the given component
 * callbacks. It passes along an optional qualifier and parameter supplier and is used to
 * initialise a lazy settings property.
 */
package com.lorvonix.batteryindicator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;
import settings.AppSettings;

import android.content.ComponentCallbacks;

public final class SettingsProvider implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public SettingsProvider(final ComponentCallbacks callbacks, final Qualifier qualifier, final Function0 parameters) {
        super();
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Every invoke repeats the lookup, so callers cache the result in a Lazy.
        return ComponentCallbackExtKt.getKoin(callbacks).get(
                Reflection.getOrCreateKotlinClass(AppSettings.class),
                qualifier,
                parameters);
    }
}
