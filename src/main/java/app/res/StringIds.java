/*
 * Groups fifteen string resource ids as public static fields. They are not final, so they are not
 * compile-time constants and can be reassigned at runtime.
 */
package app.res;

public abstract class StringIds {

    public static int textResource01 = 2131886246;
    public static int textResource02 = 2131886247;
    public static int textResource03 = 2131886248;
    public static int textResource04 = 2131886249;
    public static int textResource05 = 2131886250;
    public static int textResource06 = 2131886251;
    public static int textResource07 = 2131886252;
    public static int textResource08 = 2131886253;
    /**
     * Values ascend with one gap before this field, so the ids cannot be treated as a consecutive
     * range.
     */
    public static int textResource09 = 2131886255;
    public static int textResource10 = 2131886256;
    public static int textResource11 = 2131886257;
    public static int textResource12 = 2131886258;
    public static int textResource13 = 2131886259;
    public static int textResource14 = 2131886260;
    public static int textResource15 = 2131886261;

}
