/*
 * Base for a game screen that shows a prize image or a lost image, lets a subclass run its
 * content, and then either navigates to a prize celebration or shows a loss dialog. Arguments from
 * createArgs are required: onViewCreated hides an activity view, reads won, the prize url and the
 * currencies, sets the image and calls loadContent. Subclasses call showResult when their content
 * ends; a win navigates only while the fragment is resumed and clears the navigation graph, while
 * a loss waits 1.5 s and then shows a currencies dialog or a default dialog, both of which pop the
 * back stack.
 */
package com.galrevik.stories.win.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.api.model.BundleUtils;
import app.imageloader.ImageFetcherOptions;
import app.res2.ResDrawable;
import app.res2.ViewIds;

import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.model.Currency;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGameFragment extends Fragment {

  protected ImageView imageView;
  /**
   * Null until handleArguments runs, then taken from the arguments with false as the fallback.
   */
  protected Boolean won;
  protected List currencies;
  private String prizeUrl;

  public static Bundle createArgs(String prizeId, String voucherCode, String prizeUrl, boolean won, List currencies) {
    // A win needs both a prize id and a url. A non-null currencies list must be an ArrayList, or
    // the cast throws.
    if (won && (prizeId == null || prizeUrl == null)) {
      throw new IllegalArgumentException("Prize must be set if game is won");
    }
    Bundle args = new Bundle();
    args.putString("BUNDLE_KEY_PRIZE_ID", prizeId);
    args.putString("BUNDLE_KEY_VOUCHER_CODE", voucherCode);
    args.putString("BUNDLE_KEY_PRIZE_URL", prizeUrl);
    args.putBoolean("BUNDLE_KEY_IS_WON", won);
    args.putParcelableArrayList("BUNDLE_KEY_CURRENCIES", (ArrayList) currencies);
    return args;
  }

  private void leaveGame() {
    Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).popBackStack();
  }

  private void leaveGameIfResumed() {
    // Pops only while resumed; otherwise the dialog callback does nothing.
    if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).popBackStack();
    }
  }

  private void checkAndShowDialog() {
    // Runs 1.5 s after showResult; if the fragment is no longer resumed by then, no dialog
    // appears. A non-empty currencies list selects the currencies dialog.
    if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      if (getArguments() != null && currencies != null && !currencies.isEmpty()) {
        showCurrencyDialog();
      } else {
        showDefaultDialog();
      }
    }
  }

  private void showCurrencyDialog() {
    // The callback here pops the back stack whether or not the fragment is resumed.
    DialogFactory.INSTANCE.showIwLoserCurrenciesDialog(requireActivity(), currencies, this::leaveGame);
  }

  private void showDefaultDialog() {
    DialogFactory.INSTANCE.showGameLostDialog(requireActivity(), this::leaveGameIfResumed);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The activity must contain this view, or the call throws.
    requireActivity().findViewById(ViewIds.hiddenDuringGame).setVisibility(View.GONE);
    imageView = getView().findViewById(ViewIds.prizeImage);
    if (getArguments() != null) {
      handleArguments(getArguments());
      loadContent();
    } else {
      throw new IllegalStateException("This fragment must be started with arguments, use getBundle method to prepare arguments");
    }
  }

  final void handleArguments(Bundle bundle) {
    // Stores the bundle as the arguments. A win loads the prize image from its url and a loss
    // shows the lost drawable, so imageView must already be looked up, as onViewCreated does
    // first.
    Logger2.e("[GameInstantWinBase]", "Handle parameters ", Logger2.LogTag.BUNDLE_DATA.hide + bundle);
    setArguments(bundle);
    if (bundle != null) {
      won = bundle.getBoolean("BUNDLE_KEY_IS_WON", false);
      if (won) {
        prizeUrl = bundle.getString("BUNDLE_KEY_PRIZE_URL");
        CokeApplication.imageLoader.loadInto(imageView, prizeUrl, new ImageFetcherOptions(), null, null);
      } else {
        imageView.setImageResource(ResDrawable.gameLostImage);
      }
      currencies = BundleUtils.getParcelableList(bundle, "BUNDLE_KEY_CURRENCIES", Currency.class);
    }
  }

  protected abstract void loadContent();

  final void showResult() {
    // won is only set when arguments exist, so checking getArguments first keeps a null won from
    // being unboxed.
    if (getArguments() != null && won) {
      if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
        Navigation.findNavController(requireActivity(), ViewIds.navHostFragment)
            .navigate(ViewIds.prizeWinCelebrationFragment, PrizeWinCelebrationFragment.Factory.newInstance(prizeUrl), new NavOptions.Builder().setPopUpTo(Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).getGraph().getId(), true).build());
      }
    } else {
      // Posted on the main looper, so the dialog check runs on the UI thread 1.5 s later.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(this::checkAndShowDialog, 1500L);
    }
  }
}
