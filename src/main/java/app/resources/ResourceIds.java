/*
 * Holds a flat table of public static int fields and public static int arrays that other code
 * reads by name, plus one field copied from the app's R class when the class is initialized.
 * Nothing here computes anything: each value comes from an initializer, and a field without one
 * starts at 0. None of the fields or arrays is final, so all readers share one mutable copy and an
 * assignment made anywhere is seen by every later read. The class is abstract and declares only
 * static members, so it is used through its name and never through an instance.
 */
package app.resources;

import com.galrevik.stories.R;

/**
 * Being abstract, the class cannot be created with new, and since every member is static no
 * subclass or instance is needed to read any of them.
 */
public abstract class ResourceIds
{
	/**
	 * These fields are not final, so they are not compile-time constants: callers read the static
	 * field at run time instead of getting the number inlined, and none of them can serve as a
	 * case label in a switch.
	 */
	public static int attrA = 22;
	/**
	 * With no initializer, attrA0 takes Java's default of 0 for a static int, as do attrB0, attrC0
	 * and the other bare declarations below, so code keyed on the value alone cannot tell these
	 * names apart.
	 */
	public static int attrA0;
	public static int attrA1 = 25;
	public static int attrA2 = 3;
	public static int attrA3 = 9;
	/**
	 * attrA3x and attrA6x both hold 5; values are not unique across names, so any map from value
	 * back to name has to expect collisions.
	 */
	public static int attrA3x = 5;
	public static int attrA4;
	public static int attrA4x = 1;
	public static int attrA5 = 7;
	public static int attrA6 = 6;
	public static int attrA6x = 5;
	/**
	 * The attr?7 fields rise by exactly one per letter, from attrA7 = 28 to attrZ7 = 53, and the
	 * attr?7x fields step the same way from attrA7x = 2 to attrZ7x = 27, so for every letter the 7
	 * value is 26 more than the 7x value, e.g. attrK7 38 minus attrK7x 12.
	 */
	public static int attrA7 = 28;
	public static int attrA7x = 2;
	public static int attrA8 = 54;
	/**
	 * attrA to attrF hold 22 to 27 in letter order, but from attrG on the bare-letter fields start
	 * again at small numbers (attrG 2, attrH 1, attrI 2), so sorting by name does not sort by
	 * value.
	 */
	public static int attrB = 23;
	public static int attrB0;
	public static int attrB1 = 26;
	public static int attrB2 = 4;
	public static int attrB2x;
	public static int attrB4 = 1;
	public static int attrB4x = 2;
	public static int attrB5 = 8;
	public static int attrB6 = 7;
	public static int attrB6x = 6;
	public static int attrB7 = 29;
	public static int attrB7x = 3;
	public static int attrB8 = 55;
	public static int attrC = 24;
	/**
	 * attrC0 reads 0 while attrC0x is 1, so an x-suffixed field is not a copy of its plain partner
	 * and each must be read by its own name.
	 */
	public static int attrC0;
	public static int attrC0x = 1;
	public static int attrC1 = 27;
	public static int attrC2 = 5;
	public static int attrC2x = 1;
	public static int attrC3;
	public static int attrC3x;
	public static int attrC4 = 2;
	public static int attrC4x = 3;
	public static int attrC5;
	public static int attrC5x = 9;
	public static int attrC6 = 8;
	public static int attrC7 = 30;
	public static int attrC7x = 4;
	public static int attrC8 = 56;
	public static int attrD = 25;
	/**
	 * For most letters attr?0 and attr?0x hold the same number, from E (3 and 3) through X (22 and
	 * 22), but attrD0 is 1 against attrD0x 2, attrI0 is 7 against attrI0x 8, and attrY0 is 23
	 * against attrY0x 24.
	 */
	public static int attrD0 = 1;
	public static int attrD0x = 2;
	public static int attrD1 = 28;
	public static int attrD2 = 6;
	public static int attrD2x = 2;
	public static int attrD3 = 1;
	public static int attrD3x = 2;
	public static int attrD4 = 3;
	public static int attrD4x = 4;
	public static int attrD5 = 1;
	/**
	 * attrC5x through attrL5x climb one per letter from 9 to 18, and attrN5x through attrQ5x
	 * continue from 20 to 23; letter M has no 5x field, and its attrM5 holds the 19 that falls
	 * between the two runs.
	 */
	public static int attrD5x = 10;
	/**
	 * attrA6 through attrU6 run from 6 to 26 without a gap, so attrD6 is 9 because D is three
	 * letters after A; past U the run stops and attrV6 to attrZ6 hold 1, 0, 3, 0 and 1.
	 */
	public static int attrD6 = 9;
	public static int attrD7 = 31;
	public static int attrD7x = 5;
	public static int attrD8 = 57;
	public static int attrE = 26;
	public static int attrEx;
	public static int attrE0 = 3;
	public static int attrE0x = 3;
	public static int attrE1;
	/**
	 * Counting from attrA1 = 25, the 1-series goes up by one per letter through 37 at attrM1x
	 * while switching between plain and x-suffixed names (attrD1 28, attrE1x 29, attrG1 31,
	 * attrH1x 32); attrN1x then holds 39.
	 */
	public static int attrE1x = 29;
	public static int attrE2 = 7;
	public static int attrE3 = 2;
	public static int attrE3x = 4;
	public static int attrE4 = 4;
	public static int attrE5 = 2;
	public static int attrE5x = 11;
	public static int attrE6 = 10;
	public static int attrE7 = 32;
	public static int attrE7x = 6;
	public static int attrE8 = 58;
	public static int attrF = 27;
	public static int attrFx = 1;
	public static int attrF0 = 4;
	public static int attrF0x = 4;
	public static int attrF1 = 1;
	public static int attrF1x = 30;
	public static int attrF2 = 8;
	public static int attrF3 = 3;
	public static int attrF3x = 7;
	public static int attrF4;
	public static int attrF5 = 3;
	public static int attrF5x = 12;
	public static int attrF6 = 11;
	public static int attrF6x;
	public static int attrF7 = 33;
	public static int attrF7x = 7;
	public static int attrF8 = 59;
	public static int attrG = 2;
	public static int attrG0 = 5;
	public static int attrG0x = 5;
	public static int attrG1 = 31;
	public static int attrG2 = 9;
	public static int attrG2x;
	public static int attrG3 = 4;
	public static int attrG4;
	public static int attrG4x = 1;
	public static int attrG5 = 4;
	public static int attrG5x = 13;
	public static int attrG6 = 12;
	public static int attrG6x = 1;
	public static int attrG7 = 34;
	public static int attrG7x = 8;
	public static int attrG8 = 60;
	public static int attrH = 1;
	/**
	 * attrHx through attrVx count up by one from 3 to 17, attrFx is 1 and attrEx reads 0, with
	 * attrYx and attrZx at 20 and 21; for letter J this gives attrJ 3 and attrJx 5, two numbers
	 * that do not follow from each other.
	 */
	public static int attrHx = 3;
	public static int attrH0 = 6;
	public static int attrH0x = 6;
	public static int attrH1;
	public static int attrH1x = 32;
	public static int attrH2 = 10;
	public static int attrH2x = 1;
	public static int attrH3 = 5;
	public static int attrH3x = 1;
	public static int attrH4 = 1;
	public static int attrH5 = 5;
	public static int attrH5x = 14;
	public static int attrH6 = 13;
	public static int attrH6x = 2;
	public static int attrH7 = 35;
	public static int attrH7x = 9;
	public static int attrH8 = 61;
	public static int attrI = 2;
	public static int attrIx = 4;
	public static int attrI0 = 7;
	public static int attrI0x = 8;
	public static int attrI1 = 1;
	public static int attrI1x = 33;
	public static int attrI2 = 11;
	public static int attrI2x = 2;
	public static int attrI3 = 6;
	public static int attrI3x = 2;
	public static int attrI4 = 2;
	public static int attrI4x;
	public static int attrI5 = 6;
	public static int attrI5x = 15;
	public static int attrI6 = 14;
	public static int attrI6x = 3;
	public static int attrI7 = 36;
	public static int attrI7x = 10;
	public static int attrI8 = 62;
	public static int attrJ = 3;
	public static int attrJx = 5;
	public static int attrJ0 = 8;
	public static int attrJ0x = 8;
	public static int attrJ1 = 2;
	public static int attrJ1x = 34;
	/**
	 * The attr?2 fields climb one per letter from attrA2 = 3 to attrQ2 = 19, go to 21 at attrR2,
	 * reach 23 at attrT2, and then start low again with attrU2 at 5 and attrV2 through attrZ2
	 * reading 0 to 4.
	 */
	public static int attrJ2 = 12;
	public static int attrJ2x = 3;
	public static int attrJ3 = 7;
	public static int attrJ3x = 3;
	public static int attrJ4 = 3;
	public static int attrJ4x = 1;
	public static int attrJ5 = 7;
	public static int attrJ5x = 16;
	public static int attrJ6 = 15;
	public static int attrJ6x = 4;
	public static int attrJ7 = 37;
	public static int attrJ7x = 11;
	public static int attrJ8 = 65;
	public static int attrK = 4;
	public static int attrKx = 6;
	public static int attrK0 = 9;
	public static int attrK0x = 9;
	public static int attrK1 = 3;
	public static int attrK1x = 35;
	public static int attrK2 = 13;
	public static int attrK2x = 4;
	/**
	 * attrC3 through attrJ3 step from 0 to 7, after which attrK3 and attrL3 jump to 11 and 12;
	 * letter M declares only attrM3x, with no plain attrM3 beside it.
	 */
	public static int attrK3 = 11;
	public static int attrK3x = 4;
	public static int attrK4 = 4;
	public static int attrK5 = 8;
	public static int attrK5x = 17;
	public static int attrK6 = 16;
	public static int attrK6x = 5;
	public static int attrK7 = 38;
	public static int attrK7x = 12;
	public static int attrK8 = 66;
	public static int attrL = 5;
	public static int attrLx = 7;
	public static int attrL0 = 10;
	public static int attrL0x = 10;
	public static int attrL1 = 4;
	public static int attrL1x = 36;
	public static int attrL2 = 14;
	public static int attrL3 = 12;
	public static int attrL3x = 5;
	/**
	 * attrH4 through attrR4 count 1 to 11 in letter order and attrA4 to attrE4 count 0 to 4, while
	 * attrS4 drops back to 3, so the value 3 is shared by attrD4, attrJ4, attrS4 and attrW4.
	 */
	public static int attrL4 = 5;
	public static int attrL4x;
	public static int attrL5 = 9;
	public static int attrL5x = 18;
	public static int attrL6 = 17;
	public static int attrL6x = 6;
	public static int attrL7 = 39;
	public static int attrL7x = 13;
	public static int attrL8 = 67;
	public static int attrM = 6;
	public static int attrMx = 8;
	public static int attrM0 = 11;
	public static int attrM0x = 11;
	public static int attrM1 = 5;
	public static int attrM1x = 37;
	public static int attrM2 = 15;
	public static int attrM3x = 7;
	public static int attrM4 = 6;
	public static int attrM4x = 1;
	public static int attrM5 = 19;
	public static int attrM6 = 18;
	public static int attrM6x = 7;
	public static int attrM7 = 40;
	public static int attrM7x = 14;
	public static int attrM8 = 68;
	public static int attrN = 7;
	public static int attrNx = 9;
	public static int attrN0 = 12;
	public static int attrN0x = 12;
	public static int attrN1 = 6;
	public static int attrN1x = 39;
	public static int attrN2 = 16;
	public static int attrN3;
	public static int attrN3x = 8;
	public static int attrN4 = 7;
	/**
	 * attrN5 has no initializer and reads 0 while attrN5x carries 20, the same split seen for
	 * attrC5 at 0 and attrC5x at 9.
	 */
	public static int attrN5;
	public static int attrN5x = 20;
	public static int attrN6 = 19;
	public static int attrN6x = 8;
	public static int attrN7 = 41;
	public static int attrN7x = 15;
	public static int attrN8 = 69;
	public static int attrO = 8;
	public static int attrOx = 10;
	public static int attrO0 = 13;
	public static int attrO0x = 13;
	public static int attrO1 = 7;
	public static int attrO1x = 40;
	public static int attrO2 = 17;
	public static int attrO3 = 1;
	public static int attrO3x = 9;
	public static int attrO4 = 8;
	public static int attrO5 = 1;
	public static int attrO5x = 21;
	public static int attrO6 = 20;
	public static int attrO6x = 9;
	public static int attrO7 = 42;
	public static int attrO7x = 16;
	public static int attrO8 = 70;
	public static int attrP = 9;
	public static int attrPx = 11;
	public static int attrP0 = 14;
	public static int attrP0x = 14;
	public static int attrP1 = 8;
	public static int attrP1x = 41;
	public static int attrP2 = 18;
	public static int attrP2x;
	public static int attrP3 = 2;
	public static int attrP3x = 10;
	public static int attrP4 = 9;
	public static int attrP4x;
	public static int attrP5 = 2;
	public static int attrP5x = 22;
	public static int attrP6 = 21;
	public static int attrP7 = 43;
	public static int attrP7x = 17;
	public static int attrP8 = 71;
	public static int attrQ = 10;
	public static int attrQx = 12;
	public static int attrQ0 = 15;
	public static int attrQ0x = 15;
	public static int attrQ1 = 9;
	public static int attrQ2 = 19;
	/**
	 * The 2x fields come in short runs that each start again at 0 or 1: attrB2x to attrD2x give 0
	 * to 2, attrG2x to attrK2x give 0 to 4, and attrP2x to attrT2x give 0 to 4.
	 */
	public static int attrQ2x = 1;
	public static int attrQ3 = 3;
	public static int attrQ4 = 10;
	public static int attrQ4x = 1;
	public static int attrQ5 = 3;
	public static int attrQ5x = 23;
	public static int attrQ6 = 22;
	public static int attrQ6x;
	public static int attrQ7 = 44;
	public static int attrQ7x = 18;
	public static int attrQ8 = 72;
	public static int attrR = 11;
	public static int attrRx = 13;
	public static int attrR0 = 16;
	public static int attrR0x = 16;
	public static int attrR1 = 10;
	public static int attrR2 = 21;
	public static int attrR2x = 2;
	public static int attrR3 = 4;
	public static int attrR3x;
	public static int attrR4 = 11;
	public static int attrR4x = 2;
	public static int attrR5 = 4;
	public static int attrR6 = 23;
	public static int attrR7 = 45;
	public static int attrR7x = 19;
	public static int attrR8 = 73;
	public static int attrS = 12;
	public static int attrSx = 14;
	public static int attrS0 = 17;
	public static int attrS0x = 17;
	public static int attrS1 = 11;
	public static int attrS2 = 22;
	public static int attrS2x = 3;
	public static int attrS3 = 6;
	public static int attrS3x = 1;
	public static int attrS4 = 3;
	public static int attrS5 = 5;
	public static int attrS6 = 24;
	public static int attrS7 = 46;
	public static int attrS7x = 20;
	public static int attrS8 = 74;
	public static int attrT = 13;
	public static int attrTx = 15;
	public static int attrT0 = 18;
	public static int attrT0x = 18;
	public static int attrT1 = 12;
	public static int attrT1x;
	public static int attrT2 = 23;
	public static int attrT2x = 4;
	public static int attrT3 = 7;
	public static int attrT3x = 2;
	public static int attrT4;
	public static int attrT4x = 4;
	public static int attrT5 = 6;
	public static int attrT6 = 25;
	public static int attrT7 = 47;
	public static int attrT7x = 21;
	public static int attrU = 14;
	public static int attrUx = 16;
	public static int attrU0 = 19;
	public static int attrU0x = 19;
	public static int attrU1 = 15;
	public static int attrU1x = 1;
	public static int attrU2 = 5;
	public static int attrU3 = 8;
	public static int attrU3x = 3;
	public static int attrU4 = 1;
	public static int attrU5 = 9;
	public static int attrU5x;
	public static int attrU6 = 26;
	public static int attrU6x;
	public static int attrU7 = 48;
	public static int attrU7x = 22;
	public static int attrU8;
	public static int attrV = 15;
	public static int attrVx = 17;
	public static int attrV0 = 20;
	public static int attrV0x = 20;
	public static int attrV1 = 16;
	public static int attrV2;
	public static int attrV2x = 6;
	public static int attrV3 = 9;
	public static int attrV3x = 4;
	public static int attrV4 = 2;
	public static int attrV4x;
	public static int attrV5 = 10;
	public static int attrV6 = 1;
	public static int attrV7 = 49;
	public static int attrV7x = 23;
	public static int attrV8 = 1;
	/**
	 * From attrJ at 3 the bare-letter fields rise one per letter to attrV at 15, then attrW jumps
	 * to 18 and attrX to 19, attrY has no initializer and reads 0, and attrZ holds 2.
	 */
	public static int attrW = 18;
	public static int attrW0 = 21;
	public static int attrW0x = 21;
	public static int attrW1;
	public static int attrW2 = 1;
	public static int attrW3 = 10;
	public static int attrW3x = 5;
	public static int attrW4 = 3;
	public static int attrW4x = 1;
	public static int attrW6;
	public static int attrW6x = 2;
	public static int attrW7 = 50;
	public static int attrW7x = 24;
	public static int attrW8 = 2;
	public static int attrX = 19;
	public static int attrX0 = 22;
	public static int attrX0x = 22;
	public static int attrX1;
	public static int attrX1x = 1;
	public static int attrX2 = 2;
	public static int attrX2x;
	public static int attrX3 = 6;
	public static int attrX4 = 4;
	public static int attrX4x = 2;
	public static int attrX5 = 2;
	public static int attrX6 = 3;
	public static int attrX7 = 51;
	public static int attrX7x = 25;
	public static int attrY;
	public static int attrYx = 20;
	public static int attrY0 = 23;
	public static int attrY0x = 24;
	public static int attrY1 = 2;
	public static int attrY2 = 3;
	public static int attrY2x = 1;
	public static int attrY3 = 7;
	public static int attrY4 = 5;
	public static int attrY5 = 3;
	public static int attrY5x;
	public static int attrY6;
	public static int attrY6x = 4;
	public static int attrY7 = 52;
	public static int attrY7x = 26;
	public static int attrZ = 2;
	public static int attrZx = 21;
	public static int attrZ0 = 24;
	public static int attrZ2 = 4;
	public static int attrZ2x = 2;
	public static int attrZ3;
	public static int attrZ3x = 8;
	public static int attrZ4 = 6;
	public static int attrZ5 = 4;
	public static int attrZ6 = 1;
	public static int attrZ6x = 5;
	public static int attrZ7 = 53;
	public static int attrZ7x = 27;

