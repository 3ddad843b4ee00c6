/*
 * Defines a GraphQL query with no variables that fetches a profile's personal-info object, along
 * with the immutable value types that hold its decoded response. The client sends queryDocument()
 * and operationId(), then hands the reply to the mapper from responseFieldMapper(). DataMapper
 * reads the top-level field, GetProfilePersonalInfoMapper reads the nine profile fields,
 * AddressMapper reads the nested address, and FragmentsMapper passes the fragment fields to
 * app.address.Address.AddressMapper. Each value type's marshaller writes the same fields back by
 * FIELDS index, so the FIELDS arrays, mappers and marshallers must stay index-aligned. Every value
 * type lazily caches its hash code and string form.
 */
package app.club;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;

public final class ProfilePersonalInfoQuery implements Query {

    /**
     * Shared by every instance, and name() returns this same object each time.
     */
    private static final OperationName operationName = new OperationName() {
        public String name() {
            return "profilePersonalInfo";
        }
    };
    /**
     * The query text in queryDocument() declares no variables, so every instance shares this one value.
     */
    private final Operation.Variables variables = Operation.EMPTY_VARIABLES;


    /**
     * The Builder constructor is package-private, so code outside app.club gets a Builder here;
     * with no variables, there is nothing to set before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        Builder() {
        }

        public ProfilePersonalInfoQuery build() {
            return new ProfilePersonalInfoQuery();
        }
    }

    @Override
    public String operationId() {
        // A fixed constant: editing queryDocument() does not change this value by itself.
        return "3af8ead89a2a1bb003b778272fe5d1dde829bbb7c479a1319e4383ffe2bc07a8";
    }

    @Override
    public String queryDocument() {
        // The Address fragment declared after the query is spread into address, so the address
        // object also carries street1, street2, city, zipCode and country.
        // app.address.Address.AddressMapper decodes those fields, not this class. The selection
        // order here matches GetProfilePersonalInfo.FIELDS.
        return "query profilePersonalInfo {\n" +
                "  getProfilePersonalInfo {\n" +
                "    __typename\n" +
                "    displayName\n" +
                "    firstName\n" +
                "    lastName\n" +
                "    address {\n" +
                "      __typename\n" +
                "      ...Address\n" +
                "    }\n" +
                "    uuid\n" +
                "    cdsUuid\n" +
                "    hashedKocid\n" +
                "    cdsToken\n" +
                "  }\n" +
                "}\n" +
                "fragment Address on Address {\n" +
                "  __typename\n" +
                "  street1\n" +
                "  street2\n" +
                "  city\n" +
                "  zipCode\n" +
                "  country\n" +
                "}";
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    @Override
    public Operation.Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper responseFieldMapper() {
        // Each call builds a new DataMapper and, through its fields, a new chain of nested
        // mappers.
        return new Data.DataMapper();
    }

    public Data castData(Data data) {
        return data;
    }

    @Override
    public Object wrapData(Operation.Data sentinel) {
        // Throws ClassCastException if the data came from another operation's mapper; castData
        // then returns it unchanged.
        return castData((Data) sentinel);
    }

    public static class Data implements Operation.Data {
        /**
         * A single optional object field; index 0 is shared by the marshaller and DataMapper.map.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{
                ResponseField.forObject("getProfilePersonalInfo", "getProfilePersonalInfo", null, true, Collections.EMPTY_LIST)
        };
        /**
         * May be null because FIELDS marks the field optional; equals, hashCode, toString and the
         * marshaller all handle null.
         */
        final GetProfilePersonalInfo profilePersonalInfo;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        /**
         * Set only after cachedHashCode is stored; both are volatile, so a thread that sees true
         * also sees the hash. A race at most computes the same value twice, because the hashed
         * field is final.
         */
        private volatile boolean hashCodeComputed;

        public Data(GetProfilePersonalInfo profilePersonalInfo) {
            this.profilePersonalInfo = profilePersonalInfo;
        }

