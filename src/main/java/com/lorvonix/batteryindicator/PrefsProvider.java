package com.lorvonix.batteryindicator;

import component.ComponentScopes;
import functions.Producer;
import preferences.PreferencesStore;
import qualifiers.BeanQualifier;
import reflection.ClassLookup;

import android.content.ComponentCallbacks;

/**
 * Looks up PreferencesStore in the component scope of callbacks. qualifier and parameters are
 * passed through unchanged and may be null.
 */
public final class PrefsProvider implements Producer {
    final ComponentCallbacks callbacks;
    final BeanQualifier qualifier;
    final Producer parameters;

    public PrefsProvider(final ComponentCallbacks callbacks, final BeanQualifier qualifier, final Producer parameters) {
        super();
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object produce() {
        return ComponentScopes.scopeOf(callbacks).get(
                ClassLookup.lookup(PreferencesStore.class),
                qualifier,
                parameters);
    }
}
