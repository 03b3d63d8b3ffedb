/*
 * Declares the app's Koin graph: each listed holder is built once, with the application context
 * where it takes one. all() hands this graph to the code that starts Koin, and Initializer and the
 * tests then read these objects from the global container.
 */
package modules

import ads.AdsRepository
import app.state.FeatureFlags
import appevents.LifecycleBus
import appevents.PluggedStateHolder
import consent.ConsentManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import preferences.PreferencesStore
import repository.SettingsRepository
import settings.AppSettings
import startup.UnitState

/** The Koin modules of the app. */
object AppModules {
    /**
     * single keeps one instance per started Koin container, built on first request, so stopping
     * Koin and starting it again gives fresh objects.
     */
    private val appModule = module {
        single { PreferencesStore(androidContext()) }
        single { SettingsRepository(androidContext()) }
        single { AppSettings(androidContext()) }
        single { FeatureFlags() }
        single { AdsRepository() }
        single { UnitState(androidContext()) }
        single { PluggedStateHolder() }
        single { ConsentManager() }
        // viewModel gives each ViewModel owner its own LifecycleBus instead of one app-wide
        // instance.
        viewModel { LifecycleBus() }
    }

    @JvmStatic
    fun all(): List<Module> = listOf(appModule)
}
