package recaptcha

/** The actions protected by reCAPTCHA, each with the action name sent with its token request. */
enum class TokenAction(val actionName: String) {
    REGISTER("register"),
    PROSPECT_REGISTER("prospect_register"),
    REDEEM_PRIZE("redeem_prize"),
    PRIZE_DRAW("prize_draw"),
    INSTANT_WIN("instant_win"),
    INSTANT_WIN_PE("instant_win_pe"),
}
