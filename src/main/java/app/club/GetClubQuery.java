/*
 * Builds the GraphQL request for the caller's club and turns the JSON reply into a tree of value
 * objects with final fields. A caller creates the query with a locale, either directly or through
 * the builder. The Apollo runtime reads name(), operationId(), queryDocument() and variables() to
 * send it, then parses the reply with the DataMapper from responseFieldMapper(). DataMapper reads
 * the single getMyClub object, whose Mapper reads ten fields in FIELDS order and hands each
 * sub-object or list element to a per-type Mapper. Each wrapper reads __typename and then a
 * conditional fragment backed by a shared class from app.address. Each response class can write
 * itself back through a marshaller in the same field order, and it caches its toString and
 * hashCode after first use.
 */
package app.club;

import app.address.Action;
import app.address.Currency2;
import app.address.Item2;
import app.address.Quest2;
import app.address.TierData;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the same Data type for both the parsed result and the wrapped result, so no conversion step
 * sits between mapping and the caller. An instance is bound to one locale for its whole life,
 * because the variables object is built once in the constructor and never replaced.
 */
public final class GetClubQuery implements Query<GetClubQuery.Data, GetClubQuery.Data, GetClubQuery.GetClubQueryVariables> {
    /**
     * Handed back verbatim by operationId(). Nothing in this class derives the value from
     * QUERY_DOCUMENT or checks that the two match, so editing the document text leaves this value
     * as it is.
     */
    public static final String OPERATION_ID =
            "21fa93d18e96bbedcfa05006652620f1c016c045afba69906851a178066f8851";
    /**
     * The query text sent by queryDocument(): one operation that selects getMyClub with the
     * $locale variable, followed by the fragment definitions it spreads. Every object level asks
     * for __typename, because each wrapper Mapper reads it and the conditional fragment read
     * compares it against a fragment's possible types. The field names selected directly under
     * getMyClub must stay in step with GetMyClub.FIELDS, since the mapper looks up response keys
     * only by those names.
     */
    public static final String QUERY_DOCUMENT =
            "query getClub($locale: String) {\n"
            + "  getMyClub(locale: $locale) {\n"
            + "    __typename\n"
            + "    wallet {\n"
            + "      __typename\n"
            + "      ...Wallet\n"
            + "    }\n"
            + "    userClub {\n"
            + "      __typename\n"
            + "      ...UserClub\n"
            + "    }\n"
            + "    tiers {\n"
            + "      __typename\n"
            + "      ...Tier\n"
            + "    }\n"
            + "    clubInfoUrl\n"
            + "    clubWelcomeGift {\n"
            + "      __typename\n"
            + "      ...Currency\n"
            + "    }\n"
            + "    isUserEnrolled\n"
            + "    clubEarningMenu {\n"
            + "      __typename\n"
            + "      ...Action\n"
            + "    }\n"
            + "    unlockedPerks {\n"
            + "      __typename\n"
            + "      ...Item\n"
            + "    }\n"
            + "    featuredQuests {\n"
            + "      __typename\n"
            + "      ...Quest\n"
            + "    }\n"
            + "  }\n"
            + "}\n"
            + "fragment Action on Action {\n"
            + "  __typename\n"
            + "  id\n"
            + "  action\n"
            + "  url\n"
            + "}\n"
            + "fragment ClubStatusChange on ClubStatusChange {\n"
            + "  __typename\n"
            + "  earnedClubPoints\n"
            + "  status\n"
            + "  oldClubTier {\n"
            + "    __typename\n"
            + "    ...Tier\n"
            + "  }\n"
            + "  shownToUser\n"
            + "}\n"
            + "fragment Currency on Currency {\n"
            + "  __typename\n"
            + "  name\n"
            + "  amount\n"
            + "  iconUrl\n"
            + "  currencyId\n"
            + "  animationUrl\n"
            + "  actionEarningCurrency\n"
            + "  currencyName\n"
            + "  currencyDescription\n"
            + "  clubCurrency\n"
            + "  minAge\n"
            + "}\n"
            + "fragment Item on Item {\n"
            + "  __typename\n"
            + "  prizeId\n"
            + "  configurationId\n"
            + "  name\n"
            + "  imgUrl\n"
            + "  imgCarousel\n"
            + "  description\n"
            + "  shortDescription\n"
            + "  type\n"
            + "  flow\n"
            + "  showStock\n"
            + "  amountAvailable\n"
            + "  totalAmount\n"
            + "  amountClaimed\n"
            + "  active\n"
            + "  startDate\n"
            + "  marketingConsentPrompt\n"
            + "  confirmationDialogText\n"
            + "  animationUrl\n"
            + "  voucherCode\n"
            + "  expiryDate\n"
            + "  status\n"
            + "  redeemDescription\n"
            + "  barcodeType\n"
            + "  hideVoucherCode\n"
            + "  redemptionLink\n"
            + "  openRedemptionLinkInWebView\n"
            + "  requireRecaptchaForParticipation\n"
            + "  cost {\n"
            + "    __typename\n"
            + "    ...Currency\n"
            + "  }\n"
            + "  prizes {\n"
            + "    __typename\n"
            + "    ...PrizeItem\n"
            + "  }\n"
            + "  tier {\n"
            + "    __typename\n"
            + "    title\n"
            + "    tierOrder\n"
            + "    isUnlocked\n"
            + "  }\n"
            + "}\n"
            + "fragment PrizeItem on Item {\n"
            + "  __typename\n"
            + "  prizeId\n"
            + "  configurationId\n"
            + "  name\n"
            + "  imgUrl\n"
            + "  imgCarousel\n"
            + "  active\n"
            + "  expiryDate\n"
            + "  description\n"
            + "  shortDescription\n"
            + "  type\n"
            + "  showStock\n"
            + "  amountAvailable\n"
            + "  totalAmount\n"
            + "  status\n"
            + "  redeemDescription\n"
            + "  barcodeType\n"
            + "  voucherCode\n"
            + "  hideVoucherCode\n"
            + "  redemptionLink\n"
            + "  openRedemptionLinkInWebView\n"
            + "  status\n"
            + "}\n"
            + "fragment Quest on Quest {\n"
            + "  __typename\n"
            + "  questId\n"
            + "  title\n"
            + "  subtitle\n"
            + "  description\n"
            + "  imageUrl\n"
            + "  startDate\n"
            + "  endDate\n"
            + "  claimEndDate\n"
            + "  progress\n"
            + "  goal\n"
            + "  isClaimed\n"
            + "  isCompleted\n"
            + "  isClaimable\n"
            + "  claimTimestamp\n"
            + "  tasks {\n"
            + "    __typename\n"
            + "    id\n"
            + "    title\n"
            + "    subtitle\n"
            + "    goal\n"
            + "    isCompleted\n"
            + "    progress\n"
            + "    earningAction {\n"
            + "      __typename\n"
            + "      ...Action\n"
            + "    }\n"
            + "  }\n"
            + "  award {\n"
            + "    __typename\n"
            + "    earnedCurrencies {\n"
            + "      __typename\n"
            + "      ...Currency\n"
            + "    }\n"
            + "    prize {\n"
            + "      __typename\n"
            + "      ...Item\n"
            + "    }\n"
            + "  }\n"
            + "}\n"
            + "fragment Tier on Tier {\n"
            + "  __typename\n"
            + "  tierId\n"
            + "  title\n"
            + "  tierOrder\n"
            + "  promotionPoints\n"
            + "  relegationPoints\n"
            + "  isUnlocked\n"
            + "  perks {\n"
            + "    __typename\n"
            + "    ...Item\n"
            + "  }\n"
            + "  shopCategory\n"
            + "  iconUrl\n"
            + "}\n"
            + "fragment UserClub on UserClub {\n"
            + "  __typename\n"
            + "  totalClubPoints\n"
            + "  clubTierStartDate\n"
            + "  clubTierEndDate\n"
            + "  clubTier {\n"
            + "    __typename\n"
            + "    ...Tier\n"
            + "  }\n"
            + "  clubStatusChange {\n"
            + "    __typename\n"
            + "    ...ClubStatusChange\n"
            + "  }\n"
            + "}\n"
            + "fragment Wallet on Wallet {\n"
            + "  __typename\n"
            + "  walletArticle\n"
            + "  walletBalance {\n"
            + "    __typename\n"
            + "    ...Currency\n"
            + "  }\n"
            + "}";

