/*
 * Builds the profile screen: the user's display name, a history menu driven by feature flags, a
 * horizontal list of the user's prizes that loads more batches as the user scrolls, optional
 * wallet and pin buttons, and a debug info block. Two view models feed it. UserInfoViewModel
 * supplies the name text, and MyPrizesViewModel supplies prize status updates. handlePrizesResult
 * turns each update into list content, a reload row when offline, or an error dialog. The offline
 * flag set there controls paging from the scroll listener, and navigation goes through a cached
 * NavController.
 */
package com.galrevik.stories.profile;

import app.api.model.LocaleUtils;
import app.flags.FeatureFlags;
import app.prizes.MyPrizesStatus;
import app.prizes.MyPrizesViewModel;
import app.res2.ResColor;
import res.ResLayout;
import app.res2.ViewIds;
import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import pincode.PincodeDialog;

import fetch.FetchPolicy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.edge.identity.Identity;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.DeepLinkManager;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.model.MyPrize;
import com.galrevik.stories.model.MyPrizeReload;
import com.galrevik.stories.win.MyPrizesPagingFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.navigation.NavController;

import java.util.ArrayList;
import java.util.List;

import dialogs.DialogFactory2;

public class ProfileFragment extends Fragment implements View.OnClickListener, MyPrizeAdapter.PrizeClickListener {

    /**
     * Scoped to this fragment, so it outlives view recreation; its status LiveData is cleared in
     * onDestroyView.
     */
    private MyPrizesViewModel prizesViewModel;
    private MyPrizeAdapter adapter;

    private NavController navController;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * ViewModelProvider keeps one instance per owner in its store, so each call returns the same
     * view model for this fragment.
     */
    private UserInfoViewModel getInfoViewModel() {
        return new ViewModelProvider(this).get(UserInfoViewModel.class);
    }

