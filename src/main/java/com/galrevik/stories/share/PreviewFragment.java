/*
 * Previews a captured image over a background, lets the user pick options and sends the composed
 * image through a PreviewViewModel shared across the activity. The view model drives the screen:
 * send-enabled values enable controls and start image loading, loading values start or stop the
 * send animation, and word and discard-dialog values update the word views. Tapping send disables
 * the button and uploads the composed image together with the check button's selected state. Which
 * controls appear depends on the WORDS and FRIENDS feature flags.
 */
package com.galrevik.stories.share;

import permission.Permission;
import permission.PermissionFragment;

import media.CapturedImage;

import utils.BackPressHandler;
import app.api.model.VersionUtils;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.galrevik.stories.R;
import com.galrevik.stories.dialog.DialogFactory;
import com.galrevik.stories.model.Word;

import app.flags.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.navigation.Navigation;

public class PreviewFragment extends PermissionFragment implements View.OnClickListener, BackPressHandler {

    private boolean animating = false;
    private PreviewViewModel viewModel;
    private CapturedImage image;
    private TextView hintText;
    private LottieAnimationView sendAnimation;
    private ImageButton backButton;
    private AppCompatTextView discardButton;
    private ImageButton checkButton;
    private AppCompatTextView wordView1;
    private AppCompatTextView wordView2;
    private AppCompatTextView wordView3;
    private AppCompatTextView wordView4;
    private AppCompatTextView wordView5;
    private PreviewView previewView;

