/*
 * Consent helpers: a consent is pending while it is visible and not yet accepted, and an empty
 * list gives false.
 */
@file:JvmName("ConsentUtils")

package app.api.model

import com.galrevik.stories.model.Consent

fun isPendingConsent(consent: Consent) = consent.isVisible && !consent.isAccepted
fun hasPendingConsent(consents: List<Consent>) = consents.any { isPendingConsent(it) }
fun hasVisibleConsent(consents: List<Consent>) = consents.any { it.isVisible }
