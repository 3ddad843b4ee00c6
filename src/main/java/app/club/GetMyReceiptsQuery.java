/*
 * Defines one GraphQL query for the Apollo runtime: the query text, its two optional variables,
 * and a tree of immutable response types for the page of receipts it returns. A caller creates the
 * query through the constructor or Builder, both of which wrap limit and lastEvaluatedReceipt in
 * Variables. The runtime sends queryDocument with the variable map, then hands the response reader
 * to responseFieldMapper. DataMapper reads the root object and delegates to ReceiptsPageMapper,
 * which maps each list element with ReceiptMapper, which in turn uses ReceiptDetailsMapper and
 * EarnedCurrencyMapper. Each response type pairs a static FIELDS array with a marshaller that
 * writes the same fields back in the same index order, and adds bean-style getters over its
 * accessors.
 */
package app.club;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data is both the raw and the wrapped result type, so no conversion happens between mapping a
 * response and returning it; Variables supplies the inputs.
 */
public final class GetMyReceiptsQuery implements Query<GetMyReceiptsQuery.Data, GetMyReceiptsQuery.Data, GetMyReceiptsQuery.Variables> {
    /**
     * One shared instance is returned by every call to name(); it only reports the operation name
     * that also appears in queryDocument.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "getMyReceipts";
        }
    };
    /**
     * Set once in the constructor and never replaced, so a different limit or starting receipt
     * needs a new query instance.
     */
    private final GetMyReceiptsQuery.Variables variables;

    /**
     * limit and lastEvaluatedReceipt become the query variables of those names; either may be
     * null.
     */
    public GetMyReceiptsQuery(Integer limit, String lastEvaluatedReceipt) {
        this.variables = new GetMyReceiptsQuery.Variables(limit, lastEvaluatedReceipt);
    }

    /**
     * A new Builder starts with both variables null, so calling build() without any setters gives
     * a query whose two variables are both null.
     */
    public static GetMyReceiptsQuery.Builder builder() {
        return new GetMyReceiptsQuery.Builder();
    }

    @Override
    public ResponseFieldMapper<GetMyReceiptsQuery.Data> responseFieldMapper() {
        // Returns a new DataMapper on each call; it owns a ReceiptsPageMapper, which owns the
        // deeper mappers, so one call supplies the whole mapping chain for a response.
        return new GetMyReceiptsQuery.Data.DataMapper();
    }

    @Override
    public String queryDocument() {
        // The selection set must stay in step with the FIELDS arrays of the nested types, because
        // mappers read every selected name by array index. Adding or reordering a field here needs
        // the matching FIELDS entry, constructor argument, mapper read and marshaller write.
        // __typename is selected at each object level because those FIELDS mark it required and
        // the constructors reject null.
        return "query getMyReceipts($limit: Int, $lastEvaluatedReceipt: String) {\n  getMyReceipts(limit: $limit, lastEvaluatedReceipt: $lastEvaluatedReceipt) {\n    __typename\n    receipts {\n      __typename\n      receipt {\n        __typename\n        receiptNumber\n        store\n        purchaseDateString\n        purchaseSum\n        receiptStatus\n        receiptImageUrl\n        rejectionReason\n      }\n      earnedCurrencies {\n        __typename\n        amount\n        iconUrl\n      }\n    }\n    lastEvaluatedReceipt\n  }\n}";
    }

    @Override
    public String operationId() {
        // Constant identifier string handed to the runtime with the document; it is a literal and
        // is not computed from queryDocument at runtime.
        return "39a195192115f9b7e9fa0de7232129de041465f04b8e9bc8c0c8f0508d1e5461";
    }

    @Override
    public GetMyReceiptsQuery.Variables variables() {
        return this.variables;
    }

