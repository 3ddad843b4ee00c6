/*
 * Keeps drawable resource ids in public static, non-final ints that callers read by field name
 * without creating an instance. Fifty-seven are literals written here and thirty-nine are taken
 * from the generated R class. The literals stay as written whatever R holds, while the R-backed
 * fields follow R's values. Any code may assign these fields, and the new value is then seen by
 * every later reader, with no synchronization.
 */
package app.res2;

import com.galrevik.stories.R;

public abstract class ResDrawable {
	
	/**
	 * Each literal shares the upper half 0x7f08, none repeats, and the numbered names ascend in
	 * value from drawableIdOne at 0x7f0800a0 to drawableIdTwentySix at 0x7f080156.
	 */
	public static int drawableIdOne = 0x7f0800a0;
	public static int drawableIdTwo = 0x7f0800a5;
	public static int drawableIdThree = 0x7f0800a7;
	public static int drawableIdFour = 0x7f0800a8;
	public static int drawableIdFive = 0x7f0800a9;
	/**
	 * The lettered ids are interleaved with the numbered ones in declaration order, yet by value
	 * all lie above drawableIdTwentySix, starting at drawableIdCapitalA, 0x7f08015a, and rising
	 * through drawableIdCapitalZ.
	 */
	public static int drawableIdCapitalA = 0x7f08015a;
	public static int drawableIdSix = 0x7f0800ac;
	public static int drawableIdSeven = 0x7f0800ad;
	public static int drawableIdEight = 0x7f0800ae;
	public static int drawableIdNine = 0x7f0800b0;
	public static int drawableIdTen = 0x7f0800b1;
	public static int drawableIdEleven = 0x7f0800b2;
	public static int drawableIdTwelve = 0x7f0800c8;
	public static int drawableIdCapitalB = 0x7f080160;
	public static int drawableIdThirteen = 0x7f0800d0;
	public static int drawableIdFourteen = 0x7f08012d;
	public static int drawableIdFifteen = 0x7f08012e;
	public static int drawableIdSixteen = 0x7f080137;
	public static int drawableIdCapitalC = 0x7f080161;
	public static int drawableIdSeventeen = 0x7f08013d;
	public static int drawableIdEighteen = 0x7f08013e;
	/**
	 * Though declared among the numbered ids, drawableIdZeroA through drawableIdZeroE hold the
	 * highest literals in the class, 0x7f080271 to 0x7f080286, just above drawableIdCapitalZ at
	 * 0x7f080270.
	 */
	public static int drawableIdZeroA = 0x7f080271;
	public static int drawableIdZeroB = 0x7f08027e;
	public static int drawableIdZeroC = 0x7f08027f;
	public static int drawableIdZeroD = 0x7f080280;
	public static int drawableIdZeroE = 0x7f080286;
	public static int drawableIdNineteen = 0x7f080140;
	public static int drawableIdCapitalD = 0x7f080162;
	public static int drawableIdTwenty = 0x7f080148;
	public static int drawableIdTwentyOne = 0x7f08014c;
	public static int drawableIdTwentyTwo = 0x7f08014e;
	public static int drawableIdTwentyThree = 0x7f08014f;
	public static int drawableIdCapitalE = 0x7f080163;
	public static int drawableIdTwentyFour = 0x7f080150;
	public static int drawableIdTwentyFive = 0x7f080152;
	public static int drawableIdTwentySix = 0x7f080156;
	public static int drawableIdCapitalF = 0x7f080165;
	public static int drawableIdCapitalG = 0x7f080166;
	public static int drawableIdCapitalH = 0x7f080168;
	public static int drawableIdCapitalI = 0x7f08016a;
	public static int drawableIdCapitalJ = 0x7f08016b;
	public static int drawableIdCapitalK = 0x7f08016c;
	public static int drawableIdCapitalL = 0x7f08016d;
	public static int drawableIdCapitalM = 0x7f08016e;
	public static int drawableIdCapitalN = 0x7f080170;
	public static int drawableIdCapitalO = 0x7f080171;
	public static int drawableIdCapitalP = 0x7f080177;
	public static int drawableIdCapitalQ = 0x7f080178;
	public static int drawableIdCapitalR = 0x7f08017b;
	public static int drawableIdCapitalS = 0x7f0801be;
	public static int drawableIdCapitalT = 0x7f0801d6;
	public static int drawableIdCapitalU = 0x7f0801db;
	public static int drawableIdCapitalV = 0x7f0801dc;
	public static int drawableIdCapitalW = 0x7f0801de;
	public static int drawableIdCapitalX = 0x7f0801e1;
	public static int drawableIdCapitalY = 0x7f0801f8;
	public static int drawableIdCapitalZ = 0x7f080270;

	// Names the code reads, pointing at the app R.
	public static int arrowCollapsed = R.drawable.arrowCollapsed;
	public static int arrowExpanded = R.drawable.arrowExpanded;
	public static int buttonBackground = R.drawable.buttonBackground;
	public static int closeIcon = R.drawable.closeIcon;
	public static int consent_divider = R.drawable.consent_divider;
	public static int consentsDivider = R.drawable.consentsDivider;
	public static int detailsButtonActiveBackground = R.drawable.detailsButtonActiveBackground;
	public static int detailsButtonInactiveBackground = R.drawable.detailsButtonInactiveBackground;
	public static int divider = R.drawable.divider;
	public static int dotSelected = R.drawable.dotSelected;
	public static int dotUnselected = R.drawable.dotUnselected;
	/**
	 * Both spellings exist as separate R names, each copied into its own field here, as with
	 * imageError and image_error; this class does not tie the pairs to each other.
	 */
	public static int dot_selected = R.drawable.dot_selected;
	public static int dot_unselected = R.drawable.dot_unselected;
	public static int expanded_less = R.drawable.expanded_less;
	public static int expanded_more_24 = R.drawable.expanded_more_24;
	public static int gameImageError = R.drawable.gameImageError;
	public static int gameLostImage = R.drawable.gameLostImage;
	public static int ic_baseline_image_24 = R.drawable.ic_baseline_image_24;
	public static int ic_baseline_light_mode_24 = R.drawable.ic_baseline_light_mode_24;
	public static int ic_coke_bottle_logo = R.drawable.ic_coke_bottle_logo;
	public static int ic_connection_error = R.drawable.ic_connection_error;
	public static int ic_empty_club = R.drawable.ic_empty_club;
	public static int ic_game = R.drawable.ic_game;
	public static int ic_survey = R.drawable.ic_survey;
	public static int ic_task_completed = R.drawable.ic_task_completed;
	public static int ic_task_pending = R.drawable.ic_task_pending;
	public static int ic_video = R.drawable.ic_video;
	public static int imageError = R.drawable.imageError;
	public static int image_error = R.drawable.image_error;
	public static int noPrizeImage = R.drawable.noPrizeImage;
	public static int notification_icon = R.drawable.notification_icon;
	public static int prizePlaceholder = R.drawable.prizePlaceholder;
	public static int profileItemArrow = R.drawable.profileItemArrow;
	public static int promotionImage = R.drawable.promotionImage;
	public static int questAwardPlaceholder = R.drawable.questAwardPlaceholder;
	public static int receiptImageError = R.drawable.receiptImageError;
	public static int viewFinderBackground = R.drawable.viewFinderBackground;
	public static int viewFinderMask = R.drawable.viewFinderMask;
	public static int viewFinderOutline = R.drawable.viewFinderOutline;
}
