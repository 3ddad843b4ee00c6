/*
 * Defines a GraphQL query that fetches the caller's active quests a page at a time, using a limit
 * and a cursor string returned by the previous page. Callers set four optional arguments through
 * the constructor or Builder, and Variables exposes them both as an ordered map and through an
 * InputFieldMarshaller. responseFieldMapper() starts the parsing path: Data.DataMapper reads the
 * root object, GetMyActiveQuestsMapper reads its type name, FragmentsMapper checks that type, and
 * QuestsData.Mapper reads the quest list. The marshallers walk the same nesting back out to write
 * a response, and each value class caches its toString and hashCode after the first call.
 */
package app.club;

import java.io.IOException;
import app.address.QuestsData;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The only state is the Variables object fixed in the constructor, so a query cannot change after
 * it is built, and all response handling lives in the nested mapper and value classes.
 */
public final class ActiveQuestsQuery implements Query {
    /**
     * A single shared instance, returned by name() for every query of this type.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "ActiveQuests";
        }
    };

    private final Variables variables;

    /**
     * Takes the arguments as locale, limit, lastEvaluatedQuest, platform, which is the order
     * build() passes them in. None are checked, so any may be null and is then sent as null.
     */
    public ActiveQuestsQuery(
            String locale,
            Integer limit,
            String lastEvaluatedQuest,
            String platform) {
        variables = new Variables(locale, limit, lastEvaluatedQuest, platform);
    }

    // Hash that identifies this operation
    @Override
    public String operationId() {
        // This hash is tied to the exact text returned by queryDocument(). Any edit to the document, even
        // whitespace, leaves the two mismatched unless the hash is recomputed.
        return "d0f39a894b4bd10f15bd11305306aa71e38d7a376ba17151e26cab1b4d2bd4a1";
    }

