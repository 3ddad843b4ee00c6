/*
 * Starts an asynchronous fetch of a reCAPTCHA tasks client when constructed. On success it stores
 * the client in a volatile field, and also on the application object when that object has the
 * app's own subclass. fetchToken reads that field once. If no client has arrived yet, or the fetch
 * failed, it reports an IllegalStateException through onFailure at once. Otherwise it runs a
 * custom action named after the TokenAction and sends the token to onSuccess, network errors to
 * onRetry and any other error to onFailure. So calls made before the fetch completes fail instead
 * of waiting.
 */
package recaptcha

import android.app.Application
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.android.recaptcha.RecaptchaException
import com.google.android.recaptcha.RecaptchaTasksClient

class RecaptchaHelper(
    app: Application,
    siteKey: String
) : TokenFetcher {

    /**
     * The fetch listener writes this field and fetchToken reads it, possibly on different threads,
     * so volatile makes a stored client visible to later reads.
     */
    @Volatile
    private var client: RecaptchaTasksClient? = null

    init {
        // Nothing retries after a failure, so the client stays null and every later fetchToken
        // call fails.
        Recaptcha.fetchTaskClient(app, siteKey)
            .addOnSuccessListener { recaptchaTasksClient ->
                Logger2.log("[Recaptcha]", "Recaptcha client successfully fetched.")
                client = recaptchaTasksClient
                (app as? CokeApplication)?.recaptchaClient = recaptchaTasksClient
            }
            .addOnFailureListener { e ->
                Logger2.logError(
                    "[Recaptcha]",
                    Exception(e),
                    "Recaptcha client couldn't be fetched. Error received:  ${e.message}"
                )
            }
    }

    /**
     * Executes a reCAPTCHA task and passes the token to callback.
     *
     * @param action    The action being protected by reCAPTCHA.
     * @param onSuccess Callback with the obtained token.
     * @param onFailure Callback for errors other than a lost network, and for a client that isn't ready.
     * @param onRetry   Called instead of onFailure when the network is unavailable.
     */
    override fun fetchToken(
        action: TokenAction,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit,
        onRetry: (() -> Unit)?
    ) {
        val actionName = action.actionName
        Logger2.log("[Recaptcha]", "Get reCAPTCHA token for action: $actionName")

        // The field is copied to a local once, so the null check and executeTask use the same
        // client.
        val rc = client
        if (rc != null) {
            rc.executeTask(RecaptchaAction.custom(actionName))
                .addOnSuccessListener { token ->
                    Logger2.log(
                        "[Recaptcha]",
                        "reCAPTCHA token successfully received for action: $actionName"
                    )
                    onSuccess(token)
                }
                .addOnFailureListener { e ->
                    val ex = e as? RecaptchaException
                    // A failure that is not a RecaptchaException yields a null code here and goes
                    // to the else branch.
                    when (ex?.errorCode) {
                        RecaptchaErrorCode.NO_NETWORK_FOUND,
                        RecaptchaErrorCode.NETWORK_ERROR -> {
                            Logger2.log("[Recaptcha]", "Network connection lost")
                            // If onRetry is null, a network error invokes neither onRetry nor
                            // onFailure.
                            onRetry?.invoke()
                        }
                        else -> {
                            Logger2.logError(
                                "[Recaptcha]",
                                Exception(e),
                                "reCAPTCHA returned error: ${e.message} for action: $actionName"
                            )
                            onFailure(e)
                        }
                    }
                }
        } else {
            Logger2.logError("[Recaptcha]", Exception("reCAPTCHA client not ready"))
            // The caller gets a fresh IllegalStateException, separate from the one passed to the
            // logger.
            onFailure(IllegalStateException("reCAPTCHA client not ready"))
        }
    }

    companion object
}
