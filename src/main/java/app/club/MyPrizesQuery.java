/*
 * Defines one GraphQL query that asks for the caller's prizes, sends the variables limit,
 * lastEvaluatedPrize and locale, and turns the response into an immutable tree. That tree is Data,
 * then GetMyPrizes, then a list of Prize plus one LastEvaluatedPrize. A query is built once,
 * through the constructor or Builder, and its Variables never change afterwards. The Apollo
 * runtime reads variables() and its marshaller to send the request, then calls
 * responseFieldMapper() to get a DataMapper for the response. DataMapper hands each nested object
 * to the matching mapper, and every mapper reads fields by index from its class's FIELDS array.
 * Each marshaller() writes the same tree back out in that same field order, and every response
 * class computes hashCode and toString lazily and caches them.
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

import com.galrevik.stories.words.type.LastEvaluatedPrizeInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The query text, the operation id and the operation name are constants, so instances differ only
 * in their Variables.
 */
public final class MyPrizesQuery implements Query {

    /**
     * A single anonymous instance is shared by every MyPrizesQuery, and name() hands out this same
     * object each time.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            // This must match the operation name in the query text returned by queryDocument().
            return "myPrizes";
        }
    };

    /**
     * Set once in the constructor and never replaced, so changing a variable means building a new
     * query.
     */
    private final Variables variables;

    /**
     * Any argument may be null. A null is kept as is, stored as a null entry in valueMap and
     * passed as null to the input writer.
     */
    public MyPrizesQuery(Integer limit, LastEvaluatedPrizeInput lastEvaluatedPrize, String locale) {
        variables = new Variables(limit, lastEvaluatedPrize, locale);
    }

    @Override
    public String operationId() {
        // The identifier is a fixed literal and is not computed from queryDocument(), so editing
        // the query text leaves it unchanged.
        return "5475f23fd5afc2061145b334e2703434c3c4cbf626b33e592fb20a13bfcc0184";
    }

    @Override
    public String queryDocument() {
        // Every field selected here must have an entry of the same name in the FIELDS array of the
        // class that reads it. __typename is requested at each object level because every mapper
        // reads it and the constructors reject a null typename.
        return "query myPrizes($limit: Int, $lastEvaluatedPrize: LastEvaluatedPrizeInput, $locale: String) {\n"
                + "  getMyPrizes(limit: $limit, lastEvaluatedPrize: $lastEvaluatedPrize, locale: $locale) {\n"
                + "    __typename\n"
                + "    prizes {\n"
                + "      __typename\n"
                + "      prizeId\n"
                + "      active\n"
                + "      name\n"
                + "      description\n"
                + "      expiryDate\n"
                + "      shortDescription\n"
                + "      redeemDescription\n"
                + "      imgUrl\n"
                + "      deliveryType\n"
                + "      redemptionLink\n"
                + "      barcodeType\n"
                + "      voucherCode\n"
                + "      hideVoucherCode\n"
                + "      openRedemptionLinkInWebView\n"
                + "    }\n"
                + "    totalCount\n"
                + "    lastEvaluatedPrize {\n"
                + "      __typename\n"
                + "      prizeId\n"
                + "      voucherCode\n"
                + "    }\n"
                + "  }\n"
                + "}";
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // Casts to Data, so any other Operation.Data implementation passed here throws
        // ClassCastException.
        return asData((Data) data);
    }

