/*
 * Fragment for a single tutorial page. It reads one TutorialScreenData from its arguments and
 * shows its looping animation, title and text. Arguments must be built with createArguments, so
 * the key matches what onViewCreated reads.
 */
package com.galrevik.stories.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieAnimationView;
import com.galrevik.stories.model.TutorialScreenData;

import res.ResLayout;
import app.res2.ViewIds;

public class TutorialScreenFragment extends Fragment {

    private static final String KEY_DATA = "KEY_DATA";

    /**
     * Wraps one screen under the key that onViewCreated looks up.
     */
    public static Bundle createArguments(TutorialScreenData data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        return bundle;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResLayout.fragment_tutorial_screen, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no data, the page cannot render. The host is finished only while it is resumed.
        // Otherwise the view is left unfilled and the method returns.
        if (getArguments() == null || getArguments().getParcelable(KEY_DATA) == null) {
            if (requireActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                requireActivity().finish();
            }
            return;
        }

        TutorialScreenData screenData = getArguments().getParcelable(KEY_DATA);

        LottieAnimationView animationView = view.findViewById(ViewIds.tutorial_animation);
        TextView titleTextView = view.findViewById(ViewIds.tutorial_title);
        TextView descriptionTextView = view.findViewById(ViewIds.tutorial_text);

        animationView.setAnimation(screenData.getAnimation());
        // The page animation repeats without end for as long as the view shows.
        animationView.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
        titleTextView.setText(screenData.getTitle());
        descriptionTextView.setText(screenData.getText());
    }
}
