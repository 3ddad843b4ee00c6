/*
 * Builds a GraphQL query for a wallet status with an optional locale, and maps the response into
 * immutable value objects. A WalletQuery comes from its constructor or Builder, and its Variables
 * supply the locale both as a value map and through a marshaller. On reading, Data.DataMapper
 * reads the getWalletStatus object with GetWalletStatusMapper. That mapper reads each list item
 * with WalletBalanceMapper, which passes the item's concrete type name to FragmentsMapper to build
 * a Currency2. The marshallers walk the same tree to write it back out, and every value class
 * caches its hashCode and toString after the first call.
 */
package app.club;

import java.io.IOException;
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

import app.address.Currency2;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query object for the getWallet operation: queryDocument() holds its text, variables() its single locale variable,
 * and responseFieldMapper() the mapper that turns a response into Data.
 */
public final class WalletQuery implements Query {

    /**
     * One static instance is shared by every WalletQuery, and name() returns it as is.
     */
    private static final OperationName operationName = new OperationName() {
        public String name() {
            return "getWallet";
        }
    };

    /**
     * Set once in the constructor, so every call to variables() returns the same object.
     */
    private final Variables variables;

    public WalletQuery(String locale) {
        this.variables = new Variables(locale);
    }

    /**
     * The text declares $locale as a nullable String and passes it to getWalletStatus. The
     * selected fields must stay in step with the ResponseField arrays in Data, GetWalletStatus and
     * WalletBalance, and the Currency fragment fields are the ones read by Currency2's mapper.
     */
    public String queryDocument() {
        return "query getWallet($locale: String) {\n" +
                "  getWalletStatus(locale: $locale) {\n" +
                "    __typename\n" +
                "    walletArticle\n" +
                "    walletBalance {\n" +
                "      __typename\n" +
                "      ...Currency\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment Currency on Currency {\n" +
                "  __typename\n" +
                "  name\n" +
                "  amount\n" +
                "  iconUrl\n" +
                "  currencyId\n" +
                "  animationUrl\n" +
                "  actionEarningCurrency\n" +
                "  currencyName\n" +
                "  currencyDescription\n" +
                "  clubCurrency\n" +
                "  minAge\n" +
                "}";
    }

    /**
     * Returns a constant; nothing here derives it from queryDocument(), so editing the query text
     * leaves this value unchanged.
     */
    public String operationId() {
        return "8952eab3ee23345eb382d78707aca86ed55d2e9f199686012759a9bd635fb3d3";
    }

    public Variables variables() {
        return this.variables;
    }

