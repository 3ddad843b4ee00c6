/*
 * Builds a Gson exclusion strategy that drops fields by name only and never skips a whole class.
 */
@file:JvmName("GsonExclusionFactory")

package app.api.model

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

fun createExclusionStrategy(excludedFields: ExcludedFields): ExclusionStrategy =
    object : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes?): Boolean {
            // A null attribute or name keeps the field, and a listed name skips that field in
            // every class that declares it.
            return f?.name?.let { it in excludedFields.fieldsList } ?: false
        }

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }
    }
