/*
 * Holds 20 fixed int identifiers and three style ids read from the generated R class, as mutable
 * static fields with no logic. Unlike the sibling holders, the literals here do not rise with
 * field order.
 */
package app.res2;

import com.galrevik.stories.R;

public abstract class ResourceIdsM {
   
   public static int a = 2131951628;
   
   /**
    * The order breaks at b: b (2131951928) is larger than both c (2131951924) and d (2131951926).
    * Any search over these values must sort them first rather than trust field order.
    */
   public static int b = 2131951928;
   
   public static int c = 2131951924;
   
   public static int d = 2131951926;
   
   public static int e = 2131951939;
   
   public static int f = 2131951945;
   
   public static int g = 2131951947;
   
   public static int h = 2131951966;
   
   public static int i = 2131952010;
   
   public static int j = 2131952011;
   
   public static int k = 2131952012;
   
   public static int l = 2131952014;
   
   public static int m = 2131952023;
   
   public static int n = 2131952026;
   
   public static int o = 2131952033;
   
   public static int p = 2131952647;
   
   public static int q = 2131952648;
   
   public static int r = 2131952650;
   
   public static int s = 2131952651;
   
   public static int t = 2131952664;

    // Names the code reads, pointing at the app R.
    public static int dialogAnimation = R.style.dialogAnimation;
    /**
     * Like dialogAnimation above, this takes its value from R.style when the class initializes,
     * after the literals, so it follows the generated id for that style name.
     */
    public static int dialogStyle = R.style.dialogStyle;
    public static int web_game_theme = R.style.web_game_theme;
}
