/*
 * Carries how many daily attempts and per-currency amounts are left, together with when the limits
 * reset, parsed by Gson.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As a RestError subclass, it can be passed where an error is expected. The two maps share string
 * keys, pairing each daily limit with what is left. The two var fields can still be changed after
 * parsing.
 */
class GameResultParticipationLimitResponse(
    @SerializedName("dailyAttemptsLeft")
    @Expose
    var dailyAttemptsLeft: Long,
    @SerializedName("dailyLimit")
    @Expose
    val dailyLimit: Long,
    @SerializedName("dailyCurrenciesLimit")
    @Expose
    val dailyCurrenciesLimit: HashMap<String, Long>,
    @SerializedName("dailyCurrenciesLeft")
    @Expose
    val dailyCurrenciesLeft: HashMap<String, Long>,
    @SerializedName("millisecondsUntilNextReset")
    @Expose
    var millisecondsUntilNextReset: Long,
    @SerializedName("timestampOfNextReset")
    @Expose
    val timestampOfNextReset: Long
) : RestError()
