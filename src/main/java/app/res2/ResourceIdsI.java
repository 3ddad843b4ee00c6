/*
 * Holds 143 fixed int identifiers followed by layout ids taken from the app's generated R class,
 * all as public static fields that other code reads directly by name. The class has no methods and
 * no logic. The numbered block and the named block are separate: nothing here links a letter field
 * to a layout name. The only shared state is the fields themselves, and they are not final, so
 * whatever value sits in a field when it is read is the value the caller gets.
 */
package app.res2;

/**
 * Abstract so it cannot be created with new; it is only a holder for static fields. Because none
 * of the fields is final, none is a compile-time constant. Each read happens at runtime, and any
 * code in the program may reassign a field and change what every later reader sees. These fields
 * also cannot serve as case labels in a switch statement, which needs constant expressions;
 * callers must compare them with if or equality checks.
 */
public abstract class ResourceIdsI {
   
   /**
    * This is the smallest literal in the class, 2131558429. The values rise with field order all
    * the way to M1 (2131558705), so each literal is distinct and the block can be searched in
    * order. A field added here should keep that ordering if any code depends on it.
    */
   public static int a = 2131558429;
   
   public static int b = 2131558433;
   
   public static int c = 2131558438;
   
   public static int d = 2131558439;
   
   public static int e = 2131558440;
   
   public static int f = 2131558441;
   
   public static int g = 2131558442;
   
   public static int h = 2131558443;
   
   public static int i = 2131558445;
   
   public static int j = 2131558446;
   
   public static int k = 2131558447;
   
   public static int l = 2131558448;
   
   public static int m = 2131558449;
   
   public static int n = 2131558450;
   
   public static int o = 2131558452;
   
   public static int p = 2131558453;
   
   public static int q = 2131558454;
   
   public static int r = 2131558456;
   
   public static int s = 2131558457;
   
   public static int t = 2131558459;
   
   public static int u = 2131558460;
   
   public static int v = 2131558462;
   
   public static int w = 2131558463;
   
   public static int x = 2131558464;
   
   public static int y = 2131558465;
   
   public static int z = 2131558466;
   
   public static int A = 2131558467;
   
   public static int B = 2131558468;
   
   public static int C = 2131558469;
   
   public static int D = 2131558470;
   
   public static int E = 2131558471;
   
   public static int F = 2131558472;
   
   public static int G = 2131558473;
   
   public static int H = 2131558474;
   
   public static int I = 2131558476;
   
   public static int J = 2131558477;
   
   public static int K = 2131558478;
   
   /**
    * The values are not contiguous. K is 2131558478 and L is 2131558494, a step of 16, so the
    * number for one field cannot be worked out by adding one to its neighbour.
    */
   public static int L = 2131558494;
   
   public static int M = 2131558495;
   
   public static int N = 2131558496;
   
   public static int O = 2131558497;
   
   public static int P = 2131558498;
   
   public static int Q = 2131558499;
   
   public static int R = 2131558500;
   
   /**
    * Another break in the run: R is 2131558500 and S is 2131558511. From S the values climb by one
    * through p0 (2131558534).
    */
   public static int S = 2131558511;
   
   public static int T = 2131558512;
   
   public static int U = 2131558513;
   
   public static int V = 2131558514;
   
   public static int W = 2131558515;
   
   public static int X = 2131558516;
   
   public static int Y = 2131558517;
   
   public static int Z = 2131558518;
   
   public static int a0 = 2131558519;
   
   public static int b0 = 2131558520;
   
   public static int c0 = 2131558521;
   
   public static int d0 = 2131558522;
   
   public static int e0 = 2131558523;
   
   public static int f0 = 2131558524;
   
   public static int g0 = 2131558525;
   
   public static int h0 = 2131558526;
   
   public static int i0 = 2131558527;
   
   public static int j0 = 2131558528;
   
   public static int k0 = 2131558529;
   
   public static int l0 = 2131558530;
   
   public static int m0 = 2131558531;
   
   public static int n0 = 2131558532;
   
   public static int o0 = 2131558533;
   
   public static int p0 = 2131558534;
   
   public static int q0 = 2131558538;
   
   public static int r0 = 2131558539;
   
   public static int s0 = 2131558540;
   
   public static int t0 = 2131558541;
   
   public static int u0 = 2131558542;
   
   public static int v0 = 2131558543;
   
   public static int w0 = 2131558544;
   
   public static int x0 = 2131558545;
   
   public static int y0 = 2131558546;
   
   public static int z0 = 2131558554;
   
   public static int A0 = 2131558555;
   
   public static int B0 = 2131558556;
   
   public static int C0 = 2131558557;
   
   /**
    * D0 (2131558572) and E0 (2131558605) sit 33 apart, the widest step in this block. E0 through
    * Q0 then run consecutively up to 2131558617.
    */
   public static int D0 = 2131558572;
   
   public static int E0 = 2131558605;
   
   public static int F0 = 2131558606;
   
   public static int G0 = 2131558607;
   
   public static int H0 = 2131558608;
   
   public static int I0 = 2131558609;
   
   public static int J0 = 2131558610;
   
   public static int K0 = 2131558611;
   
   public static int L0 = 2131558612;
   
   public static int M0 = 2131558613;
   
   public static int N0 = 2131558614;
   
   public static int O0 = 2131558615;
   
   public static int P0 = 2131558616;
   
   public static int Q0 = 2131558617;
   
