package receipt

import com.galrevik.stories.api.RegisterReceiptResponse

/**
 * The answer to one receipt registration: the HTTP code (0 when no answer came), the body of a
 * successful answer, or the failure when the call did not reach the server.
 */
class ReceiptResult(val code: Int, val response: RegisterReceiptResponse?, val error: Throwable?)
