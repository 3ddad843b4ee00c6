/*
 * Gives Lottie a font delegate that maps every requested font family to one font resource.
 */
@file:JvmName("TypefaceProviderFactory")

package app.api.model

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.FontAssetDelegate as TypefaceProvider
import app.res2.ResId

fun Context.createTypefaceProvider(): TypefaceProvider =
    object : TypefaceProvider() {
        override fun fetchFont(fontFamily: String): Typeface {
            // Ignores fontFamily and throws if the font resource loads as null.
            return ResourcesCompat.getFont(this@createTypefaceProvider, ResId.idOne)!!
        }
    }
