package app.res2;

import com.galrevik.stories.R;

/**
 * Both ids share the upper half 0x7f09 and differ by one.
 */
public abstract class ResId {
	
	public static int idOne = 0x7f090001;
	public static int idTwo = 0x7f090002;

	// Names the code reads, pointing at the app R.
	public static int storyTitleFont = R.font.storyTitleFont;
}
