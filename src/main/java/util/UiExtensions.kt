package util

import android.os.Handler
import android.text.SpannableStringBuilder
import androidx.fragment.app.Fragment
import app.ui.support.AppExecutors
import app.ui.support.AppHelpers
import app.ui.support.DisplayNameFormatter

/**
 * Kotlin forms of the screen helpers: the text with the first occurrence of part in bold.
 */
fun String.asBoldAtDelimiter(part: String): SpannableStringBuilder = DisplayNameFormatter.highlight(this, part)

/**
 * Colours the first occurrence of part with the colour resource, in place.
 */
fun SpannableStringBuilder.asColored(part: String, colorRes: Int): SpannableStringBuilder =
    DisplayNameFormatter.highlight(this, part, colorRes)

/**
 * The fragment's long argument under key, or defaultValue when it is absent.
 */
fun Fragment.getLongArgument(key: String, defaultValue: Long): Long =
    AppHelpers.getLongArgument(this, key, defaultValue)

/**
 * The app's main-thread handler.
 */
fun getMainHandler(): Handler = AppExecutors.getMainHandler()
