package modules

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import preferences.PreferencesStore
import repository.SettingsRepository

/** The Koin modules of the app. */
object AppModules {
    private val appModule = module {
        single { PreferencesStore(androidContext()) }
        single { SettingsRepository(androidContext()) }
    }

    @JvmStatic
    fun all(): List<Module> = listOf(appModule)
}
