/*
 * Shows the user's consents in a list and saves them when the user leaves. onCreate starts loading
 * from the shared ConsentController, and setupViews observes its consent data. The first
 * successful list is kept as a baseline copy, and the list or an underage dialog is shown. The
 * toolbar's up button calls onComplete, which saves the consents and observes the save result.
 * handleUpdate navigates back, clears the controller and reports the difference between the
 * current and baseline consents to tracking, while error results on either path show dialogs whose
 * actions pop this screen.
 */
package com.galrevik.stories.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import state.CallResult;
import base.BaseFragment;
import app.config.ConfigurationManager;
import decoration.ConsentItemDecoration;
import app.flags.FeatureFlags;
import res.LayoutIds;
import app.res2.ResDrawable;
import res.StringIds;
import app.res2.ViewIds;
import app.api.model.BundleUtils;
import app.api.model.Completable;
import app.api.model.ConsentUtils;

import com.galrevik.stories.consents.ConsentController;
import com.galrevik.stories.consents.ConsentsAdapter;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.login.WebViewFragment;
import com.galrevik.stories.main.EntryPointData;
import com.galrevik.stories.model.Consent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileConsentsFragment extends BaseFragment implements Completable {

    /**
     * Read from the arguments in onViewCreated; it stays null when the key is absent and is passed
     * as is to the consent diff tracking.
     */
    private EntryPointData entryParams;
    /**
     * Baseline copy of the consents taken on the first successful load, compared with the current
     * list when saving.
     */
    private List originalConsents;
    private LinearLayout loadingLayout;
    private Button privacyButton;
    private ImageView arrowView;
    /**
     * loadingStarted turns true on the first STARTED status, and until then ERROR and SUCCESS
     * results are ignored. showSingleButton is the inverse of the multiple consents button flag.
     */
    private boolean loadingStarted, showSingleButton;

    /**
     * Maps each consent id to its accepted flag; a duplicate id keeps the value of the last entry.
     */
    private HashMap toConsentMap(List list) {
        HashMap map = new HashMap<>();
        Consent consent;
        for (Object o : list) {
            consent = (Consent) o;
            map.put(consent.getId(), consent.isAccepted());
        }
        return map;
    }

    /**
     * This and the two retry handlers below each just pop this screen off the back stack.
     */
    private void retryAfterAccept() {
        Navigation.findNavController(requireView())
                .popBackStack();
    }

    private void retryAfterNoInternet() {
        Navigation.findNavController(requireView())
                .popBackStack();
    }

    private void retryAfterError() {
        Navigation.findNavController(requireView())
                .popBackStack();
    }

    /**
     * Any ERROR, ERROR_NO_INTERNET or SUCCESS delivered before a STARTED status is ignored. After
     * it, errors hide the progress and show a dialog whose action pops the screen.
     */
    private void handleConsents(ConsentsAdapter adapter, CallResult callResult) {
        List list = (List) callResult.getData();
        switch (callResult.getStatus()) {
            case ERROR:
                if (loadingStarted) {
                    setProgressVisibility(View.GONE);
                    DialogFactory.INSTANCE.showConsentsSaveErrorDialog(requireActivity(), this::retryAfterError);
                }
                return;
            case ERROR_NO_INTERNET:
                if (loadingStarted) {
                    setProgressVisibility(View.GONE);
                    DialogFactory.INSTANCE.showConnectionLostCustomDialog(requireActivity(), this::retryAfterNoInternet);
                }
                return;
            case SUCCESS:
                if (loadingStarted) {
                    // The baseline is copied only once, field by field into new Consent objects,
                    // so later changes to the items of the live list do not alter what the save
                    // diff compares against.
                    if (originalConsents == null) {
                        originalConsents = new ArrayList(list.size());
                        for (Object o : list) {
                            Consent consent = (Consent) o;
                            Consent copy = new Consent
                                    (consent.getId(),
                                            consent.getTitle(),
                                            consent.getDescription(),
                                            consent.getBody(),
                                            consent.isVisible(),
                                            consent.isAccepted());
                            originalConsents.add(copy);
                        }
                    }

                    setProgressVisibility(View.GONE);

                    // With at least one visible consent, the toolbar, list and scroll arrow
                    // appear; otherwise the underage dialog is shown, and accepting it pops the
                    // screen.
                    if (ConsentUtils.hasVisibleConsent(list)) {
                        setToolbarVisibility(View.VISIBLE);
                        adapter.setConsents(list);
                        setArrowVisibility(View.VISIBLE);
                    } else {
                        DialogFactory.INSTANCE.showUnderageConsentDialog(requireActivity(), () -> this.retryAfterAccept());
                    }
                }
                return;
            case STARTED:
                loadingStarted = true;
                setProgressVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Installs the layout's toolbar as the support action bar, with an up arrow whose click saves
     * through onComplete; nothing happens when the layout has no toolbar.
     */
    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) requireActivity();
            appCompatActivity.setSupportActionBar(toolbar);
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowHomeEnabled(true);
            }

            toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

            // Pads the toolbar by all four system window insets and consumes them, so views later
            // in the dispatch do not apply them again. requestApplyInsets below asks for a pass so
            // the padding is set now.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {
                v.setPadding(
                        insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());

                return insets.consumeSystemWindowInsets();
            });

            toolbar.requestApplyInsets();
        }
    }

    /**
     * The up arrow does not simply pop: it saves the consents first and leaves through
     * handleUpdate.
     */
    private void onNavigationClick(View v) {
        onComplete();
    }

    /**
     * Does nothing when the view is gone or the id is not in it, unlike setToolbarVisibility,
     * which requires both.
     */
    private void setViewVisibility(int viewId, int visibility) {
        View root = getView();
        if (root != null) {
            View view = root.findViewById(viewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    protected final void setArrowVisibility(int visibility) {
        setViewVisibility(ViewIds.scroll_arrow, visibility);
    }

    /**
     * Pops first, then resets the shared controller's consents and update status, so the singleton
     * does not keep this screen's data.
     */
    protected final void navigateBackAndClear() {
        Navigation.findNavController(requireView()).popBackStack();
        ConsentController.getInstance().resetConsents();
        ConsentController.getInstance().resetUpdateStatus();
    }

    @Override
    public void onComplete() {
        // Shows the loading overlay; only SUCCESS in handleUpdate hides it again.
        loadingLayout.setVisibility(View.VISIBLE);
        ConsentController
                .getInstance()
                .saveConsents()
                .observe(getViewLifecycleOwner(), this::handleUpdate);
    }

    /**
     * Each emitted value is cast to CallResult, and the adapter is passed along so a successful
     * load can fill it.
     */
    protected final void observeConsents(ConsentsAdapter adapter) {
        ConsentController
                .getInstance()
                .getConsents2()
                .observe(getViewLifecycleOwner(), it -> this.handleConsents(adapter, (CallResult) it));
    }

    /**
     * Binds views, sets up the list and its scroll arrow, hides the toolbar until data arrives,
     * then observes the privacy policy URL and the consents.
     */
    protected void setupViews() {
        TextView titleView = requireView().findViewById(ViewIds.toolbar_title);
        titleView.setText(StringIds.privacy_settings_title);

        loadingLayout = requireView().findViewById(ViewIds.loading_layout);
        privacyButton = requireView().findViewById(ViewIds.privacy_button);
        requireView().findViewById(ViewIds.second_button).setVisibility(View.INVISIBLE);
        arrowView = requireView().findViewById(ViewIds.scroll_arrow);
        // The arrow starts hidden and appears only after a successful load or a scroll state
        // change.
        setArrowVisibility(View.INVISIBLE);

        RecyclerView recyclerView = requireView()
                .findViewById(ViewIds.consents_list);

        recyclerView
                .setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom, so the arrow hides there and
                // shows whenever more content lies below; it updates only on scroll state changes.
                if (!recyclerView.canScrollVertically(1)) {
                    setArrowVisibility(View.INVISIBLE);
                } else {
                    setArrowVisibility(View.VISIBLE);
                }
            }
        });

        recyclerView.addItemDecoration(
                new ConsentItemDecoration(
                        ContextCompat.getDrawable(
                                requireContext(),
                                ResDrawable.consent_divider),
                        showSingleButton));

        ConsentsAdapter adapter = new ConsentsAdapter(showSingleButton);
        recyclerView.setAdapter(adapter);

        setupToolbar(requireView());
        setToolbarVisibility(View.INVISIBLE);

        // Each emitted privacy policy URL replaces the privacy button's click target.
        ConfigurationManager
                .instance.getSharedPrivacyPolicy().observe(getViewLifecycleOwner(), this::openPrivacyPolicy);

        observeConsents(adapter);
    }

    /**
     * Hides or shows the toolbar and the consents header together; both stay invisible until
     * consents are shown.
     */
    protected void setToolbarVisibility(int visibility) {
        requireView().findViewById(ViewIds.toolbar).setVisibility(visibility);
        requireView().findViewById(ViewIds.consents_header).setVisibility(visibility);
    }

    private void setProgressVisibility(int visibility) {
        setViewVisibility(ViewIds.progress, visibility);
    }

    /**
     * Calls onLogout on the tracking dispatcher when the view is created; the privacy screen view
     * itself is tracked in onResume.
     */
    protected void trackScreen() {
        TrackingDispatcher.instance
                .onLogout();
    }

    protected void trackPrivacyScreen() {
        TrackingDispatcher.instance
                .trackScreen(requireActivity(),
                        ScreenName.PRIVACY_SETTINGS_SCREEN);
    }

    /**
     * Runs on every status of the save result, including ones the switch ignores such as STARTED.
     * Errors show a dialog that leaves and clears, and success hides the overlay and does the
     * same.
     */
    private void handleUpdate(CallResult callResult) {
        switch (callResult.getStatus()) {
            case ERROR:
                DialogFactory.INSTANCE.showConsentsSaveErrorDialog(requireActivity(), this::navigateBackAndClear);
                break;
            case ERROR_NO_INTERNET:
                DialogFactory.INSTANCE.showConnectionLostCustomDialog(requireActivity(), this::navigateBackAndClear);
                break;
            case SUCCESS:
                loadingLayout.setVisibility(View.GONE);
                navigateBackAndClear();
                break;
        }

        // After the status handling, whenever the controller holds consent data, the current and
        // baseline maps go to tracking. For example, if one consent was toggled from false to
        // true, the two maps differ only at that id.
        CallResult consents = (CallResult) ConsentController.getInstance().getConsents2().getValue();
        if (consents != null && consents.getData() != null) {
            List list = (List) consents.getData();
            TrackingDispatcher.instance.onConsentsDiff(requireContext(), entryParams, toConsentMap(list), toConsentMap(originalConsents));
        }
    }

    /**
     * Builds a click listener that navigates to the web view destination with the URL and PRIVACY
     * usage.
     */
    private void openPrivacyPolicy(final String url) {
        privacyButton
                .setOnClickListener(Navigation.createNavigateOnClickListener(
                        ViewIds.action_web_view,
                        WebViewFragment.createArguments(
                                url,
                                WebViewFragment.Usage.PRIVACY,
                                null)));
    }

    /**
     * Loading starts in onCreate, before the view and its observers exist; setupViews observes the
     * consent data later.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConsentController.getInstance()
                .loadConsents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_profile_consents, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        trackPrivacyScreen();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("entry_point_params")) {
            entryParams = BundleUtils.getParcelable(arg, "entry_point_params", EntryPointData.class);
        }
        // Must be set before setupViews, which passes it to the item decoration and adapter at
        // construction.
        showSingleButton = !FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.MULTIPLE_CONSENTS_BUTTON);

        trackScreen();
        setupViews();
    }
}
