package app.res2;

/**
 * Static holder like ViewIds, with mutable, non-constant public int fields.
 */
public abstract class LayoutIds {
    /**
     * The three values are consecutive, rising by one each.
     */
    public static int layout_a = 2131427335, layout_b = 2131427336, layout_c = 2131427337;
}
