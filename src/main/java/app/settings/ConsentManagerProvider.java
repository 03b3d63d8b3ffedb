/*
 * Supplies the lazy ConsentManager field of AppSettingsFragment: invoke fetches the instance from
 * the Koin container reachable through the owner component, using the stored qualifier and
 * parameter supplier, which the fragment passes as null.
 */
package app.settings;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import consent.ConsentManager;

import android.content.ComponentCallbacks;

public final class ConsentManagerProvider implements Function0 {

    final ComponentCallbacks owner;

    final Qualifier qualifier;

    final Function0 parameters;

    public ConsentManagerProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 initializer) {
        this.owner = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = initializer;
    }


    @Override
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin((ComponentCallbacks) this.owner).get(Reflection.getOrCreateKotlinClass(ConsentManager.class), this.qualifier, this.parameters);
    }
}