    /**
     * Android 13 and later need READ_MEDIA_IMAGES; earlier versions need READ_EXTERNAL_STORAGE,
     * each with its own message strings.
     */
    @Override
    protected @NonNull List<Permission> getRequiredPermissions() {

        final List<Permission> permissions = new ArrayList<>();

        if (VersionUtils.isAndroid13OrLater()) {
            permissions.add(
                    new Permission(android.Manifest.permission.READ_MEDIA_IMAGES,
                            R.string.permission_force_message, R.string.permission_short_message));
        } else {
            permissions.add(new Permission(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            R.string.permission_force_legacy_message, R.string.permission_short_legacy_message)
            );
        }

        return permissions;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.share_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        viewModel = getViewModel();
        // Reads the "image" argument that createArguments stores, so the fragment must be created
        // with those arguments.
        image = getArguments().getParcelable("image");

        requireActivity().findViewById(2131361975).setVisibility(View.GONE);

        previewView = view.findViewById(R.id.backgroundView);
        backButton = view.findViewById(R.id.backButton);
        checkButton = view.findViewById(R.id.checkVideo);
        hintText = view.findViewById(R.id.hint);
        sendAnimation = view.findViewById(R.id.send);
        discardButton = view.findViewById(R.id.discard);
        // Needs the control fields assigned just above, and sets their visibility from the feature
        // flags before any observer fires.
        restoreControls();

        wordView1 = view.findViewById(R.id.word_1);
        wordView2 = view.findViewById(R.id.word_2);
        wordView3 = view.findViewById(R.id.word_3);
        wordView4 = view.findViewById(R.id.word_4);
        wordView5 = view.findViewById(R.id.word_5);

        sendAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {}

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {}

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {}

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {}
        });

        backButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        sendAnimation.setOnClickListener(this);
        // Starts on the same frame where the sending segment in updateSendAnimation begins, so
        // playback starts with no visible jump.
        sendAnimation.setFrame(55);

        // Observers use the view lifecycle owner, so they stop when the view is destroyed and are
        // registered again if it is recreated.
        getViewModel().getSendEnabled().observe(getViewLifecycleOwner(), this::onSendEnabledChanged);
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        observeWords();
        ViewCompat.setOnApplyWindowInsetsListener(backButton, PreviewFragment::applyTopInset);
        // Asks for insets now so the listener runs and sets the top margin even if insets were
        // already dispatched.
        backButton.requestApplyInsets();
    }

    /**
     * Replaces all of the button's margins with the status-bar inset on top only, then consumes
     * the system insets so views further down get none.
     */
    private static WindowInsetsCompat applyTopInset(final View view, WindowInsetsCompat insets) {

        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();

        layoutParams.setMargins(0, insets.getSystemWindowInsetTop(), 0, 0);
        view.setLayoutParams(layoutParams);

        return insets.consumeSystemWindowInsets();
    }

    private void updateSendAnimation(boolean isSending) {

        if(isSending) {
            // Plays frames 55 to 80 once; cancelling leaves the animation on whatever frame it
            // reached.
            sendAnimation.setMinAndMaxFrame(55, 80);
            sendAnimation.setRepeatCount(0);
            sendAnimation.playAnimation();
        } else {
            sendAnimation.cancelAnimation();
        }
    }

    private void observeWords() {

        // With WORDS on, every control is hidden at first and comes back only through
        // restoreControls after the discard dialog; with it off, words and the discard dialog are
        // never observed.
        if(FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.WORDS)) {
            hideWordViews();

            viewModel.getWords().observe(getViewLifecycleOwner(), this::showWords);

            viewModel.getShowDiscardDialog().observe(getViewLifecycleOwner(), this::onShowDiscardDialog);
        }
    }

    private void hideWordViews() {

        discardButton.setVisibility(View.INVISIBLE);
        sendAnimation.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        checkButton.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
    }

    @Override
    public PreviewViewModel getViewModel() {

        // A new provider each call still returns the same activity-scoped instance, so this and
        // viewModel refer to one shared object.
        return new ViewModelProvider(requireActivity()).get(PreviewViewModel.class);
    }

    private void loadImage(boolean ready) {

        // Loads only when ready and the parent fragment's view has a non-zero width or height;
        // there must be a parent fragment with a view.
        if(ready && (getParentFragment().getView().getWidth() != 0 ||
                getParentFragment().getView().getHeight() != 0)) {
            previewView
                    .setImage(image.getUri(), new PreviewView.ImageLoadListener() {
                        @Override
                        public void onLoadFailed() {
                            DialogFactory.INSTANCE.showErrorDialog(requireActivity(),
                                    "setImage: Loading of image failed. View loaded URI : " + image.getUri(),
                                    null);
                        }

                        @Override
                        public void onLoaded() {
                            // Reports success to the view model; a failure shows an error dialog
                            // including the URI instead.
                            viewModel.onImageLoaded();
                        }
                    });
        }
    }

    private void onShowDiscardDialog(Boolean shouldShowDialog) {

        if(shouldShowDialog) {
            showDiscardDialog();
        }
    }

    private void onSendEnabledChanged(Boolean isEnabled) {

        sendAnimation.setEnabled(isEnabled);
        backButton.setEnabled(isEnabled);
        // Every true value starts another image load, and a false value disables the send and back
        // buttons without loading.
        loadImage(isEnabled);
    }

    private void onLoadingChanged(Boolean isLoading) {

        // Remembers the last loading state so repeated equal values do not restart or cancel the
        // animation again.
        if(animating != isLoading) {
            animating = isLoading;
            updateSendAnimation(animating);
        }
    }

    private void enableSend() {

        sendAnimation.setEnabled(true);
    }

    private void showWords(List<Word> words) {

        AppCompatTextView[] wordsViews = {
                wordView1, wordView2, wordView3, wordView4, wordView5
        };

        // Up to five words fit, one per view; a longer list would run past the array. Example:
        // three words fill views 1 to 3 with text and brand background, and views 4 and 5 are
        // cleared and set to GONE.
        if(words != null && !words.isEmpty()) {
            for (int i = 0;i < words.size();i ++) {
                wordsViews[i].setText(words.get(i).getText());
                wordsViews[i].setBackgroundResource(words.get(i).getBrand().brandIcon);
                wordsViews[i].setVisibility(View.VISIBLE);
            }
            if(words.size() < wordsViews.length) {
                for (int i = words.size(); i < wordsViews.length; i++) {
                    wordsViews[i].setText(null);
                    wordsViews[i].setVisibility(View.GONE);
                }
            }
        } else {
            // A null or empty list clears and hides all five views.
            for (int i = 0;i < wordsViews.length;i++) {
                wordsViews[i].setText(null);
                wordsViews[i].setVisibility(View.GONE);
            }
        }
    }

    private void showDiscardDialog() {

        // The dialog's callback runs restoreControls, so the controls stay hidden while the dialog
        // is open.
        DialogFactory.INSTANCE.showDiscardDialog(requireActivity(), this::restoreControls);
        hideWordViews();
    }

    private void restoreControls() {

        // discard needs WORDS, while the check button and hint need FRIENDS; send and back are
        // always shown.
        discardButton.setVisibility(FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.WORDS) ?
                View.VISIBLE : View.INVISIBLE);
        sendAnimation.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        checkButton.setVisibility(FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.FRIENDS) ?
                View.VISIBLE : View.INVISIBLE);
        hintText.setVisibility(FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.FRIENDS) ?
                View.VISIBLE : View.INVISIBLE);
    }

    private void uploadImage() {

        // With no composed image, an error dialog appears whose callback re-enables send, since
        // the click already disabled it.
        if(previewView.getImageWithBackground() == null) {
            DialogFactory.INSTANCE.showErrorDialog(requireActivity(),
                    "uploadImageToServer: Tried to use null background. View loaded URI : " + image.getUri(),
                   this::enableSend);
        }else {
            // The check button's selected state is passed as the second upload argument.
            getViewModel().upload(previewView.getImageWithBackground(), checkButton.isSelected());
        }
    }

    public static Bundle createArguments(final CapturedImage image) {

        final Bundle arguments = new Bundle();

        arguments.putParcelable("image", image);

        return arguments;
    }

    @Override
    public void onBackPressed() {

        // The system back press only informs the view model, unlike the back button, which also
        // pops the navigation back stack.
        viewModel.onBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                viewModel.onBack();
                Navigation.findNavController(getView()).popBackStack();
                break;
            case R.id.discard:
                showDiscardDialog();
                break;
            case R.id.send:
                // Send stays disabled until a send-enabled value or the error dialog's callback
                // enables it again, so repeated taps cannot start another upload.
                sendAnimation.setEnabled(false);
                uploadImage();
                break;
            case R.id.checkVideo:
                // Flips the selected state, which uploadImage later reads as the upload option.
                if(!view.isSelected()){
                    view.setSelected(true);

                }else{
                    view.setSelected(false);

                }
            default: break;
        }
    }

}