        public GetProfilePersonalInfo getProfilePersonalInfo() {
            return this.profilePersonalInfo;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter x) {
                    // A null profile is written as an explicit null, not skipped.
                    x.writeObject(FIELDS[0], profilePersonalInfo != null ? profilePersonalInfo.marshaller() : null);
                }
            };
        }


        public boolean equals(Object object) {
            if (object == this) {
                return true;
            } else if (!(object instanceof Data)) {
                return false;
            } else {
                Data other = (Data)object;
                // Two Data objects are equal when both profiles are null or the profiles are
                // equal.
                return this.profilePersonalInfo == null ? other.profilePersonalInfo == null : this.profilePersonalInfo.equals(other.profilePersonalInfo);
            }
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                // Worked example: with a null profile, the result is 1 * 1000003 ^ 0 = 1000003.
                int h = 1;
                h *= 1000003;
                h ^= this.profilePersonalInfo == null ? 0 : this.profilePersonalInfo.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }


        public String toString() {
            if (this.cachedToString == null) {
                // Built on first use and returned as-is afterwards; it embeds the profile's own
                // toString().
                this.cachedToString = "Data{getProfilePersonalInfo=" + this.profilePersonalInfo + "}";
            }

            return this.cachedToString;
        }

        public static final class DataMapper implements ResponseFieldMapper {
            final GetProfilePersonalInfo.GetProfilePersonalInfoMapper getProfilePersonalInfoMapper = new GetProfilePersonalInfo.GetProfilePersonalInfoMapper();

            public DataMapper() {
            }

            public Data map(ResponseReader responseReader) {
                // For a null field in the response, readObject yields null, and Data then holds a
                // null profile.
                GetProfilePersonalInfo profilePersonalInfo = (GetProfilePersonalInfo)responseReader.readObject(FIELDS[0], new ResponseReader.ObjectReader() {
                    public GetProfilePersonalInfo read(ResponseReader reader) {
                        return getProfilePersonalInfoMapper.map(reader);
                    }
                });
                return new Data(profilePersonalInfo);
            }
        }
    }


    public static class GetProfilePersonalInfo {

         /**
          * Array order fixes the index that each marshaller and mapper uses. Only __typename at
          * index 0 is non-optional, which matches the constructor's single null check. Index 4 is
          * the nested address object.
          */
         static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forString("displayName", "displayName", null, true, Collections.EMPTY_LIST), ResponseField.forString("firstName", "firstName", null, true, Collections.EMPTY_LIST), ResponseField.forString("lastName", "lastName", null, true, Collections.EMPTY_LIST), ResponseField.forObject("address", "address", null, true, Collections.EMPTY_LIST), ResponseField.forString("uuid", "uuid", null, true, Collections.EMPTY_LIST), ResponseField.forString("cdsUuid", "cdsUuid", null, true, Collections.EMPTY_LIST), ResponseField.forString("hashedKocid", "hashedKocid", null, true, Collections.EMPTY_LIST), ResponseField.forString("cdsToken", "cdsToken", null, true, Collections.EMPTY_LIST)};
         final String typename;
         final String displayName;
         final String firstName;
         final String lastName;
         final Address address;
         final String uuid;
         final String cdsUuid;
         final String hashedKocid;
         final String cdsToken;
         private volatile String cachedToString;
         private volatile int cachedHashCode;
         private volatile boolean hashCodeComputed;


        /**
         * Only typename is required: a missing __typename fails here with the message "__typename
         * == null", while every other argument may be null.
         */
        public GetProfilePersonalInfo(String typename,  String displayName, String firstName, String lastName, Address address,String uuid, String cdsUuid, String hashedKocid, String cdsToken ) {
            this.typename = (String)Utils.checkNotNull(typename, "__typename == null");
            this.displayName = displayName;
            this.firstName = firstName;
            this.lastName = lastName;
            this.address = address;
            this.uuid = uuid;
            this.cdsUuid = cdsUuid;
            this.hashedKocid = hashedKocid;
            this.cdsToken = cdsToken;
        }

        public String getTypename() {
            return this.typename;
        }

        public Address getAddress() {
            return this.address;
        }

        public String getCdsToken() {
            return this.cdsToken;
        }

        public String getCdsUuid() {
            return this.cdsUuid;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public String getFirstName() {
            return this.firstName;
        }

        public String getHashedKocid() {
            return this.hashedKocid;
        }

        public String getLastName() {
            return this.lastName;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    // Writes each field at its FIELDS index; address becomes a nested object, or
                    // null when absent.
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], displayName);
                    writer.writeString(FIELDS[2], firstName);
                    writer.writeString(FIELDS[3], lastName);
                    writer.writeObject(FIELDS[4], address != null ? address.marshaller() : null);
                    writer.writeString(FIELDS[5], uuid);
                    writer.writeString(FIELDS[6], cdsUuid);
                    writer.writeString(FIELDS[7], hashedKocid);
                    writer.writeString(FIELDS[8], cdsToken);
                }
            };
        }

        public String getUuid() {
            return this.uuid;
        }

        public boolean equals(Object object) {
            if (object == this) {
                return true;
            } else if (!(object instanceof GetProfilePersonalInfo)) {
                return false;
            } else {
                GetProfilePersonalInfo other = (GetProfilePersonalInfo)object;
                // typename is compared directly because the constructor forbids null; each later
                // field is compared null-safely, and the first mismatch returns false.
                if (!this.typename.equals(other.typename)) {
                    return false;
                } else {
                    if (this.displayName == null) {
                        if (other.displayName != null) {
                            return false;
                        }
                    } else if (!this.displayName.equals(other.displayName)) {
                        return false;
                    }
                    if (this.firstName == null) {
                        if (other.firstName != null) {
                            return false;
                        }
                    } else if (!this.firstName.equals(other.firstName)) {
                        return false;
                    }
                    if (this.lastName == null) {
                        if (other.lastName != null) {
                            return false;
                        }
                    } else if (!this.lastName.equals(other.lastName)) {
                        return false;
                    }
                    if (this.address == null) {
                        if (other.address != null) {
                            return false;
                        }
                    } else if (!this.address.equals(other.address)) {
                        return false;
                    }
                    if (this.uuid == null) {
                        if (other.uuid != null) {
                            return false;
                        }
                    } else if (!this.uuid.equals(other.uuid)) {
                        return false;
                    }

                    if (this.cdsUuid == null) {
                        if (other.cdsUuid != null) {
                            return false;
                        }
                    } else if (!this.cdsUuid.equals(other.cdsUuid)) {
                        return false;
                    }

                    if (this.hashedKocid == null) {
                        if (other.hashedKocid != null) {
                            return false;
                        }
                    } else if (!this.hashedKocid.equals(other.hashedKocid)) {
                        return false;
                    }

                    if (this.cdsToken == null) {
                        if (other.cdsToken != null) {
                            return false;
                        }
                    } else if (!this.cdsToken.equals(other.cdsToken)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                // Repeats the Data.hashCode step once per field in FIELDS order: multiply by
                // 1000003, then XOR the field's hash, or 0 for null. With every field but typename
                // null, this gives (1000003 ^ typename.hashCode()) multiplied by 1000003 eight
                // more times, with int overflow, since each XOR with 0 leaves the value unchanged.
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.displayName == null ? 0 : this.displayName.hashCode();
                h *= 1000003;
                h ^= this.firstName == null ? 0 : this.firstName.hashCode();
                h *= 1000003;
                h ^= this.lastName == null ? 0 : this.lastName.hashCode();
                h *= 1000003;
                h ^= this.address == null ? 0 : this.address.hashCode();
                h *= 1000003;
                h ^= this.uuid == null ? 0 : this.uuid.hashCode();
                h *= 1000003;
                h ^= this.cdsUuid == null ? 0 : this.cdsUuid.hashCode();
                h *= 1000003;
                h ^= this.hashedKocid == null ? 0 : this.hashedKocid.hashCode();
                h *= 1000003;
                h ^= this.cdsToken == null ? 0 : this.cdsToken.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedToString == null) {
                // Cached on first call; it includes address.toString(), and so the fragment's
                // string form too.
                this.cachedToString = 
                        "GetProfilePersonalInfo{" + "__typename=" + typename +
                                ", displayName=" + displayName +
                                ", firstName=" + firstName +
                                ", lastName=" + lastName +
                                ", address=" + address +
                                ", uuid=" + uuid +
                                ", cdsUuid=" + cdsUuid +
                                ", hashedKocid=" + hashedKocid +
                                ", cdsToken=" + cdsToken + "}";
            }

            return this.cachedToString;
        }

        public static final class GetProfilePersonalInfoMapper implements ResponseFieldMapper {
            /**
             * Created once per profile mapper and reused for the nested address of each response
             * it maps.
             */
            final Address.AddressMapper addressMapper = new Address.AddressMapper();

            public GetProfilePersonalInfoMapper() {
            }

            /**
             * Reads each field by its FIELDS entry in index order, then builds the object in one
             * constructor call; a missing __typename makes that constructor throw.
             */
            public GetProfilePersonalInfo map(ResponseReader responseReader) {
                String typename = responseReader.readString(GetProfilePersonalInfo.FIELDS[0]);
                String displayName = responseReader.readString(GetProfilePersonalInfo.FIELDS[1]);
                String firstName = responseReader.readString(GetProfilePersonalInfo.FIELDS[2]);
                String lastName = responseReader.readString(GetProfilePersonalInfo.FIELDS[3]);
                // A null address in the response yields a null address rather than an exception.
                Address address = (Address)responseReader.readObject(GetProfilePersonalInfo.FIELDS[4], new ResponseReader.ObjectReader() {
                    public Address read(ResponseReader reader) {
                        return addressMapper.map(reader);
                    }
                });
                String uuid = responseReader.readString(GetProfilePersonalInfo.FIELDS[5]);
                String cdsUuid = responseReader.readString(GetProfilePersonalInfo.FIELDS[6]);
                String hashedKocid = responseReader.readString(GetProfilePersonalInfo.FIELDS[7]);
                String cdsToken = responseReader.readString(GetProfilePersonalInfo.FIELDS[8]);
                return new GetProfilePersonalInfo(typename, displayName, firstName, lastName, address, uuid, cdsUuid, hashedKocid, cdsToken);
            }
        }
    }

    public static class Address {

         /**
          * Index 0 reads __typename. Index 1 is the fragment entry whose type conditions list only
          * Address; readConditional uses it to decide whether to decode the fragment fields.
          */
         static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forFragment("__typename", "__typename", Arrays.asList("Address"))};
         final String typename;
         /**
          * Never null after construction; it wraps the values decoded through the Address
          * fragment.
          */
         private final Fragments fragments;
         private volatile String cachedToString;
         private volatile int cachedHashCode;
         private volatile boolean hashCodeComputed;

        public Address(String typename, Fragments fragments) {
            this.typename = (String)Utils.checkNotNull(typename, "__typename == null");
            // Both values are required, so every Address has a typename and a Fragments.
            this.fragments = (Fragments)Utils.checkNotNull(fragments, "fragments == null");
        }

        public Fragments getFragments() {
            return this.fragments;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The fragment's fields go into the same writer, flat beside __typename, not
                    // as a nested object.
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        public boolean equals(Object object) {
            if (object == this) {
                return true;
            } else if (!(object instanceof Address)) {
                return false;
            } else {
                Address other = (Address)object;
                // No null checks are needed here, because the constructor rejects null for both
                // fields.
                return this.typename.equals(other.typename) && this.fragments.equals(other.fragments);
            }
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                // For the two required fields, this works out to ((1000003 ^ typename.hashCode())
                // * 1000003) ^ fragments.hashCode(), with int overflow.
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.fragments.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Address{__typename=" + this.typename + ", fragments=" + this.fragments + "}";
            }

            return this.cachedToString;
        }

        public static final class AddressMapper implements ResponseFieldMapper {
            final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

            public AddressMapper() {
            }

            public Address map(ResponseReader responseReader) {
                String __typename = responseReader.readString(Address.FIELDS[0]);
                // readConditional passes this object's __typename as conditionalType, which
                // FragmentsMapper.read checks against the fragment's possible types.
                Fragments fragments = (Fragments)responseReader.readConditional(Address.FIELDS[1], new ResponseReader.ConditionalTypeReader() {
                    public Fragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.read(reader, conditionalType);
                    }
                });
                return new Address(__typename, fragments);
            }
        }

        public static class Fragments {
            /**
             * Never null after construction; it is produced by app.address.Address.AddressMapper.
             */
            final app.address.Address address;
            private volatile String cachedToString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;


            public Fragments(app.address.Address address) {
                this.address = (app.address.Address)Utils.checkNotNull(address, "address == null");
            }

            public app.address.Address getAddress() {
                return this.address;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    public void marshal(ResponseWriter writer) {
                        if (address != null) {
                            address.marshaller().marshal(writer);
                        }

                    }
                };
            }

            public boolean equals(Object object) {
                if (object == this) {
                    return true;
                } else if (!(object instanceof Fragments)) {
                    return false;
                } else {
                    Fragments other = (Fragments)object;
                    return this.address.equals(other.address);
                }
            }

            public int hashCode() {
                if (!this.hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    // Works out to 1000003 ^ address.hashCode().
                    h ^= this.address.hashCode();
                    this.cachedHashCode = h;
                    this.hashCodeComputed = true;
                }

                return this.cachedHashCode;
            }

            public String toString() {
                if (this.cachedToString == null) {
                    this.cachedToString = "Fragments{address=" + this.address + "}";
                }

                return this.cachedToString;
            }


            public static final class FragmentsMapper {

                /**
                 * Created once and reused for every Fragments this mapper reads.
                 */
                final app.address.Address.AddressMapper postalAddressMapper = new app.address.Address.AddressMapper();

                public FragmentsMapper() {
                }

                public Fragments read(ResponseReader responseReader, String conditionalType) {
                    // The fragment is only read when the response type is one of its possible types
                    app.address.Address address = app.address.Address.POSSIBLE_TYPES.contains(conditionalType) ? this.postalAddressMapper.map(responseReader) : null;
                    // When conditionalType is not a possible type, address is null and this check
                    // throws with "address == null". An Address whose type does not match the
                    // fragment therefore cannot be built.
                    return new Fragments((app.address.Address)Utils.checkNotNull(address, "address == null"));
                }
            }
        }
    }


    /**
     * Same result as builder().build(), since the query has nothing to configure.
     */
    public ProfilePersonalInfoQuery() {
    }

}
