/*
 * A horizontal strip of up to five currency slots, each an icon and an amount text. The
 * constructor reads a style name from the XML attributes, inflates the matching layout into this
 * view and caches the five icon and five text views by fixed ids. setCurrencies and
 * setCurrenciesWithIcon hide every slot, then fill the first entries of the list. setGreyedOut
 * recolours the cached views. Because filling a slot resets its text to white, call setGreyedOut
 * after setting currencies if the grey text should stay.
 */
package com.galrevik.stories.widget;

import utils.NumberFormatting;
import utils.ViewGreyscale;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevik.stories.R;
import com.galrevik.stories.model.Currency;
import com.squareup.picasso.Picasso;

import java.util.List;

import res.Styleables;

public class CurrencyItemsView extends LinearLayout {

    /**
     * Slot count; the id arrays in inflateViews must have this many entries, since the loops index
     * them up to it.
     */
    private static final int MAX_CURRENCIES = 5;

    /**
     * Filled once by inflateViews. An entry is null when the chosen layout lacks that id, which
     * the null checks in the setters allow for.
     */
    private ImageView[] iconViews;
    private TextView[] textViews;

    public CurrencyItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating here ensures the view arrays exist before any setter runs.
        inflateViews(context, attrs);
    }

    // Picks the layout variant for the style name given in the XML attributes.
    private int layoutForStyle(String styleName) {
        // Any other name, including the default "defaultView", falls through to the plain layout.
        if ("price".equals(styleName)) {
            return R.layout.layout_currency_items_view_price;
        } else if ("priceLarge".equals(styleName)) {
            return R.layout.layout_currency_items_view_price_large;
        } else if ("priceDetails".equals(styleName)) {
            return R.layout.layout_currency_items_view_price_details;
        } else if ("clubBalance".equals(styleName)) {
            return R.layout.layout_currency_items_view_club_balance;
        }
        return R.layout.layout_currency_items_view;
    }

    private String readStyleName(Context context, AttributeSet attrs) {
        String styleName = "defaultView";
        if (attrs != null) {

            // Reads only attributes set on the XML tag, with no default style attribute or
            // resource.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.CurrencyItemsView,
                    0, 0);

            // Index 0 is the first attribute in the styleable array; when it is absent, the name
            // stays "defaultView".
            if (a.getString(0) != null) {
                styleName = a.getString(0);
            }

            a.recycle();
        }
        return styleName;
    }

    private void inflateViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String styleName = readStyleName(context, attrs);

        // With attachToRoot true, the layout's views become children of this view and the returned
        // view is this view, so findViewById below searches them.
        View layout = inflater.inflate(layoutForStyle(styleName), this, true);

        int[] iconViewIds = new int[]{
                R.id.cPriceIcon1,
                R.id.cPriceIcon2,
                R.id.cPriceIcon3,
                R.id.cPriceIcon4,
                R.id.cPriceIcon5
        };

        ImageView[] iconViews = new ImageView[MAX_CURRENCIES];
        for (int i = 0; i < MAX_CURRENCIES; i++) {
            iconViews[i] = ((ImageView) layout.findViewById(iconViewIds[i]));
        }
        this.iconViews = iconViews;

        int[] textViewIds = new int[] {
                R.id.cPriceText1,
                R.id.cPriceText2,
                R.id.cPriceText3,
                R.id.cPriceText4,
                R.id.cPriceText5
        };

        TextView[] textViews = new TextView[MAX_CURRENCIES];
        for (int i = 0; i < MAX_CURRENCIES; i++) {
            textViews[i] = ((TextView) layout.findViewById(textViewIds[i]));
        }
        this.textViews = textViews;
    }

    private void bindCurrency(Currency currency, TextView textView,
                              ImageView iconView, boolean formatted, Integer iconDrawableId) {
        // Only reload the icon when it is hidden or shows a different URL.
        if (iconView.getVisibility() != View.VISIBLE || !iconView.getTag().equals(currency.getIconUrl())) {
            if (iconDrawableId == null) {
                // Only this branch sets the tag; the drawable branch below leaves it unchanged.
                Picasso.h()
                    .load(currency.getIconUrl())
                    .m()
                    .h()
                    .b()
                    .into(iconView);
                iconView.setTag(currency.getIconUrl());
            } else {
                iconView.setImageResource(iconDrawableId);
            }
            iconView.setVisibility(View.VISIBLE);
        }

        // formatted chooses NumberFormatting.formatAmount with second argument 1; otherwise the
        // raw amount is shown via String.valueOf.
        String value = formatted ? NumberFormatting.formatAmount(currency.getAmount(), 1) :
                String.valueOf(currency.getAmount());

        // A hidden text view gets its text, white colour and visibility; an already visible one
        // only gets new text, and only when it differs.
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setText(value);
            textView.setTextColor(getContext().getResources().getColor(R.color.white, null));
            textView.setVisibility(View.VISIBLE);
        } else if (!textView.getText().toString().equals(value)) {
            textView.setText(value);
        }
    }

    public void setCurrencies(List<Currency> currencies, boolean formatted) {
        setCurrenciesWithIcon(currencies, formatted, null);
    }

    public void setCurrenciesWithIcon(List<Currency> currencies, boolean formatted, Integer iconDrawableId) {
        // Hiding every slot first keeps a shorter list from leaving stale slots; going from 4
        // currencies to 2 leaves slots 3 and 4 hidden.
        for (int i = 0; i < MAX_CURRENCIES; i++) {
            if (textViews[i] != null) {
                textViews[i].setVisibility(View.GONE);
            }
            if (iconViews[i] != null) {
                iconViews[i].setVisibility(View.GONE);
            }
        }

        // With no currencies the whole view is hidden rather than shown empty.
        if (currencies == null || currencies.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            // Caps the slots bound; a list of 7 fills 5, and the rest are ignored.
            int count = Math.min(currencies.size(), iconViews.length);
            for (int i = 0; i < count; i++) {
                bindCurrency(currencies.get(i), textViews[i], iconViews[i], formatted, iconDrawableId);
            }
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Greys or restores every cached slot, hidden ones included.
     */
    public void setGreyedOut(boolean greyedOut) {
        for (ImageView imageView : iconViews) {
            if (imageView != null) {
                if (greyedOut) {
                    ViewGreyscale.applyGreyscale(imageView);
                } else {
                    ViewGreyscale.clearGreyscale(imageView);
                }
            }
        }
        for (TextView textView : textViews) {
            if (textView != null) {
                if (greyedOut) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.white, null));
                }
            }
        }
    }

}
