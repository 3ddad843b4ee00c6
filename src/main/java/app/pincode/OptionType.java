/*
 * Two options, ONE and TWO, that carry no data.
 */
package app.pincode;

public enum OptionType {
    ONE,
    TWO
}
