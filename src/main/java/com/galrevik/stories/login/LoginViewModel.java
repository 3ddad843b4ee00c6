/*
 * Holds the state of the login and registration flow shared across screens, and runs its network
 * calls. Form inputs such as email, birth date, consents and name sit in LiveData or fields. Most
 * are created lazily by their getters and dropped by clear() or setCountry(), so the next getter
 * rebuilds them. Each request method starts an asynchronous StoriesApi call and returns a LiveData
 * that its callback fills later, with connectivity loss and timeouts mapped to a no-internet
 * status. A Handler-driven 15-second timer controls when the magic-link email may be resent,
 * tracked per address.
 */
package com.galrevik.stories.login;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.model.LocaleUtils;
import app.api.model.TimeUtils;

import app.analytics.TrackingDispatcher;

import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.ActiveCountryResponse;
import com.galrevik.stories.api.ConsentsResponse;
import com.galrevik.stories.api.NetworkConnectionInterceptor;
import com.galrevik.stories.api.StoriesApi;
import com.galrevik.stories.api.StoriesService;
import com.galrevik.stories.model.BirthDate;
import com.galrevik.stories.model.Consent;
import com.galrevik.stories.model.Country;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import state.CallResult;
import state.ObservableState;

public final class LoginViewModel extends AndroidViewModel {

    /**
     * Shared across loadActiveCountries calls; every call's callback writes into this same
     * instance, which getCountries2 also returns.
     */
    private final MutableLiveData countries = new ObservableState();
    private final MutableLiveData events = new MutableLiveData<>();
    /**
     * Built with the no-argument constructor, so it runs resendTimeout on the Looper of the thread
     * that created the view model.
     */
    private final Handler handler = new Handler();
    /**
     * Result of prospectRegister2, covering both account kinds and failures, not only errors.
     */
    public enum LoginError {
        PROSPECT_USER,
        ERROR,
        ERROR_CAPTCHA,
        NON_PROSPECT_USER,
        ERROR_CONFIGURATION,
        EXISTING_USER,
        ERROR_NO_INTERNET,
    }
    /**
     * Success payload of requestMagicLink: whether the login endpoint treated the address as known
     * or new.
     */
    public enum AccountStatus {
        EXISTING_USER,
        NEW_USER,
    }

    private String fullName;
    /**
     * Unlike the other inputs, this is created eagerly with a null value and is never nulled;
     * resetCountry swaps in a fresh instance instead.
     */
    private MutableLiveData country = new MutableLiveData<>(null);
    private MutableLiveData email;
    private MutableLiveData birthDate;
    private MutableLiveData birthDateValid;
    private MutableLiveData resendEnabled;
    private MutableLiveData consents;
    private MutableLiveData legalStatus;
    private MutableLiveData loading;
    /**
     * Address the running resend timer was started for; refreshResendTimer compares it with the
     * current email to decide on a restart.
     */
    private String sentEmail;
    /**
     * One Runnable instance kept in a field, so removeCallbacks can cancel exactly the pending
     * timeout.
     */
    private final Runnable resendTimeout = this::onResendTimeout;

    public LoginViewModel(@NonNull Application application) {
        super(application);

        this.consents = new ObservableState<>();
    }

    /**
     * Falls back to MINOR whenever no country is chosen or the birth date LiveData is missing or
     * still empty. Otherwise the BirthDate helper compares the date with the configured minimum
     * ages for app use and for consent.
     */
    private BirthDate.LegalStatus computeLegalStatus() {
        if (country.getValue() != null && hasBirthDate()) {
            return BirthDate.Companion.getLegalStatus(
                    (BirthDate) birthDate.getValue(),
                    SharedPrefs.getInstance().getConfiguration().getMinAgeAppUsage(),
                    SharedPrefs.getInstance().getConfiguration().getMinAgeConsent()
            );
        } else {
            return BirthDate.LegalStatus.MINOR;
        }
    }

