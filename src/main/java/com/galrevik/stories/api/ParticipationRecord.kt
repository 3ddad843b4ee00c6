/*
 * Mutable record tying a consumer to one survey participation and its timestamp.
 */
package com.galrevik.stories.api

data class ParticipationRecord(
    var consumer: String,
    var participationId: String,
    var participationTimestamp: Long,
    var surveyId: String
)
