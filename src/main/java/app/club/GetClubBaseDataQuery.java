/*
 * Describes the GraphQL query getClubBaseData. A runtime sends queryDocument() together with the
 * locale variable and hands the JSON reply back through responseFieldMapper(). Parsing runs
 * top-down. Data.DataMapper reads the getMyClubBaseData object, GetMyClubBaseDataMapper reads its
 * six fields in declared order, and three wrapper mappers each read a __typename and then a
 * fragment whose own fields are parsed by the Action, Currency2 or UserClub mappers. Each model
 * class has a marshaller() that writes the same fields back in the same order, plus value-based
 * equals, hashCode and toString whose results are cached after first use.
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

import app.address.Action;
import app.address.Currency2;
import app.address.UserClub;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data serves as both the parsed type and the wrapped type, so wrapData hands the parsed value
 * straight back through adaptData without conversion.
 */
public final class GetClubBaseDataQuery implements Query<GetClubBaseDataQuery.Data, GetClubBaseDataQuery.Data, GetClubBaseDataQuery.Variables> {
    /**
     * Returned unchanged by operationId().
     */
    public static final String OPERATION_ID = "d0e9c6ec911165362481af5eaf0d46aeae4fc577796d8a6808294c6d11f3096f";
    /**
     * Returns the same name that the query text in queryDocument() declares after the query
     * keyword, so the two should be edited together.
     */
    private static final OperationName operationName = new OperationName() {
        @Override
        public String name() {
            return "getClubBaseData";
        }
    };
    /**
     * Fixed at construction, and the same instance is returned by every call to variables().
     */
    private final Variables variables;

    /**
     * Collects the one optional argument. locale stays null unless setLocale is called, and
     * build() passes whatever is held, null included, to the query constructor.
     */
    public final static class Builder {
        private String locale;

        /**
         * Package-private, so code outside app.club obtains a Builder through
         * GetClubBaseDataQuery.builder().
         */
        Builder() {
        }

        public GetClubBaseDataQuery build() {
            return new GetClubBaseDataQuery(locale);
        }