    @Override
    public GetMyReceiptsQuery.Data wrapData(GetMyReceiptsQuery.Data data) {
        // Identity: DataMapper already produces the declared result type, so the data is returned
        // unchanged.
        return data;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * One element of the receipts list: a required __typename, plus an optional ReceiptDetails
     * object and an optional list of EarnedCurrency.
     */
    public static class Receipt2 {
        /**
         * The index order is the contract shared by ReceiptMapper and marshaller(): 0 is
         * __typename, 1 is the receipt object, 2 is the earnedCurrencies list. The fourth argument
         * of each forX call is the optional flag, so only index 0 is required.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forObject("receipt", "receipt", null, true, Collections.EMPTY_LIST), ResponseField.forList("earnedCurrencies", "earnedCurrencies", null, true, Collections.EMPTY_LIST)};

        final String __typename;
        final GetMyReceiptsQuery.ReceiptDetails receipt;
        final List<GetMyReceiptsQuery.EarnedCurrency> earnedCurrencies;
        /**
         * Lazy caches for toString and hashCode. Volatile makes a value stored by one thread
         * visible to others; two threads that race both compute and store the same value from the
         * same final fields.
         */
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Receipt2(String __typename, GetMyReceiptsQuery.ReceiptDetails receipt, List<GetMyReceiptsQuery.EarnedCurrency> earnedCurrencies) {
            // Utils.checkNotNull throws NullPointerException with the given message when
            // __typename is null, matching the required FIELDS[0]; receipt and earnedCurrencies
            // are stored even when null.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.receipt = receipt;
            this.earnedCurrencies = earnedCurrencies;
        }

        public List<GetMyReceiptsQuery.EarnedCurrency> earnedCurrencies() {
            return this.earnedCurrencies;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseField[] fields = Receipt2.FIELDS;
                    writer.writeString(fields[0], __typename);
                    ResponseField field = fields[1];
                    ReceiptDetails receiptDetails = receipt;
                    // A null receipt is written as a null object; calling marshaller() on null
                    // would throw NullPointerException, hence the check.
                    writer.writeObject(field, receiptDetails != null ? receiptDetails.marshaller() : null);
                    // Each element is cast to EarnedCurrency and written through its own
                    // marshaller, so the list may hold only non-null EarnedCurrency values.
                    writer.writeList(fields[2], earnedCurrencies, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            listItemWriter.writeObject(((EarnedCurrency) value).marshaller());
                        }
                    });
                }
            };
        }

        public GetMyReceiptsQuery.ReceiptDetails receipt() {
            return this.receipt;
        }

        // Bean-style names the receipts screen reads.
        public GetMyReceiptsQuery.ReceiptDetails getReceiptDetails() { return receipt(); }

        public List<GetMyReceiptsQuery.EarnedCurrency> getEarnedCurrencies() { return earnedCurrencies(); }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Receipt2) {
                Receipt2 that = (Receipt2) o;
                // __typename is compared directly because the constructor rejects null. The other
                // two fields match when both are null or equals() holds, and List.equals compares
                // elements pairwise in order, so the same currencies in a different order are not
                // equal.
                return this.__typename.equals(that.__typename)
                        && ((this.receipt == null) ? (that.receipt == null) : this.receipt.equals(that.receipt))
                        && ((this.earnedCurrencies == null) ? (that.earnedCurrencies == null) : this.earnedCurrencies.equals(that.earnedCurrencies));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computed once and cached, the fields are immutable
            if (!this.hashCodeComputed) {
                // Starts at 1 and folds in each field by multiplying by 1000003 and then XOR-ing
                // its hash, with null giving 0. For __typename "A" (hash 65), the first step gives
                // 1000003 ^ 65 = 999938; the later multiplications overflow and wrap silently in
                // int arithmetic.
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= (this.receipt == null) ? 0 : this.receipt.hashCode();
                h *= 1000003;
                h ^= (this.earnedCurrencies == null) ? 0 : this.earnedCurrencies.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            // Built on first call and reused afterwards; the nested receipt and list render
            // through their own toString, so the first call walks the whole subtree.
            if (this.cachedToString == null) {
                this.cachedToString = "Receipt{__typename=" + this.__typename + ", receipt=" + this.receipt + ", earnedCurrencies=" + this.earnedCurrencies + "}";
            }
            return this.cachedToString;
        }

        /**
         * Maps one receipts-list element into a Receipt2. Both child mappers are created once per
         * ReceiptMapper and reused for every element it maps.
         */
        public static final class ReceiptMapper implements ResponseFieldMapper<GetMyReceiptsQuery.Receipt2> {
            final GetMyReceiptsQuery.ReceiptDetails.ReceiptDetailsMapper receiptDetailsFieldMapper = new GetMyReceiptsQuery.ReceiptDetails.ReceiptDetailsMapper();
            final GetMyReceiptsQuery.EarnedCurrency.EarnedCurrencyMapper earnedCurrencyFieldMapper = new GetMyReceiptsQuery.EarnedCurrency.EarnedCurrencyMapper();

            @Override
            public GetMyReceiptsQuery.Receipt2 map(ResponseReader reader) {
                ResponseField[] fields = FIELDS;
                // Reads in FIELDS order: the typename string, then the receipt object through
                // ReceiptDetailsMapper, then each earnedCurrencies item as an object through
                // EarnedCurrencyMapper. A null typename makes the constructor throw.
                return new GetMyReceiptsQuery.Receipt2(reader.readString(fields[0]), (GetMyReceiptsQuery.ReceiptDetails) reader.readObject(fields[1], new ResponseReader.ObjectReader<GetMyReceiptsQuery.ReceiptDetails>() {
                    @Override
                    public GetMyReceiptsQuery.ReceiptDetails read(ResponseReader objectReader) {
                        return receiptDetailsFieldMapper.map(objectReader);
                    }
                }), reader.readList(fields[2], new ResponseReader.ListReader<GetMyReceiptsQuery.EarnedCurrency>() {
                    @Override
                    public GetMyReceiptsQuery.EarnedCurrency read(ResponseReader.ListItemReader listItemReader) {
                        return (GetMyReceiptsQuery.EarnedCurrency) listItemReader.readObject(new ResponseReader.ObjectReader<GetMyReceiptsQuery.EarnedCurrency>() {
                            @Override
                            public GetMyReceiptsQuery.EarnedCurrency read(ResponseReader objectReader) {
                                return earnedCurrencyFieldMapper.map(objectReader);
                            }
                        });
                    }
                }));
            }
        }
    }

    /**
     * An earned-currency entry attached to a receipt: an optional integer amount and an optional
     * icon URL beside the required __typename.
     */
    public static class EarnedCurrency {
        /**
         * Index order shared by EarnedCurrencyMapper and marshaller(): 0 is __typename (required),
         * 1 is amount as an Int, 2 is iconUrl.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forInt("amount", "amount", null, true, Collections.EMPTY_LIST), ResponseField.forString("iconUrl", "iconUrl", null, true, Collections.EMPTY_LIST)};

        final String __typename;
        final Integer amount;
        final String iconUrl;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public EarnedCurrency(String __typename, Integer amount, String iconUrl) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.amount = amount;
            this.iconUrl = iconUrl;
        }

        public Integer amount() {
            return this.amount;
        }

        public String iconUrl() {
            return this.iconUrl;
        }

        /**
         * Same bean name as ReceiptDetails.getAmount, but this one returns the Integer amount
         * rather than a Double.
         */
        public Integer getAmount() { return amount(); }

        /**
         * Returns iconUrl; the bean name differs from the field name.
         */
        public String getImage() { return iconUrl(); }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseField[] fields = EarnedCurrency.FIELDS;
                    writer.writeString(fields[0], __typename);
                    writer.writeInt(fields[1], amount);
                    writer.writeString(fields[2], iconUrl);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof EarnedCurrency) {
                EarnedCurrency that = (EarnedCurrency) o;
                // Amounts are compared with Integer.equals, so two separately boxed amounts of
                // 1000 are equal even where == on the boxes would be false.
                return this.__typename.equals(that.__typename)
                        && ((this.amount == null) ? (that.amount == null) : this.amount.equals(that.amount))
                        && ((this.iconUrl == null) ? (that.iconUrl == null) : this.iconUrl.equals(that.iconUrl));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computed once and cached, the fields are immutable
            if (!this.hashCodeComputed) {
                // Same fold as in Receipt2. Integer.hashCode is the int value itself, so an amount
                // of 5 contributes 5, the same as a null amount would if it were 5 rather than 0.
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= (this.amount == null) ? 0 : this.amount.hashCode();
                h *= 1000003;
                h ^= (this.iconUrl == null) ? 0 : this.iconUrl.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "EarnedCurrency{__typename=" + this.__typename + ", amount=" + this.amount + ", iconUrl=" + this.iconUrl + "}";
            }
            return this.cachedToString;
        }

        /**
         * Has no state, so one instance can map any number of entries.
         */
        public static final class EarnedCurrencyMapper implements ResponseFieldMapper<GetMyReceiptsQuery.EarnedCurrency> {
            @Override
            public GetMyReceiptsQuery.EarnedCurrency map(ResponseReader reader) {
                ResponseField[] fields = FIELDS;
                // Constructor arguments follow FIELDS: typename via readString, amount via
                // readInt, iconUrl via readString.
                return new GetMyReceiptsQuery.EarnedCurrency(reader.readString(fields[0]), reader.readInt(fields[1]), reader.readString(fields[2]));
            }
        }
    }

    /**
     * The receipt body: seven optional scalars beside the required __typename. purchaseSum is the
     * only number and is read and written as a Double; every other field is a string.
     */
    public static class ReceiptDetails {
        /**
         * Index order shared by ReceiptDetailsMapper and marshaller(): 0 __typename, 1
         * receiptNumber, 2 store, 3 purchaseDateString, 4 purchaseSum, 5 receiptStatus, 6
         * receiptImageUrl, 7 rejectionReason.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forString("receiptNumber", "receiptNumber", null, true, Collections.EMPTY_LIST), ResponseField.forString("store", "store", null, true, Collections.EMPTY_LIST), ResponseField.forString("purchaseDateString", "purchaseDateString", null, true, Collections.EMPTY_LIST), ResponseField.forDouble("purchaseSum", "purchaseSum", null, true, Collections.EMPTY_LIST), ResponseField.forString("receiptStatus", "receiptStatus", null, true, Collections.EMPTY_LIST), ResponseField.forString("receiptImageUrl", "receiptImageUrl", null, true, Collections.EMPTY_LIST), ResponseField.forString("rejectionReason", "rejectionReason", null, true, Collections.EMPTY_LIST)};

        /**
         * These fields are declared in alphabetical order, not FIELDS order. Only the constructor
         * parameter order has to match the indices.
         */
        final String __typename;
        final String purchaseDateString;
        final Double purchaseSum;
        final String receiptImageUrl;
        final String receiptNumber;
        final String receiptStatus;
        final String rejectionReason;
        final String store;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        /**
         * Parameter order matches FIELDS indices 0 to 7, and ReceiptDetailsMapper passes its reads
         * positionally. Swapping two same-typed string parameters would compile but silently mix
         * up the fields.
         */
        public ReceiptDetails(String __typename, String receiptNumber, String store, String purchaseDateString, Double purchaseSum, String receiptStatus, String receiptImageUrl, String rejectionReason) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.receiptNumber = receiptNumber;
            this.store = store;
            this.purchaseDateString = purchaseDateString;
            this.purchaseSum = purchaseSum;
            this.receiptStatus = receiptStatus;
            this.receiptImageUrl = receiptImageUrl;
            this.rejectionReason = rejectionReason;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseField[] fields = ReceiptDetails.FIELDS;
                    writer.writeString(fields[0], __typename);
                    writer.writeString(fields[1], receiptNumber);
                    writer.writeString(fields[2], store);
                    writer.writeString(fields[3], purchaseDateString);
                    // purchaseSum goes through writeDouble; it is the only non-string write in
                    // this marshaller.
                    writer.writeDouble(fields[4], purchaseSum);
                    writer.writeString(fields[5], receiptStatus);
                    writer.writeString(fields[6], receiptImageUrl);
                    writer.writeString(fields[7], rejectionReason);
                }
            };
        }

        public String purchaseDateString() {
            return this.purchaseDateString;
        }

        public Double purchaseSum() {
            return this.purchaseSum;
        }

        public String receiptImageUrl() {
            return this.receiptImageUrl;
        }

        public String receiptNumber() {
            return this.receiptNumber;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ReceiptDetails) {
                ReceiptDetails that = (ReceiptDetails) o;
                // purchaseSum uses Double.equals, which compares bit patterns, so two NaN sums are
                // equal and 0.0 does not equal -0.0.
                return this.__typename.equals(that.__typename)
                        && ((this.receiptNumber == null) ? (that.receiptNumber == null) : this.receiptNumber.equals(that.receiptNumber))
                        && ((this.store == null) ? (that.store == null) : this.store.equals(that.store))
                        && ((this.purchaseDateString == null) ? (that.purchaseDateString == null) : this.purchaseDateString.equals(that.purchaseDateString))
                        && ((this.purchaseSum == null) ? (that.purchaseSum == null) : this.purchaseSum.equals(that.purchaseSum))
                        && ((this.receiptStatus == null) ? (that.receiptStatus == null) : this.receiptStatus.equals(that.receiptStatus))
                        && ((this.receiptImageUrl == null) ? (that.receiptImageUrl == null) : this.receiptImageUrl.equals(that.receiptImageUrl))
                        && ((this.rejectionReason == null) ? (that.rejectionReason == null) : this.rejectionReason.equals(that.rejectionReason));
            }
            return false;
        }

        public String receiptStatus() {
            return this.receiptStatus;
        }

        public String rejectionReason() {
            return this.rejectionReason;
        }

        public String store() {
            return this.store;
        }

        // Bean-style names the receipts screen reads: the title is the store, the details the
        // purchase date.
        public String getTitle() { return store(); }

        public String getReceiptNumber() { return receiptNumber(); }

        /**
         * Returns the Double purchaseSum, whereas EarnedCurrency.getAmount returns an Integer.
         */
        public Double getAmount() { return purchaseSum(); }

        public String getDetails() { return purchaseDateString(); }

        public String getImage() { return receiptImageUrl(); }

        public String getStatus() { return receiptStatus(); }

        public String getRejectionReason() { return rejectionReason(); }

        @Override
        public int hashCode() {
            // Computed once and cached, the fields are immutable
            if (!this.hashCodeComputed) {
                // Same fold over eight fields in FIELDS order. Double.hashCode XORs the high and
                // low halves of the bits, so a sum of 0.0 hashes to 0, the same contribution as a
                // null sum, although equals still tells the two apart.
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= (this.receiptNumber == null) ? 0 : this.receiptNumber.hashCode();
                h *= 1000003;
                h ^= (this.store == null) ? 0 : this.store.hashCode();
                h *= 1000003;
                h ^= (this.purchaseDateString == null) ? 0 : this.purchaseDateString.hashCode();
                h *= 1000003;
                h ^= (this.purchaseSum == null) ? 0 : this.purchaseSum.hashCode();
                h *= 1000003;
                h ^= (this.receiptStatus == null) ? 0 : this.receiptStatus.hashCode();
                h *= 1000003;
                h ^= (this.receiptImageUrl == null) ? 0 : this.receiptImageUrl.hashCode();
                h *= 1000003;
                h ^= (this.rejectionReason == null) ? 0 : this.rejectionReason.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedToString == null) {
                // Cached after the first call; the text lists all eight fields in FIELDS order.
                this.cachedToString = "Receipt1{__typename=" + this.__typename + ", receiptNumber=" + this.receiptNumber + ", store=" + this.store + ", purchaseDateString=" + this.purchaseDateString + ", purchaseSum=" + this.purchaseSum + ", receiptStatus=" + this.receiptStatus + ", receiptImageUrl=" + this.receiptImageUrl + ", rejectionReason=" + this.rejectionReason + "}";
            }
            return this.cachedToString;
        }

        public static final class ReceiptDetailsMapper implements ResponseFieldMapper<GetMyReceiptsQuery.ReceiptDetails> {
            @Override
            public GetMyReceiptsQuery.ReceiptDetails map(ResponseReader reader) {
                ResponseField[] fields = FIELDS;
                // Eight positional reads in FIELDS index order; index 4 is the only readDouble.
                return new GetMyReceiptsQuery.ReceiptDetails(reader.readString(fields[0]), reader.readString(fields[1]), reader.readString(fields[2]), reader.readString(fields[3]), reader.readDouble(fields[4]), reader.readString(fields[5]), reader.readString(fields[6]), reader.readString(fields[7]));
            }
        }
    }

    /**
     * Root of the response: a single optional getMyReceipts object.
     */
    public static class Data implements Operation.Data {
        /**
         * The argument map binds the field arguments limit and lastEvaluatedReceipt to the
         * operation variables of the same names in Apollo's kind/variableName form. The true flag
         * marks the root field optional.
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("getMyReceipts", "getMyReceipts", new UnmodifiableMapBuilder<String, Object>(2).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).put("lastEvaluatedReceipt", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "lastEvaluatedReceipt").build()).build(), true, Collections.EMPTY_LIST)};

        final GetMyReceiptsQuery.ReceiptsPage getMyReceipts;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        /**
         * No null check here, because the root field is optional.
         */
        public Data(GetMyReceiptsQuery.ReceiptsPage receiptsPage) {
            this.getMyReceipts = receiptsPage;
        }

        public GetMyReceiptsQuery.ReceiptsPage getMyReceipts() {
            return this.getMyReceipts;
        }

        /**
         * Alias of getMyReceipts().
         */
        public GetMyReceiptsQuery.ReceiptsPage getMyReceipts2() { return getMyReceipts(); }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                return (this.getMyReceipts == null) ? (that.getMyReceipts == null) : this.getMyReceipts.equals(that.getMyReceipts);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computed once and cached, the fields are immutable
            if (!this.hashCodeComputed) {
                // With a null getMyReceipts the result is 1 * 1000003 ^ 0 = 1000003.
                int h = 1;
                h *= 1000003;
                h ^= (this.getMyReceipts == null) ? 0 : this.getMyReceipts.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseField field = FIELDS[0];
                    ReceiptsPage receiptsPage = getMyReceipts;
                    // A null page is written as a null object rather than dereferenced.
                    writer.writeObject(field, receiptsPage != null ? receiptsPage.marshaller() : null);
                }
            };
        }

        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Data{getMyReceipts=" + this.getMyReceipts + "}";
            }
            return this.cachedToString;
        }

        public static final class DataMapper implements ResponseFieldMapper<GetMyReceiptsQuery.Data> {
            /**
             * Created once per DataMapper and reused on every map call.
             */
            final GetMyReceiptsQuery.ReceiptsPage.ReceiptsPageMapper mapper = new GetMyReceiptsQuery.ReceiptsPage.ReceiptsPageMapper();

            @Override
            public GetMyReceiptsQuery.Data map(ResponseReader reader) {
                // Reads FIELDS[0] as an object and maps its contents through ReceiptsPageMapper.
                return new GetMyReceiptsQuery.Data((GetMyReceiptsQuery.ReceiptsPage) reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<GetMyReceiptsQuery.ReceiptsPage>() {
                    @Override
                    public GetMyReceiptsQuery.ReceiptsPage read(ResponseReader objectReader) {
                        return mapper.map(objectReader);
                    }
                }));
            }
        }
    }

    /**
     * One page of results: the receipt list and a lastEvaluatedReceipt string, also exposed as
     * getItems and getNextCursor.
     */
    public static class ReceiptsPage {
        /**
         * Index order shared by ReceiptsPageMapper and marshaller(): 0 __typename (required), 1
         * receipts list, 2 lastEvaluatedReceipt.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forList("receipts", "receipts", null, true, Collections.EMPTY_LIST), ResponseField.forString("lastEvaluatedReceipt", "lastEvaluatedReceipt", null, true, Collections.EMPTY_LIST)};

        final String __typename;
        final String lastEvaluatedReceipt;
        final List<GetMyReceiptsQuery.Receipt2> receipts;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public ReceiptsPage(String __typename, List<GetMyReceiptsQuery.Receipt2> receipts, String lastEvaluatedReceipt) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.receipts = receipts;
            this.lastEvaluatedReceipt = lastEvaluatedReceipt;
        }

        public String lastEvaluatedReceipt() {
            return this.lastEvaluatedReceipt;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseField[] fields = ReceiptsPage.FIELDS;
                    writer.writeString(fields[0], __typename);
                    // Each element is cast to Receipt2 and written through its own marshaller, so
                    // the list may hold only non-null Receipt2 values.
                    writer.writeList(fields[1], receipts, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            listItemWriter.writeObject(((Receipt2) value).marshaller());
                        }
                    });
                    // Written after the list, matching FIELDS index 2.
                    writer.writeString(fields[2], lastEvaluatedReceipt);
                }
            };
        }

        public List<GetMyReceiptsQuery.Receipt2> receipts() {
            return this.receipts;
        }

        public List<GetMyReceiptsQuery.Receipt2> getItems() { return receipts(); }

        /**
         * Returns lastEvaluatedReceipt exactly as read, possibly null; its type matches
         * Builder.lastEvaluatedReceipt, so it can be passed to a following query.
         */
        public String getNextCursor() { return lastEvaluatedReceipt(); }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ReceiptsPage) {
                ReceiptsPage that = (ReceiptsPage) o;
                // Receipt order matters, because List.equals compares element by element.
                return this.__typename.equals(that.__typename)
                        && ((this.receipts == null) ? (that.receipts == null) : this.receipts.equals(that.receipts))
                        && ((this.lastEvaluatedReceipt == null) ? (that.lastEvaluatedReceipt == null) : this.lastEvaluatedReceipt.equals(that.lastEvaluatedReceipt));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computed once and cached, the fields are immutable
            if (!this.hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                // List.hashCode combines each element's hashCode in order, so the first call also
                // computes and caches the hash of every Receipt2 in the list.
                h ^= (this.receipts == null) ? 0 : this.receipts.hashCode();
                h *= 1000003;
                h ^= (this.lastEvaluatedReceipt == null) ? 0 : this.lastEvaluatedReceipt.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "GetMyReceipts{__typename=" + this.__typename + ", receipts=" + this.receipts + ", lastEvaluatedReceipt=" + this.lastEvaluatedReceipt + "}";
            }
            return this.cachedToString;
        }

        public static final class ReceiptsPageMapper implements ResponseFieldMapper<GetMyReceiptsQuery.ReceiptsPage> {
            /**
             * Created once per ReceiptsPageMapper and reused for every list element.
             */
            final GetMyReceiptsQuery.Receipt2.ReceiptMapper receiptFieldMapper = new GetMyReceiptsQuery.Receipt2.ReceiptMapper();

            @Override
            public GetMyReceiptsQuery.ReceiptsPage map(ResponseReader reader) {
                ResponseField[] fields = FIELDS;
                // Reads typename, then each receipts item as an object through ReceiptMapper, then
                // lastEvaluatedReceipt; the argument order matches the constructor.
                return new GetMyReceiptsQuery.ReceiptsPage(reader.readString(fields[0]), reader.readList(fields[1], new ResponseReader.ListReader<GetMyReceiptsQuery.Receipt2>() {
                    @Override
                    public GetMyReceiptsQuery.Receipt2 read(ResponseReader.ListItemReader listItemReader) {
                        return (GetMyReceiptsQuery.Receipt2) listItemReader.readObject(new ResponseReader.ObjectReader<GetMyReceiptsQuery.Receipt2>() {
                            @Override
                            public GetMyReceiptsQuery.Receipt2 read(ResponseReader objectReader) {
                                return receiptFieldMapper.map(objectReader);
                            }
                        });
                    }
                }), reader.readString(fields[2]));
            }
        }
    }

    /**
     * Mutable collector for the two variables. Each setter returns the same builder for chaining,
     * and setting a value twice keeps the last one.
     */
    public static final class Builder {
        private Integer limit;
        private String lastEvaluatedReceipt;

        /**
         * Package-private, so code outside app.club gets a Builder through
         * GetMyReceiptsQuery.builder().
         */
        Builder() {
        }

        /**
         * Each call creates a new query from the current values, so one builder can produce
         * several queries, and later setter calls do not change queries already built.
         */
        public GetMyReceiptsQuery build() {
            return new GetMyReceiptsQuery(this.limit, this.lastEvaluatedReceipt);
        }

        public Builder lastEvaluatedReceipt(String lastEvaluatedReceipt) {
            this.lastEvaluatedReceipt = lastEvaluatedReceipt;
            return this;
        }

        public Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }
    }

    /**
     * Input values for the operation: the typed writer in marshaller() and the map in valueMap()
     * carry the same two keys.
     */
    public static final class Variables extends Operation.Variables {
        private final Integer limit;
        private final String lastEvaluatedReceipt;
        /**
         * Transient, so Java serialization skips it. LinkedHashMap keeps insertion order (limit,
         * then lastEvaluatedReceipt) and accepts null values, so both keys are present even when
         * their values are null.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        /**
         * Package-private; callers reach it through the GetMyReceiptsQuery constructor or Builder.
         */
        Variables(Integer limit, String lastEvaluatedReceipt) {
            this.limit = limit;
            this.lastEvaluatedReceipt = lastEvaluatedReceipt;
            this.valueMap.put("limit", limit);
            this.valueMap.put("lastEvaluatedReceipt", lastEvaluatedReceipt);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes both keys in the same order as valueMap, passing null values to the
                    // writer as they are.
                    writer.writeInt("limit", limit);
                    writer.writeString("lastEvaluatedReceipt", lastEvaluatedReceipt);
                }
            };
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view over the internal map; put or remove on it throws
            // UnsupportedOperationException.
            return Collections.unmodifiableMap(this.valueMap);
        }
    }
}