    /**
     * Returns its argument unchanged, so wrapData gives back the very object it received.
     */
    public Data asData(Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper responseFieldMapper() {
        // Each call makes a new DataMapper, which in turn creates its own GetMyPrizesMapper,
        // PrizeMapper and LastEvaluatedPrizeMapper.
        return new Data.DataMapper();
    }

    @Override
    public Variables variables() {
        // Returns the same instance on every call, and its valueMap() is a read-only view.
        return variables;
    }

    public static Builder builder() {
        // The builder starts with all three values null, so build() with no setters gives a query
        // whose variables are all null.
        return new Builder();
    }

    /**
     * Each setter returns this for chaining. Anything not set stays null. build() may be called
     * more than once, and each call creates a new MyPrizesQuery from the current values.
     */
    public static final class Builder {

        private Integer limit;

        private LastEvaluatedPrizeInput lastEvaluatedPrize;

        private String locale;

        Builder() {
        }

        public MyPrizesQuery.Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public MyPrizesQuery.Builder setLastEvaluatedPrize(LastEvaluatedPrizeInput lastEvaluatedPrize) {
            this.lastEvaluatedPrize = lastEvaluatedPrize;
            return this;
        }

        public MyPrizesQuery.Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        /**
         * Builder fields are not cleared here, so a setter called after build() affects only later
         * builds.
         */
        public MyPrizesQuery build() {
            return new MyPrizesQuery(limit, lastEvaluatedPrize, locale);
        }
    }

    /**
     * Root of the response. It holds the single top-level field getMyPrizes, which FIELDS marks
     * optional (the true argument), so it may be null.
     */
    public static class Data implements Operation.Data {

        /**
         * Filled on the first toString() call. Because every field is final, the cached text can
         * never go stale.
         */
        private volatile String cachedString;

        private volatile int cachedHashCode;

        /**
         * Written after cachedHashCode. Both are volatile, so a thread that sees this flag as true
         * also sees the stored hash.
         */
        private volatile boolean hashCodeComputed;

        final GetMyPrizes getMyPrizes;

        /**
         * This binds each argument of getMyPrizes to the query variable of the same name. The
         * names must stay identical to the $-variables declared in queryDocument() and to the keys that
         * Variables writes.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forObject("getMyPrizes", "getMyPrizes",
                        new UnmodifiableMapBuilder(3)
                            .put("limit", new UnmodifiableMapBuilder(2)
                                    .put("kind", "Variable")
                                    .put("variableName", "limit")
                                    .build())
                            .put("locale", new UnmodifiableMapBuilder(2)
                                    .put("kind", "Variable")
                                    .put("variableName", "locale")
                                    .build())
                            .put("lastEvaluatedPrize", new UnmodifiableMapBuilder(2)
                                    .put("kind", "Variable")
                                    .put("variableName", "lastEvaluatedPrize")
                                    .build())
                            .build(), true, Collections.EMPTY_LIST)
        };

        /**
         * No null check is done here, unlike the typename checks in the nested classes, so new
         * Data(null) is allowed.
         */
        public Data(GetMyPrizes getMyPrizes) {
            this.getMyPrizes = getMyPrizes;
        }

        public GetMyPrizes getMyPrizes() {
            return getMyPrizes;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Passes null instead of calling marshaller() on a null object, which would
                    // otherwise throw NullPointerException.
                    writer.writeObject(FIELDS[0], getMyPrizes != null ? getMyPrizes.marshaller() : null);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Only the response content is compared. The cache fields are ignored, so equality
                // does not depend on whether hashCode or toString has run yet.
                return (this.getMyPrizes == null ? that.getMyPrizes == null : this.getMyPrizes.equals(that.getMyPrizes));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Worked example: h becomes 1 * 1000003 = 1000003, then is XORed with the child's
                // hash. A null getMyPrizes leaves exactly 1000003.
                int h = 1;
                h *= 1000003;
                h ^= (getMyPrizes == null) ? 0 : getMyPrizes.hashCode();
                // The value is stored before the flag is set. A thread that reads the flag as
                // false just computes the same value again.
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            // Relies on GetMyPrizes.toString, which caches its own string too, so repeated calls
            // after the first only return stored strings.
            if (cachedString == null) {
                cachedString = "Data{"
                        + "getMyPrizes=" + getMyPrizes
                        + "}";
            }
            return cachedString;
        }

        public static final class DataMapper implements ResponseFieldMapper {

            /**
             * Created once per DataMapper and reused on every map call. It keeps no per-response
             * state.
             */
            final GetMyPrizes.GetMyPrizesMapper getMyPrizesMapper = new GetMyPrizes.GetMyPrizesMapper();

            @Override
            public Data map(ResponseReader reader) {
                // Reading of the nested object is handed to getMyPrizesMapper through the
                // ObjectReader callback, using the FIELDS entry that carries the argument
                // bindings.
                final GetMyPrizes getMyPrizes = (GetMyPrizes) reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<GetMyPrizes>() {
                    @Override
                    public GetMyPrizes read(ResponseReader reader) {
                        return getMyPrizesMapper.map(reader);
                    }
                });
                return new Data(getMyPrizes);
            }
        }
    }

