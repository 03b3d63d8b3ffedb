package app.settings;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;

import consent.ConsentManager;

import android.content.ComponentCallbacks;

/**
 * Lazy initializer that looks up ConsentManager for owner. It passes qualifier and parameters on
 * unchanged; AppSettingsFragment passes null for both.
 */
public final class ConsentManagerProvider implements Function0 {

    final ComponentCallbacks owner;

    final T7.a_2 qualifier;

    final Function0 parameters;

    public ConsentManagerProvider(ComponentCallbacks componentCallbacks, T7.a_2 qualifier, Function0 initializer) {
        this.owner = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = initializer;
    }


    /**
     * Run by a synchronized lazy, so at most one successful lookup happens per fragment.
     */
    @Override
    public final Object invoke() {
        return E7.a_2.a((ComponentCallbacks) this.owner).e(Reflection.getOrCreateKotlinClass(ConsentManager.class), this.qualifier, this.parameters);
    }
}