        /**
         * Returns this so calls can chain, as in builder().setLocale(value).build(). A second call
         * replaces the value set by the first.
         */
        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }
    }

    /**
     * One element of the clubEarningMenu list: its __typename plus the Action fragment read from
     * the same JSON object. Both parts are required, so the constructor rejects null for either
     * one.
     */
    public static class ClubEarningMenuData {
        /**
         * Entry 0 reads the __typename string. Entry 1 is a fragment entry under the same key
         * whose type-condition list names Action; the mapper's readConditional call uses it.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Action"}))};

        final String typename;
        private final ClubEarningMenuFragments fragments;
        /**
         * cachedToString, cachedHashCode and hashCodeComputed memoize toString and hashCode.
         * Reusing the stored results is consistent because typename and fragments are final.
         */
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public ClubEarningMenuData(String typename, ClubEarningMenuFragments fragments) {
            this.typename = (String)Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (ClubEarningMenuFragments)Utils.checkNotNull(fragments, "fragments == null");
        }

        /**
         * Writes __typename through fields[0], then lets the fragments marshaller write the Action
         * fields into the same object, mirroring the order in which ClubEarningMenuDataMapper
         * reads them.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    final ClubEarningMenuFragments clubEarningMenuFragments = fragments;
                    clubEarningMenuFragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof ClubEarningMenuData) {
                ClubEarningMenuData that = (ClubEarningMenuData) o;
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Computed once and then reused. The boolean flag, not a zero test, marks completion,
            // so a genuine hash of 0 is still cached. Each step multiplies by 1000003 and XORs in
            // one field's hash, and int overflow wraps silently.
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

        @Override
        public String toString() {
            // Built on first call and stored. Later calls return the same string, which stays
            // accurate because both inputs are final.
            if (cachedToString == null) {
                cachedToString = "ClubEarningMenu{"
                        + "__typename=" + typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return cachedToString;
        }

        /**
         * Holds the parsed Action fragment, which carries the fields of the menu entry itself. Its
         * constructor rejects a null Action.
         */
        public static class ClubEarningMenuFragments {

            final Action action;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;

            public ClubEarningMenuFragments(Action action) {
                this.action = (Action)Utils.checkNotNull(action, "action == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final Action action2 = action;
                        if (action2 != null) {
                            action2.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) return true;
                if (o instanceof ClubEarningMenuFragments) {
                    ClubEarningMenuFragments that = (ClubEarningMenuFragments) o;
                    return this.action.equals(that.action);
                }
                return false;
            }

            /**
             * Same scheme as the outer hashCode, with a single step: 1 times 1000003, XOR the
             * Action's hash.
             */
            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= action.hashCode();
                    cachedHashCode = h;
                    hashCodeComputed = true;
                }
                return cachedHashCode;
            }

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString = "Fragments{"
                            + "action=" + action
                            + "}";
                }
                return cachedToString;
            }

            /**
             * Creates one Action.ActionMapper per instance and reuses it for every element this
             * mapper handles.
             */
            public static final class ClubEarningMenuFragmentsMapper {

                final Action.ActionMapper actionMapper = new Action.ActionMapper();

                public ClubEarningMenuFragments map(ResponseReader responseReader, final String conditionalType) {
                    Action action = null;
                    // The Action fields are parsed only when the runtime type named by
                    // conditionalType is one the Action fragment applies to, as listed in
                    // Action.POSSIBLE_TYPES.
                    if (Action.POSSIBLE_TYPES.contains(conditionalType)) {
                        action = actionMapper.map(responseReader);
                    }
                    // When the type did not match, action is still null here and
                    // Utils.checkNotNull throws a NullPointerException carrying the message
                    // "action == null".
                    return new ClubEarningMenuFragments(
                            (Action) Utils.checkNotNull(action, "action == null")
                    );
                }
            }
        }

        /**
         * Reads one clubEarningMenu element. It takes the __typename string first, then the
         * fragment, passing the conditional type that readConditional supplies to the fragments
         * mapper.
         */
        public static final class ClubEarningMenuDataMapper implements ResponseFieldMapper<ClubEarningMenuData> {

            final ClubEarningMenuFragments.ClubEarningMenuFragmentsMapper fragmentsMapper = new ClubEarningMenuFragments.ClubEarningMenuFragmentsMapper();

            @Override
            public ClubEarningMenuData map(ResponseReader reader) {
                final String typename = reader.readString(fields[0]);
                // readConditional calls the callback with the object's type name as
                // conditionalType and a reader positioned on the same object, so the fragment
                // mapper sees the fields alongside __typename.
                final ClubEarningMenuFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<ClubEarningMenuFragments>() {
                    @Override
                    public ClubEarningMenuFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                // A null __typename in the reply makes this constructor throw instead of producing
                // a half-built element.
                return new GetClubBaseDataQuery.ClubEarningMenuData( typename, fragments);
            }
        }
    }

    /**
     * Same shape as ClubEarningMenuData, but for clubWelcomeGift elements. Their fragment is
     * Currency, parsed into a Currency2 instance.
     */
    public static class ClubWelcomeGiftData {
        /**
         * The fragment entry's type-condition list names Currency, matching the "...Currency"
         * spread under clubWelcomeGift in the query text.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Currency"}))};

        final String typename;
        private final ClubWelcomeGiftFragments fragments;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public ClubWelcomeGiftData(String typename, ClubWelcomeGiftFragments fragments) {
            this.typename = (String)Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (ClubWelcomeGiftFragments)Utils.checkNotNull(fragments, "fragments == null");
        }

        /**
         * Writes __typename first, then delegates to the fragments marshaller, which writes the
         * Currency2 fields into the same object.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    final ClubWelcomeGiftFragments clubWelcomeGiftFragments = fragments;
                    clubWelcomeGiftFragments.marshaller().marshal(writer);
                }
            };
        }

        /**
         * Compares the two fields directly, relying on the constructor's null checks.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof ClubWelcomeGiftData) {
                ClubWelcomeGiftData that = (ClubWelcomeGiftData) o;
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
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

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "ClubWelcomeGift{"
                        + "__typename=" + typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return cachedToString;
        }

        /**
         * Holds the Currency2 parsed from the Currency fragment. Its constructor rejects null.
         */
        public static class ClubWelcomeGiftFragments {

            final Currency2 currency;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;

            public ClubWelcomeGiftFragments(Currency2 currency) {
                this.currency = (Currency2)Utils.checkNotNull(currency, "currency == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final Currency2 currency2 = currency;
                        if (currency2 != null) {
                            currency2.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) return true;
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

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString = "Fragments{"
                            + "currency=" + currency
                            + "}";
                }
                return cachedToString;
            }

            /**
             * Keeps one Currency2.CurrencyCreator, stored as currencyMapper, for all calls on this
             * instance.
             */
            public final static class ClubWelcomeGiftFragmentsMapper {

                final Currency2.CurrencyCreator currencyMapper = new Currency2.CurrencyCreator();

                public ClubWelcomeGiftFragments map(ResponseReader responseReader, final String conditionalType) {
                    Currency2 currency = null;
                    // A conditionalType outside Currency2.possibleTypes leaves currency null, and
                    // it is passed through the "currency == null" check unchanged.
                    if (Currency2.possibleTypes.contains(conditionalType)
                            ) {
                        currency = currencyMapper.map(responseReader);
                    }
                    return new ClubWelcomeGiftFragments(
                            (Currency2) Utils.checkNotNull(currency, "currency == null")
                    );
                }
            }
        }

        /**
         * Reads one clubWelcomeGift element in two steps: the __typename string, then the
         * conditional fragment parsed by the nested fragments mapper.
         */
        public final static class ClubWelcomeGiftDataMapper implements ResponseFieldMapper<ClubWelcomeGiftData> {

            final ClubWelcomeGiftFragments.ClubWelcomeGiftFragmentsMapper fragmentsMapper = new ClubWelcomeGiftFragments.ClubWelcomeGiftFragmentsMapper();

            @Override
            public ClubWelcomeGiftData map(ResponseReader reader) {
                final String typename = reader.readString(fields[0]);
                // The conditional type supplied by readConditional decides in
                // ClubWelcomeGiftFragmentsMapper whether Currency2 parsing runs at all.
                final ClubWelcomeGiftFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<ClubWelcomeGiftFragments>() {
                    @Override
                    public ClubWelcomeGiftFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                return new GetClubBaseDataQuery.ClubWelcomeGiftData( typename, fragments);
            }
        }
    }

    /**
     * Wraps the single userClub object. Unlike the two list wrappers it exposes its fragments, so
     * a caller reaches the parsed value as
     * data.getMyClubBaseData().getUserClub().getFragments().getUserClub().
     */
    public static class UserClubData {
        /**
         * The fragment entry's type-condition list names UserClub, matching the "...UserClub"
         * spread under userClub in the query text.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"UserClub"}))};

        final String typename;
        private final UserClubFragments fragments;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public UserClubData(String typename, UserClubFragments fragments) {
            this.typename = (String)Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (UserClubFragments)Utils.checkNotNull(fragments, "fragments == null");
        }

        /**
         * Cannot return null, because the constructor rejects a null fragments argument.
         */
        public final UserClubFragments getFragments() {
            return fragments;
        }

        /**
         * Writes __typename, then the UserClub fields through the fragments marshaller, in the
         * order UserClubDataMapper reads them.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    final UserClubFragments userClubFragments = fragments;
                    userClubFragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof UserClubData) {
                UserClubData that = (UserClubData) o;
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        /**
         * Same two-step multiply-and-XOR scheme as the other wrappers, over typename and
         * fragments.
         */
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

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "UserClub{"
                        + "__typename=" + typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return cachedToString;
        }

        /**
         * Holds the parsed UserClub fragment. Its fields, including the nested tier and
         * status-change data, are parsed by UserClub.UserClubMapper.
         */
        public static class UserClubFragments {

            final UserClub userClub;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;

            public UserClubFragments(UserClub userClub) {
                this.userClub = (UserClub)Utils.checkNotNull(userClub, "userClub == null");
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        final UserClub userClub2 = userClub;
                        if (userClub2 != null) {
                            userClub2.marshaller().marshal(writer);
                        }
                    }
                };
            }

            /**
             * Cannot return null, because the constructor refuses a null UserClub before assigning
             * the final field.
             */
            public final UserClub getUserClub() {
                return this.userClub;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) return true;
                if (o instanceof UserClubFragments) {
                    UserClubFragments that = (UserClubFragments) o;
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

            @Override
            public String toString() {
                if (cachedToString == null) {
                    cachedToString = "Fragments{"
                            + "userClub=" + userClub
                            + "}";
                }
                return cachedToString;
            }

            /**
             * One UserClub.UserClubMapper is created per instance and reused across calls.
             */
            public final static class UserClubFragmentsMapper {
                final UserClub.UserClubMapper userClubMapper = new UserClub.UserClubMapper();

                public UserClubFragments map(ResponseReader responseReader, final String conditionalType) {
                    UserClub userClub = null;
                    // Membership is tested against UserClub.POSSIBLE_TYPES. Any other
                    // conditionalType leaves userClub null before the "userClub == null" check.
                    if (UserClub.POSSIBLE_TYPES.contains(conditionalType)
                            ) {
                        userClub = userClubMapper.map(responseReader);
                    }
                    return new UserClubFragments((UserClub) Utils.checkNotNull(userClub, "userClub == null"));
                }
            }
        }

        /**
         * Reads the userClub object: the __typename string first, then the conditional UserClub
         * fragment.
         */
        public final static class UserClubDataMapper implements ResponseFieldMapper<UserClubData> {

            final UserClubFragments.UserClubFragmentsMapper fragmentsMapper = new UserClubFragments.UserClubFragmentsMapper();

            @Override
            public UserClubData map(ResponseReader reader) {
                String typename = reader.readString(fields[0]);
                final UserClubFragments userClubFragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<UserClubFragments>() {
                    @Override
                    public UserClubFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                // The constructor throws if typename came back null or if the fragments mapper
                // produced nothing.
                return new GetClubBaseDataQuery.UserClubData(typename, userClubFragments);
            }
        }
    }

    /**
     * The object returned under getMyClubBaseData. Only typename is required. The other five
     * fields may be null, and each list holds one wrapper per JSON element.
     */
    public static class GetMyClubBaseData {
        /**
         * Index order here is the order used by marshaller() and the mapper. Each name must match
         * a selection inside getMyClubBaseData in the query text from queryDocument(). The __typename entry is
         * the only one built with false, which matches the constructor checking only typename.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forList("clubEarningMenu", "clubEarningMenu", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("clubInfoUrl", "clubInfoUrl", null, true, Collections.EMPTY_LIST),
                ResponseField.forList("clubWelcomeGift", "clubWelcomeGift", null, true, Collections.EMPTY_LIST),
                ResponseField.forBoolean("isUserEnrolled", "isUserEnrolled", null, true, Collections.EMPTY_LIST),
                ResponseField.forObject("userClub", "userClub", null, true, Collections.EMPTY_LIST)};

        final String typename;
        /**
         * Stored as passed in, without a copy, so later changes to the caller's list show through
         * equals. Once hashCode or toString has run, their cached results no longer follow such
         * changes.
         */
        final List<ClubEarningMenuData> clubEarningMenu;
        final String clubInfoUrl;
        final List<ClubWelcomeGiftData> clubWelcomeGift;
        final Boolean isUserEnrolled;
        final UserClubData userClub;
        private volatile String cachedToString;
        private volatile int cachedHashCode;

        /**
         * Only typename is checked; null is accepted for every optional field because fields marks
         * them all as optional.
         */
        public GetMyClubBaseData(String typename, List<ClubEarningMenuData> clubEarningMenu, String clubInfoUrl, List<ClubWelcomeGiftData> clubWelcomeGift, Boolean isUserEnrolled, UserClubData userClub) {
            this.typename = (String)Utils.checkNotNull(typename, "__typename == null");
            this.clubEarningMenu = clubEarningMenu;
            this.clubInfoUrl = clubInfoUrl;
            this.clubWelcomeGift = clubWelcomeGift;
            this.isUserEnrolled = isUserEnrolled;
            this.userClub = userClub;
        }

        /**
         * Writes all six entries in fields order. A null list is passed to writeList as null. Each
         * non-null list element is written as a nested object through its own marshaller.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    final List<ClubEarningMenuData> clubEarningMenuData = clubEarningMenu;
                    writer.writeList(fields[1], clubEarningMenuData, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            // The cast holds because clubEarningMenu is typed
                            // List<ClubEarningMenuData>, and this callback receives its elements.
                            listItemWriter.writeObject(((ClubEarningMenuData) value).marshaller());
                        }
                    });
                    writer.writeString(fields[2], clubInfoUrl);
                    final List<ClubWelcomeGiftData> clubWelcomeGiftData = clubWelcomeGift;
                    writer.writeList(fields[3], clubWelcomeGiftData, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            listItemWriter.writeObject(((ClubWelcomeGiftData) value).marshaller());
                        }
                    });
                    writer.writeBoolean(fields[4], isUserEnrolled);
                    ResponseField field = fields[5];
                    UserClubData userClubData = userClub;
                    // A null userClub is handed to writeObject with a null marshaller rather than
                    // being skipped, so the key is still written.
                    writer.writeObject(field, userClubData != null ? userClubData.marshaller() : null);
                }
            };
        }

        public final UserClubData getUserClub() {
            return this.userClub;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof GetMyClubBaseData) {
                GetMyClubBaseData that = (GetMyClubBaseData) o;
                // typename is compared directly because the constructor guarantees it is non-null.
                // Each optional field counts as equal when both sides are null or when its equals
                // holds.
                return this.typename.equals(that.typename) && (this.clubEarningMenu == null ? that.clubEarningMenu == null : this.clubEarningMenu.equals(that.clubEarningMenu)) && (this.clubInfoUrl == null ? that.clubInfoUrl == null : this.clubInfoUrl.equals(that.clubInfoUrl)) && (this.clubWelcomeGift == null ? that.clubWelcomeGift == null : this.clubWelcomeGift.equals(that.clubWelcomeGift)) && (this.isUserEnrolled == null ? that.isUserEnrolled == null : this.isUserEnrolled.equals(that.isUserEnrolled)) && (this.userClub == null ? that.userClub == null : this.userClub.equals(that.userClub));
            }
            return false;
        }

        /**
         * Belongs with the other cache fields even though it is declared after equals; hashCode
         * reads and sets it.
         */
        private volatile boolean hashCodeComputed;


        @Override
        public int hashCode() {
            // Six multiply-and-XOR steps in field order. A null field XORs in 0, while an empty
            // list XORs in 1, the hash of a list with no elements, so null and empty lists hash
            // differently.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (clubEarningMenu == null) ? 0 : clubEarningMenu.hashCode();
                h *= 1000003;
                h ^= (clubInfoUrl == null) ? 0 : clubInfoUrl.hashCode();
                h *= 1000003;
                h ^= (clubWelcomeGift == null) ? 0 : clubWelcomeGift.hashCode();
                h *= 1000003;
                h ^= (isUserEnrolled == null) ? 0 : isUserEnrolled.hashCode();
                h *= 1000003;
                h ^= (userClub == null) ? 0 : userClub.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            // Lists print through their own toString, which in turn uses each element's cached
            // toString.
            if (cachedToString == null) {
                cachedToString = "GetMyClubBaseData{"
                        + "__typename=" + typename + ", "
                        + "clubEarningMenu=" + clubEarningMenu + ", "
                        + "clubInfoUrl=" + clubInfoUrl + ", "
                        + "clubWelcomeGift=" + clubWelcomeGift + ", "
                        + "isUserEnrolled=" + isUserEnrolled + ", "
                        + "userClub=" + userClub
                        + "}";
            }
            return cachedToString;
        }

        /**
         * Holds one mapper per nested type. Each is created with this mapper and reused for every
         * list element and for the userClub object.
         */
        public final static class GetMyClubBaseDataMapper implements ResponseFieldMapper<GetMyClubBaseData> {

            final ClubEarningMenuData.ClubEarningMenuDataMapper clubEarningMenuMapper = new ClubEarningMenuData.ClubEarningMenuDataMapper();

            final ClubWelcomeGiftData.ClubWelcomeGiftDataMapper clubWelcomeGiftMapper = new ClubWelcomeGiftData.ClubWelcomeGiftDataMapper();

            final UserClubData.UserClubDataMapper userClubMapper = new UserClubData.UserClubDataMapper();

            @Override
            public GetMyClubBaseData map(ResponseReader reader) {
                // Reads in the same order as fields. typename comes first, and the constructor
                // rejects it if null.
                String typename = reader.readString(fields[0]);
                // readList calls the ListReader once per JSON element. Each element is opened as
                // an object and handed to clubEarningMenuMapper, so a three-item array yields
                // three ClubEarningMenuData.
                List<ClubEarningMenuData> clubEarningMenu = reader.readList(fields[1], new ResponseReader.ListReader<ClubEarningMenuData>() {
                    @Override
                    public ClubEarningMenuData read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<ClubEarningMenuData>() {
                            @Override
                            public ClubEarningMenuData read(ResponseReader reader) {
                                return clubEarningMenuMapper.map(reader);
                            }
                        });
                    }
                });
                String clubInfoUrl = reader.readString(fields[2]);

                // Same per-element pattern as clubEarningMenu, with each element handed to
                // clubWelcomeGiftMapper.
                List<ClubWelcomeGiftData> clubWelcomeGift = reader.readList(fields[3], new ResponseReader.ListReader<ClubWelcomeGiftData>() {
                    @Override
                    public ClubWelcomeGiftData read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<ClubWelcomeGiftData>() {
                            @Override
                            public ClubWelcomeGiftData read(ResponseReader reader) {
                                return clubWelcomeGiftMapper.map(reader);
                            }
                        });
                    }
                });

                Boolean isUserEnrolled = reader.readBoolean(fields[4]);
                // The ObjectReader is called only for a present object. The parsed UserClubData,
                // or null, goes straight into the constructor.
                UserClubData userClub = reader.readObject(fields[5], new ResponseReader.ObjectReader<UserClubData>() {
                    @Override
                    public UserClubData read(ResponseReader reader) {
                        return userClubMapper.map(reader);
                    }
                });
                return new GetClubBaseDataQuery.GetMyClubBaseData( typename, clubEarningMenu, clubInfoUrl, clubWelcomeGift, isUserEnrolled, userClub);
            }
        }
    }

    /**
     * Root of the parsed reply. It holds the getMyClubBaseData object, which may be null:
     * fields[0] is built as optional and the constructor does not check it.
     */
    public static class Data implements Operation.Data {
        /**
         * The locale argument is recorded as the map {kind: Variable, variableName: locale}, a
         * reference to the operation variable rather than a literal. Its value is therefore taken
         * from Variables at request time.
         */
        static final ResponseField[] fields = new ResponseField[]{ResponseField.forObject("getMyClubBaseData", "getMyClubBaseData", new UnmodifiableMapBuilder(1)
                .put("locale", new UnmodifiableMapBuilder(2)
                        .put("kind", "Variable")
                        .put("variableName", "locale")
                        .build())
                .build(), true, Collections.EMPTY_LIST)};

        final GetMyClubBaseData myClubBaseData;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Data(GetMyClubBaseData getMyClubBaseData) {
            this.myClubBaseData = getMyClubBaseData;
        }

        public final GetMyClubBaseData getMyClubBaseData() {
            return this.myClubBaseData;
        }

        /**
         * Writes the single root field. A null myClubBaseData is written as a null object.
         */
        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseField field = fields[0];
                    GetMyClubBaseData getMyClubBaseData = myClubBaseData;
                    writer.writeObject(field, getMyClubBaseData != null ? getMyClubBaseData.marshaller() : null);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof Data) {
                Data that = (Data) o;
                // Equal when both roots are null or when GetMyClubBaseData.equals holds.
                return this.myClubBaseData == null ? that.myClubBaseData == null : this.myClubBaseData.equals(that.myClubBaseData);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // One step only. For a null root, h = 1 * 1000003 XOR 0 = 1000003.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (myClubBaseData == null) ? 0 : myClubBaseData.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Data{"
                        + "getMyClubBaseData=" + myClubBaseData
                        + "}";
            }
            return cachedToString;
        }

        /**
         * Entry point behind responseFieldMapper(). It reads fields[0] and delegates to one
         * GetMyClubBaseDataMapper, built once per DataMapper.
         */
        public final static class DataMapper implements ResponseFieldMapper<Data> {

            final GetMyClubBaseData.GetMyClubBaseDataMapper mapper = new GetMyClubBaseData.GetMyClubBaseDataMapper();

            @Override
            public Data map(ResponseReader reader) {
                GetMyClubBaseData myClubBaseData = reader.readObject(fields[0], new ResponseReader.ObjectReader<GetMyClubBaseData>() {
                    @Override
                    public GetMyClubBaseData read(ResponseReader reader) {
                        return mapper.map(reader);
                    }
                });
                return new GetClubBaseDataQuery.Data( myClubBaseData);
            }
        }
    }

    /**
     * Keeps the locale argument in two forms: the field that marshaller() writes, and an
     * insertion-ordered map returned by valueMap().
     */
    public static final class Variables extends Operation.Variables {
        private final String locale;
        /**
         * transient keeps the map out of Java serialization. The constructor rebuilds it from
         * locale.
         */
        private final transient Map<String,Object> valueMap = new LinkedHashMap<>();

        Variables(String locale) {
            this.locale = locale;
            // Put even when locale is null, which LinkedHashMap allows, so valueMap() contains the
            // key "locale" in every case.
            this.valueMap.put("locale", locale);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("locale", Variables.this.locale);
                }
            };
        }

        @Override
        public Map<String,Object> valueMap() {
            // Returns a read-only view over the same map. No copy is made, but nothing in this
            // class changes the map after the constructor.
            return Collections.unmodifiableMap(valueMap);
        }
    }

    /**
     * Accepts null, since $locale is declared as String without "!" in queryDocument(), and stores
     * it in a new Variables instance.
     */
    public GetClubBaseDataQuery(String locale) {
        this.variables = new Variables(locale);
    }

    @Override
    public String queryDocument() {
        return "query getClubBaseData($locale: String) {\n  getMyClubBaseData(locale: $locale) {\n    __typename\n    clubEarningMenu {\n      __typename\n      ...Action\n    }\n    clubInfoUrl\n    clubWelcomeGift {\n      __typename\n      ...Currency\n    }\n    isUserEnrolled\n    userClub {\n      __typename\n      ...UserClub\n    }\n  }\n}\nfragment Action on Action {\n  __typename\n  id\n  action\n  url\n}\nfragment ClubStatusChange on ClubStatusChange {\n  __typename\n  earnedClubPoints\n  status\n  oldClubTier {\n    __typename\n    ...Tier\n  }\n  shownToUser\n}\nfragment Currency on Currency {\n  __typename\n  name\n  amount\n  iconUrl\n  currencyId\n  animationUrl\n  actionEarningCurrency\n  currencyName\n  currencyDescription\n  clubCurrency\n  minAge\n}\nfragment Item on Item {\n  __typename\n  prizeId\n  configurationId\n  name\n  imgUrl\n  imgCarousel\n  description\n  shortDescription\n  type\n  flow\n  showStock\n  amountAvailable\n  totalAmount\n  amountClaimed\n  active\n  startDate\n  marketingConsentPrompt\n  confirmationDialogText\n  animationUrl\n  voucherCode\n  expiryDate\n  status\n  redeemDescription\n  barcodeType\n  hideVoucherCode\n  redemptionLink\n  openRedemptionLinkInWebView\n  requireRecaptchaForParticipation\n  cost {\n    __typename\n    ...Currency\n  }\n  prizes {\n    __typename\n    ...PrizeItem\n  }\n  tier {\n    __typename\n    title\n    tierOrder\n    isUnlocked\n  }\n}\nfragment PrizeItem on Item {\n  __typename\n  prizeId\n  configurationId\n  name\n  imgUrl\n  imgCarousel\n  active\n  expiryDate\n  description\n  shortDescription\n  type\n  showStock\n  amountAvailable\n  totalAmount\n  status\n  redeemDescription\n  barcodeType\n  voucherCode\n  hideVoucherCode\n  redemptionLink\n  openRedemptionLinkInWebView\n  status\n}\nfragment Tier on Tier {\n  __typename\n  tierId\n  title\n  tierOrder\n  promotionPoints\n  relegationPoints\n  isUnlocked\n  perks {\n    __typename\n    ...Item\n  }\n  shopCategory\n  iconUrl\n}\nfragment UserClub on UserClub {\n  __typename\n  totalClubPoints\n  clubTierStartDate\n  clubTierEndDate\n  clubTier {\n    __typename\n    ...Tier\n  }\n  clubStatusChange {\n    __typename\n    ...ClubStatusChange\n  }\n}";
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    /**
     * Starts with a null locale. Call setLocale before build() to pass one.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    /**
     * Returns its argument unchanged. wrapData routes through it, so a parsed Data comes back as
     * the same instance.
     */
    public Data adaptData(Data data) {
        return data;
    }

    @Override
    public Data wrapData(Data data) {
        return adaptData((Data) data);
    }
}
