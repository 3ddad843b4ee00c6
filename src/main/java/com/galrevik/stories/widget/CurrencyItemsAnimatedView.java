package com.galrevik.stories.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.ResLayout;
import app.res2.ViewIds;
import app.api.model.TextUtils2;

import com.airbnb.lottie.LottieAnimationView;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.model.Currency;

import java.util.List;

import com.airbnb.lottie.LottieCompositionFactory;

/**
 * Row of up to five currency slots, each an amount label paired with a Lottie icon, all inflated
 * from one layout. setValue fills the first slots from the list and hides the rest. Each label's
 * tag keeps the last amount shown, so a changed amount can replay its icon animation. Icons with
 * an animation URL load it over the network on demand.
 */
public class CurrencyItemsAnimatedView extends LinearLayout {

    private LottieAnimationView[] iconViews;
    private TextView[] amountViews;

    public CurrencyItemsAnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The size 5 matches the five icon and amount views bound below, and setValue caps the
        // list at this length.
        iconViews = new LottieAnimationView[5];
        amountViews = new TextView[5];

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(ResLayout.view_currency_items_animated, this, true);
        iconViews[0] = v.findViewById(ViewIds.currency_icon_1);
        iconViews[1] = v.findViewById(ViewIds.currency_icon_2);
        iconViews[2] = v.findViewById(ViewIds.currency_icon_3);
        iconViews[3] = v.findViewById(ViewIds.currency_icon_4);
        iconViews[4] = v.findViewById(ViewIds.currency_icon_5);
        amountViews[0] = v.findViewById(ViewIds.currency_amount_1);
        amountViews[1] = v.findViewById(ViewIds.currency_amount_2);
        amountViews[2] = v.findViewById(ViewIds.currency_amount_3);
        amountViews[3] = v.findViewById(ViewIds.currency_amount_4);
        amountViews[4] = v.findViewById(ViewIds.currency_amount_5);
    }

    /**
     * Only icons currently visible are restarted, after their progress is set to the end frame.
     */
    public final void playVisibleAnimations() {
        for (LottieAnimationView iconView : iconViews) {
            if (iconView.getVisibility() == VISIBLE) {
                iconView.setProgress(1);
                iconView.playAnimation();
            }
        }
    }

    /**
     * A null or empty list hides the whole view. A non-empty list does not set it visible again.
     * Example: 7 items fill slots 0 to 4, and 2 items fill slots 0 and 1 and hide slots 2 to 4.
     */
    public final void setValue(List<Currency> currency) {
        if (currency == null || currency.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        int size = Math.min(currency.size(), iconViews.length);
        for (int i = 0; i < iconViews.length; i++) {
            if (i < size) {
                // updateItem runs before this slot is made visible, so an icon hidden by an
                // earlier call is still not VISIBLE there, and its URL is fetched.
                updateItem(currency.get(i), amountViews[i], iconViews[i]);
                amountViews[i].setVisibility(VISIBLE);
                iconViews[i].setVisibility(VISIBLE);
            } else {
                amountViews[i].setVisibility(GONE);
                iconViews[i].setVisibility(GONE);
            }
        }
    }

    private void updateItem(Currency currency, TextView textView, LottieAnimationView iconView) {
        // Without an animation URL, only the amount text and tag are updated, though setValue
        // still makes both views visible.
        if (currency.getAnimationUrl() == null || currency.getAnimationUrl().isEmpty()) {
            textView.setText(TextUtils2.shortenNumber(currency.getAmount(), 1));
            textView.setTag(currency.getAmount());
            return;
        }

        // The composition is fetched only while the icon is not VISIBLE. An icon already showing
        // keeps its animation. On failure the icon becomes INVISIBLE, keeping its space. On
        // success it is shown at its last frame.
        if (iconView.getVisibility() != VISIBLE) {
            LottieCompositionFactory.fromUrl(getContext(), currency.getAnimationUrl())
                    .addFailureListener(throwable -> {
                        Logger2.e("[CurrencyItemsAnimatedView]", "Invalid lottie resource.");
                        iconView.setVisibility(INVISIBLE);
                    })
                    .addListener(composition -> {
                        iconView.setVisibility(VISIBLE);
                        iconView.setAnimationFromUrl(currency.getAnimationUrl());
                        iconView.setProgress(1F);
                    });
        }

        // The amount is boxed to an Integer when stored as the tag, so the equals test below
        // compares values. Example: tag 120 and amount 150 replay the icon once from frame 0,
        // while 150 again does nothing.
        int amount = currency.getAmount();
        textView.setText(TextUtils2.shortenNumber(amount, 1));

        // A null tag means this label was never set through this path, and the first fill only
        // makes it visible.
        if (textView.getTag() == null) {
            textView.setVisibility(VISIBLE);
        } else if (!textView.getTag().equals(amount) && iconView.getVisibility() == VISIBLE) {
            iconView.setRepeatCount(0);
            iconView.setMinFrame(0);
            iconView.playAnimation();
        }

        textView.setTag(amount);
    }
}
