/*
 * Holds one mutable static drawable resource id for code lookup.
 */
package app.res;

public abstract class DrawableIds {

	public static int chevronIcon = 2131230901;

}
