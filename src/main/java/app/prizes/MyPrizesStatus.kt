/*
 * Wraps the outcome of a prize call as a CallResult by passing the status, result and error to the
 * parent. It also exposes the result.
 */
package app.prizes

import state.CallResult
import state.CallResult.ResourceStatus

data class MyPrizesStatus constructor(
    private val myPrizesStatus: ResourceStatus? = null,
    private val result: MyPrizes? = null,
    private val error: Throwable? = null
) : CallResult<MyPrizes?>(myPrizesStatus, result, error) {
    fun getResult(): MyPrizes? {
        return result
    }
}