	/**
	 * Each styleable array is built once at class initialization and shared by every reader; being
	 * a non-final public array, an element write or a reassignment anywhere changes what all other
	 * code sees. styleableA holds nine ascending entries, so a position used with it must be 0 to
	 * 8 or the read throws ArrayIndexOutOfBoundsException. The largest numbers here, about 2.13
	 * billion, still fit in int, whose maximum is 2147483647.
	 */
	public static int[] styleableA = {16842964, 16843919, 16844096, 2130969068, 2130969104, 2130969423, 2130969424,
			2130969425, 2130969881};
	public static int[] styleableB = {2130969872, 2130969873, 2130969877, 2130969878};
	public static int[] styleableC = {2130969419, 2130969420, 2130969421};
	/**
	 * styleableD has 28 entries, valid positions 0 to 27, and includes runs of consecutive values
	 * such as 2130968673 to 2130968678.
	 */
	public static int[] styleableD = {2130968650, 2130968663, 2130968673, 2130968674, 2130968675, 2130968676,
			2130968677, 2130968678, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686,
			2130968687, 2130968688, 2130968689, 2130968690, 2130969258, 2130969259, 2130969346, 2130969539, 2130969544,
			2130969631, 2130969633, 2130970135, 2130970136};
	public static int[] styleableG = {16843065, 2130969240, 2130969286, 2130969289, 2130969294, 2130969556,
			2130969800, 2130969802, 2130970093, 2130970096, 2130970113, 2130970147, 2130970153, 2130970155, 2130970156,
			2130970157};
	/**
	 * 2130969068 appears here as well as in styleableA and several later arrays; each array holds
	 * its own copy of the int, so editing it in one array leaves the others unchanged.
	 */
	public static int[] styleableW = {2130968624, 2130968671, 2130969068, 2130969138, 2130969139, 2130969140,
			2130969141, 2130969142, 2130969143, 2130969144, 2130969244, 2130969550, 2130969622, 2130969646, 2130969648,
			2130969649, 2130969720};
	public static int[] styleableX = {16843072, 2130968921, 2130969308, 2130969776, 2130969787};
	/**
	 * styleableA0 begins with the same five values as styleableW5x, after which the two lists
	 * differ.
	 */
	public static int[] styleableA0 = {16843039, 16843040, 16843840, 2130968671, 2130968699, 2130968700, 2130968701,
			2130968702, 2130968703, 2130968704, 2130968706, 2130968707, 2130968708, 2130968709, 2130969216, 2130969476,
			2130969477, 2130969478, 2130969646, 2130969648, 2130969649, 2130969653, 2130969776, 2130969787, 2130969799};
	/**
	 * All eleven entries are consecutive, so position i holds 2130968768 plus i; position 4, for
	 * example, holds 2130968772 and the last position, 10, holds 2130968778.
	 */
	public static int[] styleableZ0 = {2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773,
			2130968774, 2130968775, 2130968776, 2130968777, 2130968778};
	/**
	 * styleableB0 holds 42 ascending entries, so its positions run from 0 to 41.
	 */
	public static int[] styleableB0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
			2130968788, 2130968789, 2130968793, 2130968794, 2130968797, 2130968798, 2130968799, 2130968801, 2130968802,
			2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968812, 2130968813, 2130968814, 2130968816,
			2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130969089, 2130969241,
			2130969262, 2130969267, 2130969729, 2130969776, 2130969787, 2130969805, 2130970010, 2130970025};
	public static int[] styleableQ1 = {2130968787, 2130968808, 2130968809, 2130968810, 2130969771, 2130969831,
			2130969832};
	public static int[] styleableR1 = {2130969285, 2130969288, 2130969290, 2130969292, 2130969293};
	public static int[] styleableS1 = {2130968828, 2130968831};
	public static int[] styleableV1 = {2130968829, 2130969511, 2130969772};
	/**
	 * styleableZ1 has 33 entries, while styleableZ1x further down is a separate two-entry array
	 * despite the similar name.
	 */
	public static int[] styleableZ1 = {2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849,
			2130968962, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
			2130969123, 2130969124, 2130969125, 2130969137, 2130969208, 2130969543, 2130969751, 2130969753, 2130969882,
			2130969894, 2130969896, 2130970062, 2130970064, 2130970065, 2130970072, 2130970073, 2130970076, 2130970079};
	public static int[] styleableA1 = {2130969357, 2130969358};
	public static int[] styleableB1 = {2130968671, 2130969646, 2130969653};
	public static int[] styleableC1 = {2130968843, 2130969068, 2130969127, 2130969128, 2130969241, 2130969805,
			2130969818};
	/**
	 * styleableW1 below holds just 2130968697, which is also the first entry here.
	 */
	public static int[] styleableD1 = {2130968697, 2130968698};
	public static int[] styleableG1 = {16842766, 2130968671, 2130968672, 2130968714, 2130969068, 2130969089,
			2130969145, 2130969146, 2130969241, 2130969260, 2130969542, 2130969694, 2130969729, 2130969776, 2130969787,
			2130969805, 2130970129};
	public static int[] styleableW1 = {2130968697};
	public static int[] styleableY1 = {2130968671, 2130969474, 2130969476, 2130969477, 2130969478};
	public static int[] styleableZ1x = {2130969255, 2130969428};
	public static int[] styleableA2 = {16843017, 16843264, 2130969210};
	/**
	 * The first four entries equal the last four of styleableY1, and those same values also appear
	 * inside styleableA0.
	 */
	public static int[] styleableE2 = {2130969474, 2130969476, 2130969477, 2130969478, 2130969646, 2130969648,
			2130969649, 2130969651, 2130969653};
	public static int[] styleableF2 = {2130969284, 2130969291, 2130970109, 2130970111, 2130970112};
	public static int[] styleableL2 = {2130968929, 2130968930, 2130968945, 2130969289, 2130969293};
	public static int[] styleableM2 = {2130968664, 2130968665, 2130968666, 2130968667, 2130968671};
	/**
	 * The six entries are consecutive, 2130969480 to 2130969485, so positions 0 to 5 map to the
	 * first value plus the position.
	 */
	public static int[] styleableN2 = {2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485};
	public static int[] styleableO2 = {16843296, 16843916, 2130969060, 2130969826, 2130969827, 2130969828,
			2130969829};
	public static int[] styleableW2 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237,
			2130968671, 2130968672, 2130968974, 2130969068, 2130969261, 2130969263, 2130969265, 2130969266, 2130969268,
			2130969269, 2130969641, 2130969729, 2130969776, 2130969787, 2130969885, 2130969886, 2130970078};
	public static int[] styleableU2 = {16842766, 16843027, 2130968752, 2130969296, 2130969776, 2130969787};
	/**
	 * styleableB3 and styleableU2 share their first two entries, 16842766 and 16843027.
	 */
	public static int[] styleableB3 = {16842766, 16843027, 2130968786, 2130969296, 2130969771, 2130969776,
			2130969787, 2130969832};
	public static int[] styleableG3 = {16843277, 2130968671, 2130969006, 2130969007, 2130969008, 2130969009,
			2130969628, 2130969706, 2130970169, 2130970170, 2130970171};
	/**
	 * The four leading entries, 16843191 to 16843194, also appear in the same order in
	 * styleableW2.
	 */
	public static int[] styleableQ3 = {16843191, 16843192, 16843193, 16843194, 2130969305, 2130969319, 2130969320,
			2130969327, 2130969328, 2130969333};
	public static int[] styleableB3x = {16843237, 2130968763, 2130968788, 2130968790, 2130968791, 2130968792,
			2130968793, 2130969729, 2130969776, 2130969787, 2130969874, 2130969885, 2130969886};
	/**
	 * This array contains both entries of styleableE4, 2130968757 and 2130970131, and styleableR6
	 * holds only the second of them.
	 */
	public static int[] styleableM3 = {16843015, 2130968741, 2130968744, 2130968746, 2130968747, 2130968757,
			2130968779, 2130968795, 2130969091, 2130969098, 2130970131};
	public static int[] styleableX3 = {2130969875, 2130969876};
	public static int[] styleableY3 = {2130969026, 2130969028, 2130969029, 2130969031, 2130969348};
	public static int[] styleableE4 = {2130968757, 2130970131};
	/**
	 * The pair 2130969776 and 2130969787 that forms this array also appears, side by side, in many
	 * of the longer arrays.
	 */
	public static int[] styleableH4 = {2130969776, 2130969787};
	public static int[] styleableK4 = {2130969003, 2130969884};
	public static int[] styleableN4 = {2130970035, 2130970036, 2130970037, 2130970038, 2130970098, 2130970099,
			2130970100};
	public static int[] styleableO4 = {16843958, 16844144, 16844159, 2130969206, 2130969427};
	/**
	 * The last two entries, 16844159 and 2130969427, are also the third and fifth entries of
	 * styleableO4.
	 */
	public static int[] styleableU4 = {16842804, 16844159, 2130969427};
	public static int[] styleableY4 = {2130968671, 2130968830, 2130969337};
	public static int[] styleableZ4 = {2130969447, 2130969449, 2130969622, 2130969895, 2130970063};
	public static int[] styleableF4 = {16843093, 16843097, 16843173, 2130969105, 2130969106, 2130969107, 2130969108,
			2130969109, 2130969112, 2130969126, 2130969475, 2130969776};
	public static int[] styleableS4 = {2130968618, 2130968671, 2130969068, 2130969256, 2130969257, 2130969264,
			2130969303, 2130969304, 2130969306, 2130969309, 2130969311, 2130969312, 2130969316, 2130969317, 2130969318,
			2130969330, 2130969331, 2130969332, 2130969333, 2130969341, 2130969342, 2130969345, 2130969547, 2130969549};
	public static int[] styleableR5 = {2130968842, 2130968954, 2130969104, 2130969111, 2130969113, 2130969114,
			2130969233, 2130969234, 2130969314, 2130969326, 2130969551, 2130969646, 2130969651, 2130969653, 2130969754,
			2130969776, 2130969787, 2130969892};
	/**
	 * styleableS5 holds 38 ascending entries, so positions 0 to 37 are valid.
	 */
	public static int[] styleableS5 = {16842931, 16842964, 16842973, 16843039, 2130968717, 2130969028, 2130969029,
			2130969058, 2130969068, 2130969086, 2130969233, 2130969304, 2130969307, 2130969310, 2130969311, 2130969312,
			2130969313, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
			2130969329, 2130969331, 2130969333, 2130969334, 2130969549, 2130969776, 2130969787, 2130969869, 2130969888,
			2130969889, 2130969890, 2130969891, 2130970087};
	public static int[] styleableT5 = {2130969511};
	public static int[] styleableV5 = {2130969557, 2130970134};
	public static int[] styleableW5 = {2130969297};
	public static int[] styleableX5 = {2130968705};
	public static int[] styleableZ5 = {16842804, 16843039, 16843087, 16843088, 2130968671, 2130969011, 2130969014,
			2130969068, 2130969209, 2130969242, 2130969423, 2130969424, 2130969622, 2130969885, 2130969886, 2130970007,
			2130970061};
	public static int[] styleableA5 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
			2130968635, 2130968636, 2130968653, 2130968661, 2130968671, 2130968832, 2130968920, 2130969013, 2130969217,
			2130969233, 2130969242, 2130969270, 2130969350, 2130969702, 2130969703, 2130969760, 2130969761, 2130969762,
			2130969893, 2130969905, 2130970130, 2130970144};
	/**
	 * The ten entries are ascending but skip 2130968974, so from position 5 onward an entry is one
	 * more than the first value plus its position, e.g. position 5 holds 2130968975.
	 */
	public static int[] styleableB5 = {2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968975,
			2130968976, 2130968977, 2130968978, 2130968979};
	public static int[] styleableM5 = {2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960,
			2130968961, 2130969776, 2130969787, 2130969885, 2130969886};
	public static int[] styleableW5x = {16843039, 16843040, 16843840, 2130968671, 2130968699, 2130968968, 2130969776,
			2130969787};
	public static int[] styleableC6 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968780,
			2130969231, 2130969232, 2130969340, 2130969343, 2130969558, 2130970032, 2130970033, 2130970034, 2130970039,
			2130970040, 2130970041, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049, 2130970053, 2130970054,
			2130970055, 2130970056, 2130970093, 2130970094, 2130970095, 2130970097, 2130970101, 2130970102, 2130970103,
			2130970104, 2130970105, 2130970106, 2130970107, 2130970108, 2130970110, 2130970112};
	public static int[] styleableD6 = {2130969835, 2130969836, 2130969837};
	public static int[] styleableE6 = {16843039, 2130968614, 2130968639, 2130968668, 2130968671, 2130968672,
			2130969068, 2130969537, 2130969776, 2130969787};
	public static int[] styleableP6 = {2130970158};
	public static int[] styleableR6 = {2130970131};
	public static int[] styleableS6 = {16842754, 16842994, 16843087};
	/**
	 * styleableT6 has 27 entries and is not one unbroken run: 2130969934 is followed by
	 * 2130969936, and 2130969937 by 2130969939.
	 */
	public static int[] styleableT6 = {2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918,
			2130969919, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927,
			2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969936, 2130969937,
			2130969939, 2130969940, 2130969941};
	public static int[] styleableV6 = {2130970015};
	/**
	 * With 75 entries, positions 0 to 74, styleableX6 is the longest array in the class.
	 */
	public static int[] styleableX6 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
			2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730,
			2130968731, 2130968732, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968990,
			2130968991, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
			2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969100, 2130969101, 2130969110,
			2130969236, 2130969237, 2130969238, 2130969239, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
			2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969672, 2130969673, 2130969674, 2130969690,
			2130969691, 2130969692, 2130969776, 2130969787, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866,
			2130969867, 2130969868, 2130969902, 2130969903, 2130969904};
	public static int[] styleableT8 = {16842804, 2130969087, 2130969088};
	/**
	 * Like styleableT8, styleableB0, styleableZ5, styleableA5 and styleableU4, this array starts
	 * with 16842804.
	 */
	public static int[] styleableX8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
			2130968671, 2130969804};

	// Names the code reads, pointing at the app R.
	public static int textInputError = R.id.textInputError;
}
