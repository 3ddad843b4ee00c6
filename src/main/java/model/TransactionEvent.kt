package model

/** One Coke&Go purchase outcome for analytics; failure_step and dispense_success may be null. */
data class TransactionEvent(
    val transaction_status: String,
    val fenlarex_transaction_id: String,
    val payment_gateway_used: String,
    val payment_method: String,
    val failure_step: String?,
    val dispense_success: String?
)