    /**
     * Records the address, disables resend and schedules re-enabling after 15000 ms. resendEnabled
     * must already exist; both callers come through refreshResendTimer, which calls
     * getResendEnabled first.
     */
    private void startResendTimer() {
        sentEmail = getEmail().getValue();
        resendEnabled.postValue(false);
        handler.postDelayed(resendTimeout, 15000);
    }

    private boolean hasBirthDate() {
        // Both the LiveData and its value are checked, because setCountry and clear null the
        // field, and getBirthDate posts its default asynchronously, so the value is null for a
        // short time.
        return birthDate != null && birthDate.getValue() != null;
    }

    private void onBirthDateChanged(BirthDate b) {
        // Ignores the emitted value and rechecks the field, so "valid" only means a birth date is
        // present.
        birthDateValid.postValue(hasBirthDate());
    }

    /**
     * Clearing sentEmail makes the next refreshResendTimer take the enabled branch.
     */
    private void onResendTimeout() {
        sentEmail = null;
        getResendEnabled().postValue(true);
    }

    MutableLiveData getLegalStatusLiveData() {
        if (legalStatus == null) {
            legalStatus = new MutableLiveData();
        }

        return legalStatus;
    }

    /**
     * On first call, this observes the current birth date LiveData forever and mirrors whether it
     * holds a value. setCountry nulls both fields together, so the next call subscribes to the
     * newly created birth date rather than the discarded one.
     */
    LiveData getBirthDateValid() {
        if (birthDateValid == null) {
            birthDateValid = new MutableLiveData();
            getBirthDate().observeForever(dt -> onBirthDateChanged(dt));
        }

        return birthDateValid;
    }

    /**
     * Lazily created with true, so resending is allowed until a timer starts.
     */
    MutableLiveData<Boolean> getResendEnabled() {
        if (resendEnabled == null) {
            resendEnabled = new MutableLiveData();
            resendEnabled.setValue(true);
        }
        return resendEnabled;
    }