    /**
     * Holds the three request variables. valueMap is transient, so Java serialization skips it
     * while the three final fields are still written.
     */
    public static final class Variables extends Operation.Variables {

        /**
         * LinkedHashMap keeps insertion order, so keys come out as limit, lastEvaluatedPrize,
         * locale, the same order in which marshal writes them.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final Integer limit;

        private final LastEvaluatedPrizeInput lastEvaluatedPrize;

        private final String locale;

        /**
         * Each value is kept twice: as a field for marshal and in valueMap for valueMap(). A new variable
         * must be added to both and to the marshal body.
         */
        Variables(Integer limit, LastEvaluatedPrizeInput lastEvaluatedPrize, String locale) {
            this.limit = limit;
            this.lastEvaluatedPrize = lastEvaluatedPrize;
            this.locale = locale;
            // Null values are stored as real entries, so valueMap always has exactly three keys
            // even when nothing was set.
            this.valueMap.put("limit", limit);
            this.valueMap.put("lastEvaluatedPrize", lastEvaluatedPrize);
            this.valueMap.put("locale", locale);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // These keys must match the $-variable names in queryDocument() exactly. A
                    // mismatch would send a value under a name the query does not declare.
                    writer.writeInt("limit", limit);
                    // A null input is written as null rather than calling marshaller() on it,
                    // which would throw NullPointerException.
                    writer.writeObject("lastEvaluatedPrize", lastEvaluatedPrize != null ? lastEvaluatedPrize.marshaller() : null);
                    writer.writeString("locale", locale);
                }
            };
        }

        @Override
        public Map<String, Object> valueMap() {
            // A read-only view over the live map. The map is filled only in the constructor, so
            // the view never changes, and a put through it throws UnsupportedOperationException.
            return Collections.unmodifiableMap(valueMap);
        }
    }

    /**
     * Result of the getMyPrizes field: a required typename, plus an optional prize list, an
     * optional totalCount and an optional lastEvaluatedPrize object.
     */
    public static class GetMyPrizes {

        private volatile String cachedString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        final String typename;

        final List<Prize> prizes;

        final Integer totalCount;

        final LastEvaluatedPrize lastEvaluatedPrize;

        /**
         * The array index is the contract shared by marshal and GetMyPrizesMapper: 0 typename, 1
         * prizes, 2 totalCount, 3 lastEvaluatedPrize. Only __typename is non-optional (false). A
         * new field needs an entry here, a write in marshal and a read in the mapper at the same
         * index.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forList("prizes", "prizes", null, true, Collections.EMPTY_LIST),
                ResponseField.forInt("totalCount", "totalCount", null, true, Collections.EMPTY_LIST),
                ResponseField.forObject("lastEvaluatedPrize", "lastEvaluatedPrize", null, true, Collections.EMPTY_LIST)
        };

        public GetMyPrizes(String typename, List<Prize> prizes, Integer totalCount, LastEvaluatedPrize lastEvaluatedPrize) {
            // __typename is the only field passed through Utils.checkNotNull, labelled "__typename == null".
            // Every other field is stored as given and may be null. equals, hashCode and toString
            // call typename directly on the strength of this.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.prizes = prizes;
            this.totalCount = totalCount;
            this.lastEvaluatedPrize = lastEvaluatedPrize;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // Each list element is cast to Prize, so a list holding any other type throws
                    // ClassCastException while marshalling.
                    writer.writeList(FIELDS[1], prizes, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            listItemWriter.writeObject(((Prize) value).marshaller());
                        }
                    });
                    writer.writeInt(FIELDS[2], totalCount);
                    writer.writeObject(FIELDS[3], lastEvaluatedPrize != null ? lastEvaluatedPrize.marshaller() : null);
                }
            };
        }

        public List<Prize> getPrizes() {
            return prizes;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetMyPrizes) {
                GetMyPrizes that = (GetMyPrizes) o;
                // List.equals compares element by element with Prize.equals, so the same prizes in
                // a different order are not equal.
                return this.typename.equals(that.typename)
                        && (this.prizes == null ? that.prizes == null : this.prizes.equals(that.prizes))
                        && (this.totalCount == null ? that.totalCount == null : this.totalCount.equals(that.totalCount))
                        && (this.lastEvaluatedPrize == null ? that.lastEvaluatedPrize == null : this.lastEvaluatedPrize.equals(that.lastEvaluatedPrize));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Each field takes one multiply-then-XOR round. A null field XORs 0 but is still
                // multiplied, so field position changes the result. Worked example: after the
                // typename step h is 1000003 ^ typename.hashCode(), and three null fields then
                // only multiply it by 1000003 three times, with int overflow wrapping silently.
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                // List.hashCode calls each Prize.hashCode, and every Prize caches its own value.
                h ^= (prizes == null) ? 0 : prizes.hashCode();
                h *= 1000003;
                h ^= (totalCount == null) ? 0 : totalCount.hashCode();
                h *= 1000003;
                h ^= (lastEvaluatedPrize == null) ? 0 : lastEvaluatedPrize.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            // Embeds the toString of every Prize in the list, so the cached string grows with the
            // number of prizes.
            if (cachedString == null) {
                cachedString = "GetMyPrizes{"
                        + "__typename=" + typename + ", "
                        + "prizes=" + prizes + ", "
                        + "totalCount=" + totalCount + ", "
                        + "lastEvaluatedPrize=" + lastEvaluatedPrize
                        + "}";
            }
            return cachedString;
        }

        public static final class GetMyPrizesMapper implements ResponseFieldMapper {

            /**
             * Both nested mappers are created once per GetMyPrizesMapper and reused for every
             * element and every call.
             */
            final Prize.PrizeMapper prizeMapper = new Prize.PrizeMapper();

            final LastEvaluatedPrize.LastEvaluatedPrizeMapper lastEvaluatedPrizeMapper = new LastEvaluatedPrize.LastEvaluatedPrizeMapper();

            @Override
            public GetMyPrizes map(ResponseReader reader) {
                // Typename is read first, but a null is only rejected when the constructor runs,
                // after all four reads have finished.
                final String typename = reader.readString(FIELDS[0]);
                // The ListReader callback runs once per element, and each element is read as a
                // nested object by the shared prizeMapper.
                final List<Prize> prizes = reader.readList(FIELDS[1], new ResponseReader.ListReader<Prize>() {
                    @Override
                    public Prize read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<Prize>() {
                            @Override
                            public Prize read(ResponseReader reader) {
                                return prizeMapper.map(reader);
                            }
                        });
                    }
                });
                final Integer totalCount = reader.readInt(FIELDS[2]);
                final LastEvaluatedPrize lastEvaluatedPrize = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<LastEvaluatedPrize>() {
                    @Override
                    public LastEvaluatedPrize read(ResponseReader reader) {
                        return lastEvaluatedPrizeMapper.map(reader);
                    }
                });
                return new GetMyPrizes(typename, prizes, totalCount, lastEvaluatedPrize);
            }
        }
    }

    /**
     * One prize entry with fifteen fields. Only typename is required; every other field may be
     * null.
     */
    public static class Prize {

        private volatile String cachedString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        final String typename;

        final String prizeId;

        final Boolean active;

        final String name;

        final String description;

        final Double expiryDate;

        final String shortDescription;

        final String redeemDescription;

        final String imgUrl;

        final String deliveryType;

        final String redemptionLink;

        final String barcodeType;

        final String voucherCode;

        final Boolean hideVoucherCode;

        final Boolean openRedemptionLinkInWebView;

        /**
         * Indexes 0 to 14 here line up one-to-one with the writes in marshal and the reads in
         * PrizeMapper. expiryDate is declared with forDouble, so it is read and written as a
         * Double.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forString("prizeId", "prizeId", null, true, Collections.EMPTY_LIST),
                ResponseField.forBoolean("active", "active", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("name", "name", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("description", "description", null, true, Collections.EMPTY_LIST),
                ResponseField.forDouble("expiryDate", "expiryDate", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("shortDescription", "shortDescription", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("redeemDescription", "redeemDescription", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("imgUrl", "imgUrl", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("deliveryType", "deliveryType", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("redemptionLink", "redemptionLink", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("barcodeType", "barcodeType", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("voucherCode", "voucherCode", null, true, Collections.EMPTY_LIST),
                ResponseField.forBoolean("hideVoucherCode", "hideVoucherCode", null, true, Collections.EMPTY_LIST),
                ResponseField.forBoolean("openRedemptionLinkInWebView", "openRedemptionLinkInWebView", null, true, Collections.EMPTY_LIST)
        };

        public Prize(String typename, String prizeId, Boolean active, String name, String description, Double expiryDate, String shortDescription, String redeemDescription, String imgUrl, String deliveryType, String redemptionLink, String barcodeType, String voucherCode, Boolean hideVoucherCode, Boolean openRedemptionLinkInWebView) {
            // Same typename rule as GetMyPrizes: a null throws through Utils.checkNotNull, and all
            // other arguments are stored as given.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.prizeId = prizeId;
            this.active = active;
            this.name = name;
            this.description = description;
            this.expiryDate = expiryDate;
            this.shortDescription = shortDescription;
            this.redeemDescription = redeemDescription;
            this.imgUrl = imgUrl;
            this.deliveryType = deliveryType;
            this.redemptionLink = redemptionLink;
            this.barcodeType = barcodeType;
            this.voucherCode = voucherCode;
            this.hideVoucherCode = hideVoucherCode;
            this.openRedemptionLinkInWebView = openRedemptionLinkInWebView;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes follow FIELDS index order, from 0 to 14.
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], prizeId);
                    writer.writeBoolean(FIELDS[2], active);
                    writer.writeString(FIELDS[3], name);
                    writer.writeString(FIELDS[4], description);
                    writer.writeDouble(FIELDS[5], expiryDate);
                    writer.writeString(FIELDS[6], shortDescription);
                    writer.writeString(FIELDS[7], redeemDescription);
                    writer.writeString(FIELDS[8], imgUrl);
                    writer.writeString(FIELDS[9], deliveryType);
                    writer.writeString(FIELDS[10], redemptionLink);
                    writer.writeString(FIELDS[11], barcodeType);
                    writer.writeString(FIELDS[12], voucherCode);
                    writer.writeBoolean(FIELDS[13], hideVoucherCode);
                    writer.writeBoolean(FIELDS[14], openRedemptionLinkInWebView);
                }
            };
        }

        public String getPrizeId() {
            return prizeId;
        }

        public String getName() {
            return name;
        }

        public Double getExpiryDate() {
            return expiryDate;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getRedeemDescription() {
            return redeemDescription;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedemptionLink() {
            return redemptionLink;
        }

        public String getBarcodeType() {
            return barcodeType;
        }

        public String getVoucherCode() {
            return voucherCode;
        }

        public Boolean getHideVoucherCode() {
            return hideVoucherCode;
        }

        public Boolean getOpenRedemptionLinkInWebView() {
            return openRedemptionLinkInWebView;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Prize) {
                Prize that = (Prize) o;
                // expiryDate uses Double.equals, so two NaN values count as equal while 0.0 and
                // -0.0 do not. The Boolean fields compare by value, so null, TRUE and FALSE are
                // three distinct states.
                return this.typename.equals(that.typename)
                        && (this.prizeId == null ? that.prizeId == null : this.prizeId.equals(that.prizeId))
                        && (this.active == null ? that.active == null : this.active.equals(that.active))
                        && (this.name == null ? that.name == null : this.name.equals(that.name))
                        && (this.description == null ? that.description == null : this.description.equals(that.description))
                        && (this.expiryDate == null ? that.expiryDate == null : this.expiryDate.equals(that.expiryDate))
                        && (this.shortDescription == null ? that.shortDescription == null : this.shortDescription.equals(that.shortDescription))
                        && (this.redeemDescription == null ? that.redeemDescription == null : this.redeemDescription.equals(that.redeemDescription))
                        && (this.imgUrl == null ? that.imgUrl == null : this.imgUrl.equals(that.imgUrl))
                        && (this.deliveryType == null ? that.deliveryType == null : this.deliveryType.equals(that.deliveryType))
                        && (this.redemptionLink == null ? that.redemptionLink == null : this.redemptionLink.equals(that.redemptionLink))
                        && (this.barcodeType == null ? that.barcodeType == null : this.barcodeType.equals(that.barcodeType))
                        && (this.voucherCode == null ? that.voucherCode == null : this.voucherCode.equals(that.voucherCode))
                        && (this.hideVoucherCode == null ? that.hideVoucherCode == null : this.hideVoucherCode.equals(that.hideVoucherCode))
                        && (this.openRedemptionLinkInWebView == null ? that.openRedemptionLinkInWebView == null : this.openRedemptionLinkInWebView.equals(that.openRedemptionLinkInWebView));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Fifteen multiply-XOR rounds, one per field, in FIELDS order. Boolean.hashCode is
                // 1231 for true and 1237 for false, so active = TRUE XORs 1231 into its round
                // while a null active XORs 0.
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (prizeId == null) ? 0 : prizeId.hashCode();
                h *= 1000003;
                h ^= (active == null) ? 0 : active.hashCode();
                h *= 1000003;
                h ^= (name == null) ? 0 : name.hashCode();
                h *= 1000003;
                h ^= (description == null) ? 0 : description.hashCode();
                h *= 1000003;
                h ^= (expiryDate == null) ? 0 : expiryDate.hashCode();
                h *= 1000003;
                h ^= (shortDescription == null) ? 0 : shortDescription.hashCode();
                h *= 1000003;
                h ^= (redeemDescription == null) ? 0 : redeemDescription.hashCode();
                h *= 1000003;
                h ^= (imgUrl == null) ? 0 : imgUrl.hashCode();
                h *= 1000003;
                h ^= (deliveryType == null) ? 0 : deliveryType.hashCode();
                h *= 1000003;
                h ^= (redemptionLink == null) ? 0 : redemptionLink.hashCode();
                h *= 1000003;
                h ^= (barcodeType == null) ? 0 : barcodeType.hashCode();
                h *= 1000003;
                h ^= (voucherCode == null) ? 0 : voucherCode.hashCode();
                h *= 1000003;
                h ^= (hideVoucherCode == null) ? 0 : hideVoucherCode.hashCode();
                h *= 1000003;
                h ^= (openRedemptionLinkInWebView == null) ? 0 : openRedemptionLinkInWebView.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            // Includes every field, voucherCode among them, and is built once because all fields
            // are final.
            if (cachedString == null) {
                cachedString = "Prize{"
                        + "__typename=" + typename + ", "
                        + "prizeId=" + prizeId + ", "
                        + "active=" + active + ", "
                        + "name=" + name + ", "
                        + "description=" + description + ", "
                        + "expiryDate=" + expiryDate + ", "
                        + "shortDescription=" + shortDescription + ", "
                        + "redeemDescription=" + redeemDescription + ", "
                        + "imgUrl=" + imgUrl + ", "
                        + "deliveryType=" + deliveryType + ", "
                        + "redemptionLink=" + redemptionLink + ", "
                        + "barcodeType=" + barcodeType + ", "
                        + "voucherCode=" + voucherCode + ", "
                        + "hideVoucherCode=" + hideVoucherCode + ", "
                        + "openRedemptionLinkInWebView=" + openRedemptionLinkInWebView
                        + "}";
            }
            return cachedString;
        }

        /**
         * Keeps no state, so one instance can map any number of prizes.
         */
        public static final class PrizeMapper implements ResponseFieldMapper {

            @Override
            public Prize map(ResponseReader reader) {
                // Reads follow FIELDS index order. A null typename is only rejected by the
                // constructor after all fifteen values have been read.
                final String typename = reader.readString(FIELDS[0]);
                final String prizeId = reader.readString(FIELDS[1]);
                final Boolean active = reader.readBoolean(FIELDS[2]);
                final String name = reader.readString(FIELDS[3]);
                final String description = reader.readString(FIELDS[4]);
                final Double expiryDate = reader.readDouble(FIELDS[5]);
                final String shortDescription = reader.readString(FIELDS[6]);
                final String redeemDescription = reader.readString(FIELDS[7]);
                final String imgUrl = reader.readString(FIELDS[8]);
                final String deliveryType = reader.readString(FIELDS[9]);
                final String redemptionLink = reader.readString(FIELDS[10]);
                final String barcodeType = reader.readString(FIELDS[11]);
                final String voucherCode = reader.readString(FIELDS[12]);
                final Boolean hideVoucherCode = reader.readBoolean(FIELDS[13]);
                final Boolean openRedemptionLinkInWebView = reader.readBoolean(FIELDS[14]);
                return new Prize(typename, prizeId, active, name, description, expiryDate, shortDescription, redeemDescription, imgUrl, deliveryType, redemptionLink, barcodeType, voucherCode, hideVoucherCode, openRedemptionLinkInWebView);
            }
        }
    }

    /**
     * Object returned in the response's lastEvaluatedPrize field, holding a required typename and
     * optional prizeId and voucherCode.
     */
    public static class LastEvaluatedPrize {

        private volatile String cachedString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        final String typename;

        final String prizeId;

        final String voucherCode;

        /**
         * Index order 0 typename, 1 prizeId, 2 voucherCode is shared by marshal and
         * LastEvaluatedPrizeMapper.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forString("prizeId", "prizeId", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("voucherCode", "voucherCode", null, true, Collections.EMPTY_LIST)
        };

        public LastEvaluatedPrize(String typename, String prizeId, String voucherCode) {
            // A null typename throws here, while prizeId and voucherCode may be null.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.prizeId = prizeId;
            this.voucherCode = voucherCode;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes follow FIELDS index order, so the output keeps the same field order
                    // as the response.
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], prizeId);
                    writer.writeString(FIELDS[2], voucherCode);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof LastEvaluatedPrize) {
                LastEvaluatedPrize that = (LastEvaluatedPrize) o;
                // Two instances are equal only when typename, prizeId and voucherCode all match,
                // with two nulls counting as a match.
                return this.typename.equals(that.typename)
                        && (this.prizeId == null ? that.prizeId == null : this.prizeId.equals(that.prizeId))
                        && (this.voucherCode == null ? that.voucherCode == null : this.voucherCode.equals(that.voucherCode));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Worked example: with prizeId and voucherCode both null, h ends as ((1000003 ^
                // typename.hashCode()) * 1000003) * 1000003, with int overflow wrapping.
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (prizeId == null) ? 0 : prizeId.hashCode();
                h *= 1000003;
                h ^= (voucherCode == null) ? 0 : voucherCode.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            if (cachedString == null) {
                // The cached string shows all three fields and is built once on the first call.
                cachedString = "LastEvaluatedPrize{"
                        + "__typename=" + typename + ", "
                        + "prizeId=" + prizeId + ", "
                        + "voucherCode=" + voucherCode
                        + "}";
            }
            return cachedString;
        }

        public static final class LastEvaluatedPrizeMapper implements ResponseFieldMapper {

            @Override
            public LastEvaluatedPrize map(ResponseReader reader) {
                // Reads in FIELDS order, and a null typename is rejected only when the constructor
                // runs after all three reads.
                final String typename = reader.readString(FIELDS[0]);
                final String prizeId = reader.readString(FIELDS[1]);
                final String voucherCode = reader.readString(FIELDS[2]);
                return new LastEvaluatedPrize(typename, prizeId, voucherCode);
            }
        }
    }
}
