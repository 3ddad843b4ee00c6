/*
 * Receipts screen: it inflates its layout, reports the screen to analytics on each resume, and
 * recolours and trims the host activity's chrome. It then wires a fragment-scoped view model to a
 * vertical list. The view model's paged list feeds the adapter, its empty flag toggles between the
 * list and an empty-state label, and its end-reached flag opens a dialog. Every observer is tied
 * to the view lifecycle, so updates stop when the view is destroyed and resume with a fresh view.
 */
package com.galrevik.stories.receipts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import base.BaseFragment;
import dialogs.DialogFactory2;
import app.res2.ResColor;
import res.ResLayout;
import res.ResString;
import app.res2.ViewIds;

import receipts.MyReceiptsViewModel;
import receipts.ReceiptsAdapter;

public class MyReceiptsFragment extends BaseFragment {

    private MyReceiptsViewModel viewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResLayout.fragment_my_receipts, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.MY_RECEIPTS_SCREEN);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(ResString.my_receipts_title);

        // Paints the decor view of the whole host window, not just this fragment, so the colour
        // remains on the window after this screen is left.
        requireActivity().getWindow().getDecorView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), ResColor.my_receipts_background));

        // findViewById on the activity returns null when the host layout has no such view, hence
        // the null checks before hiding the bottom bar and the header menu button.
        View bottleNavigationView = requireActivity().findViewById(ViewIds.bottle_navigation_view);
        if (bottleNavigationView != null) {
            bottleNavigationView.setVisibility(View.GONE);
        }

        ImageButton mainHeaderMenuButton = requireActivity().findViewById(ViewIds.main_header_menu_button);
        if (mainHeaderMenuButton != null) {
            mainHeaderMenuButton.setVisibility(View.GONE);
        }

        // Scoped to this fragment, so the same view model instance and its loaded data are
        // returned again after a configuration change.
        viewModel = new ViewModelProvider(this).get(MyReceiptsViewModel.class);

        viewModel.getEndReached().observe(getViewLifecycleOwner(), this::showLoadingDialog);

        setupReceiptList();
    }

    /**
     * Runs only from onViewCreated, so requireView already has a view and the list and empty label
     * can be looked up on it.
     */
    private void setupReceiptList() {
        ReceiptsAdapter adapter = new ReceiptsAdapter(NavHostFragment.findNavController(this));
        RecyclerView recyclerView = requireView().findViewById(ViewIds.receipts_list);
        TextView emptyTextView = requireView().findViewById(ViewIds.receipts_empty_text);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Each new paged list from the view model replaces the adapter's content. The adapter gets
        // the nav controller, so tapping a row can navigate.
        viewModel.getPagedList().observe(getViewLifecycleOwner(), adapter::submitList);
        viewModel.getEmpty().observe(getViewLifecycleOwner(), empty -> updateEmptyState(recyclerView, emptyTextView, empty));
        viewModel.getEndReached().observe(getViewLifecycleOwner(), this::showRefreshDialog);
    }

    /**
     * Runs on every empty-flag emission and hides the scan button each time, whatever the flag's
     * value. true shows only the empty label and false shows only the list.
     */
    private void updateEmptyState(RecyclerView recyclerView, TextView emptyTextView, Boolean empty) {
        View scanQRButton = requireView().findViewById(ViewIds.scan_qr_button);
        scanQRButton.setVisibility(View.GONE);
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    private void showLoadingDialog(Boolean show) {
        if (show) {
            DialogFactory2.create(requireActivity()).show();
        }
    }

    private void showRefreshDialog(Boolean show) {
        if (show) {
            DialogFactory2.create(requireActivity()).show();
        }
    }
}
