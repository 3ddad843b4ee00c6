package com.galrevik.stories.api

import pa.a_2
import pa.c_2

/**
 * Extends RestError, so this data can go wherever a RestError is expected. Attempts left and time
 * until reset are mutable.
 */
class GameResultParticipationLimitResponse(
    @c_2("dailyAttemptsLeft")
    @a_2
    var dailyAttemptsLeft: Long,
    @c_2("dailyLimit")
    @a_2
    val dailyLimit: Long,
    @c_2("dailyCurrenciesLimit")
    @a_2
    val dailyCurrenciesLimit: HashMap<String, Long>,
    @c_2("dailyCurrenciesLeft")
    @a_2
    val dailyCurrenciesLeft: HashMap<String, Long>,
    @c_2("millisecondsUntilNextReset")
    @a_2
    var millisecondsUntilNextReset: Long,
    @c_2("timestampOfNextReset")
    @a_2
    val timestampOfNextReset: Long
) : RestError()
