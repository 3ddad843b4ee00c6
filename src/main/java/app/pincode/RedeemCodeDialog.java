/*
 * A full-screen dialog where the user types or receives a code and submits it to EnterPinViewModel
 * for redemption. Edits flow into the view model with savePin, and the saved pin comes back
 * through applyPrefilledCode, which keeps currentCode and the confirm button state. Submitting
 * locks the input and calls validatePin. The view model's PinState then drives handleResult, which
 * shows a status or error, reopens the keyboard, and on success plays the reward animation. A
 * first-run shake hint, a code passed in through initFromArguments, and delayed accessibility
 * setup change the opening sequence.
 */
package app.pincode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.api.model.BundleUtils;
import app.api.model.TextUtils2;
import dialogs.DialogFactory2;
import app.flags.FeatureFlags;
import app.flags.FeatureFlags.Feature;
import app.res2.LayoutIds;
import app.res2.ResAttr;
import app.res2.StringIds;
import app.res2.StyleIds;
import app.res2.ViewIds;

import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.dialog.FancyDialog;
import com.galrevik.stories.main.EntryPointData;
import com.galrevik.stories.model.Currency;
import com.galrevik.stories.widget.ConfirmLottieButton;
import com.galrevik.stories.widget.CurrencyItemsAnimatedView;
import com.galrevik.stories.widget.EarnedCurrencyView;

import java.util.List;
import java.util.stream.Collectors;

