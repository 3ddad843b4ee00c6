package recaptcha

/** Fetches a reCAPTCHA token for an action; RecaptchaHelper implements it. */
interface TokenFetcher {
    fun fetchToken(
        action: TokenAction,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit,
        onRetry: (() -> Unit)?
    )
}
