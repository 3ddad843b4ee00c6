/*
 * Collects dimension resource ids as public static, non-final ints for direct reads by field name.
 * Twenty-eight are fixed literals and twenty-four are taken from the generated R class. Because
 * nothing is final, any assignment to a field changes it for all later readers.
 */
package app.res2;

import com.galrevik.stories.R;

public abstract class ResDimen {
	
	/**
	 * dimenIdNine and dimenIdTen are declared first, yet by value they fall between dimenIdEight
	 * at 0x7f07006c and dimenIdEleven at 0x7f070442, since the numbered names ascend in value
	 * starting from dimenIdOne at 0x7f070059.
	 */
	public static int dimenIdNine = 0x7f0700c5;
	public static int dimenIdTen = 0x7f0700ca;
	public static int dimenIdOne = 0x7f070059;
	public static int dimenIdTwo = 0x7f07005a;
	public static int dimenIdThree = 0x7f07005b;
	public static int dimenIdFour = 0x7f07005c;
	public static int dimenIdFive = 0x7f07005e;
	public static int dimenIdSix = 0x7f07006a;
	public static int dimenIdSeven = 0x7f07006b;
	public static int dimenIdEight = 0x7f07006c;
	public static int dimenIdEleven = 0x7f070442;
	public static int dimenIdTwelve = 0x7f0704bf;
	public static int dimenIdThirteen = 0x7f0704c0;
	public static int dimenIdFourteen = 0x7f0704c1;
	/**
	 * The lettered ids lie above every numbered one: dimenIdCapitalA is 0x7f0704e8, one past
	 * dimenIdTwentySix at 0x7f0704e7, and dimenIdCapitalB is 0x7f0704fc.
	 */
	public static int dimenIdCapitalA = 0x7f0704e8;
	public static int dimenIdFifteen = 0x7f0704c3;
	public static int dimenIdSixteen = 0x7f0704c4;
	public static int dimenIdSeventeen = 0x7f0704c6;
	public static int dimenIdEighteen = 0x7f0704c7;
	public static int dimenIdNineteen = 0x7f0704c8;
	public static int dimenIdCapitalB = 0x7f0704fc;
	public static int dimenIdTwenty = 0x7f0704d7;
	public static int dimenIdTwentyOne = 0x7f0704d8;
	public static int dimenIdTwentyTwo = 0x7f0704d9;
	public static int dimenIdTwentyThree = 0x7f0704db;
	public static int dimenIdTwentyFour = 0x7f0704e0;
	public static int dimenIdTwentyFive = 0x7f0704e3;
	public static int dimenIdTwentySix = 0x7f0704e7;

	// Names the code reads, pointing at the app R.
	public static int bottleCornerMargin = R.dimen.bottleCornerMargin;
	public static int closeIconPadding = R.dimen.closeIconPadding;
	public static int currencyIconSize = R.dimen.currencyIconSize;
	public static int currencyItemSpacing = R.dimen.currencyItemSpacing;
	public static int currencyTextMarginStart = R.dimen.currencyTextMarginStart;
	public static int currencyTextSize = R.dimen.currencyTextSize;
	public static int defaultCornerSize = R.dimen.defaultCornerSize;
	public static int defaultCutSize = R.dimen.defaultCutSize;
	public static int divider_height = R.dimen.divider_height;
	public static int noCutCornerSize = R.dimen.noCutCornerSize;
	public static int normal_dist_32dp = R.dimen.normal_dist_32dp;
	public static int normal_dist_48dp = R.dimen.normal_dist_48dp;
	public static int perk_item_spacing = R.dimen.perk_item_spacing;
	public static int rewardsIconSize = R.dimen.rewardsIconSize;
	public static int scratch_lottie_margin = R.dimen.scratch_lottie_margin;
	public static int skipButtonBounceHeight = R.dimen.skipButtonBounceHeight;
	public static int timerColonPaddingBottomSmall = R.dimen.timerColonPaddingBottomSmall;
	public static int timerDaysPaddingTopBig = R.dimen.timerDaysPaddingTopBig;
	public static int timerDaysPaddingTopSmall = R.dimen.timerDaysPaddingTopSmall;
	public static int timerMarginBottomBig = R.dimen.timerMarginBottomBig;
	public static int timerMarginBottomSmall = R.dimen.timerMarginBottomSmall;
	public static int timerMarginDefault = R.dimen.timerMarginDefault;
	public static int timerMarginLarge = R.dimen.timerMarginLarge;
	public static int topBarElevation = R.dimen.topBarElevation;
}