    // GraphQL document sent for this operation
    @Override
    public String queryDocument() {
        // The fragments after the main query are resolved by name through the ...Name spreads. The
        // mappers in this class read only __typename and the QuestsData spread, and
        // QuestsData.Mapper reads the fields below that spread.
        return "query ActiveQuests($locale: String, $limit: Int, $lastEvalutedQuest: String, $platform: String) {\n" +
                "  getMyActiveQuests(locale: $locale, limit: $limit, lastEvaluatedQuest: $lastEvalutedQuest, platform: $platform) {\n" +
                "    __typename\n" +
                "    ...QuestsData\n" +
                "  }\n" +
                "}\n" +
                "fragment Action on Action {\n" +
                "  __typename\n" +
                "  id\n" +
                "  action\n" +
                "  url\n" +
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
                "}\n" +
                "fragment Item on Item {\n" +
                "  __typename\n" +
                "  prizeId\n" +
                "  configurationId\n" +
                "  name\n" +
                "  imgUrl\n" +
                "  imgCarousel\n" +
                "  description\n" +
                "  shortDescription\n" +
                "  type\n" +
                "  flow\n" +
                "  showStock\n" +
                "  amountAvailable\n" +
                "  totalAmount\n" +
                "  amountClaimed\n" +
                "  active\n" +
                "  startDate\n" +
                "  marketingConsentPrompt\n" +
                "  confirmationDialogText\n" +
                "  animationUrl\n" +
                "  voucherCode\n" +
                "  expiryDate\n" +
                "  status\n" +
                "  redeemDescription\n" +
                "  barcodeType\n" +
                "  hideVoucherCode\n" +
                "  redemptionLink\n" +
                "  openRedemptionLinkInWebView\n" +
                "  requireRecaptchaForParticipation\n" +
                "  cost {\n" +
                "    __typename\n" +
                "    ...Currency\n" +
                "  }\n" +
                "  prizes {\n" +
                "    __typename\n" +
                "    ...PrizeItem\n" +
                "  }\n" +
                "  tier {\n" +
                "    __typename\n" +
                "    title\n" +
                "    tierOrder\n" +
                "    isUnlocked\n" +
                "  }\n" +
                "}\n" +
                "fragment PrizeItem on Item {\n" +
                "  __typename\n" +
                "  prizeId\n" +
                "  configurationId\n" +
                "  name\n" +
                "  imgUrl\n" +
                "  imgCarousel\n" +
                "  active\n" +
                "  expiryDate\n" +
                "  description\n" +
                "  shortDescription\n" +
                "  type\n" +
                "  showStock\n" +
                "  amountAvailable\n" +
                "  totalAmount\n" +
                "  status\n" +
                "  redeemDescription\n" +
                "  barcodeType\n" +
                "  voucherCode\n" +
                "  hideVoucherCode\n" +
                "  redemptionLink\n" +
                "  openRedemptionLinkInWebView\n" +
                "  status\n" +
                "}\n" +
                "fragment QuestsData on Quests {\n" +
                "  __typename\n" +
                "  quests {\n" +
                "    __typename\n" +
                "    ...Quest\n" +
                "  }\n" +
                "  lastEvaluatedQuest\n" +
                "}\n" +
                "fragment Quest on Quest {\n" +
                "  __typename\n" +
                "  questId\n" +
                "  title\n" +
                "  subtitle\n" +
                "  description\n" +
                "  imageUrl\n" +
                "  startDate\n" +
                "  endDate\n" +
                "  claimEndDate\n" +
                "  progress\n" +
                "  goal\n" +
                "  isClaimed\n" +
                "  isCompleted\n" +
                "  isClaimable\n" +
                "  claimTimestamp\n" +
                "  tasks {\n" +
                "    __typename\n" +
                "    id\n" +
                "    title\n" +
                "    subtitle\n" +
                "    goal\n" +
                "    isCompleted\n" +
                "    progress\n" +
                "    earningAction {\n" +
                "      __typename\n" +
                "      ...Action\n" +
                "    }\n" +
                "  }\n" +
                "  award {\n" +
                "    __typename\n" +
                "    earnedCurrencies {\n" +
                "      __typename\n" +
                "      ...Currency\n" +
                "    }\n" +
                "    prize {\n" +
                "      __typename\n" +
                "      ...Item\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }

    /**
     * Returns the same Variables instance on every call, so its valueMap and marshaller always
     * reflect the constructor's arguments.
     */
    @Override
    public Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper responseFieldMapper() {
        // Each call builds a new DataMapper, which creates its own chain of nested mappers when it
        // is constructed.
        return new Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // The cast holds for responses mapped by the DataMapper from responseFieldMapper(), which always returns a
        // Data.
        return adapt((Data) data);
    }

    /**
     * Returns its argument unchanged, so wrapData hands back the parsed Data object as it is.
     */
    public Data adapt(Data data) {
        return data;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each field starts as null, and any setter not called leaves that argument null in the built
     * query. Setters return this so calls can be chained, and build() can be called more than once
     * to make separate queries from the current values.
     */
    public static final class Builder {
        private String platform;
        private String locale;
        private Integer limit;
        private String lastEvaluatedQuest;

        Builder() {
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }
        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }
        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }
        public Builder setLastEvaluatedQuest(String lastEvaluatedQuest) {
            this.lastEvaluatedQuest = lastEvaluatedQuest;
            return this;
        }
        /**
         * Passes the fields in the constructor's parameter order, not in the order they are
         * declared here.
         */
        public ActiveQuestsQuery build() {
            return new ActiveQuestsQuery(locale, limit, lastEvaluatedQuest, platform);
        }
    }

    /**
     * Holds the four arguments in two forms that must agree: the valueMap entries and the writes
     * in marshaller(). The key names in both must match the $-variables in queryDocument().
     */
    public static final class Variables extends Operation.Variables {

        private final String locale;

        private final String platform;

        private final Integer limit;

        private final String lastEvaluatedQuest;

        /**
         * Fields are assigned first, and then the same values are copied into valueMap.
         */
        Variables(String locale, Integer limit, String lastEvaluatedQuest, String platform) {
            this.locale = locale;
            this.limit = limit;
            this.lastEvaluatedQuest = lastEvaluatedQuest;
            this.platform = platform;

            // Every key is added even when its value is null, so valueMap() always has four entries, in
            // this insertion order.
            valueMap.put("locale", locale);
            valueMap.put("limit", limit);
            // The key must stay "lastEvalutedQuest", spelled exactly as the $-variable in the
            // document from queryDocument(), in the marshaller below and in the argument map of
            // Data.$responseFields. If any one of them differs, the server argument
            // lastEvaluatedQuest is not bound to this value.
            valueMap.put("lastEvalutedQuest", lastEvaluatedQuest);
            valueMap.put("platform", platform);
        }

