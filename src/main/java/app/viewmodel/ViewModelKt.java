/*
 * Obtains a ViewModel from a ViewModelStore through a scoped factory, choosing the store key from
 * an explicit key or a qualifier. The full resolveViewModel builds the factory and the provider,
 * derives the key with buildKey, and asks the provider for the instance. The masked variant clears
 * defaulted arguments and then delegates to it.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import creation.ViewModelExtras;
import factories.ScopedViewModelFactory;
import functions.Producer;
import naming.ClassNames;
import qualifiers.BeanQualifier;
import scopes.BeanScope;
import app.types.ViewModelClass;

public abstract class ViewModelKt {

    /**
     * An explicit key always wins. Otherwise a qualifier gives its value followed by "_" and
     * extraKey, and with neither the result is null. Example: qualifier value "main" with extraKey
     * "Foo" gives "main_Foo"; with extraKey null it gives "main".
     */
    public static final String buildKey(final BeanQualifier qualifier, final String key, final String extraKey) {
        if (key != null) {
            return key;
        } else if (qualifier != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(qualifier.getValue());
            String suffix = extraKey != null ? "_" + extraKey : "";
            builder.append(suffix);
            return builder.toString();
        } else {
            return null;
        }
    }

    public static final ViewModel resolveViewModel(final ViewModelClass vmClass, final ViewModelStore viewModelStore, final String key, final ViewModelExtras extras, final BeanQualifier qualifier, final BeanScope scope, final Producer parameters) {
        ScopedViewModelFactory factory = new ScopedViewModelFactory(vmClass, scope, qualifier, parameters);
        ViewModelProvider provider = ViewModelProvider.Companion.create(viewModelStore, factory, extras);
        String builtKey = buildKey(qualifier, key, ClassNames.INSTANCE.nameOf(vmClass));
        // A null key falls back to the provider's default key for the class, so unqualified
        // requests share one instance per store. The factory is only consulted when the store
        // holds no instance under the chosen key.
        return builtKey != null ?
                provider.get(builtKey, vmClass) :
                provider.get(vmClass);
    }

    // Default-argument variant: bits 4, 16 and 64 of mask leave key, qualifier and parameters unset
    public static ViewModel resolveViewModel(ViewModelClass vmClass, ViewModelStore viewModelStore, String key, ViewModelExtras extras, BeanQualifier qualifier, BeanScope scope, Producer parameters, int mask, Object ignore) {
        if ((mask & 4) != 0) {
            key = null;
        }
        if ((mask & 16) != 0) {
            qualifier = null;
        }
        if ((mask & 64) != 0) {
            parameters = null;
        }
        // Scope and extras are never masked and pass through unchanged.
        return resolveViewModel(vmClass, viewModelStore, key, extras, qualifier, scope, parameters);
    }
}
