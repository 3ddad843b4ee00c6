/*
 * Gathers color resource ids into public static ints that other code reads by field name, so no
 * instance is needed. Two groups share the class: thirty-one literal ids written out here and
 * forty-four ids taken from the generated R class. None of the fields is final, so a write from
 * any caller replaces the value for every later reader in the process, with no locking around it.
 */
package app.res2;

import com.galrevik.stories.R;

/**
 * Abstract and without methods, so it cannot be constructed directly and carries only these
 * fields.
 */
public abstract class ResColor {
	
	/**
	 * Every literal here has the same upper half, 0x7f06, no two are equal, and the numbered names
	 * rise with their values, from colorIdOne at 0x7f060021 to colorIdTwentySix at 0x7f060410.
	 */
	public static int colorIdOne = 0x7f060021;
	public static int colorIdTwo = 0x7f060022;
	public static int colorIdThree = 0x7f060023;
	/**
	 * The lettered names sit among the numbered ones in declaration order but above all of them in
	 * value: colorIdCapitalA is 0x7f060411, one past colorIdTwentySix, and A through E rise to
	 * 0x7f06041e.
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

	// Names the code reads, pointing at the app R.
	public static int amountActive = R.color.amountActive;
	/**
	 * Unlike the literals, each of these takes whatever value R assigns the matching color name,
	 * so it follows R when resources are rebuilt; a name missing from R stops compilation instead
	 * of failing at run time.
	 */
	public static int closeIconTint = R.color.closeIconTint;
	public static int club_background = R.color.club_background;
	public static int color_pitch_black = R.color.color_pitch_black;
	public static int color_wild_green = R.color.color_wild_green;
	public static int currencyText = R.color.currencyText;
	public static int defaultLinkColor = R.color.defaultLinkColor;
	public static int defaultTextColor = R.color.defaultTextColor;
	public static int digitEntered = R.color.digitEntered;
	public static int digitPending = R.color.digitPending;
	public static int divider_color = R.color.divider_color;
	public static int gradientEndColor = R.color.gradientEndColor;
	public static int icebreaker_background = R.color.icebreaker_background;
	public static int indicator_dot_selected = R.color.indicator_dot_selected;
	public static int indicator_dot_selected_attr_default = R.color.indicator_dot_selected_attr_default;
	public static int indicator_dot_unselected = R.color.indicator_dot_unselected;
	public static int insetsBackground = R.color.insetsBackground;
	public static int more_background = R.color.more_background;
	public static int my_receipts_background = R.color.my_receipts_background;
	public static int navigationIconDefault = R.color.navigationIconDefault;
	public static int notification_color = R.color.notification_color;
	public static int overlay = R.color.overlay;
	public static int profileBackground = R.color.profileBackground;
	public static int quest_claimable = R.color.quest_claimable;
	public static int quest_inactive = R.color.quest_inactive;
	public static int quest_status = R.color.quest_status;
	public static int receiptStatusCompleted = R.color.receiptStatusCompleted;
	public static int receiptStatusDefault = R.color.receiptStatusDefault;
	public static int red = R.color.red;
	public static int screenshotBackground = R.color.screenshotBackground;
	public static int statusBar = R.color.statusBar;
	public static int statusClaimable = R.color.statusClaimable;
	public static int statusDefault = R.color.statusDefault;
	public static int storyRingPrimary = R.color.storyRingPrimary;
	public static int storyRingSecondary = R.color.storyRingSecondary;
	public static int storyRingSeen = R.color.storyRingSeen;
	public static int task_completed_tint = R.color.task_completed_tint;
	public static int titleActive = R.color.titleActive;
	public static int tooltipBackground = R.color.tooltipBackground;
	public static int totalActive = R.color.totalActive;
	public static int walletBackground = R.color.walletBackground;
	public static int walletToolbarContent = R.color.walletToolbarContent;
	public static int white = R.color.white;
	public static int xmas23Background = R.color.xmas23Background;
}