public class RedeemCodeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Created in onCreateView. It is read by the LiveData observers and by the text watcher.
     */
    private EnterPinViewModel viewModel;

    /**
     * The latest pin saved in the view model, as stored by applyPrefilledCode. This value, not the
     * field text, is what validatePin receives.
     */
    @Nullable
    private String currentCode;

    private EditText codeInput;
    private TextView errorText;
    private TextView titleText;
    private ConfirmLottieButton confirmButton;
    private ImageView closeButton;
    private EarnedCurrencyView earnedCurrencyView;
    /**
     * Starts at 0. showStatus compares against it, so asking for the same status twice neither
     * redraws nor re-announces, unless an error shows in between.
     */
    private int lastStatusRes;
    private CurrencyItemsAnimatedView currencyItemsView;

    /**
     * A code passed in before the view existed. onViewCreated consumes it once and then clears it
     * to null.
     */
    private String pendingCode;

    /**
     * Reported with the success tracking event, then cleared so that a later success in the same
     * dialog passes null.
     */
    private EntryPointData entryPoint;

    /// Public API ///
    @Override
    public void onClick(final View v) {
        // Only the confirm button is registered with this listener. The id check keeps any other
        // view from submitting.
        if (v.getId() == ViewIds.confirmButtonId) {
            validateAndSubmit(codeInput.getText().toString());
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden with the content view's window token before the window goes away.
        // getView() must be non-null here.
        final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        super.dismiss();
    }
    /// Public API ///


    /// Setup ///
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.dialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // DialogFragment calls this before onCreateView. The shake-hint flag read here therefore
        // still has the value that setupShakeHint will test and then set.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // While the shake hint is shown, the keyboard is opened only when the hint is dismissed
        if (!SharedPrefs.getInstance().isTutorialPhoneShake()
                && FeatureFlags.getInstance().isEnabled(Feature.SHAKE)) {
            return dialog;
        }
        final Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.CODE_SCREEN);

        // Observers are registered with the fragment as owner, so LiveData delivers values only
        // once it is started. Fields assigned further down, such as confirmButton, are set before
        // any callback runs.
        final View view = getActivity().getLayoutInflater().inflate(LayoutIds.layoutRedeemCode, null);

        viewModel = new ViewModelProvider(this).get(EnterPinViewModel.class);

        setupShakeHint(view);

        final View dismissArea = view.findViewById(ViewIds.dismissAreaId);
        dismissArea.setOnClickListener(this::onCloseClicked);

        closeButton = (ImageView) view.findViewById(ViewIds.backButtonId);
        closeButton.setOnClickListener(this::onBackClicked);

        // Must come after closeButton is assigned, because the delayed task is posted on that
        // view.
        postAccessibilityAnnounce();

        titleText = (TextView) view.findViewById(ViewIds.titleTextId);
        titleText.setText(StringIds.enterCodeHint);
        errorText = (TextView) view.findViewById(ViewIds.errorTextId);
        codeInput = (EditText) view.findViewById(ViewIds.codeInputId);
        if (BundleUtils.isTablet(requireContext())) {
            codeInput.setHint(getString(StringIds.hintText));
        }
        viewModel.getSavedPin().observe(this, this::applyPrefilledCode);
        viewModel.getState().observe(this, this::handleResult);

        codeInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            final CharSequence s,
                            final int start,
                            final int count,
                            final int after) {
                    }

                    @Override
                    public void onTextChanged(
                            final CharSequence s,
                            final int start,
                            final int before,
                            final int count) {
                        // count is the number of characters just inserted, so a deletion passes 0.
                        viewModel.resetState(count);
                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                        // Every edit is stored in the view model. The saved pin then comes back
                        // through applyPrefilledCode, which updates currentCode and the button.
                        viewModel.savePin(editable.toString());
                    }
                });

        codeInput.setOnEditorActionListener(this::onEditorAction);


        confirmButton = (ConfirmLottieButton) view.findViewById(ViewIds.confirmButtonId);
        confirmButton.setOnClickListener(this);
        // The button starts disabled until applyPrefilledCode sees a code of valid length.
        setButtonLoading(false);


        earnedCurrencyView = view.findViewById(ViewIds.earnedCurrencyId);
        currencyItemsView = view.findViewById(ViewIds.currencyItemsId);

        viewModel.getWalletBalance().observe(this, this::onCurrenciesChanged);
        // Shows another dialog when the shared session flag becomes true. The flag is reset in
        // onDialogRequested.
        CokeApplication.sessionTracker.observe(this, this::onDialogRequested);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        focusInputWhenReady();

        // A code handed in before the view existed is filled in and submitted right away
        if (pendingCode != null) {
            // currentCode is set directly because validateAndSubmit sends currentCode, not the
            // field text. The button is disabled while the delayed submit is pending.
            currentCode = pendingCode;
            codeInput.setText(pendingCode);
            pendingCode = null;
            confirmButton.disable();

            // submitCode reads the field when it runs, 50 ms later, so it submits whatever text is
            // present at that moment.
            new Handler(Looper.getMainLooper()).postDelayed(this::submitCode, 50);
        }
    }

    /**
     * Must be called before onViewCreated for the code to be auto-submitted. The entry point comes
     * from the "entry_point_params" key of args.
     */
    public final void initFromArguments(final String deeplinkCode, final Bundle args) {
        pendingCode = deeplinkCode;
        entryPoint = BundleUtils.getParcelable(args, "entry_point_params", EntryPointData.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final int width = ViewGroup.LayoutParams.MATCH_PARENT;
            final int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(width, height);
        }
    }
    /// Setup ///

    private void onDialogRequested(@Nullable final Boolean dialogRequested) {
        // Null and false are both ignored.
        if (dialogRequested == null || !dialogRequested) {
            return;
        }
        // The flag is set back to false first, so the same true value does not show the dialog
        // again.
        CokeApplication.sessionTracker.postValue(Boolean.FALSE);
        DialogFactory2.create(getActivity()).show();
    }


    /// State Handling ///
    private void handleResult(@NonNull final EnterPinViewModel.PinState state) {
        // Every outcome except DEFAULT and VALIDATION reopens the keyboard. This restores the
        // focus and input type that validateAndSubmit removed. Most rejections disable the confirm
        // button. A connection error and unknown statuses instead call pulse, the call
        // setButtonLoading makes for a valid-length code.
        switch (state.getStatus()) {
            case DEFAULT:
                showStatus(StringIds.enterCodeHint);
                break;
            case VALIDATION:
                showStatus(StringIds.validatingStatus);
                break;
            case SUCCESS:
                showKeyboard();
                TrackingDispatcher.instance.onMainEvent(requireContext(), entryPoint);
                entryPoint = null;

                confirmButton.pulse();

                playRewardAnimation();
                showStatus(StringIds.successStatus);
                break;
            case NOT_VALID:
                showKeyboard();
                confirmButton.disable();
                showError(StringIds.invalidCodeError);
                break;
            case NOT_VALID_INVALID_INPUT:
                showKeyboard();
                confirmButton.disable();
                showError(StringIds.invalidInputError);
                break;
            case NOT_VALID_EXPIRED:
                showKeyboard();
                confirmButton.disable();
                showError(StringIds.expiredError);
                break;
            case NOT_VALID_INACTIVE:
                showKeyboard();
                confirmButton.disable();
                showError(StringIds.inactiveError);
                break;
            case NOT_VALID_TOO_MANY_ATTEMPTS:
                showKeyboard();
                confirmButton.disable();
                showError(StringIds.tooManyAttemptsError);
                break;
            case NOT_VALID_REDEMPTION_LIMIT:
                showKeyboard();
                confirmButton.disable();
                showError(StringIds.redemptionLimitError);
                break;
            case NOT_VALID_BURNED:
                showKeyboard();
                confirmButton.disable();
                showError(StringIds.burnedError);
                break;
            case PARTICIPATION_LIMIT_REACHED:
                showKeyboard();
                confirmButton.disable();
                showError(StringIds.participationLimitError);
                break;
            case VALIDATION_BLOCKED:
                showKeyboard();
                confirmButton.disable();
                // The payload is expected to be a String. If it is null or empty, showErrorMessage
                // falls back to a fixed text.
                showErrorMessage((String) state.getPayload());
                break;
            case INTERNET_CONNECTION_ERROR:
                showKeyboard();
                confirmButton.pulse();
                showError(StringIds.connectionError);
                break;
            default:
                showKeyboard();
                confirmButton.pulse();
                showError(StringIds.genericError);
                break;
        }
    }

    private void playRewardAnimation() {
        final List<Currency> earnedCurrencies = viewModel.getEarnedCurrencies3();
        // With no earned currencies, nothing animates and currencyItemsView keeps its current
        // visibility.
        if (earnedCurrencies == null || earnedCurrencies.isEmpty()) {
            return;
        }

        final Currency firstCurrency = earnedCurrencies.get(0);
        earnedCurrencyView.setEarningCurrency(firstCurrency);

        final AnimationSet animationSet = new AnimationSet(true);

        // Each currency gets a 2.1 s slot; its exit animation starts 1.5 s into the slot
        for (int i = 0; i < earnedCurrencies.size(); i++) {
            final Animation currencyAnimation = createCurrencyAnimation(earnedCurrencies.get(i));
            currencyAnimation.setStartOffset(i * 2100L);
            animationSet.addAnimation(currencyAnimation);

            final Animation plusOneAnimation = AnimationUtils.loadAnimation(requireContext(),
                    ResAttr.currencyExitAnim);
            plusOneAnimation.setStartOffset(i * 2100L + 1500L);
            plusOneAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            if (i == earnedCurrencies.size() - 1) {
                // Only the last exit keeps its end state, so the view stays in its final exit
                // state after the set finishes.
                plusOneAnimation.setFillAfter(true);
            }
            animationSet.addAnimation(plusOneAnimation);
        }
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // The wallet items appear only after the whole set ends. They are hidden at the
                // start of the animation.
                currencyItemsView.setVisibility(View.VISIBLE);
                currencyItemsView.playVisibleAnimations();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        currencyItemsView.setVisibility(View.INVISIBLE);
        earnedCurrencyView.startAnimation(animationSet);
    }

    private void announceReward(final Currency currency) {
        // The prefix, amount and currency name are joined with no added spaces. Next come the
        // wallet description and the current title.
        earnedCurrencyView.announceForAccessibility(getString(StringIds.rewardPrefix) +
                currency.getAmount() +
                currency.getCurrencyName());
        currencyItemsView.announceForAccessibility(currencyItemsView.getContentDescription());
        titleText.announceForAccessibility(titleText.getText());
    }

    private void setButtonLoading(final boolean isLoading) {
        // True calls pulse and false calls disable. applyPrefilledCode passes the result of the
        // code-length check.
        if (isLoading) {
            confirmButton.pulse();
        } else {
            confirmButton.disable();
        }
    }

    private Animation createCurrencyAnimation(final Currency currency) {
        // Its listener shows this currency when the enter animation starts, and announces it when
        // the enter animation ends.
        final Animation currencyAnimation = AnimationUtils.loadAnimation(requireContext(),
                ResAttr.currencyEnterAnim);
        currencyAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        currencyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                earnedCurrencyView.setEarningCurrency(currency);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                announceReward(currency);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        return currencyAnimation;
    }
    /// State Handling ///


    /// UI ///
    private void showKeyboard() {
        // Returns without effect once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        // Undoes what validateAndSubmit did (not focusable, TYPE_NULL), so the user can type again
        // with capitals on.
        codeInput.setFocusableInTouchMode(true);
        codeInput.setInputType(
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                        | InputType.TYPE_CLASS_TEXT);
        codeInput.requestFocus();
        final InputMethodManager inputManager =
                (InputMethodManager) getActivity().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
    }
    /// UI ///


    /// UI Logic ///
    private boolean isValidCode(final String code) {
        return isValidLength(code);
    }

    private boolean isValidLength(final String code) {
        // Null is invalid. The bounds 3 and 20 are inclusive, so "AB" fails, a 20-character code
        // passes and a 21-character code fails.
        return code != null && code.length() >= 3 && code.length() <= 20;
    }

    private boolean isValidFormat(final String text) {
        // The pattern comes from a string resource. String.matches requires the whole text to
        // match, not just a part of it.
        final String regex = getString(StringIds.codeRegex);
        return text.matches(regex);
    }

    private void validateAndSubmit(final String input) {
        if (isValidFormat(input)) {
            // Input is locked and the button spins until a PinState result reopens the keyboard.
            codeInput.setFocusable(false);
            codeInput.setInputType(InputType.TYPE_NULL);
            confirmButton.spin();
            viewModel.validatePin(currentCode);
        } else {
            // A format failure stays local and nothing is sent to the view model.
            showError(StringIds.invalidCodeError);
        }
    }
    /// UI Logic ///


    /// Listeners ///
    private void onCloseClicked(final View view) {
        dismiss();
    }

    private void onBackClicked(final View view) {
        dismiss();
    }

    private void applyPrefilledCode(final String code) {
        // The field is filled only when no code is held yet, so each edit coming back from the
        // view model does not overwrite the text. The cursor moves to the end.
        if (currentCode == null && code != null && !code.isEmpty()) {
            codeInput.setText(code);
            codeInput.setSelection(code.length());
        }
        // A saved pin cleared to null while a code is held empties the field.
        if (currentCode != null && code == null) {
            codeInput.setText(null);
        }

        currentCode = code;
        setButtonLoading(isValidCode(code));

        // A valid-length code shows the hint. This also hides a visible error, because showStatus
        // redraws whenever the error text is visible.
        if (isValidCode(code)) {
            showStatus(StringIds.enterCodeHint);
        }
    }

    private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Done submits only if the length check passes. True is returned for every Done, even
        // without a submit, so the action counts as handled. Any other action returns false and
        // gets default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isValidLength(codeInput.getText().toString())) {
                validateAndSubmit(codeInput.getText().toString());
            }
            return true;
        }
        return false;
    }

    private void onCurrenciesChanged(final List<Currency> currencies) {
        currencyItemsView.setValue(currencies);
        updateCurrencyDescription(currencies);
    }

    private void updateCurrencyDescription(final List<Currency> currencies) {
        final String separator = getString(StringIds.separator);
        // Each currency becomes "amount name", and items are joined with the separator resource
        // padded by spaces. For example, 5 coins and 2 gems with separator S give "5 coins S 2
        // gems", placed after the list prefix.
        final List<String> currencyDescriptionList = currencies
                .stream()
                .map(currency -> currency.getAmount() + " " + currency.getName())
                .collect(Collectors.toList());

        final String currencyListDescription = TextUtils2
                .joinWith(currencyDescriptionList, " " + separator + " ");

        final String announce = getString(StringIds.currencyListPrefix) +
                currencyListDescription;
        currencyItemsView.setContentDescription(announce);
    }
    /// Listeners ///

    /// Accessibility ///
    private void postAccessibilityAnnounce() {
        // Waits one second before setting the close button's description and accessibility
        // importance.
        closeButton.postDelayed(this::setupCloseButton, 1000L);
    }

    private void setupCloseButton() {
        // Skips the setup if the dialog was dismissed during the delay.
        if (!isAdded()) {
            return;
        }
        closeButton.setContentDescription(getString(StringIds.closeDescription));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    private void showError(@StringRes final int errorResId) {
        // The title is made INVISIBLE, not GONE, so the layout keeps its space. lastStatusRes is
        // left unchanged, so the next showStatus redraws.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorResId);
        errorText.announceForAccessibility(errorText.getText());
        titleText.setVisibility(View.INVISIBLE);
    }

    private void showStatus(@StringRes final int statusResId) {
        // Hiding the error here is what clears messages set by showError and showErrorMessage.
        if (lastStatusRes != statusResId || errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(statusResId);
            titleText.announceForAccessibility(titleText.getText());
        }
        lastStatusRes = statusResId;
    }

    private void showErrorMessage(@Nullable final String message) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message == null || message.isEmpty() ? getString(StringIds.emptyErrorText) : message);
        titleText.setVisibility(View.INVISIBLE);
        errorText.announceForAccessibility(errorText.getText());
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also dismisses any FancyDialog registered under this fragment's tag.
        FancyDialog.dismissByTag(getTag());
    }

    private void setupShakeHint(final View view) {
        // The hint appears only while the SHAKE feature is enabled and the tutorial flag is not
        // yet set. This is the mirror of the check in onCreateDialog.
        if (SharedPrefs.getInstance().isTutorialPhoneShake()
                || !FeatureFlags.getInstance().isEnabled(Feature.SHAKE)) {
            return;
        }
        final View shakeHint = view.findViewById(ViewIds.shakeHintId);
        shakeHint.setVisibility(View.VISIBLE);
        final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // In a vibration pattern the first value is a wait and values then alternate on and
            // off. This gives three 300 ms pulses after 700 ms, and -1 means no repeat.
            vibrator.vibrate(new long[]{700, 300, 200, 300, 200, 300}, -1);
        }
        shakeHint.setOnClickListener(clickedView -> onShakeHintDismissed(shakeHint, clickedView));
        // Marked as shown right away, so the next opening skips the hint and onCreateDialog opens
        // the keyboard instead.
        SharedPrefs.getInstance().setTutorialPhoneShake();
    }

    private void onShakeHintDismissed(final View shakeHint, final View clickedView) {
        shakeHint.setVisibility(View.GONE);
        // onCreateDialog did not request a visible keyboard while the hint was shown, so this
        // toggle is what brings it up.
        toggleKeyboard();
    }

    private void toggleKeyboard() {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it hides the keyboard if it is
        // already open.
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
    }

    private void submitCode() {
        validateAndSubmit(codeInput.getText().toString());
    }

    private void focusInput() {
        if (codeInput != null) {
            codeInput.requestFocus();
            // The explicit focus event lets accessibility services move to the field along with
            // input focus.
            codeInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    private void focusInputWhenReady() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        // Posting to the decor view delays focus until the window's queued work has run. Without a
        // dialog or window, nothing is focused.
        getDialog().getWindow().getDecorView().post(this::focusInput);
    }
    /// Accessibility ///
}
