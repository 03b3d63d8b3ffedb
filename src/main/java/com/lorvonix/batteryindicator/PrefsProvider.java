/*
 * Zero-argument function that fetches PreferencesStore from the Koin instance reached through the
 * given component callbacks. It forwards an optional qualifier and parameter supplier and serves
 * as the initializer for a lazy property.
 */
package com.lorvonix.batteryindicator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;
import preferences.PreferencesStore;

import android.content.ComponentCallbacks;

public final class PrefsProvider implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public PrefsProvider(final ComponentCallbacks callbacks, final Qualifier qualifier, final Function0 parameters) {
        super();
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Each invoke asks Koin again; the result is cached only by the Lazy that wraps this
        // function.
        return ComponentCallbackExtKt.getKoin(callbacks).get(
                Reflection.getOrCreateKotlinClass(PreferencesStore.class),
                qualifier,
                parameters);
    }
}
