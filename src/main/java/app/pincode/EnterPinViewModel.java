/*
 * Validates a user-entered pin against a remote API and exposes the outcome to a UI as LiveData.
 * validatePin posts a VALIDATION state, upper-cases the pin and sends it asynchronously; the
 * Retrofit callback turns HTTP codes and error bodies into calls on a ValidationCallback, whose
 * methods post the matching PinState. On success the stored pin is cleared and earned currencies
 * are kept, handed to WalletViewModel and published as a wallet balance. resetState returns
 * finished states to DEFAULT so another attempt can be made. Every update uses postValue, so
 * values reach observers after a delay.
 */
package app.pincode;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.model.RestErrorMapper;

import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.BlockedResponse;
import com.galrevik.stories.api.NetworkConnectionInterceptor;
import com.galrevik.stories.api.PincodeInvalidResponse;
import com.galrevik.stories.api.StoriesApi;
import com.galrevik.stories.api.StoriesService;
import com.galrevik.stories.api.ValidatePincodeResponse;
import com.galrevik.stories.model.Currency;

import wallet.ui.WalletViewModel;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EnterPinViewModel extends AndroidViewModel {
    /**
     * Stored pin string, seeded from SharedPrefs at construction and changed only through savePin.
     */
    private final MutableLiveData savedPin;
    /**
     * Null until a successful response with a body arrives; each later success replaces it.
     */
    private List earnedCurrencies;
    private final MutableLiveData state;
    private final MutableLiveData walletBalance;

    public EnterPinViewModel(@NonNull Application application) {
        super(application);
        savedPin = new MutableLiveData();
        state = new MutableLiveData();
        walletBalance = new MutableLiveData();

        // postValue applies later on the main thread, so getValue right after construction can
        // still be null; resetState treats null as DEFAULT.
        savedPin.postValue(SharedPrefs.getInstance().getPinCode());
        state.postValue(new PinState(PinState.PinStatus.DEFAULT));
    }

    // Static accessors used by the anonymous callbacks
    static List peekEarnedCurrencies3(EnterPinViewModel vm) {
        return vm.earnedCurrencies;
    }
    static MutableLiveData getWalletBalanceOf3(EnterPinViewModel vm) {
        return vm.walletBalance;
    }
    static MutableLiveData getStateOf3(EnterPinViewModel vm) {
        return vm.state;
    }
    static void setEarnedCurrencies3(EnterPinViewModel vm, List list) {
        vm.earnedCurrencies = list;
    }

    // ── Validation callback interface ──────────────────────────────
    public interface ValidationCallback {
        void onSuccess();
        void onBlocked(String title, String reason);
        void onErrorCode(int errorCode);
    }

    // ── State wrapper ───────────────────────────────────────────────
    static final class PinState {
        public enum PinStatus {
            DEFAULT,
            VALIDATION,
            SUCCESS,
            NOT_VALID,
            NOT_VALID_INVALID_INPUT,
            NOT_VALID_EXPIRED,
            NOT_VALID_INACTIVE,
            NOT_VALID_TOO_MANY_ATTEMPTS,
            NOT_VALID_REDEMPTION_LIMIT,
            NOT_VALID_BURNED,
            PARTICIPATION_LIMIT_REACHED,
            VALIDATION_BLOCKED,
            GENERAL_ERROR,
            INTERNET_CONNECTION_ERROR;
        }

        // Shared by all instances; holds the last blocked message
        private static Object payload;
        private final PinStatus status;

        PinState(PinStatus pinStatus) {
            this.status = pinStatus;
        }

        /**
         * payload is static, so building a blocked state overwrites the message that every
         * PinState returns from getPayload, including older and non-blocked ones; before any
         * blocked state it is null.
         */
        PinState(Object blockPayload) {
            this.status = PinStatus.VALIDATION_BLOCKED;
            payload = blockPayload;
        }

        public Object getPayload() {
            return payload;
        }

        PinStatus getStatus() {
            return this.status;
        }
    }

    // ── Getters ─────────────────────────────────────────────────────

    public List getEarnedCurrencies3() {
        return earnedCurrencies;
    }

    public LiveData<List<Currency>> getWalletBalance() {
        return walletBalance;
    }

    public LiveData<String> getSavedPin() {
        return savedPin;
    }

    LiveData<PinState> getState() {
        return state;
    }

    // ── Pin validation logic ────────────────────────────────────────

    void validatePin(String pin) {
        // Posted first so the UI can show progress; the result state posted from the network
        // callback replaces it.
        state.postValue(new PinState(PinState.PinStatus.VALIDATION));
        
        ValidationCallback callback = new ValidationCallback() {
            @Override
            public void onSuccess() {
                state.postValue(new PinState(PinState.PinStatus.SUCCESS));
                // Clears the pin in SharedPrefs and in savedPin after a successful validation, so
                // getSavedPin then emits null.
                savePin(null);
            }

            @Override
            public void onBlocked(String title, String reason) {
                // A missing title or reason is dropped, so the message can be only one part or
                // empty.
                String message = joinMessage(title, reason);
                state.postValue(new PinState(message));
            }

            @Override
            public void onErrorCode(int errorCode) {
                PinState.PinStatus pinStatus;
                // Any code matching none of the listed constants becomes NOT_VALID.
                // VALIDATE_PINCODE_PARTICIPATION_LIMIT is an HTTP status that onResponse passes
                // through here as an error code.
                switch (errorCode) {
                    case StoriesService.PINCODE_ERRORCODE_INVALID_INPUT:
                        pinStatus = PinState.PinStatus.NOT_VALID_INVALID_INPUT;
                        break;
                    case StoriesService.PINCODE_ERRORCODE_INACTIVE:
                        pinStatus = PinState.PinStatus.NOT_VALID_INACTIVE;
                        break;
                    case StoriesService.PINCODE_ERRORCODE_EXPIRED:
                        pinStatus = PinState.PinStatus.NOT_VALID_EXPIRED;
                        break;
                    case StoriesService.PINCODE_ERRORCODE_BURNED:
                        pinStatus = PinState.PinStatus.NOT_VALID_BURNED;
                        break;
                    case StoriesService.PINCODE_ERRORCODE_TOO_MANY_ATTEMPTS:
                        pinStatus = PinState.PinStatus.NOT_VALID_TOO_MANY_ATTEMPTS;
                        break;
                    case StoriesService.PINCODE_ERRORCODE_REDEMPTION_LIMIT:
                        pinStatus = PinState.PinStatus.NOT_VALID_REDEMPTION_LIMIT;
                        break;
                    case StoriesService.VALIDATE_PINCODE_PARTICIPATION_LIMIT:
                        pinStatus = PinState.PinStatus.PARTICIPATION_LIMIT_REACHED;
                        break;
                    default:
                        pinStatus = PinState.PinStatus.NOT_VALID;
                        break;
                }
                state.postValue(new PinState(pinStatus));
            }
        };

        validateWithCallback(pin, callback);
    }

    private void validateWithCallback(String pin, ValidationCallback callback) {
        // Locale.ROOT keeps the upper-casing independent of the device locale, for example the
        // Turkish dotted i; a null pin throws here before any request is sent.
        String normalizedPin = pin.toUpperCase(Locale.ROOT);
        requestValidation(normalizedPin, callback);
    }

    /**
     * Example: ("Blocked", "Too many tries") gives "Blocked: Too many tries", (null, "Too many
     * tries") gives "Too many tries", and two null or empty parts give "".
     */
    public static String joinMessage(String title, String reason) {
        StringBuilder sb = new StringBuilder();
        if (title != null && !title.isEmpty()) {
            sb.append(title);
        }
        if (reason != null && !reason.isEmpty()) {
            if (sb.length() > 0) {
                sb.append(": ");
            }
            sb.append(reason);
        }
        return sb.toString();
    }

    private void requestValidation(String pin, ValidationCallback callback) {
        StoriesApi.getInstance().validatePincode(pin, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Logger2.error("[EnterPinViewModel]", t, "Response failure");
                // Failures skip the ValidationCallback and post state directly: no connectivity
                // gives INTERNET_CONNECTION_ERROR and any other throwable gives GENERAL_ERROR.
                if (t instanceof NetworkConnectionInterceptor.NoConnectivityException) {
                    PinState value = new PinState(PinState.PinStatus.INTERNET_CONNECTION_ERROR);
                    getStateOf3(EnterPinViewModel.this).postValue(value);
                } else {
                    PinState value = new PinState(PinState.PinStatus.GENERAL_ERROR);
                    getStateOf3(EnterPinViewModel.this).postValue(value);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int errorCode;
                int code = response.code();
                // Checks run in this order: SUCCESS, then the participation limit, then the
                // bad-request, blocked and not-acceptable codes, and finally a fallback for every
                // other code.
                if (code != StoriesService.SUCCESS) {
                    if (code != StoriesService.VALIDATE_PINCODE_PARTICIPATION_LIMIT) {
                        switch (code) {
                            case StoriesService.VALIDATE_PINCODE_BAD_REQUEST:
                                Logger2.error("[EnterPinViewModel]", null, "Missing pins parameter in request body");
                                callback.onErrorCode(StoriesService.PINCODE_ERRORCODE_DEFAULT);
                                return;
                            case StoriesService.VALIDATE_PINCODE_BLOCKED:
                                Logger2.error("[EnterPinViewModel]", null, "Pincode validation is blocked");
                                BlockedResponse blockedBody = (BlockedResponse) RestErrorMapper.parseError(response, BlockedResponse.class);
                                // Title and reason stay null when the error body has no details,
                                // and joinMessage then leaves them out of the message.
                                String title = blockedBody.getErrorDetails() != null ? blockedBody.getErrorDetails().getBlockTitle() : null;
                                String reason = blockedBody.getErrorDetails() != null ? blockedBody.getErrorDetails().getBlockReason() : null;
                                callback.onBlocked(title, reason);
                                return;
                            case StoriesService.VALIDATE_PINCODE_NOT_ACCEPTABLE:
                                PincodeInvalidResponse errorBody = (PincodeInvalidResponse) RestErrorMapper.parseError(response, PincodeInvalidResponse.class);
                                // The error code comes from the response body, not the HTTP
                                // status, and onErrorCode maps it to a specific NOT_VALID status.
                                errorCode = errorBody.getErrorCode();
                                Logger2.error("[EnterPinViewModel]", null, "Pincode is not valid or it already redeemed, errorcode: " + errorCode);
                                callback.onErrorCode(errorCode);
                                return;
                        }
                        Logger2.error("[EnterPinViewModel]", null, "Pincode response not defined");
                        // An unrecognized status such as 500 builds a message like "Undefined
                        // response code:500 Message:Internal Server Error" and goes through
                        // onFailure, so the state ends as GENERAL_ERROR.
                        StringBuilder sb = new StringBuilder();
                        sb.append("Undefined response code:");
                        sb.append(response.code());
                        sb.append(" Message:");
                        sb.append(response.message());
                        onFailure(call, new Throwable(sb.toString()));
                    } else {
                        Logger2.error("[EnterPinViewModel]", null, "Pincode participation limit reached.");
                        callback.onErrorCode(StoriesService.VALIDATE_PINCODE_PARTICIPATION_LIMIT);
                    }
                } else {
                    Logger2.info("[EnterPinViewModel]", "Response success");
                    // SUCCESS is posted and the pin cleared before the body is checked, so both
                    // happen even when the body is null.
                    callback.onSuccess();
                    if (response.body() != null) {
                        // The list is stored before being passed to WalletViewModel, and the
                        // balance is posted last from the same body.
                        setEarnedCurrencies3(EnterPinViewModel.this, ((ValidatePincodeResponse) response.body()).getEarnedCurrencies());
                        WalletViewModel.addEarnedCurrencies(peekEarnedCurrencies3(EnterPinViewModel.this));
                        MutableLiveData walletLiveData = getWalletBalanceOf3(EnterPinViewModel.this);
                        walletLiveData.postValue(((ValidatePincodeResponse) response.body()).getEarnedCurrenciesWalletBalance());
                    } else {
                        // With no body, earnedCurrencies and walletBalance keep their previous
                        // values and only the application-wide sessionTracker is set to TRUE.
                        CokeApplication.sessionTracker.postValue(Boolean.TRUE);
                    }
                }
            }
        });
    }

    // SUCCESS is only reset when resetWallet is non-zero; error states are always reset
    void resetState(int resetWallet) {
        PinState.PinStatus currentStatus;
        // getValue returns the last applied value, so a state posted but not yet delivered is not
        // seen here.
        if (state.getValue() != null) {
            currentStatus = ((PinState) state.getValue()).getStatus();
        } else {
            currentStatus = PinState.PinStatus.DEFAULT;
        }
        
        // VALIDATION, DEFAULT, PARTICIPATION_LIMIT_REACHED, VALIDATION_BLOCKED and
        // INTERNET_CONNECTION_ERROR are never reset; for example, resetState(0) leaves SUCCESS in
        // place and resetState(1) turns it into DEFAULT.
        boolean needReset = (resetWallet != 0 && currentStatus.equals(PinState.PinStatus.SUCCESS))
                || currentStatus.equals(PinState.PinStatus.NOT_VALID)
                || currentStatus.equals(PinState.PinStatus.NOT_VALID_INVALID_INPUT)
                || currentStatus.equals(PinState.PinStatus.NOT_VALID_EXPIRED)
                || currentStatus.equals(PinState.PinStatus.NOT_VALID_INACTIVE)
                || currentStatus.equals(PinState.PinStatus.NOT_VALID_TOO_MANY_ATTEMPTS)
                || currentStatus.equals(PinState.PinStatus.NOT_VALID_REDEMPTION_LIMIT)
                || currentStatus.equals(PinState.PinStatus.NOT_VALID_BURNED)
                || currentStatus.equals(PinState.PinStatus.GENERAL_ERROR);
        
        if (needReset) {
            state.postValue(new PinState(PinState.PinStatus.DEFAULT));
        }
    }

    /**
     * Writes SharedPrefs first and then posts to savedPin; passing null clears both.
     */
    public void savePin(String pin) {
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.setPinCode(pin);
        savedPin.postValue(pin);
    }
}