    /**
     * Each call builds a new DataMapper, which in turn creates its own GetWalletStatusMapper,
     * WalletBalanceMapper and FragmentsMapper chain.
     */
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    public OperationName name() {
        return operationName;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Identity conversion; wrapData relies on it after its cast.
     */
    public Data toData(Data data) {
        return data;
    }

    /**
     * The cast throws ClassCastException if given any Operation.Data that is not this query's Data.
     */
    public Object wrapData(Operation.Data data) {
        return toData((Data) data);
    }

    public static class Data implements Operation.Data {
        /**
         * The single field is a nullable object whose locale argument is a reference to the
         * variable named "locale", not a literal value, so the value sent comes from Variables.
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("getWalletStatus", "getWalletStatus", new UnmodifiableMapBuilder(1).put("locale", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "locale").build()).build(), true, Collections.emptyList())};

        /**
         * The cache fields are volatile so a value written by one thread is seen by others. Two
         * threads may both compute on first use, but they store equal results because
         * getWalletStatus is final.
         */
        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;
        final GetWalletStatus getWalletStatus;

        public Data(GetWalletStatus getWalletStatus) {
            this.getWalletStatus = getWalletStatus;
        }

        public GetWalletStatus getWalletStatus() {
            return this.getWalletStatus;
        }

        /**
         * When getWalletStatus is null, writeObject is given a null marshaller rather than a
         * nested one.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    ResponseFieldMarshaller marshaller;
                    ResponseField field = FIELDS[0];
                    GetWalletStatus getWalletStatus = Data.this.getWalletStatus;
                    if (getWalletStatus != null) {
                        marshaller = getWalletStatus.marshaller();
                    } else {
                        marshaller = null;
                    }
                    writer.writeObject(field, marshaller);
                }
            };
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final GetWalletStatus.GetWalletStatusMapper getWalletStatusMapper = new GetWalletStatus.GetWalletStatusMapper();

            @Override
            public Data map(ResponseReader reader) {
                // FIELDS[0] picks the response key, and the inner ObjectReader hands the nested
                // reader to the shared getWalletStatusMapper. The result is cast and wrapped in a
                // new Data.
                return new Data((GetWalletStatus) reader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader<GetWalletStatus>() {
                    @Override
                    public GetWalletStatus read(ResponseReader reader) {
                        return getWalletStatusMapper.map(reader);
                    }
                }));
            }
        }

        /**
         * Two Data objects are equal when both hold null or when their GetWalletStatus values are
         * equal.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Data)) {
                return false;
            }
            Data data = (Data) obj;
            GetWalletStatus walletStatus = this.getWalletStatus;
            if (walletStatus == null) {
                if (data.getWalletStatus != null) {
                    return false;
                }
            } else if (!walletStatus.equals(data.getWalletStatus)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                GetWalletStatus walletStatus = this.getWalletStatus;
                // For example, a null getWalletStatus gives 0 ^ 1000003 = 1000003, and the flag
                // set next stops any recomputation.
                this.cachedHashCode = (walletStatus == null ? 0 : walletStatus.hashCode()) ^ 1000003;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedString == null) {
                // Built on the first call only; later calls return the same String instance.
                this.cachedString = "Data{getWalletStatus=" + this.getWalletStatus + "}";
            }
            return this.cachedString;
        }
    }

    /**
     * locale stays null unless locale(...) is called, and build() then passes null on. Variables
     * still records the "locale" key with that null value.
     */
    public static final class Builder {
        private String locale;

        Builder() {
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public WalletQuery build() {
            return new WalletQuery(this.locale);
        }
    }

    public static class GetWalletStatus {
        /**
         * Index order matters: the marshaller and the mapper both address these by position 0, 1
         * and 2. Only __typename is marked non-nullable (the false flag); walletArticle and
         * walletBalance are marked nullable.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("walletArticle", "walletArticle", null, true, Collections.emptyList()), ResponseField.forList("walletBalance", "walletBalance", null, true, Collections.emptyList())};
        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;
        final String typename;
        final String walletArticle;
        final List<WalletBalance> walletBalance;

        public GetWalletStatus(String typename, String walletArticle, List<WalletBalance> walletBalance) {
            // walletArticle and walletBalance may be null. Only __typename goes through the
            // Utils.checkNotNull check.
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            this.walletArticle = walletArticle;
            this.walletBalance = walletBalance;
        }

        public String getWalletArticle() {
            return this.walletArticle;
        }

        public List<WalletBalance> getWalletBalance() {
            return this.walletBalance;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseField[] fields = FIELDS;
                    // Writes follow the FIELDS order, so __typename comes first, then
                    // walletArticle, then the list.
                    writer.writeString(fields[0], GetWalletStatus.this.typename);
                    writer.writeString(fields[1], GetWalletStatus.this.walletArticle);
                    writer.writeList(fields[2], GetWalletStatus.this.walletBalance, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
                            // Each list element is cast to WalletBalance and written through its
                            // own marshaller; an element of any other type throws
                            // ClassCastException.
                            listItemWriter.writeObject(((WalletBalance) item).marshaller());
                        }
                    });
                }
            };
        }

        public static final class GetWalletStatusMapper implements ResponseFieldMapper<GetWalletStatus> {
            final WalletBalance.WalletBalanceMapper walletBalanceMapper = new WalletBalance.WalletBalanceMapper();

            @Override
            public GetWalletStatus map(ResponseReader reader) {
                ResponseField[] fields = FIELDS;
                // Java evaluates all three reads, in FIELDS order, before the constructor runs. So
                // a null __typename fails checkNotNull only after walletArticle and the whole list
                // have been read.
                return new GetWalletStatus(reader.readString(fields[0]), reader.readString(fields[1]), reader.readList(fields[2], new ResponseReader.ListReader<WalletBalance>() {
                    @Override
                    public WalletBalance read(ResponseReader.ListItemReader listReader) {
                        return (WalletBalance) listReader.readObject(new ResponseReader.ObjectReader<WalletBalance>() {
                            @Override
                            public WalletBalance read(ResponseReader reader) {
                                return walletBalanceMapper.map(reader);
                            }
                        });
                    }
                }));
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetWalletStatus)) {
                return false;
            }
            GetWalletStatus getWalletStatus = (GetWalletStatus) obj;
            String str;
            // typename is compared directly because the constructor guarantees it is non-null.
            // walletArticle is compared null-safely, and the list comparison below uses
            // List.equals, which compares the WalletBalance elements in order.
            if (this.typename.equals(getWalletStatus.typename) && ((str = this.walletArticle) == null ? getWalletStatus.walletArticle == null : str.equals(getWalletStatus.walletArticle))) {
                List<WalletBalance> list = this.walletBalance;
                List<WalletBalance> otherList = getWalletStatus.walletBalance;
                if (list == null) {
                    if (otherList != null) {
                        return false;
                    }
                } else if (!list.equals(otherList)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                // The hash chains as ((hash(typename) ^ K) * K ^ hash(walletArticle)) * K ^
                // hash(list), with K = 1000003 and null parts counting as 0. For example, with
                // both nullable fields null this is ((t ^ 1000003) * 1000003) * 1000003. Int
                // overflow wraps silently.
                int hashCode = (((this.typename.hashCode() ^ 1000003) * 1000003) ^ (this.walletArticle == null ? 0 : this.walletArticle.hashCode())) * 1000003;
                List<WalletBalance> list = this.walletBalance;
                this.cachedHashCode = hashCode ^ (list != null ? list.hashCode() : 0);
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedString == null) {
                this.cachedString = "GetWalletStatus{__typename=" + typename + ", " +
                        "walletArticle=" + walletArticle + ", walletBalance=" + walletBalance + "}";
            }
            return this.cachedString;
        }
    }

    public static class WalletBalance {
        /**
         * FIELDS[1] is a fragment condition that applies only when the concrete type is Currency;
         * WalletBalanceMapper passes it to readConditional.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forFragment("__typename", "__typename", Arrays.asList("Currency"))};
        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;
        final String typename;
        /**
         * Never null after construction, which lets equals, hashCode and marshal dereference it
         * without checks.
         */
        private final Fragments fragments;

        public static class Fragments {
            private volatile String cachedString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;
            final Currency2 currency;

            public Fragments(Currency2 currency) {
                // A Fragments cannot exist without a currency, so equals and hashCode call
                // currency's methods directly.
                this.currency = (Currency2) Utils.checkNotNull(currency, "currency == null");
            }

            public Currency2 getCurrency() {
                return this.currency;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        Currency2 currency = Fragments.this.currency;
                        if (currency != null) {
                            // The Currency fields go into the same writer as the enclosing
                            // WalletBalance, so they sit beside __typename rather than in a nested
                            // object.
                            currency.marshaller().marshal(writer);
                        }
                    }
                };
            }

            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Fragments)) {
                    return false;
                }
                return this.currency.equals(((Fragments) obj).currency);
            }

