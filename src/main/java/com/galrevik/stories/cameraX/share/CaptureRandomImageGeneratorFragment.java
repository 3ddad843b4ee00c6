/*
 * A debug capture source that renders its own view into a bitmap instead of using a camera, saves
 * the bitmap and publishes it as the capture result. A button in the layout paints itself a colour
 * and shows the stored image counter, and pressing the shutter snapshots the whole view. It is
 * gated by a feature flag, asks for no permissions and binds no camera use case.
 */
package com.galrevik.stories.cameraX.share;

import app.camera.fragments.BaseCameraFragment.CameraAction;
import camera.CaptureFragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.galrevik.stories.R;
import com.galrevik.stories.SharedPrefs;

import app.flags.FeatureFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import media.CaptureResult;

import permission.PermissionRequest;

import app.api.model.ImageUtils;

public class CaptureRandomImageGeneratorFragment extends CaptureFragment {

    @Keep
    public static boolean isEnabled() {
        return FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.DEBUG_IMAGE_GENERATOR);
    }

    /**
     * The view must already be laid out, because a zero width or height makes createBitmap throw.
     * The background is drawn first, or white if there is none, and then the view on top.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return bitmap;
    }

    @Override
    public CameraAction[] getActions() {
        return new CameraAction[]{CameraAction.SHUTTER};
    }

    @Override
    public int getLayoutResId() {
        return 2131558444;
    }

    @Override
    public void onShutter() {
        // Uses setValue, so the shutter must be handled on the main thread.
        getResultLiveData().setValue(new CaptureResult(ImageUtils.saveBitmap(captureView(requireView()), requireActivity()), false));
    }

    @Override
    public LiveData getUseCase() {
        MutableLiveData libraryEmptyOption = new MutableLiveData();
        libraryEmptyOption.setValue(null);
        return libraryEmptyOption;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View button = view.findViewById(R.id.generate_image_button);
        TextView textView = view.findViewById(R.id.generated_image_number);

        // A new ColorShuffler is made on every click, so each click draws from a freshly shuffled
        // pool of all twenty colours, and the shuffler's no-repeat round does not carry over
        // between clicks.
        button.setOnClickListener(v -> {
            v.setBackgroundColor(new ColorShuffler().nextColor());
            textView.setText(String.valueOf(SharedPrefs.getInstance().getImageCounter()));
        });

        // Runs the click once so the view starts coloured and shows the counter.
        button.callOnClick();
    }

    @Override
    protected List<PermissionRequest> getPermissions() {
        return new ArrayList<>();
    }

    private static class ColorShuffler {

        /**
         * Colours not yet handed out in this round, in shuffled order.
         */
        private Stack<Integer> shuffledColors = new Stack<>();
        /**
         * Colours already handed out; they refill the shuffled stack once it is empty.
         */
        private Stack<Integer> colorPool = new Stack<>();

        public ColorShuffler() {
            colorPool.addAll(Arrays.asList(
                    -769226,
                    -1499549,
                    -6543440,
                    -10011977,
                    -12627531,
                    -14575885,
                    -16537100,
                    -16728876,
                    -16738680,
                    -11751600,
                    -7617718,
                    -3285959,
                    -5317,
                    -16121,
                    -26624,
                    -43230,
                    -8825528,
                    -6381922,
                    -10453621,
                    -13421773));
        }

        /**
         * Trace: the first call moves all 20 colours into shuffledColors, shuffles them and pops
         * one back into colorPool, leaving 19 and 1. After 20 calls shuffledColors is empty and
         * the pool holds all 20 again, so each colour appears once per round of 20 before the next
         * shuffle.
         */
        public int nextColor() {
            if (shuffledColors.size() == 0) {

                while (!colorPool.isEmpty()) {
                    shuffledColors.push(colorPool.pop());
                }

                Collections.shuffle(shuffledColors);
            }

            Integer color = shuffledColors.pop();
            colorPool.push(color);

            return color;
        }
    }

}