    /**
     * One instance is shared by every query object, and its name matches the operation name
     * written in QUERY_DOCUMENT, "query getClub".
     */
    private static final OperationName OPERATION_NAME =
            new OperationName() {
              @Override
              public String name() {
                return "getClub";
              }
            };

    /**
     * Holds the single locale variable. It is final and set only in the constructor, so asking for
     * a different locale needs a new GetClubQuery.
     */
    private final GetClubQueryVariables variables;

    /**
     * Accepts a null locale without any check. The builder also ends up here, and it passes null
     * when setLocale was never called.
     */
    public GetClubQuery(String locale) {
        variables = new GetClubQueryVariables(locale);
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public GetClubQueryVariables variables() {
        return variables;
    }

    /**
     * Returns a new DataMapper on each call. DataMapper creates its nested mappers as fields, so
     * every call builds a fresh set of mapper objects instead of sharing one.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    // The parsed data is handed out unchanged.
    @Override
    public Data wrapData(Data data) {
        return data;
    }

    /**
     * Starts a builder whose locale stays null until setLocale is called.
     */
    public static GetClubQueryBuilder builder() {
        return new GetClubQueryBuilder();
    }

    /**
     * Its constructor is package-private, so code outside app.club can get a builder only through
     * GetClubQuery.builder().
     */
    public static final class GetClubQueryBuilder {
        private String locale;

        GetClubQueryBuilder() {}

        /**
         * Returns the same builder so calls can be chained. Calling it again replaces the earlier
         * value, and null is stored as given.
         */
        public GetClubQueryBuilder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        /**
         * Leaves the builder unchanged, so repeated calls make separate queries that share the
         * current locale.
         */
        public GetClubQuery build() {
            return new GetClubQuery(locale);
        }
    }

    /**
     * Keeps the locale in two places: as a field that marshaller() writes, and inside the map that
     * valueMap() exposes. Both are set once in the constructor and agree from then on.
     */
    public static final class GetClubQueryVariables extends Operation.Variables {
        private final String locale;
        /**
         * Marked transient, so the map is left out if the object goes through Java serialization,
         * while the plain locale field is kept.
         */
        private final transient Map<String, Object> values;

        GetClubQueryVariables(String locale) {
            // A LinkedHashMap keeps entries in insertion order and accepts null values, so a null
            // locale still produces a "locale" key mapped to null.
            values = new LinkedHashMap<>();
            this.locale = locale;

            // The key must equal the variable name $locale used in QUERY_DOCUMENT and the
            // variableName given in Data.FIELDS, or the argument would not be tied to this value.
            values.put("locale", locale);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Wraps the map in a read-only view on each call. Callers can read the variables, but
            // any put or remove on the view throws UnsupportedOperationException.
            return Collections.unmodifiableMap(values);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Creates a new marshaller on each call. It reads the final locale field rather than
            // the map and writes it under the same "locale" name.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(final InputFieldWriter writer) throws IOException {
                    // A null locale is handed to the writer unchanged, because this method
                    // supplies no default.
                    writer.writeString("locale", locale);
                }
            };
        }
    }

    /**
     * One element of the unlockedPerks list: the reported __typename plus the Item fragment data
     * read from the same JSON object.
     */
    public static class UnlockedPerk {
        /**
         * Position matters here. Index 0 is the required __typename string, and index 1 is a
         * fragment entry that also points at __typename and carries the type condition "Item". The
         * Mapper reads by these indices and the marshaller writes by them.
         */
        static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                Arrays.asList("Item"))
        };

        final String typename;

        private final UnlockedPerkFragments fragments;

        /**
         * Built on the first toString() call and then kept. Volatile makes a string built by one
         * thread visible to the others, and two threads racing on the first call build equal
         * strings from the same final fields.
         */
        private volatile String cachedToString;

        private volatile int cachedHashCode;

        /**
         * Kept separate from cachedHashCode so that a computed hash of 0 still counts as cached
         * instead of being computed again.
         */
        private volatile boolean hashCodeComputed;

        /**
         * Both arguments are required. Utils.checkNotNull throws a NullPointerException carrying
         * the given message when one is null, so a half-built UnlockedPerk cannot exist.
         */
        public UnlockedPerk(String typename, UnlockedPerkFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public UnlockedPerkFragments fragments() {
            return this.fragments;
        }

        /**
         * Writes __typename, then lets the fragment write its own fields into the same writer. The
         * Item fields therefore sit beside __typename rather than under a separate key.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            // The null test doubles as the first-call check; after that the same String instance
            // is returned every time.
            if (cachedToString == null) {
                cachedToString =
                        "UnlockedPerk{"
                            + "__typename="
                            + typename
                            + ", "
                            + "fragments="
                            + fragments
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            // When both references point to the same object, this identity test skips the field
            // comparison.
            if (o == this) {
                return true;
            }
            // instanceof is false for null and for unrelated classes, so equals(null) returns
            // false without a separate check.
            if (o instanceof UnlockedPerk) {
                UnlockedPerk that = (UnlockedPerk) o;
                // No null guards are needed here, because the constructor guarantees both fields
                // are non-null.
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // In full, h = ((1 × 1000003) ^ typename.hashCode()) × 1000003 ^ fragments.hashCode(),
            // with int multiplication wrapping on overflow. The same two fields that equals()
            // compares feed the hash, so equal objects get equal hashes.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                // The value is stored before the flag is set. Because both fields are volatile, a
                // thread that sees the flag set also sees the stored hash.
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Keeps one fragment mapper as a field and reuses it for every list element this Mapper
         * handles.
         */
        public static final class Mapper implements ResponseFieldMapper<UnlockedPerk> {
            final UnlockedPerkFragments.Mapper unlockedPerkFragmentsFieldMapper =
                    new UnlockedPerkFragments.Mapper();

            @Override
            public UnlockedPerk map(ResponseReader reader) {
                // Reads __typename first. FIELDS[0] declares it non-nullable, and the constructor
                // below rejects null.
                final String __typename = reader.readString(FIELDS[0]);
                // readConditional passes the object's __typename to the callback as
                // conditionalType, together with a reader over the same JSON object. The fragment
                // mapper uses that name to decide whether the Item fragment applies.
                final UnlockedPerkFragments fragments =
                        reader.readConditional(
                                FIELDS[1],
                                new ResponseReader.ConditionalTypeReader<UnlockedPerkFragments>() {
                                    @Override
                                    public UnlockedPerkFragments read(String conditionalType, ResponseReader reader) {
                                        return unlockedPerkFragmentsFieldMapper.map(reader, conditionalType);
                                    }
                                });
                // The constructor's null checks apply here, so a missing __typename or fragment
                // stops the mapping with an exception.
                return new UnlockedPerk(__typename, fragments);
            }
        }

        /**
         * Carries the Item2 data for an UnlockedPerk; the conditional fragment read produces it.
         */
        public static class UnlockedPerkFragments {

            final Item2 item;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public UnlockedPerkFragments(
                    Item2 item
            ) {
                // Requires a non-null Item2, so every instance holds its fragment data.
                this.item = Utils.checkNotNull(item, "item == null");
            }

            public Item2 item() {
                return this.item;
            }

            /**
             * Passes the caller's writer straight to Item2's own marshaller instead of writing any
             * field itself.
             */
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final Item2 item = UnlockedPerkFragments.this.item;
                        if (item != null) {
                            item.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString =
                            "Fragments{"
                                + "item="
                                + item
                                + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof UnlockedPerkFragments) {
                    UnlockedPerkFragments that = (UnlockedPerkFragments) o;
                    // Equality rests only on Item2.equals, since item is the only field compared.
                    return this.item.equals(that.item);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    // In full, h = (1 × 1000003) ^ item.hashCode(), so two holders with equal
                    // items get equal hashes.
                    h ^= item.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class Mapper {
                /**
                 * A single Item2 mapper reused across every call to map.
                 */
                final Item2.ItemMapper itemFieldMapper =
                        new Item2.ItemMapper();

                // The fragment is only read when the reported type matches it.
                public UnlockedPerkFragments map(ResponseReader reader, String conditionalType) {
                    // Starts at null, so a type outside Item2.POSSIBLE_TYPES reaches the null
                    // check below without any mapping.
                    Item2 item = null;
                    if (Item2.POSSIBLE_TYPES.contains(conditionalType)) {
                        item = itemFieldMapper.map(reader);
                    }
                    // For example, a __typename missing from Item2.POSSIBLE_TYPES leaves item
                    // null, and checkNotNull throws "item == null" out of this map call.
                    return new UnlockedPerkFragments(
                            Utils.checkNotNull(item, "item == null"));
                }
            }
        }
    }

    /**
     * Wraps the wallet object of getMyClub. Inside GetClubQuery the simple name Wallet2 means this
     * nested class, so the fragment type from app.address has to be written with its full package
     * name.
     */
    public static class Wallet2 {
        /**
         * Same two-slot layout as the other wrappers, here with the type condition "Wallet".
         */
        static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                Arrays.asList("Wallet"))
        };

        final String typename;

        private final WalletFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Like the other wrappers, this constructor requires both parts to be non-null.
         */
        public Wallet2(String typename, WalletFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public WalletFragments fragments() {
            return this.fragments;
        }

        /**
         * Writes __typename, then hands the same writer to the fragment so the wallet fields sit
         * beside it.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            // The string embeds WalletFragments.toString(), which is cached as well, so the first
            // call here may build both strings.
            if (cachedToString == null) {
                cachedToString =
                        "Wallet{"
                            + "__typename="
                            + typename
                            + ", "
                            + "fragments="
                            + fragments
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            // instanceof also accepts subclasses of Wallet2, since the class is not final, while
            // other wrapper classes with equal fields stay unequal.
            if (o instanceof Wallet2) {
                Wallet2 that = (Wallet2) o;
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The formula is the same two-field hash that UnlockedPerk uses, so wrappers of
            // different classes can share a hash value; equals() still tells them apart.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * GetMyClub.Mapper uses this for the single wallet object, not for a list.
         */
        public static final class Mapper implements ResponseFieldMapper<Wallet2> {
            final WalletFragments.Mapper walletFragmentsFieldMapper =
                    new WalletFragments.Mapper();

            @Override
            public Wallet2 map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // The type name that the fragment mapper receives comes from the same JSON object
                // as the __typename read on the line above.
                final WalletFragments fragments =
                        reader.readConditional(
                                FIELDS[1],
                                new ResponseReader.ConditionalTypeReader<WalletFragments>() {
                                    @Override
                                    public WalletFragments read(String conditionalType, ResponseReader reader) {
                                        return walletFragmentsFieldMapper.map(reader, conditionalType);
                                    }
                                });
                // Builds the wallet wrapper. A null fragments value cannot reach this point,
                // because the fragment mapper throws first.
                return new Wallet2(__typename, fragments);
            }
        }

        /**
         * Holds app.address.Wallet2, the shared Wallet fragment data. The type is written in full
         * because plain Wallet2 would name the enclosing wrapper.
         */
        public static class WalletFragments {

            final app.address.Wallet2 wallet;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public WalletFragments(
                    app.address.Wallet2 wallet
            ) {
                this.wallet = Utils.checkNotNull(wallet, "wallet == null");
            }

            public app.address.Wallet2 wallet() {
                return this.wallet;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final app.address.Wallet2 wallet = WalletFragments.this.wallet;
                        if (wallet != null) {
                            wallet.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString =
                            "Fragments{"
                                + "wallet="
                                + wallet
                                + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof WalletFragments) {
                    WalletFragments that = (WalletFragments) o;
                    // Two holders are equal exactly when their app.address.Wallet2 values are
                    // equal.
                    return this.wallet.equals(that.wallet);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= wallet.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class Mapper {
                /**
                 * A single WalletMapper, created with this mapper and reused for every map call.
                 */
                final app.address.Wallet2.WalletMapper walletFieldMapper =
                        new app.address.Wallet2.WalletMapper();

                public WalletFragments map(ResponseReader reader, String conditionalType) {
                    app.address.Wallet2 wallet = null;
                    if (app.address.Wallet2.POSSIBLE_TYPES.contains(conditionalType)) {
                        wallet = walletFieldMapper.map(reader);
                    }
                    // A __typename outside app.address.Wallet2.POSSIBLE_TYPES leaves wallet null,
                    // and this check then fails the whole mapping with "wallet == null".
                    return new WalletFragments(
                            Utils.checkNotNull(wallet, "wallet == null"));
                }
            }
        }
    }

    /**
     * One element of featuredQuests: the reported __typename plus the Quest fragment data.
     */
    public static class FeaturedQuest {
        /**
         * FIELDS[1] also points at the __typename key and carries the type condition "Quest". The
         * Mapper reads it through readConditional rather than as a plain value.
         */
        static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                Arrays.asList("Quest"))
        };

        final String typename;

        private final FeaturedQuestFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Both parts are required, so a FeaturedQuest without quest data cannot be built.
         */
        public FeaturedQuest(String typename, FeaturedQuestFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public FeaturedQuestFragments fragments() {
            return this.fragments;
        }

        /**
         * Writes __typename first, then the Quest fields through the fragment's marshaller, in the
         * same order the Mapper reads them.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            // Built once. It includes the full Quest text, taken from the fragment's own cached
            // toString.
            if (cachedToString == null) {
                cachedToString =
                        "FeaturedQuest{"
                            + "__typename="
                            + typename
                            + ", "
                            + "fragments="
                            + fragments
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof FeaturedQuest) {
                FeaturedQuest that = (FeaturedQuest) o;
                // __typename is compared directly, because the constructor guarantees it is
                // non-null.
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * One instance is shared by every element of the featuredQuests list during a single
         * GetMyClub mapping.
         */
        public static final class Mapper implements ResponseFieldMapper<FeaturedQuest> {
            final FeaturedQuestFragments.Mapper featuredQuestFragmentsFieldMapper =
                    new FeaturedQuestFragments.Mapper();

            @Override
            public FeaturedQuest map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                final FeaturedQuestFragments fragments =
                        reader.readConditional(
                                FIELDS[1],
                                new ResponseReader.ConditionalTypeReader<FeaturedQuestFragments>() {
                                    @Override
                                    public FeaturedQuestFragments read(String conditionalType, ResponseReader reader) {
                                        // The decision about which fragment applies is left to
                                        // FeaturedQuestFragments.Mapper.
                                        return featuredQuestFragmentsFieldMapper.map(reader, conditionalType);
                                    }
                                });
                return new FeaturedQuest(__typename, fragments);
            }
        }

        /**
         * Holds the Quest2 data read for one featured quest.
         */
        public static class FeaturedQuestFragments {

            final Quest2 quest;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public FeaturedQuestFragments(
                    Quest2 quest
            ) {
                // Rejects null, which matches the mapper's own check before it calls this
                // constructor.
                this.quest = Utils.checkNotNull(quest, "quest == null");
            }

            public Quest2 quest() {
                return this.quest;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final Quest2 quest = FeaturedQuestFragments.this.quest;
                        if (quest != null) {
                            quest.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString =
                            "Fragments{"
                                + "quest="
                                + quest
                                + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof FeaturedQuestFragments) {
                    FeaturedQuestFragments that = (FeaturedQuestFragments) o;
                    // Delegates to Quest2.equals. The class test above keeps other fragment
                    // holders from comparing equal.
                    return this.quest.equals(that.quest);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= quest.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class Mapper {
                /**
                 * A single QuestMapper reused for every featured quest.
                 */
                final Quest2.QuestMapper questFieldMapper =
                        new Quest2.QuestMapper();

                public FeaturedQuestFragments map(ResponseReader reader, String conditionalType) {
                    // Stays null unless the reported type is in Quest2.POSSIBLE_TYPES.
                    Quest2 quest = null;
                    if (Quest2.POSSIBLE_TYPES.contains(conditionalType)) {
                        quest = questFieldMapper.map(reader);
                    }
                    // Any other type name leaves quest null, and checkNotNull throws "quest ==
                    // null" out of the mapping.
                    return new FeaturedQuestFragments(
                            Utils.checkNotNull(quest, "quest == null"));
                }
            }
        }
    }

    /**
     * The root of the parsed response. It holds the optional getMyClub object, and DataMapper
     * returns it.
     */
    public static class Data implements Operation.Data {
        /**
         * Declares the single top-level field getMyClub. Its argument map says that locale is
         * taken from the operation variable named locale, not from a literal value. The true flag
         * marks the field optional, which is why Data accepts null.
         */
        static final ResponseField[] FIELDS = {
            ResponseField.forObject(
                "getMyClub",
                "getMyClub",
                new UnmodifiableMapBuilder<String, Object>(1)
                    .put("locale", new UnmodifiableMapBuilder<String, Object>(2)
                            .put("kind", "Variable")
                            .put("variableName", "locale")
                                .build()
                    )
                    .build(),
                true,
                Collections.emptyList())
        };

        /**
         * May be null, and every method of Data checks for that before using it.
         */
        final GetMyClub myClub;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Unlike the wrapper constructors, this one has no null check, because getMyClub is
         * declared optional.
         */
        public Data(GetMyClub myClub) {
            this.myClub = myClub;
        }

        public GetMyClub myClub() {
            return this.myClub;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    // When myClub is null, null is passed in place of a marshaller instead of
                    // calling a method on a null reference.
                    writer.writeObject(FIELDS[0], myClub != null ? myClub.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                // A null myClub prints as "getMyClub=null", because string concatenation turns
                // null into that text.
                cachedToString =
                        "Data{"
                            + "getMyClub="
                            + myClub
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Two Data objects that both have a null myClub are equal; otherwise
                // GetMyClub.equals decides.
                return (this.myClub == null) ? (that.myClub == null) : this.myClub.equals(that.myClub);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                // Worked example: with myClub null, h = 1 × 1000003 ^ 0 = 1000003, so every such
                // Data hashes to 1000003.
                h ^= (myClub == null) ? 0 : myClub.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {
            /**
             * Created together with its DataMapper, so each responseFieldMapper() call gets its
             * own GetMyClub.Mapper.
             */
            final GetMyClub.Mapper getMyClubFieldMapper = new GetMyClub.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // readObject locates the value through FIELDS[0], including its locale argument,
                // and calls the callback to map the nested object.
                final GetMyClub getMyClub = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<GetMyClub>() {
                            @Override
                            public GetMyClub read(ResponseReader reader) {
                                return getMyClubFieldMapper.map(reader);
                            }
                        });
                // Wraps whatever readObject produced, including null, which the constructor
                // allows.
                return new Data(getMyClub);
            }
        }
    }

    /**
     * One element of the clubWelcomeGift list, carrying the Currency fragment data.
     */
    public static class ClubWelcomeGift {
        /**
         * Type condition "Currency", in the same slot order as the other wrappers.
         */
        static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                Arrays.asList("Currency"))
        };

        final String typename;

        private final ClubWelcomeGiftFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Both parts are checked, so a gift entry without currency data cannot be constructed.
         */
        public ClubWelcomeGift(String typename, ClubWelcomeGiftFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public ClubWelcomeGiftFragments fragments() {
            return this.fragments;
        }

        /**
         * Same flat layout as the other wrappers: __typename first, then the Currency fields
         * through the fragment.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString =
                        "ClubWelcomeGift{"
                            + "__typename="
                            + typename
                            + ", "
                            + "fragments="
                            + fragments
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ClubWelcomeGift) {
                ClubWelcomeGift that = (ClubWelcomeGift) o;
                // Both fields are non-null by construction, so they are compared without null
                // guards.
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Used for each element of clubWelcomeGift, which GetMyClub reads as a list.
         */
        public static final class Mapper implements ResponseFieldMapper<ClubWelcomeGift> {
            final ClubWelcomeGiftFragments.Mapper clubWelcomeGiftFragmentsFieldMapper =
                    new ClubWelcomeGiftFragments.Mapper();

            @Override
            public ClubWelcomeGift map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // The callback receives the object's type name and a reader over it, and it
                // forwards both to the fragment mapper.
                final ClubWelcomeGiftFragments fragments =
                        reader.readConditional(
                                FIELDS[1],
                                new ResponseReader.ConditionalTypeReader<ClubWelcomeGiftFragments>() {
                                    @Override
                                    public ClubWelcomeGiftFragments read(String conditionalType, ResponseReader reader) {
                                        return clubWelcomeGiftFragmentsFieldMapper.map(reader, conditionalType);
                                    }
                                });
                return new ClubWelcomeGift(__typename, fragments);
            }
        }

        /**
         * Holds the Currency2 data read from the same JSON object as the wrapper's __typename.
         */
        public static class ClubWelcomeGiftFragments {

            final Currency2 currency;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public ClubWelcomeGiftFragments(
                    Currency2 currency
            ) {
                // Rejects null. The mapper only calls this with a value that has already passed
                // its own null check.
                this.currency = Utils.checkNotNull(currency, "currency == null");
            }

            public Currency2 currency() {
                return this.currency;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final Currency2 currency = ClubWelcomeGiftFragments.this.currency;
                        if (currency != null) {
                            currency.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString =
                            "Fragments{"
                                + "currency="
                                + currency
                                + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof ClubWelcomeGiftFragments) {
                    ClubWelcomeGiftFragments that = (ClubWelcomeGiftFragments) o;
                    return this.currency.equals(that.currency);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= currency.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class Mapper {
                /**
                 * A single CurrencyCreator reused for every gift element's fragment.
                 */
                final Currency2.CurrencyCreator currencyFieldMapper =
                        new Currency2.CurrencyCreator();

                public ClubWelcomeGiftFragments map(ResponseReader reader, String conditionalType) {
                    Currency2 currency = null;
                    // Maps the Currency fields only when the reported type is in
                    // Currency2.possibleTypes. Otherwise currency stays null, and the check below
                    // throws "currency == null".
                    if (Currency2.possibleTypes.contains(conditionalType)) {
                        currency = currencyFieldMapper.map(reader);
                    }
                    return new ClubWelcomeGiftFragments(
                            Utils.checkNotNull(currency, "currency == null"));
                }
            }
        }
    }

    /**
     * The getMyClub object itself. Only __typename is required. The constructor, equals, hashCode
     * and toString all accept null for each of the other nine fields.
     */
    public static class GetMyClub {
        /**
         * Field positions: 0 __typename, 1 wallet, 2 userClub, 3 tiers, 4 clubInfoUrl, 5
         * clubWelcomeGift, 6 isUserEnrolled, 7 clubEarningMenu, 8 unlockedPerks, 9 featuredQuests.
         * Mapper.map and marshaller() both address fields by these positions, so adding or moving
         * an entry means updating both. Every entry except __typename is flagged optional.
         */
        static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forObject("wallet", "wallet", null, true, Collections.emptyList()),
            ResponseField.forObject("userClub", "userClub", null, true, Collections.emptyList()),
            ResponseField.forList("tiers", "tiers", null, true, Collections.emptyList()),
            ResponseField.forString("clubInfoUrl", "clubInfoUrl", null, true, Collections.emptyList()),
            ResponseField.forList("clubWelcomeGift", "clubWelcomeGift", null, true, Collections.emptyList()),
            ResponseField.forBoolean("isUserEnrolled", "isUserEnrolled", null, true, Collections.emptyList()),
            ResponseField.forList("clubEarningMenu", "clubEarningMenu", null, true, Collections.emptyList()),
            ResponseField.forList("unlockedPerks", "unlockedPerks", null, true, Collections.emptyList()),
            ResponseField.forList("featuredQuests", "featuredQuests", null, true, Collections.emptyList())
        };

        final String typename;

        /**
         * The nested wrapper, not the app.address fragment type; it may be null.
         */
        final Wallet2 wallet;

        final UserClub userClub;

        /**
         * A raw List of Tier elements as Mapper.map builds it. The marshaller casts each element
         * to Tier, so a list holding anything else fails there with a ClassCastException.
         */
        final List tiers;

        final String clubInfoUrl;

        /**
         * A raw list of ClubWelcomeGift wrappers. It is read as a list even though the query text
         * selects it like an object, because GraphQL selection syntax looks the same for both.
         */
        final List clubWelcomeGift;

        /**
         * Boxed so that a null isUserEnrolled stays null instead of turning into false.
         */
        final Boolean isUserEnrolled;

        /**
         * A raw list whose elements must be ClubEarningMenu wrappers, or marshalling fails on the
         * cast.
         */
        final List clubEarningMenu;

        /**
         * A raw list whose elements must be UnlockedPerk wrappers, or marshalling fails on the
         * cast.
         */
        final List unlockedPerks;

        /**
         * A raw list whose elements must be FeaturedQuest wrappers, or marshalling fails on the
         * cast.
         */
        final List featuredQuests;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Stores every list reference as given. typename is the only argument that is checked.
         */
        public GetMyClub(
                String typename,
                Wallet2 wallet,
                UserClub userClub,
                List tiers,
                String clubInfoUrl,
                List clubWelcomeGift,
                Boolean isUserEnrolled,
                List clubEarningMenu,
                List unlockedPerks,
                List featuredQuests) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.wallet = wallet;
            this.userClub = userClub;
            this.tiers = tiers;
            this.clubInfoUrl = clubInfoUrl;
            this.clubWelcomeGift = clubWelcomeGift;
            this.isUserEnrolled = isUserEnrolled;
            this.clubEarningMenu = clubEarningMenu;
            this.unlockedPerks = unlockedPerks;
            this.featuredQuests = featuredQuests;
        }

        public Wallet2 wallet() {
            return this.wallet;
        }

        public UserClub userClub() {
            return this.userClub;
        }

        public List tiers() {
            return this.tiers;
        }

        public String clubInfoUrl() {
            return this.clubInfoUrl;
        }

        public List clubWelcomeGift() {
            return this.clubWelcomeGift;
        }

        public Boolean isUserEnrolled() {
            return this.isUserEnrolled;
        }

        public List clubEarningMenu() {
            return this.clubEarningMenu;
        }

        public List unlockedPerks() {
            return this.unlockedPerks;
        }

        public List featuredQuests() {
            return this.featuredQuests;
        }

        /**
         * Writes all ten fields in FIELDS order. Objects get nested marshallers, and each list
         * gets a ListWriter that casts every element to its wrapper type.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // A null wallet or userClub is written with a null marshaller rather than
                    // dereferenced.
                    writer.writeObject(FIELDS[1], wallet != null ? wallet.marshaller() : null);
                    writer.writeObject(FIELDS[2], userClub != null ? userClub.marshaller() : null);
                    // The ListWriter is called once per element, and the cast ties the elements of
                    // this list to the Tier type.
                    writer.writeList(FIELDS[3], tiers, new ResponseWriter.ListWriter() {
                                @Override
                                public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
                                    listItemWriter.writeObject(((Tier) item).marshaller());
                                }
                            });
                    writer.writeString(FIELDS[4], clubInfoUrl);
                    // Elements of clubWelcomeGift must be ClubWelcomeGift wrappers for this cast
                    // to succeed.
                    writer.writeList(FIELDS[5], clubWelcomeGift, new ResponseWriter.ListWriter() {
                            @Override
                            public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
                                listItemWriter.writeObject(((ClubWelcomeGift) item).marshaller());
                            }
                        });
                    // Written as the boxed Boolean, null included.
                    writer.writeBoolean(FIELDS[6], isUserEnrolled);
                    writer.writeList(FIELDS[7], clubEarningMenu, new ResponseWriter.ListWriter() {
                                @Override
                                public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
                                    listItemWriter.writeObject(((ClubEarningMenu) item).marshaller());
                                }
                            });
                    // Each unlockedPerks element is cast to UnlockedPerk and writes through its
                    // own marshaller.
                    writer.writeList(FIELDS[8], unlockedPerks, new ResponseWriter.ListWriter() {
                                @Override
                                public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
                                    listItemWriter.writeObject(((UnlockedPerk) item).marshaller());
                                }
                            });
                    // Each featuredQuests element is cast to FeaturedQuest, and its marshaller
                    // writes __typename plus the Quest fields.
                    writer.writeList(FIELDS[9], featuredQuests, new ResponseWriter.ListWriter() {
                                @Override
                                public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
                                    listItemWriter.writeObject(((FeaturedQuest) item).marshaller());
                                }
                            });
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                // Includes every field, each list through its own toString, and is built only
                // once. The text therefore shows the list contents as they were at the first call.
                cachedToString =
                        "GetMyClub{"
                            + "__typename="
                            + typename
                            + ", "
                            + "wallet="
                            + wallet
                            + ", "
                            + "userClub="
                            + userClub
                            + ", "
                            + "tiers="
                            + tiers
                            + ", "
                            + "clubInfoUrl="
                            + clubInfoUrl
                            + ", "
                            + "clubWelcomeGift="
                            + clubWelcomeGift
                            + ", "
                            + "isUserEnrolled="
                            + isUserEnrolled
                            + ", "
                            + "clubEarningMenu="
                            + clubEarningMenu
                            + ", "
                            + "unlockedPerks="
                            + unlockedPerks
                            + ", "
                            + "featuredQuests="
                            + featuredQuests
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetMyClub) {
                GetMyClub that = (GetMyClub) o;
                // __typename is compared directly because it is never null, and each other field
                // is compared null-safely. Lists compare by List.equals, so element order matters.
                return this.typename.equals(that.typename)
                        && ((this.wallet == null) ? (that.wallet == null) : this.wallet.equals(that.wallet))
                        && ((this.userClub == null) ? (that.userClub == null) : this.userClub.equals(that.userClub))
                        && ((this.tiers == null) ? (that.tiers == null) : this.tiers.equals(that.tiers))
                        && ((this.clubInfoUrl == null) ? (that.clubInfoUrl == null) : this.clubInfoUrl.equals(that.clubInfoUrl))
                        && ((this.clubWelcomeGift == null) ? (that.clubWelcomeGift == null) : this.clubWelcomeGift.equals(that.clubWelcomeGift))
                        && ((this.isUserEnrolled == null) ? (that.isUserEnrolled == null) : this.isUserEnrolled.equals(that.isUserEnrolled))
                        && ((this.clubEarningMenu == null) ? (that.clubEarningMenu == null) : this.clubEarningMenu.equals(that.clubEarningMenu))
                        && ((this.unlockedPerks == null) ? (that.unlockedPerks == null) : this.unlockedPerks.equals(that.unlockedPerks))
                        && ((this.featuredQuests == null) ? (that.featuredQuests == null) : this.featuredQuests.equals(that.featuredQuests));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // The same multiply-then-xor chain as the other classes, over all ten fields in
                // FIELDS order. A null field contributes 0, so when every optional field is null,
                // each later step only multiplies by 1000003 with int overflow.
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (wallet == null) ? 0 : wallet.hashCode();
                h *= 1000003;
                h ^= (userClub == null) ? 0 : userClub.hashCode();
                h *= 1000003;
                h ^= (tiers == null) ? 0 : tiers.hashCode();
                h *= 1000003;
                h ^= (clubInfoUrl == null) ? 0 : clubInfoUrl.hashCode();
                h *= 1000003;
                h ^= (clubWelcomeGift == null) ? 0 : clubWelcomeGift.hashCode();
                h *= 1000003;
                h ^= (isUserEnrolled == null) ? 0 : isUserEnrolled.hashCode();
                h *= 1000003;
                h ^= (clubEarningMenu == null) ? 0 : clubEarningMenu.hashCode();
                h *= 1000003;
                h ^= (unlockedPerks == null) ? 0 : unlockedPerks.hashCode();
                h *= 1000003;
                h ^= (featuredQuests == null) ? 0 : featuredQuests.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Creates one mapper per nested wrapper type once and reuses it for every object and list
         * element within a single getMyClub.
         */
        public static final class Mapper implements ResponseFieldMapper<GetMyClub> {
            final Wallet2.Mapper walletFieldMapper = new Wallet2.Mapper();

            final UserClub.Mapper userClubFieldMapper = new UserClub.Mapper();

            final Tier.Mapper tierFieldMapper = new Tier.Mapper();

            final ClubWelcomeGift.Mapper clubWelcomeGiftFieldMapper = new ClubWelcomeGift.Mapper();

            final ClubEarningMenu.Mapper clubEarningMenuFieldMapper = new ClubEarningMenu.Mapper();

            final UnlockedPerk.Mapper unlockedPerkFieldMapper = new UnlockedPerk.Mapper();

            final FeaturedQuest.Mapper featuredQuestFieldMapper = new FeaturedQuest.Mapper();

            @Override
            public GetMyClub map(ResponseReader reader) {
                // Fields are read in the same order as FIELDS, from index 0 through 9.
                final String __typename = reader.readString(FIELDS[0]);
                // The callback maps the nested wallet object through Wallet2.Mapper, which needs a
                // __typename inside it.
                final Wallet2 wallet = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<Wallet2>() {
                    @Override
                    public Wallet2 read(ResponseReader reader) {
                        return walletFieldMapper.map(reader);
                    }
                });
                final UserClub userClub = reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<UserClub>() {
                    @Override
                    public UserClub read(ResponseReader reader) {
                        return userClubFieldMapper.map(reader);
                    }
                });
                // readList calls the ListReader once per element. Each element is read as an
                // object and passed to tierFieldMapper, so tiers holds Tier wrappers rather than
                // raw maps.
                final List tiers = reader.readList(FIELDS[3], new ResponseReader.ListReader<Tier>() {
                    @Override
                    public Tier read(ResponseReader.ListItemReader listReader) {
                        return listReader.readObject(new ResponseReader.ObjectReader<Tier>() {
                            @Override
                            public Tier read(ResponseReader reader) {
                                return tierFieldMapper.map(reader);
                            }
                        });
                    }
                });
                // A plain string, which may be null because the field is optional.
                final String clubInfoUrl = reader.readString(FIELDS[4]);
                // Same per-element pattern as tiers, producing ClubWelcomeGift wrappers.
                final List clubWelcomeGift = reader.readList(FIELDS[5], new ResponseReader.ListReader<ClubWelcomeGift>() {
                    @Override
                    public ClubWelcomeGift read(ResponseReader.ListItemReader listReader) {
                        return listReader.readObject(new ResponseReader.ObjectReader<ClubWelcomeGift>() {
                            @Override
                            public ClubWelcomeGift read(ResponseReader reader) {
                                return clubWelcomeGiftFieldMapper.map(reader);
                            }
                        });
                    }
                });
                // Read into a Boolean, so null stays distinct from false.
                final Boolean isUserEnrolled = reader.readBoolean(FIELDS[6]);
                // Each earning-menu element is mapped through ClubEarningMenu.Mapper.
                final List clubEarningMenu = reader.readList(FIELDS[7], new ResponseReader.ListReader<ClubEarningMenu>() {
                    @Override
                    public ClubEarningMenu read(ResponseReader.ListItemReader listReader) {
                        return listReader.readObject(new ResponseReader.ObjectReader<ClubEarningMenu>() {
                            @Override
                            public ClubEarningMenu read(ResponseReader reader) {
                                return clubEarningMenuFieldMapper.map(reader);
                            }
                        });
                    }
                });
                // Each unlocked perk is mapped through UnlockedPerk.Mapper, which demands an Item
                // type name.
                final List unlockedPerks = reader.readList(FIELDS[8], new ResponseReader.ListReader<UnlockedPerk>() {
                    @Override
                    public UnlockedPerk read(ResponseReader.ListItemReader listReader) {
                        return listReader.readObject(new ResponseReader.ObjectReader<UnlockedPerk>() {
                            @Override
                            public UnlockedPerk read(ResponseReader reader) {
                                return unlockedPerkFieldMapper.map(reader);
                            }
                        });
                    }
                });
                // Each featured quest is mapped through FeaturedQuest.Mapper, which demands a
                // Quest type name.
                final List featuredQuests = reader.readList(FIELDS[9], new ResponseReader.ListReader<FeaturedQuest>() {
                    @Override
                    public FeaturedQuest read(ResponseReader.ListItemReader listReader) {
                        return listReader.readObject(new ResponseReader.ObjectReader<FeaturedQuest>() {
                            @Override
                            public FeaturedQuest read(ResponseReader reader) {
                                return featuredQuestFieldMapper.map(reader);
                            }
                        });
                    }
                });
                // The argument order must match the constructor's parameter order, and every list
                // is passed exactly as readList returned it.
                return new GetMyClub(__typename, wallet, userClub, tiers, clubInfoUrl, clubWelcomeGift, isUserEnrolled, clubEarningMenu, unlockedPerks, featuredQuests);
            }
        }
    }

    /**
     * One element of the clubEarningMenu list, carrying the Action fragment data.
     */
    public static class ClubEarningMenu {
        static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                Arrays.asList("Action"))
        };

        final String typename;

        private final ClubEarningMenuFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public ClubEarningMenu(String typename, ClubEarningMenuFragments fragments) {
            // The same non-null rule as the other wrappers.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public ClubEarningMenuFragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes __typename, then the Action fields through the fragment into the same
                    // writer.
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString =
                        "ClubEarningMenu{"
                            + "__typename="
                            + typename
                            + ", "
                            + "fragments="
                            + fragments
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof ClubEarningMenu) {
                ClubEarningMenu that = (ClubEarningMenu) o;
                // Both the type name and the fragment data must match for two entries to be equal.
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Used for each clubEarningMenu element.
         */
        public static final class Mapper implements ResponseFieldMapper<ClubEarningMenu> {
            final ClubEarningMenuFragments.Mapper clubEarningMenuFragmentsFieldMapper =
                    new ClubEarningMenuFragments.Mapper();

            @Override
            public ClubEarningMenu map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // Forwards the reported type name to the fragment mapper, which picks the Action
                // fragment or throws.
                final ClubEarningMenuFragments fragments =
                        reader.readConditional(
                                FIELDS[1],
                                new ResponseReader.ConditionalTypeReader<ClubEarningMenuFragments>() {
                                    @Override
                                    public ClubEarningMenuFragments read(String conditionalType, ResponseReader reader) {
                                        return clubEarningMenuFragmentsFieldMapper.map(reader, conditionalType);
                                    }
                                });
                return new ClubEarningMenu(__typename, fragments);
            }
        }

        /**
         * Holds the Action fragment data for one menu entry.
         */
        public static class ClubEarningMenuFragments {

            final Action action;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public ClubEarningMenuFragments(
                    Action action
            ) {
                this.action = Utils.checkNotNull(action, "action == null");
            }

            public Action action() {
                return this.action;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final Action action = ClubEarningMenuFragments.this.action;
                        if (action != null) {
                            action.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString =
                            "Fragments{"
                                + "action="
                                + action
                                + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof ClubEarningMenuFragments) {
                    ClubEarningMenuFragments that = (ClubEarningMenuFragments) o;
                    // Equality rests only on Action.equals.
                    return this.action.equals(that.action);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    // In full, h = (1 × 1000003) ^ action.hashCode().
                    h ^= action.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class Mapper {
                /**
                 * A single ActionMapper reused for every menu entry.
                 */
                final Action.ActionMapper actionFieldMapper =
                        new Action.ActionMapper();

                public ClubEarningMenuFragments map(ResponseReader reader, String conditionalType) {
                    Action action = null;
                    // Maps only when the reported type is in Action.POSSIBLE_TYPES.
                    if (Action.POSSIBLE_TYPES.contains(conditionalType)) {
                        action = actionFieldMapper.map(reader);
                    }
                    // Any other type name leaves action null, and checkNotNull throws "action ==
                    // null".
                    return new ClubEarningMenuFragments(
                            Utils.checkNotNull(action, "action == null"));
                }
            }
        }
    }

    /**
     * Wraps the userClub object of getMyClub. The nested name UserClub hides app.address.UserClub
     * here, so the fragment class is written with its package each time.
     */
    public static class UserClub {
        /**
         * Type condition "UserClub", in the usual two-slot layout.
         */
        static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                Arrays.asList("UserClub"))
        };

        final String typename;

        private final UserClubFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        public UserClub(String typename, UserClubFragments fragments) {
            // Both parts are required here as well.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public UserClubFragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // __typename comes first, then the UserClub fields through the fragment's
                    // marshaller.
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString =
                        "UserClub{"
                            + "__typename="
                            + typename
                            + ", "
                            + "fragments="
                            + fragments
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UserClub) {
                UserClub that = (UserClub) o;
                // Compares the type name and the fragment data, both of which are non-null by
                // construction.
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<UserClub> {
            /**
             * One fragment mapper shared by every map call on this instance.
             */
            final UserClubFragments.Mapper userClubFragmentsFieldMapper = new UserClubFragments.Mapper();

            @Override
            public UserClub map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // The type name the reader reports decides whether the UserClub fragment is read.
                final UserClubFragments fragments =
                        reader.readConditional(
                                FIELDS[1],
                                new ResponseReader.ConditionalTypeReader<UserClubFragments>() {
                                    @Override
                                    public UserClubFragments read(String conditionalType, ResponseReader reader) {
                                        return userClubFragmentsFieldMapper.map(reader, conditionalType);
                                    }
                                });
                return new UserClub(__typename, fragments);
            }
        }

        /**
         * Holds app.address.UserClub, the shared UserClub fragment data.
         */
        public static class UserClubFragments {

            final app.address.UserClub userClub;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public UserClubFragments(
                    app.address.UserClub userClub
            ) {
                // Rejects null, so every holder carries data.
                this.userClub = Utils.checkNotNull(userClub, "userClub == null");
            }

            public app.address.UserClub userClub() {
                return this.userClub;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final app.address.UserClub userClub = UserClubFragments.this.userClub;
                        if (userClub != null) {
                            userClub.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString =
                            "Fragments{"
                                + "userClub="
                                + userClub
                                + "}";
                }
                return cachedToString;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof UserClubFragments) {
                    UserClubFragments that = (UserClubFragments) o;
                    // Two holders are equal exactly when their app.address.UserClub values are
                    // equal.
                    return this.userClub.equals(that.userClub);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= userClub.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            public static final class Mapper {
                /**
                 * A single UserClubMapper, created with this mapper.
                 */
                final app.address.UserClub.UserClubMapper userClubFieldMapper =
                        new app.address.UserClub.UserClubMapper();

                public UserClubFragments map(ResponseReader reader, String conditionalType) {
                    app.address.UserClub userClub = null;
                    if (app.address.UserClub.POSSIBLE_TYPES.contains(conditionalType)) {
                        userClub = userClubFieldMapper.map(reader);
                    }
                    // A userClub whose type is outside app.address.UserClub.POSSIBLE_TYPES fails
                    // here with "userClub == null".
                    return new UserClubFragments(
                            Utils.checkNotNull(userClub, "userClub == null"));
                }
            }
        }
    }

    /**
     * One element of the tiers list. Its Tier fragment data is held as TierData.
     */
    public static class Tier {
        static final ResponseField[] FIELDS = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                Arrays.asList("Tier"))
        };

        final String typename;

        private final TierFragments fragments;

        private volatile String cachedToString;

        private volatile int cachedHashCode;

        private volatile boolean hashCodeComputed;

        /**
         * Both parts are checked, as in the other wrappers.
         */
        public Tier(String typename, TierFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(fragments, "fragments == null");
        }

        public TierFragments fragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes __typename, then the TierData fields into the same writer.
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString =
                        "Tier{"
                            + "__typename="
                            + typename
                            + ", "
                            + "fragments="
                            + fragments
                            + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Tier) {
                Tier that = (Tier) o;
                // Equality covers both the type name and the TierData holder.
                return this.typename.equals(that.typename) && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Tier> {
            /**
             * One fragment mapper reused for every tier in the list.
             */
            final TierFragments.Mapper tierFragmentsFieldMapper = new TierFragments.Mapper();

            @Override
            public Tier map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // The reported type name is forwarded to TierFragments.Mapper, which requires it
                // to be a possible TierData type.
                final TierFragments fragments =
                        reader.readConditional(
                                FIELDS[1],
                                new ResponseReader.ConditionalTypeReader<TierFragments>() {
                                    @Override
                                    public TierFragments read(String conditionalType, ResponseReader reader) {
                                        return tierFragmentsFieldMapper.map(reader, conditionalType);
                                    }
                                });
                return new Tier(__typename, fragments);
            }
        }

        /**
         * Holds the TierData read for one tier. It has the same contract as the other fragment
         * holders even though its methods are declared in a different order.
         */
        public static class TierFragments {

            final TierData tier;

            private volatile String cachedToString;

            private volatile int cachedHashCode;

            private volatile boolean hashCodeComputed;

            public TierFragments(
                    TierData tier
            ) {
                // Rejects null, matching the mapper's check before construction.
                this.tier = Utils.checkNotNull(tier, "tier == null");
            }

            /**
             * Hands the caller's writer to TierData's marshaller.
             */
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final TierData tier = TierFragments.this.tier;
                        if (tier != null) {
                            tier.marshaller().marshal(writer);
                        }
                    }
                };
            }

            public TierData tier() {
                return this.tier;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof TierFragments) {
                    TierFragments that = (TierFragments) o;
                    // Equality rests only on TierData.equals.
                    return this.tier.equals(that.tier);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    // In full, h = (1 × 1000003) ^ tier.hashCode().
                    h ^= tier.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString =
                            "Fragments{"
                                + "tier="
                                + tier
                                + "}";
                }
                return cachedToString;
            }

            public static final class Mapper {
                /**
                 * A single TierData.Mapper reused across calls.
                 */
                final TierData.Mapper tierFieldMapper = new TierData.Mapper();

                public TierFragments map(ResponseReader reader, String conditionalType) {
                    // Null until the type check passes, so an unmatched type reaches the null
                    // check.
                    TierData tier = null;
                    // TierData is mapped only when the reported type is in
                    // TierData.POSSIBLE_TYPES.
                    if (TierData.POSSIBLE_TYPES.contains(conditionalType)) {
                        tier = tierFieldMapper.map(reader);
                    }
                    // Any other type leaves tier null, and checkNotNull throws "tier == null" out
                    // of the mapping of the whole tiers list.
                    return new TierFragments(Utils.checkNotNull(tier, "tier == null"));
                }
            }
        }
    }
}
