package res;

import com.galrevik.stories.R;

/** Resource ids (styleable) under the names the code reads; each points at the app R. */
public final class Styleables {

    public static final int[] CurrencyItemsView = R.styleable.CurrencyItemsView;

    private Styleables() {
    }
}
