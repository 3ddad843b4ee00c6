/*
 * Holds one GraphQL Item object describing a prize as an immutable value of twenty-one fields, and
 * moves it between Apollo's response reader and writer. PrizeItemCreator reads every field by
 * index from the shared responseFields table, including imgCarousel as a list of strings, and
 * passes the values to the constructor by position. marshaller() writes the same fields back under
 * the same indices, writing the carousel item by item. The table order, the constructor's
 * parameter order and both paths must therefore stay aligned. Only __typename is required; equals,
 * hashCode and toString handle every other field being null, and hashCode and toString cache their
 * results in volatile fields.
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


public class PrizeItem {

    /**
     * Twenty-one entries in the order the creator and marshaller index them: 0 is __typename, 5 is
     * the list imgCarousel, 6, 11, 18 and 20 are booleans, 7 is a double, 13 is an int and the
     * rest are strings. The static block below fills it.
     */
    static final ResponseField[] responseFields;
    /**
     * Meaningful only after hashCodeComputed becomes true.
     */
    private volatile int hashCodeValue;
    /**
     * Written after hashCodeValue. Because both are volatile, a reader that sees true also sees
     * the stored hash, so the two writes must keep that order.
     */
    private volatile boolean hashCodeComputed;

    /**
     * Boolean wrapper, so null (field absent) stays distinct from false.
     */
    public Boolean getActive() {
        return this.active;
    }

    /**
     * amountAvailable is a string in the response while totalAmount is an Integer; this class
     * converts neither one into the other.
     */
    public String getAmountAvailable() {
        return this.amountAvailable;
    }

    public String getConfigurationId() {
        return this.configurationId;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the stored list itself, or null when the response left it out; this class neither
     * copies nor wraps it.
     */
    public List<String> getImgCarousel() {
        return this.imgCarousel;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof PrizeItem) {
            PrizeItem other = (PrizeItem) object;
            // typename cannot be null, so it is dereferenced directly; a different type name skips
            // all other checks and ends in false. Each later block returns false at the first
            // field that differs, counting null against a value as a difference and two nulls as a
            // match.
            if (this.typename.equals(other.typename)) {
                String value = this.prizeId;
                String otherValue = other.prizeId;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                // prizeId and configurationId are only two of the compared fields; matching ids
                // alone do not make two items equal when any other field differs.
                value = this.configurationId;
                otherValue = other.configurationId;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.name;
                otherValue = other.name;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.imgUrl;
                otherValue = other.imgUrl;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                // List.equals compares size and elements in order, so the same images in a
                // different order make the items unequal.
                List carousel = this.imgCarousel;
                List otherCarousel = other.imgCarousel;
                if (carousel == null) {
                    if (otherCarousel != null) {
                        return false;
                    }
                } else if (!carousel.equals(otherCarousel)) {
                    return false;
                }

                Boolean flag = this.active;
                Boolean otherFlag = other.active;
                if (flag == null) {
                    if (otherFlag != null) {
                        return false;
                    }
                } else if (!flag.equals(otherFlag)) {
                    return false;
                }

                // Double.equals compares bit patterns: two NaN expiry dates count as equal, while
                // 0.0 and -0.0 do not.
                Double expiry = this.expiryDate;
                Double otherExpiry = other.expiryDate;
                if (expiry == null) {
                    if (otherExpiry != null) {
                        return false;
                    }
                } else if (!expiry.equals(otherExpiry)) {
                    return false;
                }

                value = this.description;
                otherValue = other.description;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.shortDescription;
                otherValue = other.shortDescription;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.type;
                otherValue = other.type;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                flag = this.showStock;
                otherFlag = other.showStock;
                if (flag == null) {
                    if (otherFlag != null) {
                        return false;
                    }
                } else if (!flag.equals(otherFlag)) {
                    return false;
                }

                value = this.amountAvailable;
                otherValue = other.amountAvailable;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                // Compared by numeric value through Integer.equals, not by reference.
                Integer total = this.totalAmount;
                Integer otherTotal = other.totalAmount;
                if (total == null) {
                    if (otherTotal != null) {
                        return false;
                    }
                } else if (!total.equals(otherTotal)) {
                    return false;
                }

                value = this.status;
                otherValue = other.status;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.redeemDescription;
                otherValue = other.redeemDescription;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.barcodeType;
                otherValue = other.barcodeType;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                value = this.voucherCode;
                otherValue = other.voucherCode;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                // Boolean fields compare as wrappers, so null, false and true are three distinct
                // states.
                flag = this.hideVoucherCode;
                otherFlag = other.hideVoucherCode;
                if (flag == null) {
                    if (otherFlag != null) {
                        return false;
                    }
                } else if (!flag.equals(otherFlag)) {
                    return false;
                }

                value = this.redemptionLink;
                otherValue = other.redemptionLink;
                if (value == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }

                // The last field settles the result: true when both are null or when the two
                // values are equal.
                flag = this.openRedemptionLinkInWebView;
                Boolean otherOpenInWebView = other.openRedemptionLinkInWebView;
                if (flag == null) {
                    return otherOpenInWebView == null;
                } else return flag.equals(otherOpenInWebView);
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Each call returns a new marshaller that reads this instance's fields at marshal time.
     */
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                ResponseField[] fields = PrizeItem.responseFields;
                writer.writeString(fields[0], PrizeItem.this.typename);
                writer.writeString(fields[1], PrizeItem.this.prizeId);
                writer.writeString(fields[2], PrizeItem.this.configurationId);
                writer.writeString(fields[3], PrizeItem.this.name);
                writer.writeString(fields[4], PrizeItem.this.imgUrl);
                // The list goes through writeList with a ListWriter that is invoked once per
                // element and writes each element as a string; a null carousel is passed to
                // writeList unchanged.
                writer.writeList(fields[5], PrizeItem.this.imgCarousel, new ResponseWriter.ListWriter() {
                    @Override
                    public void write(Object item, ResponseWriter.ListItemWriter itemWriter) {
                        itemWriter.writeString(item);
                    }
                });
                // The writer method for each index must match the table's field kind: writeBoolean
                // for the four booleans, writeDouble for 7 and writeInt for 13.
                writer.writeBoolean(fields[6], PrizeItem.this.active);
                writer.writeDouble(fields[7], PrizeItem.this.expiryDate);
                writer.writeString(fields[8], PrizeItem.this.description);
                writer.writeString(fields[9], PrizeItem.this.shortDescription);
                writer.writeString(fields[10], PrizeItem.this.type);
                writer.writeBoolean(fields[11], PrizeItem.this.showStock);
                writer.writeString(fields[12], PrizeItem.this.amountAvailable);
                writer.writeInt(fields[13], PrizeItem.this.totalAmount);
                writer.writeString(fields[14], PrizeItem.this.status);
                writer.writeString(fields[15], PrizeItem.this.redeemDescription);
                writer.writeString(fields[16], PrizeItem.this.barcodeType);
                writer.writeString(fields[17], PrizeItem.this.voucherCode);
                writer.writeBoolean(fields[18], PrizeItem.this.hideVoucherCode);
                writer.writeString(fields[19], PrizeItem.this.redemptionLink);
                writer.writeBoolean(fields[20], PrizeItem.this.openRedemptionLinkInWebView);
            }
        };
    }

    /**
     * Returns the name field, not description; getDescription is the getter that returns
     * description.
     */
    public String getDescriptionText() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Computed lazily. Concurrent first calls may each compute it, but they derive the same
        // number from the final fields.
        if (!this.hashCodeComputed) {
            int typenameHash = this.typename.hashCode();
            String stringValue = this.prizeId;
            // Stays 0 unless openRedemptionLinkInWebView is non-null, the same 0 that every null
            // field contributes.
            int openInWebViewHash = 0;
            int prizeIdHash;
            if (stringValue == null) {
                prizeIdHash = 0;
            } else {
                prizeIdHash = stringValue.hashCode();
            }

            stringValue = this.configurationId;
            int configurationIdHash;
            if (stringValue == null) {
                configurationIdHash = 0;
            } else {
                configurationIdHash = stringValue.hashCode();
            }

            stringValue = this.name;
            int nameHash;
            if (stringValue == null) {
                nameHash = 0;
            } else {
                nameHash = stringValue.hashCode();
            }

            stringValue = this.imgUrl;
            int imgUrlHash;
            if (stringValue == null) {
                imgUrlHash = 0;
            } else {
                imgUrlHash = stringValue.hashCode();
            }

            // List.hashCode combines element hashes in order, so reordering the carousel changes
            // this value, consistent with equals.
            List listValue = this.imgCarousel;
            int imgCarouselHash;
            if (listValue == null) {
                imgCarouselHash = 0;
            } else {
                imgCarouselHash = listValue.hashCode();
            }

            Boolean booleanValue = this.active;
            int activeHash;
            if (booleanValue == null) {
                activeHash = 0;
            } else {
                activeHash = booleanValue.hashCode();
            }

            // Double.hashCode is derived from the bit pattern, matching the way Double.equals
            // compares expiry dates.
            Double doubleValue = this.expiryDate;
            int expiryDateHash;
            if (doubleValue == null) {
                expiryDateHash = 0;
            } else {
                expiryDateHash = doubleValue.hashCode();
            }

            stringValue = this.description;
            int descriptionHash;
            if (stringValue == null) {
                descriptionHash = 0;
            } else {
                descriptionHash = stringValue.hashCode();
            }

            stringValue = this.shortDescription;
            int shortDescriptionHash;
            if (stringValue == null) {
                shortDescriptionHash = 0;
            } else {
                shortDescriptionHash = stringValue.hashCode();
            }

            stringValue = this.type;
            int typeHash;
            if (stringValue == null) {
                typeHash = 0;
            } else {
                typeHash = stringValue.hashCode();
            }

            booleanValue = this.showStock;
            int showStockHash;
            if (booleanValue == null) {
                showStockHash = 0;
            } else {
                showStockHash = booleanValue.hashCode();
            }

            stringValue = this.amountAvailable;
            int amountAvailableHash;
            if (stringValue == null) {
                amountAvailableHash = 0;
            } else {
                amountAvailableHash = stringValue.hashCode();
            }

            Integer integerValue = this.totalAmount;
            int totalAmountHash;
            if (integerValue == null) {
                totalAmountHash = 0;
            } else {
                totalAmountHash = integerValue.hashCode();
            }

            stringValue = this.status;
            int statusHash;
            if (stringValue == null) {
                statusHash = 0;
            } else {
                statusHash = stringValue.hashCode();
            }

            stringValue = this.redeemDescription;
            int redeemDescriptionHash;
            if (stringValue == null) {
                redeemDescriptionHash = 0;
            } else {
                redeemDescriptionHash = stringValue.hashCode();
            }

            stringValue = this.barcodeType;
            int barcodeTypeHash;
            if (stringValue == null) {
                barcodeTypeHash = 0;
            } else {
                barcodeTypeHash = stringValue.hashCode();
            }

            stringValue = this.voucherCode;
            int voucherCodeHash;
            if (stringValue == null) {
                voucherCodeHash = 0;
            } else {
                voucherCodeHash = stringValue.hashCode();
            }

            booleanValue = this.hideVoucherCode;
            int hideVoucherCodeHash;
            if (booleanValue == null) {
                hideVoucherCodeHash = 0;
            } else {
                hideVoucherCodeHash = booleanValue.hashCode();
            }

            stringValue = this.redemptionLink;
            int redemptionLinkHash;
            if (stringValue == null) {
                redemptionLinkHash = 0;
            } else {
                redemptionLinkHash = stringValue.hashCode();
            }

            booleanValue = this.openRedemptionLinkInWebView;
            if (booleanValue != null) {
                openInWebViewHash = booleanValue.hashCode();
            }

            // Folds all twenty-one hashes in field order: typename's hash XOR 1000003, then for
            // each of the twenty later fields multiply by 1000003 and XOR in that field's hash,
            // with int overflow wrapping. If every nullable field is null, the XORs add nothing
            // and the result is (typenameHash ^ 1000003) multiplied by 1000003 twenty times. A
            // totalAmount of 3 XORs in 3, and active true or false contributes 1231 or 1237. Equal
            // objects hash alike because every term comes from a field that equals compares.
            this.hashCodeValue = ((((((((((((((((((((typenameHash ^ 1000003) * 1000003 ^ prizeIdHash) * 1000003 ^ configurationIdHash) * 1000003 ^ nameHash) * 1000003 ^ imgUrlHash) * 1000003 ^ imgCarouselHash) * 1000003 ^ activeHash) * 1000003 ^ expiryDateHash) * 1000003 ^ descriptionHash) * 1000003 ^ shortDescriptionHash) * 1000003 ^ typeHash) * 1000003 ^ showStockHash) * 1000003 ^ amountAvailableHash) * 1000003 ^ totalAmountHash) * 1000003 ^ statusHash) * 1000003 ^ redeemDescriptionHash) * 1000003 ^ barcodeTypeHash) * 1000003 ^ voucherCodeHash) * 1000003 ^ hideVoucherCodeHash) * 1000003 ^ redemptionLinkHash) * 1000003 ^ openInWebViewHash;
            this.hashCodeComputed = true;
        }

        return this.hashCodeValue;
    }

    /**
     * May be null, since the table marks prizeId optional and equals treats it like any other
     * field.
     */
    public String getPrizeId() {
        return this.prizeId;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public Boolean getShowStock() {
        return this.showStock;
    }

    /**
     * Null when the response left totalAmount out; no default of 0 is applied.
     */
    public Integer getTotalAmount() {
        return this.totalAmount;
    }

    public String getVoucherCode() {
        return this.voucherCode;
    }

    @Override
    public String toString() {
        if (this.toStringCache == null) {
            // Built on the first call and reused. It includes every field, prints null for absent
            // ones and shows imgCarousel through the list's own toString.
            this.toStringCache = "PrizeItem{__typename=" + this.typename + ", prizeId=" + this.prizeId + ", configurationId=" + this.configurationId + ", name=" + this.name + ", imgUrl=" + this.imgUrl + ", imgCarousel=" + this.imgCarousel + ", active=" + this.active + ", expiryDate=" + this.expiryDate + ", description=" + this.description + ", shortDescription=" + this.shortDescription + ", type=" + this.type + ", showStock=" + this.showStock + ", amountAvailable=" + this.amountAvailable + ", totalAmount=" + this.totalAmount + ", status=" + this.status + ", redeemDescription=" + this.redeemDescription + ", barcodeType=" + this.barcodeType + ", voucherCode=" + this.voucherCode + ", hideVoucherCode=" + this.hideVoucherCode + ", redemptionLink=" + this.redemptionLink + ", openRedemptionLinkInWebView=" + this.openRedemptionLinkInWebView + "}";
        }

        return this.toStringCache;
    }

    static {
        // Each entry names the response key and the field, both the same here, with no arguments,
        // an optional flag and no conditions; only __typename is non-optional. imgCarousel is
        // declared with forList. The creator, the marshaller and the constructor's parameter order
        // all depend on these index positions.
        responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("prizeId", "prizeId", null, true, Collections.emptyList()), ResponseField.forString("configurationId", "configurationId", null, true, Collections.emptyList()), ResponseField.forString("name", "name", null, true, Collections.emptyList()), ResponseField.forString("imgUrl", "imgUrl", null, true, Collections.emptyList()), ResponseField.forList("imgCarousel", "imgCarousel", null, true, Collections.emptyList()), ResponseField.forBoolean("active", "active", null, true, Collections.emptyList()), ResponseField.forDouble("expiryDate", "expiryDate", null, true, Collections.emptyList()), ResponseField.forString("description", "description", null, true, Collections.emptyList()), ResponseField.forString("shortDescription", "shortDescription", null, true, Collections.emptyList()), ResponseField.forString("type", "type", null, true, Collections.emptyList()), ResponseField.forBoolean("showStock", "showStock", null, true, Collections.emptyList()), ResponseField.forString("amountAvailable", "amountAvailable", null, true, Collections.emptyList()), ResponseField.forInt("totalAmount", "totalAmount", null, true, Collections.emptyList()), ResponseField.forString("status", "status", null, true, Collections.emptyList()), ResponseField.forString("redeemDescription", "redeemDescription", null, true, Collections.emptyList()), ResponseField.forString("barcodeType", "barcodeType", null, true, Collections.emptyList()), ResponseField.forString("voucherCode", "voucherCode", null, true, Collections.emptyList()), ResponseField.forBoolean("hideVoucherCode", "hideVoucherCode", null, true, Collections.emptyList()), ResponseField.forString("redemptionLink", "redemptionLink", null, true, Collections.emptyList()), ResponseField.forBoolean("openRedemptionLinkInWebView", "openRedemptionLinkInWebView", null, true, Collections.emptyList())};
    }

    final String typename;
    final String prizeId;
    final String configurationId;
    final String name;
    final String imgUrl;
    /**
     * Raw List; the creator fills it with strings read one per item, and the marshaller writes
     * each element back as a string.
     */
    final List imgCarousel;
    final Boolean active;
    /**
     * Read and written as a double; this class does not interpret its unit.
     */
    final Double expiryDate;
    final String description;
    final String shortDescription;
    final String type;
    final Boolean showStock;
    final String amountAvailable;
    final Integer totalAmount;
    final String status;
    final String redeemDescription;
    final String barcodeType;
    final String voucherCode;
    final Boolean hideVoucherCode;
    final String redemptionLink;
    final Boolean openRedemptionLinkInWebView;
    /**
     * Set on the first toString call. Threads racing without locks may each build it, and they
     * produce the same text since every field is final.
     */
    private volatile String toStringCache;

    /**
     * Maps one response object to a PrizeItem. Java evaluates the constructor arguments left to
     * right, so fields are read in index order 0 through 20.
     */
    public static final class PrizeItemCreator implements ResponseFieldMapper {
        @Override
        public PrizeItem map(ResponseReader reader) {
            ResponseField[] fields = PrizeItem.responseFields;
            // readList calls the ListReader once per element, reading each one as a string to
            // build the carousel.
            return new PrizeItem(reader.readString(fields[0]), reader.readString(fields[1]), reader.readString(fields[2]), reader.readString(fields[3]), reader.readString(fields[4]), reader.readList(fields[5], new ResponseReader.ListReader() {
                @Override
                public String read(ResponseReader.ListItemReader listItem) {
                    return listItem.readString();
                }
            }), reader.readBoolean(fields[6]), reader.readDouble(fields[7]), reader.readString(fields[8]), reader.readString(fields[9]), reader.readString(fields[10]), reader.readBoolean(fields[11]), reader.readString(fields[12]), reader.readInt(fields[13]), reader.readString(fields[14]), reader.readString(fields[15]), reader.readString(fields[16]), reader.readString(fields[17]), reader.readBoolean(fields[18]), reader.readString(fields[19]), reader.readBoolean(fields[20]));
        }
    }

    /**
     * Parameters follow responseFields order exactly, which is how the creator's positional reads
     * line up. Only typename is checked, and a null there throws with the message '__typename ==
     * null'; every other argument, the list included, is stored as given.
     */
    public PrizeItem(String typename, String prizeId, String configurationId, String name, String imgUrl, List imgCarousel, Boolean active, Double expiryDate, String description, String shortDescription, String type, Boolean showStock, String amountAvailable, Integer totalAmount, String status, String redeemDescription, String barcodeType, String voucherCode, Boolean hideVoucherCode, String redemptionLink, Boolean openRedemptionLinkInWebView) {
        this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
        this.prizeId = prizeId;
        this.configurationId = configurationId;
        this.name = name;
        this.imgUrl = imgUrl;
        this.imgCarousel = imgCarousel;
        this.active = active;
        this.expiryDate = expiryDate;
        this.description = description;
        this.shortDescription = shortDescription;
        this.type = type;
        this.showStock = showStock;
        this.amountAvailable = amountAvailable;
        this.totalAmount = totalAmount;
        this.status = status;
        this.redeemDescription = redeemDescription;
        this.barcodeType = barcodeType;
        this.voucherCode = voucherCode;
        this.hideVoucherCode = hideVoucherCode;
        this.redemptionLink = redemptionLink;
        this.openRedemptionLinkInWebView = openRedemptionLinkInWebView;
    }

    public static final List possibleTypes;

    static {
        // Holds the single type name Item, in a list that rejects modification.
        possibleTypes = Collections.unmodifiableList(Arrays.asList("Item"));
    }
}
