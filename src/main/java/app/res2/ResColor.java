package app.res2;

/**
 * Color ids share the upper half 0x7f06 and are all distinct. Numbered names rise in value with
 * the number.
 */
public abstract class ResColor {
	
	/**
	 * Non-final, so readers see the current value at run time rather than a copy inlined at
	 * compile time.
	 */
	public static int colorIdOne = 0x7f060021;
	public static int colorIdTwo = 0x7f060022;
	public static int colorIdThree = 0x7f060023;
	/**
	 * Declaration order is not value order: 0x7f060411 sits between 0x7f060023 and 0x7f060026.
	 */
	public static int colorIdCapitalA = 0x7f060411;
	public static int colorIdFour = 0x7f060026;
	public static int colorIdFive = 0x7f06002a;
	public static int colorIdSix = 0x7f06002b;
	public static int colorIdCapitalB = 0x7f060414;
	public static int colorIdSeven = 0x7f06002c;
	public static int colorIdEight = 0x7f06003e;
	public static int colorIdNine = 0x7f06003f;
	public static int colorIdTen = 0x7f060040;
	public static int colorIdEleven = 0x7f060041;
	public static int colorIdTwelve = 0x7f060050;
	public static int colorIdCapitalC = 0x7f060417;
	public static int colorIdThirteen = 0x7f06007b;
	public static int colorIdFourteen = 0x7f060089;
	public static int colorIdCapitalD = 0x7f060419;
	public static int colorIdFifteen = 0x7f06008c;
	public static int colorIdSixteen = 0x7f060096;
	public static int colorIdSeventeen = 0x7f060097;
	public static int colorIdEighteen = 0x7f06009b;
	public static int colorIdNineteen = 0x7f0603d9;
	public static int colorIdTwenty = 0x7f0603e8;
	public static int colorIdTwentyOne = 0x7f0603f5;
	public static int colorIdCapitalE = 0x7f06041e;
	public static int colorIdTwentyTwo = 0x7f0603f6;
	public static int colorIdTwentyThree = 0x7f060404;
	public static int colorIdTwentyFour = 0x7f06040b;
	public static int colorIdTwentyFive = 0x7f06040e;
	public static int colorIdTwentySix = 0x7f060410;
}
