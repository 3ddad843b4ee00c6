/*
 * Holds resource ids as public static, non-final ints: ten literals written out here and three
 * copied from the generated R class, read directly by field name.
 */
package app.res2;

import com.galrevik.stories.R;

public abstract class ResAttr {
	
	/**
	 * The literals share the upper half 0x7f01 and rise with their names' numbers, from attrIdOne
	 * at 0x7f01001d to attrIdTen at 0x7f010040.
	 */
	public static int attrIdOne = 0x7f01001d;
	public static int attrIdTwo = 0x7f010020;
	public static int attrIdThree = 0x7f010021;
	public static int attrIdFour = 0x7f010035;
	public static int attrIdFive = 0x7f010036;
	public static int attrIdSix = 0x7f010037;
	public static int attrIdSeven = 0x7f010038;
	public static int attrIdEight = 0x7f010039;
	public static int attrIdNine = 0x7f01003c;
	public static int attrIdTen = 0x7f010040;

	// Names the code reads, pointing at the app R.
	public static int currencyEnterAnim = R.anim.currencyEnterAnim;
	public static int currencyExitAnim = R.anim.currencyExitAnim;
	public static int enterAnimation = R.anim.enterAnimation;
}
