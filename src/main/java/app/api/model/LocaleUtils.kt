/*
 * Derives the language, a hyphenated tag and a URL-encoded tag from the first default locale.
 */
@file:JvmName("LocaleUtils")

package app.api.model

import android.os.LocaleList

import java.net.URLEncoder

fun getLanguageCode() =
    LocaleList.getDefault()[0].language

/**
 * A locale whose text is en_US becomes en-US here.
 */
fun getLocaleTag() =
    LocaleList
        .getDefault()[0]
        .toString()
        .replace("_", "-")

fun getEncodedLocaleTag() =
    URLEncoder.encode(getLocaleTag(), "utf-8")
