/*
 * Both exposed fields default to null, so either may be missing.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.Expose

class SurveyParticipationResponse(
    @Expose val message: String? = null,
    @Expose val participationRecord: ParticipationRecord? = null
)
