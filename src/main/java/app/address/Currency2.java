/*
 * Holds one GraphQL Currency object as an immutable value with eleven fields, and converts it to
 * and from Apollo's response format. CurrencyCreator reads each field by position from the shared
 * responseFields table and passes the values to the constructor. marshaller() writes the fields
 * back through a ResponseWriter in the same index order, so the table, the constructor's parameter
 * order and both paths must stay aligned. Only the type name is required; every other field may be
 * null, and equals, hashCode and toString handle null fields explicitly. hashCode and toString
 * compute their result once and cache it in volatile fields.
 */
package app.address;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


public class Currency2 {

    /**
     * Describes the eleven response fields in the fixed order shared by the creator and the
     * marshaller: index 0 is __typename, 2 and 10 are ints, 9 is a boolean and the rest are
     * strings. The static block below fills it before any instance can be read or written.
     */
    static final ResponseField[] responseFields;

    /**
     * Builds an instance from values in responseFields order. Only typename is checked: a null
     * there fails at once with the message '__typename == null', which is why equals, hashCode and
     * toString can call typename's methods without a null check. Every other argument is stored as
     * given, null included.
     */
    public Currency2(String typename, String name, Integer amount, String iconUrl, String currencyId, String animationUrl, String actionEarningCurrency, String currencyName, String currencyDescription, Boolean clubCurrency, Integer minAge) {
        this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
        this.name = name;
        this.amount = amount;
        this.iconUrl = iconUrl;
        this.currencyId = currencyId;
        this.animationUrl = animationUrl;
        this.actionEarningCurrency = actionEarningCurrency;
        this.currencyName = currencyName;
        this.currencyDescription = currencyDescription;
        this.clubCurrency = clubCurrency;
        this.minAge = minAge;
    }

    /**
     * Never null after construction; equals compares it first and rejects any object whose type
     * name differs.
     */
    final String typename;
    final String name;

    public String getActionEarningCurrency() {
        return this.actionEarningCurrency;
    }

    public Integer getAmount() {
        return this.amount;
    }

    public String getAnimationUrl() {
        return this.animationUrl;
    }

    final Integer amount;
    final String iconUrl;
    final String currencyId;
    final String animationUrl;
    final String actionEarningCurrency;
    final String currencyName;
    final String currencyDescription;
    /**
     * Kept as a Boolean, so a missing value stays null and equals and hashCode tell it apart from
     * false.
     */
    final Boolean clubCurrency;

    public Boolean getClubCurrency() {
        return this.clubCurrency;
    }

    final Integer minAge;
    /**
     * Set by the first toString call. Without locking, two threads may each build it, but both
     * produce the same text because every field is final.
     */
    private volatile String toStringCache;
    /**
     * Valid only once hashCodeComputed is true.
     */
    private volatile int hashCodeValue;
    /**
     * hashCode writes this after hashCodeValue. Because both are volatile, a thread that reads
     * true here also sees the finished value, so the order of those two writes must not be
     * swapped.
     */
    private volatile boolean hashCodeComputed;

    public String getCurrencyDescription() {
        return this.currencyDescription;
    }

