/*
 * Holds three styleable attribute sets and their attribute indexes, so custom views can read
 * attributes set in layout XML. Each int[] array is what obtainStyledAttributes takes. Each int is
 * a slot in the TypedArray it returns, and that slot is valid only with the array listed just
 * above it.
 */
package app.res2;

import com.galrevik.stories.R;

/** Resource ids (styleable) under the names the code reads; each points at the app R. */
public final class QuestAdapter {

    /**
     * The indexes of this set keep the ValidatedInputText_ prefix their R names have.
     */
    public static final int[] ValidatedInputText = R.styleable.ValidatedInputText;
    public static final int ValidatedInputText_announceAltText = R.styleable.ValidatedInputText_announceAltText;
    public static final int ValidatedInputText_announceText = R.styleable.ValidatedInputText_announceText;
    public static final int ValidatedInputText_buttonId = R.styleable.ValidatedInputText_buttonId;
    public static final int ValidatedInputText_controlsButton = R.styleable.ValidatedInputText_controlsButton;
    public static final int ValidatedInputText_errorText = R.styleable.ValidatedInputText_errorText;
    public static final int ValidatedInputText_hint = R.styleable.ValidatedInputText_hint;
    public static final int ValidatedInputText_inputType = R.styleable.ValidatedInputText_inputType;
    public static final int ValidatedInputText_pattern = R.styleable.ValidatedInputText_pattern;
    /**
     * The indexes of this set drop the array prefix from their R names. For example,
     * currenciesRecyclerViewTextSize maps to
     * R.styleable.currenciesRecyclerView_currenciesRecyclerViewTextSize.
     */
    public static final int[] currenciesRecyclerView = R.styleable.currenciesRecyclerView;
    public static final int currenciesRecyclerViewTextMarginStart = R.styleable.currenciesRecyclerView_currenciesRecyclerViewTextMarginStart;
    public static final int currenciesRecyclerViewTextSize = R.styleable.currenciesRecyclerView_currenciesRecyclerViewTextSize;
    /**
     * Likewise, the viewFinder indexes omit the viewFinder_ part of their R names.
     */
    public static final int[] viewFinder = R.styleable.viewFinder;
    public static final int viewFinderMask = R.styleable.viewFinder_viewFinderMask;
    public static final int viewFinderOutline = R.styleable.viewFinder_viewFinderOutline;

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private QuestAdapter() {
    }
}
