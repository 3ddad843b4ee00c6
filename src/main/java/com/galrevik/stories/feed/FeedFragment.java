/*
 * Hosts the feed as a ViewPager2 with swiping turned off. It always has a public page, and when
 * the FRIENDS feature flag is on it adds a friends page with matching tabs. Arguments act as
 * one-shot signals: readArguments copies the two content-changed flags and clears the arguments so
 * each signal is handled once. After layout, and on each refresh call, the fragment does one of
 * two things. It either switches to the page whose content changed and reloads it from cache, or
 * it loads or reloads the current page. The content-changed dialog is shown at most once, tracked
 * through a SharedPrefs flag.
 */
package com.galrevik.stories.feed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galrevik.stories.R;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.dialog.DialogFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.flags.FeatureFlags;
import screen.Refreshable;

public class FeedFragment extends Fragment implements Refreshable {

    private ViewPager2 pager;

    /**
     * Filled from the arguments and cleared by applySelectedFragment once the matching page has
     * been reloaded.
     */
    private boolean publicContentChanged, friendContentChanged;

    /**
     * Returns true only when arguments were present. Nulling them makes the next call return
     * false, so a later refresh falls back to a network reload. Missing keys read as false.
     */
    private boolean readArguments() {

        if (getArguments() != null) {

            publicContentChanged = getArguments().getBoolean("EXTRA_PUBLIC_CONTENT_CHANGED_KEY");
            friendContentChanged = getArguments().getBoolean("EXTRA_FRIEND_CONTENT_CHANGED_KEY");

            setArguments(null);

            return true;
        }

        return false;
    }

    @Override
    public void refresh() {
        // With fresh arguments it jumps to the changed page. Otherwise the visible page scrolls to
        // the top and reloads from the network.
        if (readArguments()) {
            applySelectedFragment();
        } else {
            FeedPageFragment itemFragment = currentPageFragment();

            if (itemFragment != null) {
                itemFragment.scrollToTopAndLoad();
            }
        }

    }

    private FeedPageFragment currentPageFragment() {

        // Uses the pager's current index as a position in the child fragment list. It returns null
        // while that list is too short, e.g. current item 1 with only one child fragment.
        return getChildFragmentManager().getFragments().size() >= pager.getCurrentItem() + 1 ? (FeedPageFragment) getChildFragmentManager().getFragments().get(pager.getCurrentItem()) : null;
    }

    private void applySelectedFragment() {

        // Friend content takes priority: if both flags are set, the friends page (index 1) is
        // selected.
        if (friendContentChanged) {
            pager.setCurrentItem(1);
        } else {
            pager.setCurrentItem(0);
        }

        // Both flags are reset before reloading, so the same change is not applied twice.
        if (publicContentChanged || friendContentChanged) {
            publicContentChanged = false;
            friendContentChanged = false;

            FeedPageFragment itemFragment = currentPageFragment();
            if (itemFragment != null) {
                itemFragment.reloadFromCache();
            }


            // The preference is written before the dialog is shown, so the dialog appears only the
            // first time.
            if (!SharedPrefs.getInstance().isContentChangedDialogShown()) {
                SharedPrefs.getInstance().setContentChangedDialogShown(true);
                DialogFactory.INSTANCE.showContentChangedDialog(requireActivity());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        return inflater.inflate(2131558521, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = view.findViewById(R.id.viewPager);
        // Users cannot swipe between pages; pages change only through tabs or setCurrentItem.
        pager.setUserInputEnabled(false);
        pager.setAdapter(new FeedPagerAdapter(this));

        if(FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.FRIENDS)){
            TabLayout tabLayout = view.findViewById(R.id.tabLayout);
            tabLayout.setVisibility(View.VISIBLE);

            new TabLayoutMediator(tabLayout, pager, FeedFragment.this::configureTab).attach();
        }

        // Posted so the first load runs after the pager has laid out and may have created its
        // child fragments.
        pager.post(FeedFragment.this::refreshIfNeeded);
    }

    private void configureTab(@NonNull TabLayout.Tab tab, int position) {
        View view = LayoutInflater.from(getContext()).inflate(2131558539, null);
        TextView textView = view.findViewById(R.id.text);

        switch (position) {
            case 0:
                textView.setText(getString(2131886576));
                break;
            case 1:
                textView.setText(getString(2131886575));
                // The friends tab hides its tabView child. Any position other than 0 or 1 throws,
                // matching the adapter's two pages.
                view.findViewById(R.id.tabView).setVisibility(View.GONE);
                break;
            default:
                throw new IllegalArgumentException("Unsupported feed argument");
        }

        tab.setCustomView(view);
    }

    /**
     * Startup version of refresh: without arguments it does a plain load of the current page with
     * no public content code, not a network reload.
     */
    private void refreshIfNeeded() {

        if (readArguments()) {
            applySelectedFragment();
        } else {
            FeedPageFragment itemFragment = currentPageFragment();

            if (itemFragment != null) {
                itemFragment.load(null);
            }
        }
    }

    public static class FeedPagerAdapter extends FragmentStateAdapter {

        FeedPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new PublicFeedPageFragment();
                case 1:
                    return new FriendsFeedPageFragment();
                default:
                    throw new IllegalArgumentException("This adapter cant have more then 2 items");
            }
        }

        @Override
        public int getItemCount() {
            // Page count follows the FRIENDS flag, the same check that decides whether tabs are
            // attached, so tabs and pages stay in step.
            return FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.FRIENDS) ? 2 : 1;
        }
    }

}
