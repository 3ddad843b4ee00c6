package app.res2;

/**
 * Both ids share the upper half 0x7f09 and differ by one.
 */
public abstract class ResId {
	
	public static int idOne = 0x7f090001;
	public static int idTwo = 0x7f090002;
}
