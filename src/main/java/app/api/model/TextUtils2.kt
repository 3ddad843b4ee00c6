@file:JvmName("TextUtils2")

package app.api.model

import android.content.Context
import android.os.LocaleList
import androidx.annotation.ColorRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import com.galrevik.stories.Logger2
import androidx.core.content.ContextCompat
import java.math.BigDecimal
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.TreeMap
import kotlin.math.log10

/**
 * @return new string with first letter in title case, and the rest of the characters unchanged.
 */
fun String.capitalize() = if (this.isNotEmpty()) {
   // Only the first character changes case; an empty string is returned as is.
   this[0].titlecase(Locale.getDefault()) + this.substring(1)
} else this

/**
 * Formats String with grouped number
 * E.g. 1234567 -> 1 234 567
 */
fun formatWithGrouping(number: Int, pattern: String = "###,###.###", decimalSeparator: Char = ' '): String {
   val symbols = DecimalFormatSymbols(LocaleList.getDefault()[0])
   // The given character replaces the locale's grouping separator; the decimal separator stays the
   // locale's.
   symbols.groupingSeparator = decimalSeparator
   val formatter = DecimalFormat(pattern, symbols)
   return formatter.format(number)
}

@Suppress("SameParameterValue")
fun colorToHex(context: Context, @ColorRes colorId: Int): String {
   // Masking off the alpha byte keeps six hex digits, e.g. 0xFF336699 becomes "#336699".
   return "#%06x".format(ContextCompat.getColor(context, colorId) and 0xffffff)
}

/**
 * Returns String based on String res ID and given String arguments
 */
fun Context.getFormattedString(@StringRes stringResId: Int, params: Array<String>): String {
   return resources.getString(stringResId, *params)
}


fun String.isInteger(): Boolean {
   // Values outside the Int range also fail, e.g. "3000000000" returns false.
   return try {
      this.toInt()
      true
   } catch (ex: NumberFormatException) {
      false
   }
}

fun isBlankOrNull(string: String?): Boolean {
   return string?.isBlank() ?: true
}

fun isNullOrEmpty(string: String?): Boolean {
   return string == null || string.isEmpty()
}

/**
 * Checks if the String is a url
 */
fun isValidUrl(url: String): Boolean {
   return try {
      // toURI adds syntax checks that URL alone skips, such as rejecting spaces.
      URL(url).toURI()
      true
   } catch (e: MalformedURLException) {
      false
   } catch (e: URISyntaxException) {
      false
   }
}

fun joinWith(stringList: List<String>, separator: String): String {
   return stringList.joinToString(separator = separator)
}

/**
 * Masks an email with asterisk, keeping the first and last character of the local part
 * when it is longer than 3 characters, otherwise only the first one.
 */
fun maskEmail(email: String): String {
   // Input must contain '@' and a non-empty local part, otherwise the indexing below throws.
   val separated = email.split("@")

   return if (separated[0].length > 3) {
      "${separated[0][0]}*****${separated[0][separated[0].length - 1]}@${separated[1]}"
   } else {
      "${separated[0][0]}*****@${separated[1]}"
   }
}

/**
 * Shortens digits by the largest matching divider (1000, 1 000 000, 1 000 000 000).
 * E.g. number 132456 with precision 0 -> returns "132k"
 * Trying to shorten negative numbers will return 0
 * @param precision cannot be more than the divider's log10 value.
 * E.g. 4_444 can have up to 3 decimals because of the divider 1000
 */
fun shortenNumber(number: Int, @IntRange(from = 0L) precision: Int): String {
   if (number < 0) {
      Logger2.logError(
         "StringUtils",
         IllegalArgumentException("Tried shortening negative numbers.Trying to shorten negative numbers will return 0."),
         "Tried shortening negative numbers.Trying to shorten negative numbers will return 0."
      )
      return "0"
   } else if (number < 1000) {
      return number.toString()
   }
   val suffix = TreeMap(mapOf(1000 to "k", 1_000_000 to "M", 1_000_000_000 to "G"))
   // Picks the largest divider not above number, e.g. 132456 uses 1000 and "k".
   val floor = suffix.floorEntry(number)
   if (floor == null) {
      return number.toString()
   }
   val divideBy = floor.key
   val shortNumber = number / (divideBy.toDouble())
   // The 1000 divider allows up to 3 decimals, 1_000_000 up to 6.
   if (precision.toDouble() > log10(divideBy.toDouble())) {
      throw IllegalArgumentException("Shortening can have decimals more than it dividers log10 value. E.g. 4_444 can have 4 decimals")
   }
   // Parsing from the string keeps the decimal digits, and ROUND_DOWN truncates, so 1999 with
   // precision 0 gives "1k".
   val rounded = BigDecimal(shortNumber.toString()).setScale(precision, BigDecimal.ROUND_DOWN).toDouble()
   val resultString = StringBuilder()
   if (precision == 0 || ((rounded * precision.toDouble()) % (precision.toDouble()) == 0.0)) {
      resultString.append(rounded.toInt())
   } else {
      resultString.append(rounded)
   }
   resultString.append(floor.value)

   return resultString.toString()
}