    public String getCurrencyId() {
        return this.currencyId;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof Currency2)) {
            return false;
        } else {
            Currency2 other = (Currency2) object;
            // typename is never null, so it is dereferenced directly; a mismatch falls through to
            // the false at the end. The checks that follow count two nulls as equal and a null
            // against a value as unequal, and they return false at the first difference.
            if (this.typename.equals(other.typename)) {
                String value = this.name;
                String otherValue = other.name;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                // Integer.equals compares values, so two separately boxed amounts of 500 are equal
                // even when they are different objects.
                Integer amountValue = this.amount;
                Integer otherAmount = other.amount;
                if (amountValue == null) {
                    if (otherAmount != null) {
                        return false;
                    }
                } else if (!amountValue.equals(otherAmount)) {
                    return false;
                }

                value = this.iconUrl;
                otherValue = other.iconUrl;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.currencyId;
                otherValue = other.currencyId;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.animationUrl;
                otherValue = other.animationUrl;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.actionEarningCurrency;
                otherValue = other.actionEarningCurrency;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.currencyName;
                otherValue = other.currencyName;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.currencyDescription;
                otherValue = other.currencyDescription;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                Boolean clubCurrencyValue = this.clubCurrency;
                Boolean otherClubCurrency = other.clubCurrency;
                if (clubCurrencyValue == null) {
                    if (otherClubCurrency != null) {
                        return false;
                    }
                } else if (!clubCurrencyValue.equals(otherClubCurrency)) {
                    return false;
                }

                Integer minAgeValue = this.minAge;
                Integer otherMinAge = other.minAge;
                // The last field decides the result directly: true when both are null, otherwise
                // minAge must equal the other object's minAge.
                if (minAgeValue == null) {
                    return otherMinAge == null;
                } else return minAgeValue.equals(otherMinAge);
            }

            return false;
        }
    }

    public String getName() {
        return this.name;
    }

    public Integer getMinAge() {
        return this.minAge;
    }

    /**
     * Returns a new marshaller on each call. It reads this instance's fields when marshal runs and
     * writes each one under the responseFields entry with the same index the creator reads from.
     */
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                ResponseField[] fields = Currency2.responseFields;
                // The writer method must match the table's field kind: writeInt for indices 2 and
                // 10, writeBoolean for 9, writeString elsewhere. Nullable fields are passed to the
                // writer unchanged, null included.
                writer.writeString(fields[0], Currency2.this.typename);
                writer.writeString(fields[1], Currency2.this.name);
                writer.writeInt(fields[2], Currency2.this.amount);
                writer.writeString(fields[3], Currency2.this.iconUrl);
                writer.writeString(fields[4], Currency2.this.currencyId);
                writer.writeString(fields[5], Currency2.this.animationUrl);
                writer.writeString(fields[6], Currency2.this.actionEarningCurrency);
                writer.writeString(fields[7], Currency2.this.currencyName);
                writer.writeString(fields[8], Currency2.this.currencyDescription);
                writer.writeBoolean(fields[9], Currency2.this.clubCurrency);
                writer.writeInt(fields[10], Currency2.this.minAge);
            }
        };
    }

    @Override
    public int hashCode() {
        // Computed lazily. Racing threads may each compute it, but the result depends only on
        // final fields, so they all store the same number.
        if (!this.hashCodeComputed) {
            int typenameHash = this.typename.hashCode();
            String stringValue = this.name;
            // Starts at 0 and is replaced only when minAge is non-null, matching the 0 that every
            // other null field contributes.
            int minAgeHash = 0;
            int nameHash;
            if (stringValue == null) {
                nameHash = 0;
            } else {
                nameHash = stringValue.hashCode();
            }

            Integer amountValue = this.amount;
            int amountHash;
            if (amountValue == null) {
                amountHash = 0;
            } else {
                amountHash = amountValue.hashCode();
            }

            stringValue = this.iconUrl;
            int iconUrlHash;
            if (stringValue == null) {
                iconUrlHash = 0;
            } else {
                iconUrlHash = stringValue.hashCode();
            }

            stringValue = this.currencyId;
            int currencyIdHash;
            if (stringValue == null) {
                currencyIdHash = 0;
            } else {
                currencyIdHash = stringValue.hashCode();
            }

            stringValue = this.animationUrl;
            int animationUrlHash;
            if (stringValue == null) {
                animationUrlHash = 0;
            } else {
                animationUrlHash = stringValue.hashCode();
            }

            stringValue = this.actionEarningCurrency;
            int actionEarningCurrencyHash;
            if (stringValue == null) {
                actionEarningCurrencyHash = 0;
            } else {
                actionEarningCurrencyHash = stringValue.hashCode();
            }

            stringValue = this.currencyName;
            int currencyNameHash;
            if (stringValue == null) {
                currencyNameHash = 0;
            } else {
                currencyNameHash = stringValue.hashCode();
            }

            stringValue = this.currencyDescription;
            int currencyDescriptionHash;
            if (stringValue == null) {
                currencyDescriptionHash = 0;
            } else {
                currencyDescriptionHash = stringValue.hashCode();
            }

            Boolean clubCurrencyValue = this.clubCurrency;
            int clubCurrencyHash;
            if (clubCurrencyValue == null) {
                clubCurrencyHash = 0;
            } else {
                clubCurrencyHash = clubCurrencyValue.hashCode();
            }

            Integer minAgeValue = this.minAge;
            if (minAgeValue != null) {
                minAgeHash = minAgeValue.hashCode();
            }

            // Folds the eleven hashes in field order: start with typename's hash XOR 1000003, then
            // for each later field multiply by 1000003 and XOR in that field's hash, letting int
            // overflow wrap. With every nullable field null, each XOR adds 0, so the result is
            // (typenameHash ^ 1000003) multiplied by 1000003 ten times. An amount of 5 XORs in 5,
            // since an Integer hashes to its value, and clubCurrency true or false XORs in 1231 or
            // 1237.
            this.hashCodeValue = ((((((((((typenameHash ^ 1000003) * 1000003 ^ nameHash) * 1000003 ^ amountHash) * 1000003 ^ iconUrlHash) * 1000003 ^ currencyIdHash) * 1000003 ^ animationUrlHash) * 1000003 ^ actionEarningCurrencyHash) * 1000003 ^ currencyNameHash) * 1000003 ^ currencyDescriptionHash) * 1000003 ^ clubCurrencyHash) * 1000003 ^ minAgeHash;
            this.hashCodeComputed = true;
        }

        return this.hashCodeValue;
    }

    @Override
    public String toString() {
        if (this.toStringCache == null) {
            // The label reads Currency rather than the class name, and null fields print as the
            // word null; the string is built once and reused.
            this.toStringCache = "Currency{__typename=" + this.typename + ", name=" + this.name + ", amount=" + this.amount + ", iconUrl=" + this.iconUrl + ", currencyId=" + this.currencyId + ", animationUrl=" + this.animationUrl + ", actionEarningCurrency=" + this.actionEarningCurrency + ", currencyName=" + this.currencyName + ", currencyDescription=" + this.currencyDescription + ", clubCurrency=" + this.clubCurrency + ", minAge=" + this.minAge + "}";
        }

        return this.toStringCache;
    }

    static {
        // Each entry gives the response name and the field name (identical here), no arguments, an
        // optional flag and no conditions; only __typename is non-optional. Reordering entries
        // changes which field each index means for the creator, the marshaller and the constructor
        // parameters.
        responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("name", "name", null, true, Collections.emptyList()), ResponseField.forInt("amount", "amount", null, true, Collections.emptyList()), ResponseField.forString("iconUrl", "iconUrl", null, true, Collections.emptyList()), ResponseField.forString("currencyId", "currencyId", null, true, Collections.emptyList()), ResponseField.forString("animationUrl", "animationUrl", null, true, Collections.emptyList()), ResponseField.forString("actionEarningCurrency", "actionEarningCurrency", null, true, Collections.emptyList()), ResponseField.forString("currencyName", "currencyName", null, true, Collections.emptyList()), ResponseField.forString("currencyDescription", "currencyDescription", null, true, Collections.emptyList()), ResponseField.forBoolean("clubCurrency", "clubCurrency", null, true, Collections.emptyList()), ResponseField.forInt("minAge", "minAge", null, true, Collections.emptyList())};
    }

    /**
     * Reads a Currency2 from a response by index. Java evaluates the constructor arguments left to
     * right, so fields are read in table order. If __typename comes back null, the constructor
     * throws instead of returning a partial object.
     */
    public static final class CurrencyCreator implements ResponseFieldMapper {
        @Override
        public Currency2 map(ResponseReader reader) {
            ResponseField[] fields = Currency2.responseFields;
            return new Currency2(reader.readString(fields[0]), reader.readString(fields[1]), reader.readInt(fields[2]), reader.readString(fields[3]), reader.readString(fields[4]), reader.readString(fields[5]), reader.readString(fields[6]), reader.readString(fields[7]), reader.readString(fields[8]), reader.readBoolean(fields[9]), reader.readInt(fields[10]));
        }
    }

    public static final List possibleTypes;

    static {
        // Holds the single type name Currency, in a list that callers cannot modify.
        possibleTypes = Collections.unmodifiableList(Arrays.asList("Currency"));
    }
}