   public static int R0 = 2131558625;
   
   public static int S0 = 2131558626;
   
   public static int T0 = 2131558627;
   
   public static int U0 = 2131558628;
   
   public static int V0 = 2131558629;
   
   public static int W0 = 2131558630;
   
   public static int X0 = 2131558632;
   
   public static int Y0 = 2131558633;
   
   public static int Z0 = 2131558634;
   
   public static int a1 = 2131558635;
   
   public static int b1 = 2131558636;
   
   public static int c1 = 2131558637;
   
   public static int d1 = 2131558638;
   
   public static int e1 = 2131558639;
   
   public static int f1 = 2131558640;
   
   public static int g1 = 2131558641;
   
   public static int h1 = 2131558642;
   
   public static int i1 = 2131558644;
   
   public static int j1 = 2131558645;
   
   public static int k1 = 2131558646;
   
   public static int l1 = 2131558647;
   
   public static int m1 = 2131558648;
   
   public static int n1 = 2131558649;
   
   public static int o1 = 2131558650;
   
   public static int p1 = 2131558662;
   
   public static int q1 = 2131558666;
   
   public static int r1 = 2131558667;
   
   public static int s1 = 2131558668;
   
   public static int t1 = 2131558669;
   
   public static int u1 = 2131558670;
   
   public static int v1 = 2131558671;
   
   public static int w1 = 2131558672;
   
   public static int x1 = 2131558673;
   
   public static int y1 = 2131558674;
   
   public static int z1 = 2131558675;
   
   public static int A1 = 2131558676;
   
   public static int B1 = 2131558677;
   
   public static int C1 = 2131558678;
   
   /**
    * D1 starts the last consecutive run, climbing by one from 2131558696 to M1 at 2131558705.
    */
   public static int D1 = 2131558696;
   
   public static int E1 = 2131558697;
   
   public static int F1 = 2131558698;
   
   public static int G1 = 2131558699;
   
   public static int H1 = 2131558700;
   
   public static int I1 = 2131558701;
   
   public static int J1 = 2131558702;
   
   public static int K1 = 2131558703;
   
   public static int L1 = 2131558704;
   
   /**
    * Last literal in the class. Any range check over the numbered block ends here at 2131558705;
    * the named fields below are not part of that range.
    */
   public static int M1 = 2131558705;

    // Names the code reads, pointing at the app R.
    public static int activityCameraX = com.galrevik.stories.R.layout.activityCameraX;
    /**
     * Like the line above, this and each following field copies its value from R.layout when the
     * class is initialized, in textual order after the literals. These values therefore follow
     * whatever the build generates for each layout name, unlike the fixed numbers above. Renaming
     * or removing a layout stops this line from compiling rather than leaving a stale number.
     */
    public static int activity_main = com.galrevik.stories.R.layout.activity_main;
    public static int activity_splash_screen = com.galrevik.stories.R.layout.activity_splash_screen;
    public static int bottomMenuItem = com.galrevik.stories.R.layout.bottomMenuItem;
    public static int categoryFragment = com.galrevik.stories.R.layout.categoryFragment;
    public static int confirmDialog = com.galrevik.stories.R.layout.confirmDialog;
    public static int dialogTierStatus = com.galrevik.stories.R.layout.dialogTierStatus;
    public static int fragmentExplorePrivacy = com.galrevik.stories.R.layout.fragmentExplorePrivacy;
    public static int fragmentLottieGame = com.galrevik.stories.R.layout.fragmentLottieGame;
    public static int fragment_contact_us = com.galrevik.stories.R.layout.fragment_contact_us;
    public static int fragment_delete_account = com.galrevik.stories.R.layout.fragment_delete_account;
    public static int fragment_empty = com.galrevik.stories.R.layout.fragment_empty;
    public static int fragment_more = com.galrevik.stories.R.layout.fragment_more;
    public static int fragment_news_paging = com.galrevik.stories.R.layout.fragment_news_paging;
    public static int fragment_unlock_qr_code = com.galrevik.stories.R.layout.fragment_unlock_qr_code;
    public static int fragment_web_game = com.galrevik.stories.R.layout.fragment_web_game;
    public static int itemAction = com.galrevik.stories.R.layout.itemAction;
    public static int itemCurrency = com.galrevik.stories.R.layout.itemCurrency;
    public static int itemExploreCard = com.galrevik.stories.R.layout.itemExploreCard;
    public static int itemExploreSection = com.galrevik.stories.R.layout.itemExploreSection;
    public static int itemLoadState = com.galrevik.stories.R.layout.itemLoadState;
    public static int itemNumberedKeyboardKey = com.galrevik.stories.R.layout.itemNumberedKeyboardKey;
    public static int itemPerk = com.galrevik.stories.R.layout.itemPerk;
    public static int modeButton = com.galrevik.stories.R.layout.modeButton;
    public static int myReceiptsItem = com.galrevik.stories.R.layout.myReceiptsItem;
    public static int viewCustomHomeTile = com.galrevik.stories.R.layout.viewCustomHomeTile;
    public static int viewEarnedCurrency = com.galrevik.stories.R.layout.viewEarnedCurrency;
    /**
     * Last of the layout-backed names. A new layout that code needs to reach through this class
     * goes in this block as a reference to R.layout, not as a literal.
     */
    public static int viewPageCounter = com.galrevik.stories.R.layout.viewPageCounter;
}
