/*
 * Keeps the language choice. wrap, called from each screen's attachBaseContext, reads
 * "pref_locale" through init, sets the process default locale and returns a context configured for
 * it. LocaleTag splits and joins tags at the first hyphen, and LocaleEntry names and orders a
 * language. chosenCode is the shared state: it is null while "auto", and getLocaleCode,
 * currentLocale and getLanguageName then fall back to the default locale.
 */
package localization

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.preference.PreferenceManager
import java.util.Locale

/** A language tag: language, and a country when there is one ("de", "pt-BR"). */
class LocaleTag(val language: String, val country: String) {
    /**
     * Splits at the first hyphen: "pt-BR" gives "pt" and "BR", and "de" gives "de" with an empty
     * country. Any further parts stay in the country, so "zh-Hant-TW" gives "Hant-TW".
     */
    constructor(tag: String) : this(tag.substringBefore('-'), tag.substringAfter('-', ""))

    fun toTag() = if (country.isEmpty()) language else "$language-$country"
}

/** One language of the list, named in its own language. */
class LocaleEntry(val code: String) : Comparable<LocaleEntry> {
    fun getDisplayName(): String {
        val locale = Locale.forLanguageTag(code)
        // The name is written in the language itself and capitalised by its rules; "de" gives
        // "Deutsch".
        return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }

    /**
     * Ordering uses that display name, so lists sort by what the user actually reads.
     */
    override fun compareTo(other: LocaleEntry) = getDisplayName().compareTo(other.getDisplayName())
}

/**
 * The languages the app ships and the one it shows: the "pref_locale" setting, or the system
 * language while that is "auto".
 */
object LocaleProvider {
    /** Tags of the languages whose strings the app ships. */
    private val shipped = arrayOf("en")

    /** Shipped languages whose translation lags behind the app's texts. */
    private val outdated = arrayOf<String>()

    private var chosenCode: String? = null

    class Translations(private val shipped: Array<String>, private val outdated: Array<String>) {
        /**
         * A regional code also counts when its base language is listed: "en-GB" passes when "en"
         * is shipped.
         */
        fun isTranslated(code: String) = code in shipped || LocaleTag(code).language in shipped

        fun needsUpdate(code: String) = code in outdated || LocaleTag(code).language in outdated
    }

    @JvmStatic
    fun getInstance() = this

    fun getLocales() = Array(shipped.size) { LocaleEntry(shipped[it]) }

    /** The shipped entry of the tag or of its language, else an entry for the tag itself. */
    fun findLocale(tag: String): LocaleEntry {
        val language = LocaleTag(tag).language
        // Tries the exact tag first, then its language, so "en-US" finds the "en" entry; an
        // unshipped tag still gets an entry of its own.
        return getLocales().firstOrNull { it.code == tag } ?: getLocales().firstOrNull { it.code == language }
            ?: LocaleEntry(tag)
    }

    fun getTranslations() = Translations(shipped, outdated)

    /** Reads the chosen language; "auto" follows the system. */
    @JvmStatic
    fun init(context: Context) {
        val chosen = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_locale", "auto")
        chosenCode = if (chosen == null || chosen == "auto") null else chosen
    }

    /**
     * While "auto", the tag is built from the default locale; German in Austria gives "de-AT".
     */
    fun getLocaleCode() = chosenCode ?: LocaleTag(Locale.getDefault().language, Locale.getDefault().country).toTag()

    fun getLanguageName() = findLocale(getLocaleCode()).getDisplayName()

    @JvmStatic
    fun currentLocale(): Locale = Locale.forLanguageTag(getLocaleCode())

    /**
     * The context to show in the chosen language, which also becomes the default locale; while
     * "auto", the system's locale is the default.
     */
    @JvmStatic
    fun wrap(context: Context): Context {
        init(context)
        val code = chosenCode
        if (code == null) {
            // While "auto", the system's language is the default again, also after another was chosen.
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.let(Locale::setDefault)
            return context
        }
        val locale = Locale.forLanguageTag(code)
        Locale.setDefault(locale)
        // Copies the configuration, so the base context's own configuration is left unchanged.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
