package app.res2;

/**
 * The only array id here, with upper half 0x7f04.
 */
public abstract class ResArray {
	
	public static int arrayIdOne = 0x7f040000;
}