            public int hashCode() {
                if (!this.hashCodeComputed) {
                    // For example, a currency hash of 0 gives 1000003 ^ 0 = 1000003.
                    this.cachedHashCode = 1000003 ^ this.currency.hashCode();
                    this.hashCodeComputed = true;
                }
                return this.cachedHashCode;
            }

            public String toString() {
                if (this.cachedString == null) {
                    this.cachedString = "Fragments{currency=" + this.currency + "}";
                }
                return this.cachedString;
            }

            public static final class FragmentsMapper {
                final Currency2.CurrencyCreator currencyMapper = new Currency2.CurrencyCreator();

                /**
                 * str is the concrete type name from the response. If it is not one of
                 * Currency.possibleTypes, currency stays null and goes to the same Utils.checkNotNull check
                 * the constructor uses.
                 */
                public Fragments readFragments(ResponseReader reader, String str) {
                    Currency2 currency = null;
                    // Only a type name listed in Currency2.possibleTypes leads to reading the
                    // Currency fields from this reader; any other name skips the read.
                    if (Currency2.possibleTypes.contains(str)) {
                        currency = this.currencyMapper.map(reader);
                    }
                    return new Fragments((Currency2) Utils.checkNotNull(currency, "currency == null"));
                }
            }
        }

        public WalletBalance(String typename, Fragments fragments) {
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (Fragments) Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], WalletBalance.this.typename);
                    // Fragment fields are written after __typename, in the same writer, which
                    // matches the shape the mapper reads.
                    WalletBalance.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        public static final class WalletBalanceMapper implements ResponseFieldMapper<WalletBalance> {
            final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

            @Override
            public WalletBalance map(ResponseReader reader) {
                ResponseField[] fields = FIELDS;
                // __typename is read before the conditional. readConditional gives the callback a
                // concrete type name and a reader, which are handed on to readFragments. A null
                // typename or null fragments fails in the constructor's checks.
                String typename = reader.readString(fields[0]);
                return new WalletBalance(typename, (Fragments) reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader conditionalTypeReader) {
                        return fragmentsMapper.readFragments(conditionalTypeReader, conditionalType);
                    }
                }));
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof WalletBalance)) {
                return false;
            }
            WalletBalance walletBalance = (WalletBalance) obj;
            // Both fields are non-null by construction, so equals is called on them directly.
            if (this.typename.equals(walletBalance.typename) && this.fragments.equals(walletBalance.fragments)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                // Same scheme as GetWalletStatus: ((hash(typename) ^ 1000003) * 1000003) ^
                // hash(fragments). For example, a typename hash of 0 gives (1000003 * 1000003,
                // wrapped to int) ^ hash(fragments).
                this.cachedHashCode = ((this.typename.hashCode() ^ 1000003) * 1000003) ^ this.fragments.hashCode();
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedString == null) {
                this.cachedString = "WalletBalance{__typename=" + this.typename + ", fragments=" + this.fragments + "}";
            }
            return this.cachedString;
        }
    }

    public static final class Variables extends Operation.Variables {
        private final String locale;
        /**
         * LinkedHashMap keeps insertion order for valueMap(), and transient keeps the map out of
         * Java serialization.
         */
        private final transient Map<String, Object> valuesMap = new LinkedHashMap<>();

        Variables(String locale) {
            this.locale = locale;
            // "locale" is stored even when locale is null, so valueMap() always has the key.
            this.valuesMap.put("locale", locale);
        }

        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Reads the locale field, not valuesMap. Both are set once in the constructor,
                    // so the marshalled value and the map always agree.
                    writer.writeString("locale", locale);
                }
            };
        }

        public Map<String, Object> valueMap() {
            // Returns a read-only view: callers cannot put or remove keys, and the view reflects
            // the backing map.
            return Collections.unmodifiableMap(this.valuesMap);
        }
    }
}
