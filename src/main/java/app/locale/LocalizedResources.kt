package app.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Class to provide method to get String resources based on passed Locales.
 *
 * @property context Context to use for getting access to resources
 */
class LocalizedResources(val context: Context) {

  /**
   * Set together by setLanguage; both stay null until a non-null language is passed.
   */
  private var language: String? = null
  private var configuration: Configuration? = null

  /**
   * Performs the same task as Context.getString(...) but with some other Locale than current System Locale
   *
   * @param res int resource id of the String has a defined Locale.
   * @param formatArgs optional format arguments.
   *
   * @return the text resource in the given Locale from original resources
   */
  fun getLocalizedString(res: Int, vararg formatArgs: Any?): String {
    // Until setLanguage has received a non-null value, this falls back to the context's own
    // resources and its current locale.
    return configuration?.let { configuration ->
      context.createConfigurationContext(configuration).resources.getString(res, *formatArgs)
    } ?: context.resources.getString(res, *formatArgs)
  }

  /**
   * Sets the new updated Locale (if needed). Ex: a locale has been passed to the user resources and a new
   * call of this method has been called, that locale will be overwritten.
   *
   * @param language updated language string
   */
  fun setLanguage(language: String?) {
    // A null language is ignored, so the previously set locale stays in effect.
    if (language == null) return

    // Locale.ROOT keeps the lowercasing independent of the device locale.
    this.language = language.lowercase(Locale.ROOT)

    // Copies the current configuration so that only the locale differs from the system resources.
    configuration = Configuration(context.resources.configuration).apply {
      this@LocalizedResources.language?.let { language ->
        setLocale(Locale(language))
      }
    }
  }
}