    /**
     * Uses the chosen birth date formatted as year-month-day and the chosen country's code. For
     * each one it falls back to the value stored in SharedPrefs when none is selected. Returns the
     * consents LiveData current at call time.
     */
    public MutableLiveData loadConsents() {
        String birthDate;
        if (getBirthDate().getValue() != null) {
            birthDate = getBirthDate().getValue().getFormattedString(BirthDate.YEAR_MONTH_DAY_FORMAT);
        } else {
            birthDate = SharedPrefs.getInstance().getBirthDay();
        }
        StoriesApi.getInstance().getConsents(
                LocaleUtils.getLanguageCode(),
                (country.getValue() != null ? ((Country) country.getValue()).getCountryCode() : SharedPrefs.getInstance().getCountry()),
                birthDate,
                new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Connectivity loss and timeouts become ERROR_NO_INTERNET. Any other
                        // failure becomes ERROR, including non-success responses routed here from
                        // onResponse.
                        if (t instanceof NetworkConnectionInterceptor.NoConnectivityException || t instanceof SocketTimeoutException) {
                            consents.postValue(new CallResult(CallResult.ResourceStatus.ERROR_NO_INTERNET, null, t));
                        } else {
                            consents.postValue(new CallResult(CallResult.ResourceStatus.ERROR, null, t));
                        }

                        // Runs after posting, so the error reaches the LiveData that was returned,
                        // while the field then holds a fresh empty instance for later getConsents3
                        // and registerUser reads.
                        resetConsents();

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            consents.postValue(new CallResult(
                                    CallResult.ResourceStatus.SUCCESS,
                                    ((ConsentsResponse) response.body()).getConsents()
                            ));
                        } else {
                            // Unsuccessful HTTP codes reuse onFailure with a plain Throwable,
                            // which is never a connectivity type, so they end as ERROR.
                            this.onFailure(call, new Throwable("loadConsents response is unsuccessful, "
                                    + "code : " + response.code()));
                        }
                    }
                });

        return consents;
    }

    /**
     * Sends the address stored in SharedPrefs, not the email LiveData, and posts STARTED before
     * the call.
     */
    public MutableLiveData<CallResult<AccountStatus>> requestMagicLink() {
        Logger2.info("[LoginViewModel]", "New magic link requested");
        ObservableState<CallResult<AccountStatus>> result = new ObservableState<>();
        result.postValue(new CallResult(CallResult.ResourceStatus.STARTED));
        StoriesApi.getInstance().login(
                SharedPrefs.getInstance().getEmail(),
                getClientId(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger2.error(
                                "[LoginViewModel]", t, "login :",
                                "Login request error reason : " + t.getMessage()
                        );
                        if (t instanceof NetworkConnectionInterceptor.NoConnectivityException || t instanceof SocketTimeoutException) {
                            result.postValue(new CallResult(CallResult.ResourceStatus.ERROR_NO_INTERNET, null, t));
                        } else {
                            result.postValue(new CallResult(CallResult.ResourceStatus.ERROR, null, t));
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            Logger2.info("[LoginViewModel]", "New magic link request successful");
                            // Only an unset login type is upgraded to LOGIN, so an already
                            // recorded type such as LOGIN_WITH_REGISTER is kept.
                            if (SharedPrefs.getInstance().getTypeOfLogin() == SharedPrefs.LoginType.NONE) {
                                SharedPrefs.getInstance().setTypeOfLogin(SharedPrefs.LoginType.LOGIN);
                            }
                            result.postValue(new CallResult(
                                    CallResult.ResourceStatus.SUCCESS,
                                    AccountStatus.EXISTING_USER
                            ));
                        } else {
                            // LOGIN_NEW_USER is an expected answer, reported as SUCCESS with
                            // NEW_USER. TOO_MANY_REQUESTS gets its own status, and any other code
                            // ends as ERROR through onFailure.
                            if (response.code() == StoriesService.LOGIN_NEW_USER) {
                                result.postValue(new CallResult(
                                        CallResult.ResourceStatus.SUCCESS,
                                        AccountStatus.NEW_USER
                                ));
                            } else if (response.code() == StoriesService.TOO_MANY_REQUESTS) {
                                result.postValue(new CallResult(CallResult.ResourceStatus.ERROR_TOO_MANY_REQUESTS));
                            } else {
                                this.onFailure(call, new Throwable("Server error response : "
                                        + response.code()));
                            }
                        }
                    }
                });

        return result;
    }

    /**
     * Calls TrackingDispatcher's onStop. It then starts the timer if resend is enabled, or
     * restarts it if the email changed since the timer started. Example: after sending to a,
     * sentEmail is a and resend is off; if the user switches to b, the pending timeout is
     * cancelled and a new 15-second timer starts for b. With the same address and a running timer,
     * nothing changes.
     */
    void refreshResendTimer() {
        TrackingDispatcher.instance.onStop();
        if(getResendEnabled().getValue()) {
            startResendTimer();
        } else if(!Objects.equals(sentEmail, getEmail().getValue())) {
            handler.removeCallbacks(resendTimeout);
            startResendTimer();
        }

    }

    /**
     * Posts asynchronously; the status is computed from the values present at this call.
     */
    void updateLegalStatus() {
        getLegalStatusLiveData().postValue(computeLegalStatus());
    }

    /**
     * Prefers the email LiveData value and falls back to the stored address. Each call returns its
     * own LiveData, which gets one LoginError for the response or the failure.
     */
    public LiveData<LoginError> prospectRegister2(String grecaptchaToken, Boolean analyticsConsent, String captchaType) {
        String email;
        if (getEmail().getValue() != null) {
            email = getEmail().getValue();
        } else {
            email = SharedPrefs.getInstance().getEmail();
        }

        MutableLiveData result = new MutableLiveData();

        StoriesApi.getInstance().prospectRegister(
                email,
                getClientId(),
                grecaptchaToken,
                analyticsConsent,
                captchaType,
                new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger2.error(
                                "[LoginViewModel]", t, "prospectRegister: ",
                                "prospectRegister request error reason: " + t.getMessage()
                        );
                        if (t instanceof NetworkConnectionInterceptor.NoConnectivityException || t instanceof SocketTimeoutException) {
                            result.postValue(LoginError.ERROR_NO_INTERNET);
                        } else {
                            result.postValue(LoginError.ERROR);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Logger2.info("[LoginViewModel]", "prospectRegister response: status code - ", String.valueOf(response.code()), " ", response.message());
                        // StoriesService.SUCCESS must be a compile-time constant to be used as a
                        // case label. The captcha code yields ERROR_CAPTCHA only for the v3
                        // captcha type and plain ERROR for other types.
                        switch (response.code()) {
                            case StoriesService.SUCCESS:
                                result.postValue(LoginError.EXISTING_USER);
                                break;
                            case 201:
                                result.postValue(LoginError.PROSPECT_USER);
                                break;
                            case StoriesService.CAPTCHA_ERROR:
                                if (StoriesApi.CAPTCHA_TYPE_V3.equals(captchaType)) {
                                    result.postValue(LoginError.ERROR_CAPTCHA);
                                } else {
                                    result.postValue(LoginError.ERROR);
                                }
                                break;
                            case 404:
                                result.postValue(LoginError.NON_PROSPECT_USER);
                                break;
                            case 406:
                                result.postValue(LoginError.ERROR_CONFIGURATION);
                                break;
                            default:
                                result.postValue(LoginError.ERROR);
                        }
                    }
                }
        );

        return result;
    }

    /**
     * Sends only when a country, a birth date value and a consents result are all present.
     * Otherwise the returned LiveData gets STARTED and then ERROR, with no request made.
     */
    public MutableLiveData registerUser(String grecaptchaToken, String captchaType) {
        ObservableState<CallResult<Void>> result = new ObservableState<>();
        result.postValue(new CallResult(CallResult.ResourceStatus.STARTED));
        Country selectedCountry = (Country) country.getValue();
        BirthDate selectedBirthDate = getBirthDate().getValue();
        // Captured before the call, so the success handler uses this result even if consents is
        // replaced or nulled in the meantime.
        CallResult<List<Consent>> consentsResponse = (CallResult<List<Consent>>) consents.getValue();
        if (selectedCountry != null && selectedBirthDate != null && consentsResponse != null) {
            StoriesApi.getInstance().register(
                    getEmail().getValue(),
                    selectedCountry.getCountryCode(),
                    getClientId(),
                    selectedBirthDate.getYear(),
                    TimeUtils.increment(selectedBirthDate.getMonth()),
                    selectedBirthDate.getDay(),
                    getNormalizedFullName(),
                    grecaptchaToken,
                    captchaType,
                    consentsResponse.getData(),
                    new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.isSuccessful()) {

                                // Records that this session logged in through registration.
                                SharedPrefs.getInstance().setTypeOfLogin(SharedPrefs.LoginType.LOGIN_WITH_REGISTER);
                                // Create a temporary map to rebuild the id to boolean relationship
                                HashMap<String, Boolean> consentsChanged = new HashMap<>();
                                // Maps each consent id to its accepted flag; if an id appears
                                // twice, the flag of the later consent wins.
                                for (Consent consent : consentsResponse.getData()) {
                                    consentsChanged.put(consent.getId(), consent.isAccepted());
                                }
                                TrackingDispatcher.instance.onConsentsChanged(getApplication().getApplicationContext(), consentsChanged);

                                Logger2.info("[LoginViewModel]", "Register request successful");
                                // Starts or restarts the resend timer for the current email, the
                                // same way as after a magic-link send.
                                refreshResendTimer();
                                result.postValue(new CallResult(CallResult.ResourceStatus.SUCCESS));
                            } else {
                                // A captcha failure becomes ERROR_RECAPTCHA only for the v3 type;
                                // otherwise, like other unexpected codes, it goes through
                                // onFailure to ERROR.
                                if (response.code() == StoriesService.CAPTCHA_ERROR && StoriesApi.CAPTCHA_TYPE_V3.equals(captchaType)) {
                                    result.postValue(new CallResult(CallResult.ResourceStatus.ERROR_RECAPTCHA));
                                } else if (response.code() == StoriesService.TOO_MANY_REQUESTS) {
                                    result.postValue(new CallResult(CallResult.ResourceStatus.ERROR_TOO_MANY_REQUESTS));
                                } else {
                                    this.onFailure(call, new Throwable("Register is not 200 response, "
                                            + "response was " + response.code()));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            Logger2.error("[LoginViewModel]", t, "register :", "Register request error reason : " + t.getMessage());
                            if (t instanceof NetworkConnectionInterceptor.NoConnectivityException || t instanceof SocketTimeoutException) {
                                result.postValue(new CallResult(CallResult.ResourceStatus.ERROR_NO_INTERNET, null, t));
                            } else {
                                result.postValue(new CallResult(CallResult.ResourceStatus.ERROR, null, t));
                            }
                        }
                    });
            return result;
        }
        Logger2.info("[LoginViewModel]", "Register request not sent. LiveData is null.");
        result.postValue(new CallResult(CallResult.ResourceStatus.ERROR, null, new Throwable("LiveData is null")));
        return result;
    }

    /**
     * Uses setValue, so it must run on the main thread, and getLoading must have created the
     * LiveData first.
     */
    public void startLoading() {
        loading.setValue(true);
    }

    /**
     * getBirthDate must have created birthDate first; the new value arrives asynchronously.
     */
    void setBirthDate(BirthDate bd) {
        birthDate.postValue(bd);
    }

     public void setFullName(String name) {
        fullName = name;
    }

    /**
     * Posts to the LiveData, which getEmail must have created, and persists the address for
     * requestMagicLink and for the prospectRegister2 fallback.
     */
    public void setEmail(String value) {
        email.postValue(value);
        SharedPrefs.getInstance().setEmail(value);
    }

    /**
     * Nulls the birth date state so the next getBirthDate builds a fresh default. Because
     * birthDate is null at that point, updateLegalStatus here always posts MINOR. c must be
     * non-null, as its code is persisted.
     */
    void setCountry(Country c) {
        birthDateValid = null;
        birthDate = null;
        country.postValue(c);
        updateLegalStatus();

        SharedPrefs.getInstance().setCountry(c.getCountryCode());
    }

    public LiveData getLoading() {
        if (loading == null) {
            loading = new MutableLiveData();
            loading.setValue(false);
        }
        return loading;
    }

    public MutableLiveData getEvents() {
        return events;
    }

    /**
     * Replaces the LiveData rather than clearing it, so observers of the previous instance keep
     * its last value and get no further updates.
     */
    public void resetConsents() {
        consents = new MutableLiveData();
    }

    /**
     * Drops per-session input so the lazy getters recreate it, and cancels any pending resend
     * timeout. The country, the countries list and events are left as they are. Also removes the
     * stored email and the setup-completed flag.
     */
    void clear() {
        email = null;
        birthDateValid = null;
        legalStatus = null;
        birthDate = null;
        fullName = null;
        sentEmail = null;
        resendEnabled = null;
        handler.removeCallbacks(resendTimeout);
        loading = null;
        consents = null;
        SharedPrefs.getInstance().removeEmail();
        SharedPrefs.getInstance().removeSetupCompleted();
    }

    /**
     * Swaps in a new instance instead of nulling, so getCountry stays non-null; observers of the
     * old instance are no longer updated.
     */
    void resetCountry() {
        country = new MutableLiveData(null);
    }

    /**
     * True for an empty list or when no consent is visible; the loop stops at the first visible
     * one. Example: [hidden, visible, hidden] stops at the second and returns false.
     */
    boolean hasNoVisibleConsents(List<Consent> consentList) {
        if (consentList.isEmpty()) {
            return true;
        } else {
            boolean foundVisibleConsent = false;
            Iterator iterator = consentList.iterator();

            while(iterator.hasNext()) {
                foundVisibleConsent = ((Consent)iterator.next()).isVisible();
                if (foundVisibleConsent) {
                    break;
                }
            }

            return !foundVisibleConsent;
        }
    }

    /**
     * Keeps the Country entries whose code the server listed, in entry order, then sorts them by
     * translated name. Server codes with no matching entry are dropped, and a missing body counts
     * as a failure.
     */
    public MutableLiveData<CallResult<List<Country>>> loadActiveCountries() {
        StoriesApi.getInstance().getActiveCountries(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Logger2.error("[LoginViewModel]", t, "fetchActiveCountries : Failed to get active countries.");
                if (t instanceof NetworkConnectionInterceptor.NoConnectivityException || t instanceof SocketTimeoutException) {
                    countries.postValue(new CallResult(CallResult.ResourceStatus.ERROR_NO_INTERNET, null, t));
                } else {
                    countries.postValue(new CallResult(CallResult.ResourceStatus.ERROR, null, t));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<String> activeCountryCodesList = ((ActiveCountryResponse) response.body()).getCountries();
                    List<Country> activeCountriesList = new ArrayList<>();
                    Iterator<Country> iterator = Country.getEntries().iterator();

                    while (iterator.hasNext()) {
                        Country country = iterator.next();
                        if (activeCountryCodesList.contains(country.getCountryCode())) {
                            activeCountriesList.add(country);
                        }
                    }
                    List<Country> orderCountriesAlphabetically = Country.Companion.orderCountryNameTranslationsAlphabetically(activeCountriesList);
                    // setValue delivers synchronously, so this callback must run on the main
                    // thread.
                    countries.setValue(new CallResult<>(CallResult.ResourceStatus.SUCCESS, orderCountriesAlphabetically, null));
                } else {
                    this.onFailure(call, new Throwable("Server did not return success response "
                            + "for countries list, response code was : " + response.code()));
                }
            }
        });
        return countries;
    }

    /**
     * Lazily created with the application's default birth date, flagged as default. The value is
     * posted, so getValue may still return null right after creation.
     */
    LiveData<BirthDate> getBirthDate() {
        if (birthDate == null) {
            birthDate = new MutableLiveData();
            BirthDate defDate = BirthDate.Companion.getDefaultBirthDate(getApplication());
            defDate.setDefault(true);
            birthDate.postValue(defDate);
        }

        return birthDate;
    }

    public MutableLiveData getConsents3() {
        return consents;
    }

    public MutableLiveData<CallResult<List<Country>>> getCountries2() {
        return countries;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Trims the name and collapses runs of whitespace to one space, so " a   b " becomes "a b"; a
     * null name gives an empty string.
     */
    String getNormalizedFullName() {
        return fullName != null ? fullName.trim().replaceAll("\\s+", " ") : "";
    }

    /**
     * Returns the ids of accepted consents from the current consents result, in list order; the
     * list is empty when consents or its value is null.
     */
    public ArrayList getAcceptedConsentIds() {
        ArrayList acceptedConsentsIdsArray = new ArrayList();

        if (consents != null && consents.getValue() != null) {
            for (Consent consent : ((CallResult<List<Consent>>) consents.getValue()).getData()) {
                if (consent.isAccepted()) {
                    acceptedConsentsIdsArray.add(consent.getId());
                }
            }
        }
        return acceptedConsentsIdsArray;
    }

    public LiveData<String> getEmail() {
        if (email == null) {
            email = new MutableLiveData();
        }

        return email;
    }

    /**
     * The client id sent with login and registration is the locale tag from LocaleUtils.
     */
    String getClientId() {
        return LocaleUtils.getLocaleTag();
    }

    public MutableLiveData<Country> getCountry() {
        return country;
    }
}
