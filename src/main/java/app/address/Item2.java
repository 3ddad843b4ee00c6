/*
 * Models one object of the GraphQL type "Item" as an immutable value, along with its nested Cost,
 * Prize and Tier values, and converts it to and from an Apollo response. ItemMapper reads each
 * entry of FIELDS in index order through a ResponseReader and passes the values straight to the
 * constructor. It hands the cost and prizes list elements and the tier object to CostMapper,
 * PrizeMapper and TierMapper. marshaller() walks the same FIELDS array in the same order to write
 * the value back through a ResponseWriter, so array index, constructor position and writer call
 * must stay aligned. Each class caches its hashCode and toString in volatile fields on first use.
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


/**
 * Holds one response object whose only required field is typename; every other field may be null
 * when the response omitted it or sent null, and getters return the stored reference as is.
 */
public class Item2 {
    /**
     * Each entry gives the response key, the field name, no arguments, an optional flag and no
     * conditions; only __typename has the flag false, matching the constructor's single null
     * check. ItemMapper.map and marshaller address entries by index, so index 20 is expiryDate,
     * read with readDouble and written with writeDouble. Inserting or removing an entry shifts
     * every later index in both methods and in the constructor argument order.
     */
    static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("prizeId", "prizeId", null, true, Collections.emptyList()), ResponseField.forString("configurationId", "configurationId", null, true, Collections.emptyList()), ResponseField.forString("name", "name", null, true, Collections.emptyList()), ResponseField.forString("imgUrl", "imgUrl", null, true, Collections.emptyList()), ResponseField.forList("imgCarousel", "imgCarousel", null, true, Collections.emptyList()), ResponseField.forString("description", "description", null, true, Collections.emptyList()), ResponseField.forString("shortDescription", "shortDescription", null, true, Collections.emptyList()), ResponseField.forString("type", "type", null, true, Collections.emptyList()), ResponseField.forString("flow", "flow", null, true, Collections.emptyList()), ResponseField.forBoolean("showStock", "showStock", null, true, Collections.emptyList()), ResponseField.forString("amountAvailable", "amountAvailable", null, true, Collections.emptyList()), ResponseField.forInt("totalAmount", "totalAmount", null, true, Collections.emptyList()), ResponseField.forInt("amountClaimed", "amountClaimed", null, true, Collections.emptyList()), ResponseField.forBoolean("active", "active", null, true, Collections.emptyList()), ResponseField.forString("startDate", "startDate", null, true, Collections.emptyList()), ResponseField.forBoolean("marketingConsentPrompt", "marketingConsentPrompt", null, true, Collections.emptyList()), ResponseField.forString("confirmationDialogText", "confirmationDialogText", null, true, Collections.emptyList()), ResponseField.forString("animationUrl", "animationUrl", null, true, Collections.emptyList()), ResponseField.forString("voucherCode", "voucherCode", null, true, Collections.emptyList()), ResponseField.forDouble("expiryDate", "expiryDate", null, true, Collections.emptyList()), ResponseField.forString("status", "status", null, true, Collections.emptyList()), ResponseField.forString("redeemDescription", "redeemDescription", null, true, Collections.emptyList()), ResponseField.forString("barcodeType", "barcodeType", null, true, Collections.emptyList()), ResponseField.forBoolean("hideVoucherCode", "hideVoucherCode", null, true, Collections.emptyList()), ResponseField.forString("redemptionLink", "redemptionLink", null, true, Collections.emptyList()), ResponseField.forBoolean("openRedemptionLinkInWebView", "openRedemptionLinkInWebView", null, true, Collections.emptyList()), ResponseField.forBoolean("requireRecaptchaForParticipation", "requireRecaptchaForParticipation", null, true, Collections.emptyList()), ResponseField.forList("cost", "cost", null, true, Collections.emptyList()), ResponseField.forList("prizes", "prizes", null, true, Collections.emptyList()), ResponseField.forObject("tier", "tier", null, true, Collections.emptyList())};
    /**
     * The single type name this class maps; the same name "Item" is the condition that
     * Prize.FIELDS[1] checks before reading a prize fragment.
     */
    public static final List POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("Item"));
    final Boolean active;
    final String amountAvailable;
    final Integer amountClaimed;
    final String animationUrl;
    final String confirmationDialogText;
    final List cost;
    /**
     * Set to true only after cachedHashCode has been stored; because both fields are volatile, a
     * thread that sees true also sees the stored hash.
     */
    private volatile boolean hashCodeCalculated;
    final Boolean hideVoucherCode;
    final String imgUrl;
    final String redeemDescription;
    final String shortDescription;
    final String startDate;
    /**
     * Null until toString() first builds the text; after that the same string is returned on every
     * call.
     */
    private volatile String cachedToString;
    final String configurationId;
    final String flow;
    final List imgCarousel;
    final String name;
    final Boolean openRedemptionLinkInWebView;
    final List prizes;
    final String redemptionLink;
    final Boolean requireRecaptchaForParticipation;
    final Boolean showStock;
    final Tier tier;
    final Integer totalAmount;
    final String type;
    final String voucherCode;
    /**
     * Meaningful only once hashCodeCalculated is true; before that it holds the default 0.
     */
    private volatile int cachedHashCode;
    final String barcodeType;
    final String description;
    final Boolean marketingConsentPrompt;
    final Double expiryDate;
    final String prizeId;
    final String status;
    /**
     * The one field the constructor guarantees to be non-null, which is why equals and hashCode
     * call its methods without a null check.
     */
    final String typename;

    /**
     * One element of the item's cost list: a required __typename plus a fragments wrapper that
     * carries the actual currency data.
     */
    public static class Cost {
        /**
         * Index 0 is the required __typename string; index 1 is a fragment entry keyed on the same
         * __typename with the condition list "Currency", used by readConditional to pick the
         * fragment.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList("Currency"))};
        /**
         * Never null after construction, so equals, hashCode and marshaller use it directly.
         */
        private final CostFragments fragments;
        private volatile boolean hashCodeCalculated;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        final String typename;

        /**
         * Wraps the single Currency2 fragment that a cost element resolves to; the constructor
         * rejects a null currency, so every instance holds one.
         */
        public static class CostFragments {
            final Currency2 currency;
            private volatile boolean hashCodeCalculated;
            private volatile String cachedToString;
            private volatile int cachedHashCode;

            /**
             * Builds CostFragments from a reader positioned on a cost element, reusing one
             * Currency2.CurrencyCreator for every element it maps.
             */
            public static final class CostFragmentsMapper {
                final Currency2.CurrencyCreator currencyCreator;

                public CostFragmentsMapper() {
                    this.currencyCreator = new Currency2.CurrencyCreator();
                }

                /**
                 * Receives the conditional type that readConditional supplies along with the
                 * reader of the cost element.
                 */
                public CostFragments map(ResponseReader reader, String conditionalType) {
                    // The currency fragment is only read when the concrete type matches it
                    Currency2 costCurrency = null;
                    if (Currency2.possibleTypes.contains(conditionalType)) {
                        costCurrency = this.currencyCreator.map(reader);
                    }
                    // When the type did not match, costCurrency stays null and checkNotNull
                    // rejects it with the message "currency == null", so a cost element whose type
                    // is not listed in Currency2.possibleTypes cannot be mapped.
                    return new CostFragments((Currency2) Utils.checkNotNull(costCurrency, "currency == null"));
                }
            }

            /**
             * Both construction paths, the mapper and direct calls, pass through this null check.
             */
            public CostFragments(Currency2 currency) {
                this.currency = (Currency2) Utils.checkNotNull(currency, "currency == null");
            }

            public Currency2 getCurrency() {
                return this.currency;
            }

            /**
             * Writes the currency's own fields into the writer of the enclosing Cost, so the
             * fragment's fields land in the same object as __typename rather than in a nested one.
             */
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    public void marshal(ResponseWriter writer) {
                        if (CostFragments.this.currency != null) {
                            CostFragments.this.currency.marshaller().marshal(writer);
                        }
                    }
                };
            }

            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof CostFragments)) {
                    return false;
                }
                // No null check is needed on currency because the constructor guarantees it.
                return this.currency.equals(((CostFragments) obj).currency);
            }

            public int hashCode() {
                if (!this.hashCodeCalculated) {
                    // XOR with 1000003 only mixes the currency hash; a currency hash of 0 gives
                    // 1000003 and a hash of 1 gives 1000002.
                    this.cachedHashCode = this.currency.hashCode() ^ 1000003;
                    this.hashCodeCalculated = true;
                }
                return this.cachedHashCode;
            }

            public String toString() {
                // Built on the first call from the currency's own toString and reused afterwards.
                if (this.cachedToString == null) {
                    this.cachedToString = "Fragments{currency=" + this.currency + "}";
                }
                return this.cachedToString;
            }
        }

        /**
         * Maps one cost element; a single instance, held by ItemMapper, handles every element of
         * the cost list.
         */
        public static final class CostMapper implements ResponseFieldMapper {
            final CostFragments.CostFragmentsMapper costFragmentsMapper;

            public CostMapper() {
                this.costFragmentsMapper = new CostFragments.CostFragmentsMapper();
            }

            /**
             * Reads __typename first and then the conditional fragment, the same order in which
             * marshaller writes them.
             */
            public Cost map(ResponseReader reader) {
                // The anonymous ConditionalTypeReader forwards the conditional type and reader to
                // CostFragmentsMapper, which decides whether the currency fragment applies.
                return new Cost(reader.readString(Cost.FIELDS[0]), (CostFragments) reader.readConditional(Cost.FIELDS[1], new ResponseReader.ConditionalTypeReader() {
                    public CostFragments read(String conditionalType, ResponseReader reader) {
                        return CostMapper.this.costFragmentsMapper.map(reader, conditionalType);
                    }
                }));
            }
        }

        /**
         * Both values are required; a null typename or fragments fails here with the matching
         * message.
         */
        public Cost(String typename2, CostFragments fragments2) {
            this.typename = (String) Utils.checkNotNull(typename2, "__typename == null");
            this.fragments = (CostFragments) Utils.checkNotNull(fragments2, "fragments == null");
        }

        /**
         * Writes __typename at Cost.FIELDS[0], then lets the fragments write their fields into the
         * same writer.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Cost.FIELDS[0], Cost.this.typename);
                    Cost.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        /**
         * The text is built once; later calls return the cached string even if a referenced
         * value's own text would now differ.
         */
        public String toString() {
            if (this.cachedToString != null) {
                return this.cachedToString;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cost{__typename=");
            stringBuilder.append(this.typename);
            stringBuilder.append(", fragments=");
            stringBuilder.append(this.fragments);
            stringBuilder.append("}");
            this.cachedToString = stringBuilder.toString();
            return this.cachedToString;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Cost)) {
                return false;
            }
            Cost that = (Cost) obj;
            // Both fields are non-null by construction, so they are compared directly with equals.
            return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
        }

        public int hashCode() {
            if (!this.hashCodeCalculated) {
                // The typename hash is mixed with 1000003, multiplied by 1000003 with int overflow
                // wrapping, then XORed with the fragments hash; if both hashes were 0 the product
                // 1000006000009 wraps to -721379959, which becomes the result.
                this.cachedHashCode = ((this.typename.hashCode() ^ 1000003) * 1000003) ^ this.fragments.hashCode();
                this.hashCodeCalculated = true;
            }
            return this.cachedHashCode;
        }

        public CostFragments getFragments() {
            return this.fragments;
        }
    }

    /**
     * One element of the item's prizes list, shaped like Cost but resolving to a PrizeItem
     * fragment instead of a currency.
     */
    public static class Prize {
        /**
         * Index 1 is the fragment entry whose condition list names "Item", the same name as
         * Item2.POSSIBLE_TYPES.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList("Item"))};
        private final PrizeFragments fragments;
        private volatile boolean hashCodeCalculated;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        final String typename;

        /**
         * Wraps the single PrizeItem fragment of a prize element; the constructor rejects null, so
         * every instance holds one.
         */
        public static class PrizeFragments {
            private volatile boolean hashCodeCalculated;
            private volatile String cachedToString;
            final PrizeItem prizeItem;
            private volatile int cachedHashCode;

            /**
             * Builds PrizeFragments from a prize element, reusing one PrizeItem.PrizeItemCreator
             * for every element.
             */
            public static final class PrizeFragmentsMapper {
                final PrizeItem.PrizeItemCreator prizeItemCreator;

                public PrizeFragmentsMapper() {
                    this.prizeItemCreator = new PrizeItem.PrizeItemCreator();
                }

                public PrizeFragments map(ResponseReader reader, String conditionalType) {
                    // The prize item fragment is only read when the concrete type matches it
                    PrizeItem prizeItem = null;
                    if (PrizeItem.possibleTypes.contains(conditionalType)) {
                        prizeItem = this.prizeItemCreator.map(reader);
                    }
                    // A type not listed in PrizeItem.possibleTypes leaves prizeItem null, and
                    // checkNotNull then rejects it with "prizeItem == null".
                    return new PrizeFragments((PrizeItem) Utils.checkNotNull(prizeItem, "prizeItem == null"));
                }
            }

            public PrizeFragments(PrizeItem prizeItem) {
                this.prizeItem = (PrizeItem) Utils.checkNotNull(prizeItem, "prizeItem == null");
            }

            /**
             * Writes the prize item's fields into the enclosing Prize's writer, flattening the
             * fragment into the same object.
             */
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    public void marshal(ResponseWriter writer) {
                        if (PrizeFragments.this.prizeItem != null) {
                            PrizeFragments.this.prizeItem.marshaller().marshal(writer);
                        }
                    }
                };
            }

            public PrizeItem getPrizeItem() {
                return this.prizeItem;
            }

            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof PrizeFragments)) {
                    return false;
                }
                // prizeItem is never null after construction, so it is compared directly.
                return this.prizeItem.equals(((PrizeFragments) obj).prizeItem);
            }

            public int hashCode() {
                if (!this.hashCodeCalculated) {
                    // Same mixing as CostFragments: a prizeItem hash of 1 yields 1000002.
                    this.cachedHashCode = this.prizeItem.hashCode() ^ 1000003;
                    this.hashCodeCalculated = true;
                }
                return this.cachedHashCode;
            }

            public String toString() {
                // Built on the first call and reused afterwards.
                if (this.cachedToString == null) {
                    this.cachedToString = "Fragments{prizeItem=" + this.prizeItem + "}";
                }
                return this.cachedToString;
            }
        }

        /**
         * Maps one prize element; ItemMapper keeps a single instance for the whole prizes list.
         */
        public static final class PrizeMapper implements ResponseFieldMapper {
            final PrizeFragments.PrizeFragmentsMapper prizeFragmentsMapper;

            public PrizeMapper() {
                this.prizeFragmentsMapper = new PrizeFragments.PrizeFragmentsMapper();
            }

            /**
             * Reads __typename, then the conditional fragment through PrizeFragmentsMapper,
             * matching the order marshaller writes them.
             */
            public Prize map(ResponseReader reader) {
                return new Prize(reader.readString(Prize.FIELDS[0]), (PrizeFragments) reader.readConditional(Prize.FIELDS[1], new ResponseReader.ConditionalTypeReader() {
                    public PrizeFragments read(String conditionalType, ResponseReader reader) {
                        return PrizeMapper.this.prizeFragmentsMapper.map(reader, conditionalType);
                    }
                }));
            }
        }

        /**
         * Both arguments are required; null in either fails with the matching message.
         */
        public Prize(String typename2, PrizeFragments fragments2) {
            this.typename = (String) Utils.checkNotNull(typename2, "__typename == null");
            this.fragments = (PrizeFragments) Utils.checkNotNull(fragments2, "fragments == null");
        }

        /**
         * Writes __typename first, then the prize item's fields into the same writer.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Prize.FIELDS[0], Prize.this.typename);
                    Prize.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        public String toString() {
            if (this.cachedToString != null) {
                return this.cachedToString;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Prize{__typename=");
            stringBuilder.append(this.typename);
            stringBuilder.append(", fragments=");
            stringBuilder.append(this.fragments);
            stringBuilder.append("}");
            this.cachedToString = stringBuilder.toString();
            return this.cachedToString;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Prize)) {
                return false;
            }
            Prize that = (Prize) obj;
            // Equal only when both the typename and the wrapped prize item are equal.
            return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
        }

        public int hashCode() {
            if (!this.hashCodeCalculated) {
                // Combines typename and fragments hashes the same way as Cost.hashCode, so two
                // equal prizes give equal hashes.
                this.cachedHashCode = ((this.typename.hashCode() ^ 1000003) * 1000003) ^ this.fragments.hashCode();
                this.hashCodeCalculated = true;
            }
            return this.cachedHashCode;
        }

        public PrizeFragments getFragments() {
            return this.fragments;
        }
    }

    /**
     * A flat object with no fragments; only typename is required, while title, tierOrder and
     * isUnlocked may each be null.
     */
    public static class Tier {
        /**
         * Indexes 0 to 3 are read by TierMapper and written by marshaller in this same order.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("title", "title", null, true, Collections.emptyList()), ResponseField.forInt("tierOrder", "tierOrder", null, true, Collections.emptyList()), ResponseField.forBoolean("isUnlocked", "isUnlocked", null, true, Collections.emptyList())};
        private volatile boolean hashCodeCalculated;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        final Boolean isUnlocked;
        final Integer tierOrder;
        final String title;
        final String typename;

        /**
         * Holds no state, so one instance can map any number of tiers.
         */
        public static final class TierMapper implements ResponseFieldMapper {
            public Tier map(ResponseReader reader) {
                // Arguments are evaluated left to right, so the four reads happen in FIELDS index
                // order.
                return new Tier(reader.readString(Tier.FIELDS[0]), reader.readString(Tier.FIELDS[1]), reader.readInt(Tier.FIELDS[2]), reader.readBoolean(Tier.FIELDS[3]));
            }
        }

        /**
         * Stores nullable values as given; only typename is checked.
         */
        public Tier(String typename2, String title2, Integer tierOrder2, Boolean isUnlocked2) {
            this.typename = (String) Utils.checkNotNull(typename2, "__typename == null");
            this.title = title2;
            this.tierOrder = tierOrder2;
            this.isUnlocked = isUnlocked2;
        }

        public String getTitle() {
            return this.title;
        }

        public Integer getTierOrder() {
            return this.tierOrder;
        }

        public Boolean getIsUnlocked() {
            return this.isUnlocked;
        }

        /**
         * Passes nullable values through to the writer unchanged, so a missing title is written as
         * null.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Tier.FIELDS[0], Tier.this.typename);
                    writer.writeString(Tier.FIELDS[1], Tier.this.title);
                    writer.writeInt(Tier.FIELDS[2], Tier.this.tierOrder);
                    writer.writeBoolean(Tier.FIELDS[3], Tier.this.isUnlocked);
                }
            };
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Tier)) {
                return false;
            }
            Tier that = (Tier) obj;
            // Each optional field counts as equal when both sides are null or both are equal
            // values.
            return this.typename.equals(that.typename)
                    && (this.title == null ? that.title == null : this.title.equals(that.title))
                    && (this.tierOrder == null ? that.tierOrder == null : this.tierOrder.equals(that.tierOrder))
                    && (this.isUnlocked == null ? that.isUnlocked == null : this.isUnlocked.equals(that.isUnlocked));
        }

        public int hashCode() {
            if (!this.hashCodeCalculated) {
                int i = 0;
                // Folds typename, title and tierOrder in order, using 0 for a null field; an
                // Integer contributes its value, so tierOrder 3 adds 3.
                int h = (((((this.typename.hashCode() ^ 1000003) * 1000003) ^ (this.title == null ? 0 : this.title.hashCode())) * 1000003) ^ (this.tierOrder == null ? 0 : this.tierOrder.hashCode())) * 1000003;
                // isUnlocked contributes Boolean's hash, 1231 for true and 1237 for false, while
                // null contributes 0, so null and false hash differently.
                if (this.isUnlocked != null) {
                    i = this.isUnlocked.hashCode();
                }
                this.cachedHashCode = h ^ i;
                this.hashCodeCalculated = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            // Null fields appear as the text "null" in the cached string.
            if (this.cachedToString == null) {
                this.cachedToString = "Tier{__typename=" + this.typename + ", title=" + this.title + ", tierOrder=" + this.tierOrder + ", isUnlocked=" + this.isUnlocked + "}";
            }
            return this.cachedToString;
        }
    }

    /**
     * Creates one mapper per nested type up front and reuses them for every element of the cost
     * and prizes lists.
     */
    public static final class ItemMapper implements ResponseFieldMapper {
        final Cost.CostMapper costMapper;
        final Prize.PrizeMapper prizeMapper;
        final Tier.TierMapper tierMapper;

        public ItemMapper() {
            this.costMapper = new Cost.CostMapper();
            this.prizeMapper = new Prize.PrizeMapper();
            this.tierMapper = new Tier.TierMapper();
        }

        /**
         * Java evaluates the constructor arguments left to right, so the 31 reads run in FIELDS
         * order 0 to 30, and each read value lands in the constructor parameter at the same
         * position.
         */
        public Item2 map(ResponseReader reader) {
            // The imgCarousel list reader reads every element as a plain string.
            return new Item2(reader.readString(Item2.FIELDS[0]), reader.readString(Item2.FIELDS[1]), reader.readString(Item2.FIELDS[2]), reader.readString(Item2.FIELDS[3]), reader.readString(Item2.FIELDS[4]), reader.readList(Item2.FIELDS[5], new ResponseReader.ListReader() {
                public String read(ResponseReader.ListItemReader item) {
                    return item.readString();
                }
            }), reader.readString(Item2.FIELDS[6]), reader.readString(Item2.FIELDS[7]), reader.readString(Item2.FIELDS[8]), reader.readString(Item2.FIELDS[9]), reader.readBoolean(Item2.FIELDS[10]), reader.readString(Item2.FIELDS[11]), reader.readInt(Item2.FIELDS[12]), reader.readInt(Item2.FIELDS[13]), reader.readBoolean(Item2.FIELDS[14]), reader.readString(Item2.FIELDS[15]), reader.readBoolean(Item2.FIELDS[16]), reader.readString(Item2.FIELDS[17]), reader.readString(Item2.FIELDS[18]), reader.readString(Item2.FIELDS[19]), reader.readDouble(Item2.FIELDS[20]), reader.readString(Item2.FIELDS[21]), reader.readString(Item2.FIELDS[22]), reader.readString(Item2.FIELDS[23]), reader.readBoolean(Item2.FIELDS[24]), reader.readString(Item2.FIELDS[25]), reader.readBoolean(Item2.FIELDS[26]), reader.readBoolean(Item2.FIELDS[27]), reader.readList(Item2.FIELDS[28], new ResponseReader.ListReader() {
                // Each cost element is read as a nested object and handed to the shared
                // costMapper.
                public Cost read(ResponseReader.ListItemReader item) {
                    return (Cost) item.readObject(new ResponseReader.ObjectReader() {
                        public Cost read(ResponseReader reader) {
                            return ItemMapper.this.costMapper.map(reader);
                        }
                    });
                }
            }), reader.readList(Item2.FIELDS[29], new ResponseReader.ListReader() {
                // Each prize element is read as a nested object and mapped by the shared
                // prizeMapper.
                public Prize read(ResponseReader.ListItemReader item) {
                    return (Prize) item.readObject(new ResponseReader.ObjectReader() {
                        public Prize read(ResponseReader reader) {
                            return ItemMapper.this.prizeMapper.map(reader);
                        }
                    });
                }
            }), (Tier) reader.readObject(Item2.FIELDS[30], new ResponseReader.ObjectReader() {
                // The tier object is mapped by tierMapper; the result is cast back to Tier for the
                // constructor.
                public Tier read(ResponseReader reader) {
                    return ItemMapper.this.tierMapper.map(reader);
                }
            }));
        }
    }

    /**
     * Parameters follow FIELDS index order; lists and tier are stored as the references received,
     * and every argument except typename may be null.
     */
    public Item2(String typename, String prizeId, String configurationId, String name, String imgUrl, List imgCarousel, String description, String shortDescription, String type, String flow, Boolean showStock, String amountAvailable, Integer totalAmount, Integer amountClaimed, Boolean active, String startDate, Boolean marketingConsentPrompt, String confirmationDialogText, String animationUrl, String voucherCode, Double expiryDate, String status, String redeemDescription, String barcodeType, Boolean hideVoucherCode, String redemptionLink, Boolean openRedemptionLinkInWebView, Boolean requireRecaptchaForParticipation, List cost, List prizes, Tier tier) {
        // The only required value; a null typename fails here with "__typename == null".
        this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
        this.prizeId = prizeId;
        this.configurationId = configurationId;
        this.name = name;
        this.imgUrl = imgUrl;
        this.imgCarousel = imgCarousel;
        this.description = description;
        this.shortDescription = shortDescription;
        this.type = type;
        this.flow = flow;
        this.showStock = showStock;
        this.amountAvailable = amountAvailable;
        this.totalAmount = totalAmount;
        this.amountClaimed = amountClaimed;
        this.active = active;
        this.startDate = startDate;
        this.marketingConsentPrompt = marketingConsentPrompt;
        this.confirmationDialogText = confirmationDialogText;
        this.animationUrl = animationUrl;
        this.voucherCode = voucherCode;
        this.expiryDate = expiryDate;
        this.status = status;
        this.redeemDescription = redeemDescription;
        this.barcodeType = barcodeType;
        this.hideVoucherCode = hideVoucherCode;
        this.redemptionLink = redemptionLink;
        this.openRedemptionLinkInWebView = openRedemptionLinkInWebView;
        this.requireRecaptchaForParticipation = requireRecaptchaForParticipation;
        this.cost = cost;
        this.prizes = prizes;
        this.tier = tier;
    }

    public String getPrizeId() {
        return this.prizeId;
    }

    public String getConfigurationId() {
        return this.configurationId;
    }

    public String getName() {
        return this.name;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    /**
     * Returns the stored list under a String element type; when built by ItemMapper its elements
     * come from readString.
     */
    public List<String> getImgCarousel() {
        return this.imgCarousel;
    }

    public String getDescription() {
        return this.description;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public String getType() {
        return this.type;
    }

    public String getFlow() {
        return this.flow;
    }

    public Boolean getShowStock() {
        return this.showStock;
    }

    /**
     * Returned exactly as read with readString, with no conversion to a number.
     */
    public String getAmountAvailable() {
        return this.amountAvailable;
    }

    public Integer getTotalAmount() {
        return this.totalAmount;
    }

    public Integer getAmountClaimed() {
        return this.amountClaimed;
    }

    public Boolean getActive() {
        return this.active;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public Boolean getMarketingConsentPrompt() {
        return this.marketingConsentPrompt;
    }

    public String getConfirmationDialogText() {
        return this.confirmationDialogText;
    }

    public String getAnimationUrl() {
        return this.animationUrl;
    }

    public String getVoucherCode() {
        return this.voucherCode;
    }

    /**
     * Writes fields in FIELDS index order, each with the writer method matching the type used to
     * read it, so a value mapped and then marshalled keeps its shape.
     */
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
                writer.writeString(Item2.FIELDS[0], Item2.this.typename);
                writer.writeString(Item2.FIELDS[1], Item2.this.prizeId);
                writer.writeString(Item2.FIELDS[2], Item2.this.configurationId);
                writer.writeString(Item2.FIELDS[3], Item2.this.name);
                writer.writeString(Item2.FIELDS[4], Item2.this.imgUrl);
                // Each image entry is written as a string, mirroring the string reads in
                // ItemMapper.
                writer.writeList(Item2.FIELDS[5], Item2.this.imgCarousel, new ResponseWriter.ListWriter() {
                    public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                        listItemWriter.writeString(value);
                    }
                });
                writer.writeString(Item2.FIELDS[6], Item2.this.description);
                writer.writeString(Item2.FIELDS[7], Item2.this.shortDescription);
                writer.writeString(Item2.FIELDS[8], Item2.this.type);
                writer.writeString(Item2.FIELDS[9], Item2.this.flow);
                writer.writeBoolean(Item2.FIELDS[10], Item2.this.showStock);
                writer.writeString(Item2.FIELDS[11], Item2.this.amountAvailable);
                writer.writeInt(Item2.FIELDS[12], Item2.this.totalAmount);
                writer.writeInt(Item2.FIELDS[13], Item2.this.amountClaimed);
                writer.writeBoolean(Item2.FIELDS[14], Item2.this.active);
                writer.writeString(Item2.FIELDS[15], Item2.this.startDate);
                writer.writeBoolean(Item2.FIELDS[16], Item2.this.marketingConsentPrompt);
                writer.writeString(Item2.FIELDS[17], Item2.this.confirmationDialogText);
                writer.writeString(Item2.FIELDS[18], Item2.this.animationUrl);
                writer.writeString(Item2.FIELDS[19], Item2.this.voucherCode);
                writer.writeDouble(Item2.FIELDS[20], Item2.this.expiryDate);
                writer.writeString(Item2.FIELDS[21], Item2.this.status);
                writer.writeString(Item2.FIELDS[22], Item2.this.redeemDescription);
                writer.writeString(Item2.FIELDS[23], Item2.this.barcodeType);
                writer.writeBoolean(Item2.FIELDS[24], Item2.this.hideVoucherCode);
                writer.writeString(Item2.FIELDS[25], Item2.this.redemptionLink);
                writer.writeBoolean(Item2.FIELDS[26], Item2.this.openRedemptionLinkInWebView);
                writer.writeBoolean(Item2.FIELDS[27], Item2.this.requireRecaptchaForParticipation);
                // Each cost element writes itself as a nested object through its own marshaller,
                // so the list must hold Cost instances or the cast fails.
                writer.writeList(Item2.FIELDS[28], Item2.this.cost, new ResponseWriter.ListWriter() {
                    public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                        listItemWriter.writeObject(((Cost) value).marshaller());
                    }
                });
                // Prize elements are cast to Prize and written as nested objects the same way.
                writer.writeList(Item2.FIELDS[29], Item2.this.prizes, new ResponseWriter.ListWriter() {
                    public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                        listItemWriter.writeObject(((Prize) value).marshaller());
                    }
                });
                // A null tier is written as a null object instead of calling a marshaller on it.
                writer.writeObject(Item2.FIELDS[30], Item2.this.tier != null ? Item2.this.tier.marshaller() : null);
            }
        };
    }

    /**
     * Elements are Cost instances when the item came from ItemMapper.
     */
    public List<Cost> getCost() {
        return this.cost;
    }

    /**
     * Elements are Prize instances when the item came from ItemMapper.
     */
    public List<Prize> getPrizes() {
        return this.prizes;
    }

    public Boolean getRequireRecaptchaForParticipation() {
        return this.requireRecaptchaForParticipation;
    }

    public Tier getTier() {
        return this.tier;
    }

    /**
     * Built once on the first call; later calls return the cached text even if a referenced list
     * has changed since.
     */
    public String toString() {
        if (this.cachedToString != null) {
            return this.cachedToString;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The label reads "Item", the GraphQL type name, rather than the class name.
        stringBuilder.append("Item{__typename=");
        stringBuilder.append(this.typename);
        stringBuilder.append(", prizeId=");
        stringBuilder.append(this.prizeId);
        stringBuilder.append(", configurationId=");
        stringBuilder.append(this.configurationId);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", imgUrl=");
        stringBuilder.append(this.imgUrl);
        stringBuilder.append(", imgCarousel=");
        stringBuilder.append(this.imgCarousel);
        stringBuilder.append(", description=");
        stringBuilder.append(this.description);
        stringBuilder.append(", shortDescription=");
        stringBuilder.append(this.shortDescription);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", flow=");
        stringBuilder.append(this.flow);
        stringBuilder.append(", showStock=");
        stringBuilder.append(this.showStock);
        stringBuilder.append(", amountAvailable=");
        stringBuilder.append(this.amountAvailable);
        stringBuilder.append(", totalAmount=");
        stringBuilder.append(this.totalAmount);
        stringBuilder.append(", amountClaimed=");
        stringBuilder.append(this.amountClaimed);
        stringBuilder.append(", active=");
        stringBuilder.append(this.active);
        stringBuilder.append(", startDate=");
        stringBuilder.append(this.startDate);
        stringBuilder.append(", marketingConsentPrompt=");
        stringBuilder.append(this.marketingConsentPrompt);
        stringBuilder.append(", confirmationDialogText=");
        stringBuilder.append(this.confirmationDialogText);
        stringBuilder.append(", animationUrl=");
        stringBuilder.append(this.animationUrl);
        stringBuilder.append(", voucherCode=");
        stringBuilder.append(this.voucherCode);
        stringBuilder.append(", expiryDate=");
        stringBuilder.append(this.expiryDate);
        stringBuilder.append(", status=");
        stringBuilder.append(this.status);
        stringBuilder.append(", redeemDescription=");
        stringBuilder.append(this.redeemDescription);
        stringBuilder.append(", barcodeType=");
        stringBuilder.append(this.barcodeType);
        stringBuilder.append(", hideVoucherCode=");
        stringBuilder.append(this.hideVoucherCode);
        stringBuilder.append(", redemptionLink=");
        stringBuilder.append(this.redemptionLink);
        stringBuilder.append(", openRedemptionLinkInWebView=");
        stringBuilder.append(this.openRedemptionLinkInWebView);
        stringBuilder.append(", requireRecaptchaForParticipation=");
        stringBuilder.append(this.requireRecaptchaForParticipation);
        stringBuilder.append(", cost=");
        stringBuilder.append(this.cost);
        stringBuilder.append(", prizes=");
        stringBuilder.append(this.prizes);
        stringBuilder.append(", tier=");
        stringBuilder.append(this.tier);
        stringBuilder.append("}");
        this.cachedToString = stringBuilder.toString();
        return this.cachedToString;
    }

    /**
     * Compares every field in FIELDS order and returns false at the first mismatch, so later
     * fields are not examined.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Item2)) {
            return false;
        }
        Item2 that = (Item2) obj;
        // typename is compared without a null check because the constructor guarantees it; the
        // others treat two nulls as equal.
        if ((this.typename.equals(that.typename) && (this.prizeId == null ? that.prizeId == null : this.prizeId.equals(that.prizeId))) && (this.configurationId == null ? that.configurationId == null : this.configurationId.equals(that.configurationId))) {
            if ((this.name == null ? that.name == null : this.name.equals(that.name)) && (this.imgUrl == null ? that.imgUrl == null : this.imgUrl.equals(that.imgUrl))) {
                if ((this.imgCarousel == null ? that.imgCarousel == null : this.imgCarousel.equals(that.imgCarousel)) && (this.description == null ? that.description == null : this.description.equals(that.description))) {
                    if ((this.shortDescription == null ? that.shortDescription == null : this.shortDescription.equals(that.shortDescription)) && (this.type == null ? that.type == null : this.type.equals(that.type))) {
                        if ((this.flow == null ? that.flow == null : this.flow.equals(that.flow)) && (this.showStock == null ? that.showStock == null : this.showStock.equals(that.showStock))) {
                            if ((this.amountAvailable == null ? that.amountAvailable == null : this.amountAvailable.equals(that.amountAvailable)) && (this.totalAmount == null ? that.totalAmount == null : this.totalAmount.equals(that.totalAmount))) {
                                if ((this.amountClaimed == null ? that.amountClaimed == null : this.amountClaimed.equals(that.amountClaimed)) && (this.active == null ? that.active == null : this.active.equals(that.active))) {
                                    if ((this.startDate == null ? that.startDate == null : this.startDate.equals(that.startDate)) && (this.marketingConsentPrompt == null ? that.marketingConsentPrompt == null : this.marketingConsentPrompt.equals(that.marketingConsentPrompt))) {
                                        if ((this.confirmationDialogText == null ? that.confirmationDialogText == null : this.confirmationDialogText.equals(that.confirmationDialogText)) && (this.animationUrl == null ? that.animationUrl == null : this.animationUrl.equals(that.animationUrl))) {
                                            if ((this.voucherCode == null ? that.voucherCode == null : this.voucherCode.equals(that.voucherCode)) && (this.expiryDate == null ? that.expiryDate == null : this.expiryDate.equals(that.expiryDate))) {
                                                if ((this.status == null ? that.status == null : this.status.equals(that.status)) && (this.redeemDescription == null ? that.redeemDescription == null : this.redeemDescription.equals(that.redeemDescription))) {
                                                    if ((this.barcodeType == null ? that.barcodeType == null : this.barcodeType.equals(that.barcodeType)) && (this.hideVoucherCode == null ? that.hideVoucherCode == null : this.hideVoucherCode.equals(that.hideVoucherCode))) {
                                                        if ((this.redemptionLink == null ? that.redemptionLink == null : this.redemptionLink.equals(that.redemptionLink)) && (this.openRedemptionLinkInWebView == null ? that.openRedemptionLinkInWebView == null : this.openRedemptionLinkInWebView.equals(that.openRedemptionLinkInWebView))) {
                                                            if ((this.requireRecaptchaForParticipation == null ? that.requireRecaptchaForParticipation == null : this.requireRecaptchaForParticipation.equals(that.requireRecaptchaForParticipation)) && (this.cost == null ? that.cost == null : this.cost.equals(that.cost))) {
                                                                // The test is inverted here: it returns false when
                                                                // prizes differ and falls through when both are null
                                                                // or equal.
                                                                if (this.prizes == null ? that.prizes != null : !this.prizes.equals(that.prizes)) {
                                                                    return false;
                                                                }
                                                                // tier is the last field checked; a match here makes
                                                                // the whole item equal.
                                                                if (this.tier == null ? that.tier == null : this.tier.equals(that.tier)) {
                                                                    return true;
                                                                }
                                                                return false;
                                                            }
                                                            return false;
                                                        }
                                                        return false;
                                                    }
                                                    return false;
                                                }
                                                return false;
                                            }
                                            return false;
                                        }
                                        return false;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Folds every field in the same order equals compares them, so equal items give equal hashes;
     * the result is stored once and then returned.
     */
    public int hashCode() {
        int h;
        int h2;
        int h3;
        int h4;
        int h5;
        int h6;
        int h7;
        int h8;
        int h9;
        int h10;
        int h11;
        int h12;
        int h13;
        int h14;
        int h15;
        int h16;
        int h17;
        int h18;
        int h19;
        int h20;
        int h21;
        int h22;
        int h23;
        int h24;
        int h25;
        int h26;
        int h27;
        int h28;
        // Holds the tier's contribution, which stays 0 when tier is null.
        int i = 0;
        // On the first call each step folds one field into the running value; on later calls each
        // step just assigns 1000003, and those values are unused because the stored hash is
        // returned at the end.
        if (!this.hashCodeCalculated) {
            // The seed mixes the typename hash with 1000003, then folds in prizeId, using 0 when
            // it is null.
            h = ((this.typename.hashCode() ^ 1000003) * 1000003) ^ (this.prizeId == null ? 0 : this.prizeId.hashCode());
        } else {
            h = 1000003;
        }
        if (this.hashCodeCalculated) {
            h2 = 1000003;
        } else {
            // Every step multiplies the previous value by 1000003, wrapping on int overflow, then
            // XORs in the next field's hash, with 0 for null.
            h2 = (h * 1000003) ^ (this.configurationId == null ? 0 : this.configurationId.hashCode());
        }
        if (this.hashCodeCalculated) {
            h3 = 1000003;
        } else {
            h3 = (h2 * 1000003) ^ (this.name == null ? 0 : this.name.hashCode());
        }
        if (this.hashCodeCalculated) {
            h4 = 1000003;
        } else {
            h4 = (h3 * 1000003) ^ (this.imgUrl == null ? 0 : this.imgUrl.hashCode());
        }
        if (this.hashCodeCalculated) {
            h5 = 1000003;
        } else {
            h5 = (h4 * 1000003) ^ (this.imgCarousel == null ? 0 : this.imgCarousel.hashCode());
        }
        if (this.hashCodeCalculated) {
            h6 = 1000003;
        } else {
            h6 = (h5 * 1000003) ^ (this.description == null ? 0 : this.description.hashCode());
        }
        if (this.hashCodeCalculated) {
            h7 = 1000003;
        } else {
            h7 = (h6 * 1000003) ^ (this.shortDescription == null ? 0 : this.shortDescription.hashCode());
        }
        if (this.hashCodeCalculated) {
            h8 = 1000003;
        } else {
            h8 = (h7 * 1000003) ^ (this.type == null ? 0 : this.type.hashCode());
        }
        if (this.hashCodeCalculated) {
            h9 = 1000003;
        } else {
            h9 = (h8 * 1000003) ^ (this.flow == null ? 0 : this.flow.hashCode());
        }
        if (this.hashCodeCalculated) {
            h10 = 1000003;
        } else {
            // Boolean fields add 1231 for true, 1237 for false and 0 for null, so a null showStock
            // hashes differently from false.
            h10 = (h9 * 1000003) ^ (this.showStock == null ? 0 : this.showStock.hashCode());
        }
        if (this.hashCodeCalculated) {
            h11 = 1000003;
        } else {
            h11 = (h10 * 1000003) ^ (this.amountAvailable == null ? 0 : this.amountAvailable.hashCode());
        }
        if (this.hashCodeCalculated) {
            h12 = 1000003;
        } else {
            // Integer fields contribute their own value, so a totalAmount of 5 XORs in 5.
            h12 = (h11 * 1000003) ^ (this.totalAmount == null ? 0 : this.totalAmount.hashCode());
        }
        if (this.hashCodeCalculated) {
            h13 = 1000003;
        } else {
            h13 = (h12 * 1000003) ^ (this.amountClaimed == null ? 0 : this.amountClaimed.hashCode());
        }
        if (this.hashCodeCalculated) {
            h14 = 1000003;
        } else {
            h14 = (h13 * 1000003) ^ (this.active == null ? 0 : this.active.hashCode());
        }
        if (this.hashCodeCalculated) {
            h15 = 1000003;
        } else {
            h15 = (h14 * 1000003) ^ (this.startDate == null ? 0 : this.startDate.hashCode());
        }
        if (this.hashCodeCalculated) {
            h16 = 1000003;
        } else {
            h16 = (h15 * 1000003) ^ (this.marketingConsentPrompt == null ? 0 : this.marketingConsentPrompt.hashCode());
        }
        if (this.hashCodeCalculated) {
            h17 = 1000003;
        } else {
            h17 = (h16 * 1000003) ^ (this.confirmationDialogText == null ? 0 : this.confirmationDialogText.hashCode());
        }
        if (this.hashCodeCalculated) {
            h18 = 1000003;
        } else {
            h18 = (h17 * 1000003) ^ (this.animationUrl == null ? 0 : this.animationUrl.hashCode());
        }
        if (this.hashCodeCalculated) {
            h19 = 1000003;
        } else {
            h19 = (h18 * 1000003) ^ (this.voucherCode == null ? 0 : this.voucherCode.hashCode());
        }
        if (this.hashCodeCalculated) {
            h20 = 1000003;
        } else {
            h20 = (h19 * 1000003) ^ (this.expiryDate == null ? 0 : this.expiryDate.hashCode());
        }
        if (this.hashCodeCalculated) {
            h21 = 1000003;
        } else {
            h21 = (h20 * 1000003) ^ (this.status == null ? 0 : this.status.hashCode());
        }
        if (this.hashCodeCalculated) {
            h22 = 1000003;
        } else {
            h22 = (h21 * 1000003) ^ (this.redeemDescription == null ? 0 : this.redeemDescription.hashCode());
        }
        if (this.hashCodeCalculated) {
            h23 = 1000003;
        } else {
            h23 = (h22 * 1000003) ^ (this.barcodeType == null ? 0 : this.barcodeType.hashCode());
        }
        if (this.hashCodeCalculated) {
            h24 = 1000003;
        } else {
            h24 = (h23 * 1000003) ^ (this.hideVoucherCode == null ? 0 : this.hideVoucherCode.hashCode());
        }
        if (this.hashCodeCalculated) {
            h25 = 1000003;
        } else {
            h25 = (h24 * 1000003) ^ (this.redemptionLink == null ? 0 : this.redemptionLink.hashCode());
        }
        if (this.hashCodeCalculated) {
            h26 = 1000003;
        } else {
            h26 = (h25 * 1000003) ^ (this.openRedemptionLinkInWebView == null ? 0 : this.openRedemptionLinkInWebView.hashCode());
        }
        if (this.hashCodeCalculated) {
            h27 = 1000003;
        } else {
            h27 = (h26 * 1000003) ^ (this.requireRecaptchaForParticipation == null ? 0 : this.requireRecaptchaForParticipation.hashCode());
        }
        if (this.hashCodeCalculated) {
            h28 = 1000003;
        } else {
            h28 = (h27 * 1000003) ^ (this.cost == null ? 0 : this.cost.hashCode());
        }
        // The running value is kept in h28 again for the prizes step, which folds prizes after
        // cost.
        if (this.hashCodeCalculated) {
            h28 = 1000003;
        } else {
            h28 = (h28 * 1000003) ^ (this.prizes == null ? 0 : this.prizes.hashCode());
        }
        // Only the first call reaches the store below; later calls skip straight to returning the
        // cached value.
        if (!this.hashCodeCalculated) {
            if (this.tier != null) {
                i = this.tier.hashCode();
            }
            // The tier hash is folded in last; with a null tier, i is 0 and the result equals h28
            // * 1000003 after wrapping.
            this.cachedHashCode = (h28 * 1000003) ^ i;
            this.hashCodeCalculated = true;
        }
        // Returns the hash stored on the first call, whatever the intermediate values of this call
        // were.
        return this.cachedHashCode;
    }
}