        /**
         * Java runs field initializers before the constructor body, so this map already exists
         * when the constructor fills it, even though it is declared later. transient keeps it out
         * of Java serialization, and LinkedHashMap keeps the insertion order.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        /**
         * Wraps the map in a read-only view on each call, so callers cannot add, remove or change
         * variables through it.
         */
        @Override public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        /**
         * Writes the same four keys in the same order as valueMap. limit goes through writeInt
         * because it is an Integer, and the other three go through writeString.
         */
        @Override public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("locale", locale);
                    writer.writeInt("limit", limit);
                    writer.writeString("lastEvalutedQuest", lastEvaluatedQuest);
                    writer.writeString("platform", platform);
                }
            };
        }
    }

    /**
     * Root of a parsed response. It holds a single object, which is null when the response has no
     * value for getMyActiveQuests.
     */
    public static class Data implements Operation.Data {
        /**
         * Describes the one root field. Each argument is a Variable entry that names the variable
         * to bind, and true marks the field as optional. This array is used both to read the field
         * in DataMapper and to write it in marshaller().
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("getMyActiveQuests", "getMyActiveQuests", new UnmodifiableMapBuilder<String, Object>(4)
                        .put("lastEvaluatedQuest", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "lastEvalutedQuest")
                                .build())
                        .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "limit")
                                .build())
                        .put("locale", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "locale")
                                .build())
                        .put("platform", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "platform")
                                .build())
                        .build(), true, Collections.EMPTY_LIST)
        };

        final GetMyActiveQuests getMyActiveQuests;

        /**
         * The three volatile fields cache toString and hashCode. Two threads may both compute the
         * value, but because the fields they read are final, both get the same result.
         */
        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public Data(GetMyActiveQuests getMyActiveQuests) {
            this.getMyActiveQuests = getMyActiveQuests;
        }

        public GetMyActiveQuests getGetMyActiveQuests() {
            return this.getMyActiveQuests;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null child is written as a null object instead of calling its marshaller.
                    writer.writeObject($responseFields[0], getMyActiveQuests != null ? getMyActiveQuests.marshaller() : null);
                }
            };
        }

        /**
         * Built once and then reused. This is valid because getMyActiveQuests is final, but it
         * depends on the child's toString staying the same.
         */
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "getMyActiveQuests=" + this.getMyActiveQuests
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                return ((this.getMyActiveQuests == null) ? (that.getMyActiveQuests == null) : this.getMyActiveQuests.equals(that.getMyActiveQuests));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The hash starts at 1, is multiplied by 1000003, and is then XORed with the child's
            // hash. A null child contributes 0, giving 1000003, and $hashCodeMemoized is set only
            // after $hashCode is written.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (getMyActiveQuests == null) ? 0 : getMyActiveQuests.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Turns the reader's root object into Data by handing the nested object to a
         * GetMyActiveQuestsMapper that is created once per DataMapper.
         */
        public static final class DataMapper implements ResponseFieldMapper {
            final GetMyActiveQuests.GetMyActiveQuestsMapper getMyActiveQuestsMapper = new GetMyActiveQuests.GetMyActiveQuestsMapper();

            @Override
            public Data map(ResponseReader reader) {
                // The ObjectReader callback receives a reader scoped to the getMyActiveQuests
                // object and passes it to the nested mapper.
                final GetMyActiveQuests getMyActiveQuests = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetMyActiveQuests>() {
                    @Override
                    public GetMyActiveQuests read(ResponseReader reader) {
                        return getMyActiveQuestsMapper.map(reader);
                    }
                });
                return new Data(getMyActiveQuests);
            }
        }
    }

    /**
     * The object returned by getMyActiveQuests: its GraphQL type name plus the QuestsData fragment
     * read from the same object.
     */
    public static class GetMyActiveQuests {
        /**
         * Both entries use the name __typename. The first reads it as a required string, and the
         * second is a fragment condition limited to the type Quests, for which the reader passes
         * the type name to the callback as conditionalType.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Quests"))
        };

        final String typename;

        private final Fragments fragments;

        private volatile String $toString;

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        public GetMyActiveQuests(String typename, Fragments fragments) {
            // Both values are required: checkNotNull throws with the given message if either is
            // null, so equals and hashCode can use them without null checks.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString($responseFields[0], typename);
                    // The fragment's fields are written into the same writer right after
                    // __typename, not as a nested object, matching how the fragment spread sits
                    // inline in the query.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        public String toString() {
            if ($toString == null) {
                $toString = "GetMyActiveQuests{"
                        + "__typename=" + this.typename + ", "
                        + "fragments=" + this.fragments
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetMyActiveQuests) {
                GetMyActiveQuests that = (GetMyActiveQuests) o;
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                // Each part is folded in by multiplying by 1000003 and then XORing. For example,
                // with a typename hash of 0 and a fragments hash of 0, h becomes 1000003 and then
                // 1000003 × 1000003, with int overflow wrapping the result.
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        /**
         * Groups the fragment views of the object. Here there is only QuestsData, which the
         * constructor requires to be non-null.
         */
        public static class Fragments {

            final QuestsData questsData;

            private volatile String $toString;

            private volatile int $hashCode;

            private volatile boolean $hashCodeMemoized;

            public Fragments(QuestsData questsData) {
                this.questsData = Utils.checkNotNull(questsData, "questsData == null");
            }

            /**
             * Returns the parsed QuestsData fragment, which holds the quest list and the cursor
             * for the next page.
             */
            public QuestsData getQuestsData() {
                return this.questsData;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final QuestsData $questsData = questsData;
                        if ($questsData != null) {
                            $questsData.marshaller().marshal(writer);
                        }
                    }
                };
            }

            /**
             * Cached the same way as in the enclosing classes, and valid for the same reason:
             * questsData is final.
             */
            public String toString() {
                if ($toString == null) {
                    $toString = "Fragments{"
                            + "questsData=" + this.questsData
                            + "}";
                }
                return $toString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof Fragments) {
                    Fragments that = (Fragments) o;
                    return this.questsData.equals(that.questsData);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!$hashCodeMemoized) {
                    int h = 1;
                    h *= 1000003;
                    h ^= this.questsData.hashCode();
                    $hashCode = h;
                    $hashCodeMemoized = true;
                }
                return $hashCode;
            }

            public static final class FragmentsMapper {
                final QuestsData.Mapper questsDataMapper = new QuestsData.Mapper();

                /**
                 * Reads QuestsData only when conditionalType is one of QuestsData.POSSIBLE_TYPES.
                 * For any other type name, questsData stays null and checkNotNull throws, so
                 * mapping fails instead of producing Fragments without data.
                 */
                public Fragments map(ResponseReader reader, String conditionalType) {
                    QuestsData questsData = null;
                    if (QuestsData.POSSIBLE_TYPES.contains(conditionalType)) {
                        questsData = questsDataMapper.map(reader);
                    }
                    return new Fragments(Utils.checkNotNull(questsData, "questsData == null"));
                }
            }
        }

        /**
         * Reads one getMyActiveQuests object. It reads __typename first and then the fragment, and
         * the constructor rejects a null result from either.
         */
        public static final class GetMyActiveQuestsMapper implements ResponseFieldMapper {
            final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

            @Override
            public GetMyActiveQuests map(ResponseReader reader) {
                final String typename = reader.readString($responseFields[0]);

                // The callback receives the object's __typename value as conditionalType, and
                // FragmentsMapper uses it to decide whether the QuestsData fragment applies.
                final Fragments fragments = reader.readConditional($responseFields[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
                    @Override
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });

                // Throws with the message "__typename == null" if the response had no type name,
                // because the constructor checks both arguments.
                return new GetMyActiveQuests(typename, fragments);
            }
        }
    }
}
