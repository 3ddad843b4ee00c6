package app.res2;

import com.galrevik.stories.R;

/**
 * The only array id here, with upper half 0x7f04.
 */
public abstract class ResArray {
	
	public static int arrayIdOne = 0x7f040000;

	// Names the code reads, pointing at the app R.
	public static int currenciesRecyclerViewStyle = R.attr.currenciesRecyclerViewStyle;
}