    /**
     * A no-internet prize result sets this to true and a successful one sets it to false. While it
     * is true, paging on scroll idle is skipped and more prizes load only when the reload row is
     * tapped.
     */
    private boolean offline;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResLayout.fragmentProfile, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing the last status stops the next view's observer from receiving a stale result
        // when it attaches; handlePrizesResult treats null as hiding the list and its title.
        prizesViewModel.getStatusLiveData().setValue(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.PROFILE_SCREEN);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(ResColor.profileBackground, null));
        requireActivity().findViewById(ViewIds.toolbarButtons).setVisibility(View.VISIBLE);
        final UserInfoViewModel userInfoViewModel = getInfoViewModel();
        prizesViewModel = new ViewModelProvider(this).get(MyPrizesViewModel.class);
        view.findViewById(ViewIds.settingsButton).setOnClickListener(this::onSettingsClick);
        View walletButton = view.findViewById(ViewIds.walletButton);
        boolean showWalletBtn = FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.WALLET);
        if (showWalletBtn) {
            walletButton.setVisibility(View.VISIBLE);
        } else {
            walletButton.setVisibility(View.GONE);
        }

        setupMenu(view);
        final TextView manageConsent = view.findViewById(ViewIds.profileName);
        manageConsent.setOnClickListener(this);

        // The name is loaded before the observer is added; a posted value still arrives
        // afterwards, because LiveData delivers its latest value to a new observer.
        userInfoViewModel.loadInfo();
        userInfoViewModel.getInfoLiveData().observe(getViewLifecycleOwner(), manageConsent::setText);

        // Kept across view recreations, because the field survives as long as the fragment
        // instance does.
        if (navController == null) {
            navController = NavHostFragment.findNavController(this);
        }
        walletButton.setOnClickListener(this::onWalletClick);

        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
        this.emptyView = view.findViewById(ViewIds.myPrizesTitle);
        this.recyclerView = view.findViewById(ViewIds.myPrizesList);
        // Each view gets a fresh adapter, so prize items start empty and each successful batch is
        // appended to it.
        adapter = new MyPrizeAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.recyclerView.setAdapter(adapter);

        // Reset so that paging restarts from the first batch for the new, empty adapter; the first
        // fetch passes no anchor prize.
        prizesViewModel.resetNextFetchPosition();
        prizesViewModel.getStatusLiveData().observe(getViewLifecycleOwner(), this::handlePrizesResult);
        prizesViewModel.fetchMyPrizes((MyPrize) null, FetchPolicy.NETWORK_FIRST, true);

        // BEGIN DOWNLOAD OTHER BATCHES

        LinearLayoutManager layoutManager = (LinearLayoutManager)this.recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Once scrolling stops, the view model
                // gets the last visible position and the last prize so it can decide whether
                // another batch is needed.
                if(!offline && newState == 0){
                    prizesViewModel.requestNewBatchByPositionIfNeeded(layoutManager.findLastVisibleItemPosition(), adapter.findLastPrize(), FetchPolicy.NETWORK_FIRST);
                }
            }
        });

        setupFab(view);

        // A true session event shows the generic error dialog once, because handleErrorEvent posts
        // false back before showing it.
        CokeApplication.sessionTracker.observe(getViewLifecycleOwner(), status -> {
            handleErrorEvent(status);
        });

        // The debug rows are shown and filled only when the debug user info flag is on; tapping
        // the push, kocid or ecid text copies it to the clipboard.
        if(FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.DEBUG_USER_INFO)){
            TextView emailTextView = view.findViewById(ViewIds.debugEmail);
            emailTextView.setText(SharedPrefs.getInstance().getEmail());
            TextView localeTextView = view.findViewById(ViewIds.debugLocale);
            localeTextView.setText(LocaleUtils.getLocaleTag());
            TextView countryTextView = view.findViewById(ViewIds.debugCountry);
            countryTextView.setText(SharedPrefs.getInstance().getCountry());
            final TextView pushTokenTextView = view.findViewById(ViewIds.debugPushId);
            pushTokenTextView.setText(CokeApplication.launchSource);
            final TextView deepLinkArgsText = view.findViewById(ViewIds.debugDeepLinkArgs);
            deepLinkArgsText.setText(DeepLinkManager.getInstance().debugArgs);
            emailTextView.setVisibility(View.VISIBLE);
            localeTextView.setVisibility(View.VISIBLE);
            countryTextView.setVisibility(View.VISIBLE);
            pushTokenTextView.setVisibility(View.VISIBLE);
            deepLinkArgsText.setVisibility(View.VISIBLE);
            view.findViewById(ViewIds.debugHashedKocidRow).setVisibility(View.VISIBLE);
            view.findViewById(ViewIds.debugEcidRow).setVisibility(View.VISIBLE);
            view.findViewById(ViewIds.debugInfoHeader).setVisibility(View.VISIBLE);
            pushTokenTextView.setOnClickListener(ProfileFragment.this::copyPushId);
            final TextView hashedKocidTextView = view.findViewById(ViewIds.debugHashedKocid);
            hashedKocidTextView.setText(SharedPrefs.getInstance().getAdobeKocid());
            hashedKocidTextView.setOnClickListener(this::copyHashedKocid);
            final TextView ecidTextView = view.findViewById(ViewIds.debugEcid);
            // The ECID arrives through a callback, so this text is filled whenever the Identity
            // extension returns it.
            Identity.getExperienceCloudId(ecidTextView::setText);
            ecidTextView.setOnClickListener(this::copyEcid);
        }
    }

    private void onSettingsClick(View v) {
        navController.navigate(ViewIds.actionSettings);
    }

    private void onWalletClick(View v) {
        navController.navigate(ViewIds.actionWallet);
    }

    @Override
    public void onClick(View v) {
        // Only the profile name text registers this listener, and a click on it opens the history
        // screen.
        int id = v.getId();
        if (id == ViewIds.profileName) {
            openHistory();
        }
    }

    private void handlePrizesResult(MyPrizesStatus myPrizesStatus) {
        // Null arrives after onDestroyView clears the status, or when a status carries no kind;
        // either case hides the list and its title.
        if (myPrizesStatus == null || myPrizesStatus.getStatus() == null) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        switch (myPrizesStatus.getStatus()) {
            case SUCCESS:
                offline = false;
                // Missing data or an empty prize list hides the list. Otherwise the title and list
                // are shown, and the batch is appended after earlier ones.
                if (myPrizesStatus.getData() == null || myPrizesStatus.getData().getPrizes().isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.appendItems(myPrizesStatus.getData().getPrizes());
                }
                break;
            case ERROR_NO_INTERNET:
                offline = true;
                // Adds a reload row to the end of the list; tapping it refetches from the last
                // real prize through onPrizeSelected.
                adapter.addItem(new MyPrizeReload());
                break;
            // Any other status kind shows the generic dialog without changing the list.
            default:
                DialogFactory2.create(getActivity()).show();
        }
    }

    private void handleErrorEvent(Boolean hasError) {
        if (hasError != null && hasError) {

            CokeApplication.sessionTracker.postValue(false);
            DialogFactory2.create(getActivity()).show();
        }
    }

    /**
     * Each copy handler reads the tapped TextView's current text, puts it on the primary clip
     * under its own label, and confirms with a short toast.
     */
    private void copyPushId(View v) {
        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Push notifications id", ((TextView) v).getText());
        clipboard.setPrimaryClip(clip);
        Logger2.e("[ProfileFragment]", clip.toString());

        Toast.makeText(getContext(), "Push notifications id copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void copyHashedKocid(View v) {
        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("hashedKocid", ((TextView) v).getText());
        clipboard.setPrimaryClip(clip);
        Logger2.e("[ProfileFragment]", clip.toString());

        Toast.makeText(getContext(), "hashedKocid copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void copyEcid(View v) {
        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("ecid", ((TextView) v).getText());
        clipboard.setPrimaryClip(clip);
        Logger2.e("[ProfileFragment]", clip.toString());

        Toast.makeText(getContext(), "ecid copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void onMenuItemClick(HistoryItem item) {
        // Each menu item carries its own navigation action, so the menu needs no switch per item.
        int actionId = item.getDestination();
        navController.navigate(actionId);
    }

    private void onFabClick(View v) {
        // The pin dialog opens only when the hosting activity implements PincodeDialog.Host;
        // otherwise the tap does nothing.
        if (getActivity() instanceof PincodeDialog.Host) {
            ((PincodeDialog.Host) getActivity()).openDialog();
        }
    }

    private void openHistory() {
        navController.navigate(ViewIds.actionHistory);
    }

    @Override
    public void onPrizeSelected(MyPrize prize) {
        // The reload row carries no prize detail, so tapping it retries the fetch anchored on the
        // last loaded prize instead of navigating.
        if (prize instanceof MyPrizeReload) {
            prizesViewModel.fetchMyPrizes(adapter.findLastPrize(), FetchPolicy.NETWORK_FIRST);
        } else {
            // Other prizes open their detail screen with arguments built from the prize and a true
            // flag.
            navController.navigate(ViewIds.actionMyPrizeDetail, MyPrizesPagingFragment.PrizeArgsFactory.create(true, prize));
        }
    }

    private void setupMenu(@NonNull View rootView) {
        // With receipts on, pins off and quests on, the list is HISTORY_TITLE, RECEIPTS,
        // QUESTS_TITLE, QUESTS_EXPLORE; with every flag off, the menu list is empty.
        boolean showMyReceipts = FeatureFlags.getInstance().isMyReceiptsEnabled();
        boolean showPincodes = FeatureFlags.getInstance().isPinEnabled();
        boolean showQuests = FeatureFlags.getInstance().isQuestsEnabled();

        final List<HistoryItem> items = new ArrayList<>();

        // The history title is added only when at least one of its entries follows it.
        if (showMyReceipts || showPincodes) {
            items.add(HistoryItem.HISTORY_TITLE);
            if (showMyReceipts) {
                items.add(HistoryItem.RECEIPTS);
            }
            if (showPincodes) {
                items.add(HistoryItem.PINCODES);
            }
        }

        if (showQuests) {
            items.add(HistoryItem.QUESTS_TITLE);
            items.add(HistoryItem.QUESTS_EXPLORE);
        }

        final RecyclerView historyMenu = rootView.findViewById(ViewIds.historyMenu);
        historyMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        historyMenu.setAdapter(new ProfileHistoryAdapter(items, this::onMenuItemClick));
    }

    private void setupFab(@NonNull View rootView) {
        // With the pin flag off, the button keeps whatever visibility the layout gives it.
        if (FeatureFlags.getInstance().isPinEnabled()) {
            FloatingActionButton fabShowDialog = rootView.findViewById(ViewIds.showDialogFab);
            fabShowDialog.show();
            fabShowDialog.setOnClickListener(this::onFabClick);
        }
    }
}
