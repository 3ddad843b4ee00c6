/*
 * Exposes the CustomIndicatorView styleable under the names other code reads. It holds one
 * attribute array and the index of each attribute inside it, all taken from R.styleable.
 */
package res;

import com.galrevik.stories.R;

/** Resource ids (styleable) under the names the code reads; each points at the app R. */
public final class ResStyleable {

    /**
     * The array of attribute ids that is passed to obtainStyledAttributes. It is the same array
     * object as the one in R, not a copy.
     */
    public static final int[] CustomIndicatorView = R.styleable.CustomIndicatorView;
    /**
     * Each index below is a position in that array, used to read one attribute from the TypedArray
     * it returns.
     */
    public static final int CustomIndicatorView_dotHeight = R.styleable.CustomIndicatorView_dotHeight;
    public static final int CustomIndicatorView_dotMargin = R.styleable.CustomIndicatorView_dotMargin;
    public static final int CustomIndicatorView_dotWidth = R.styleable.CustomIndicatorView_dotWidth;
    public static final int CustomIndicatorView_selectedColor = R.styleable.CustomIndicatorView_selectedColor;
    public static final int CustomIndicatorView_selectedDrawable = R.styleable.CustomIndicatorView_selectedDrawable;
    public static final int CustomIndicatorView_unselectedColor = R.styleable.CustomIndicatorView_unselectedColor;
    public static final int CustomIndicatorView_unselectedDrawable = R.styleable.CustomIndicatorView_unselectedDrawable;

    private ResStyleable() {
    }
}
