/*
 * Defines a GraphQL mutation that sends one required displayName variable to updateProfile and
 * decodes the returned __typename and displayName. Callers create it through the constructor or
 * Builder, and both reject a null name. Variables exposes the value as a map and through an input
 * marshaller. The response passes through DataMapper, which hands the nested object to
 * UpdateProfileMapper. Each value type's marshaller writes fields back by FIELDS index, and both
 * value types cache their hash code and string form.
 */
package app.club;

import java.io.IOException;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpdateDisplayNameMutation implements Mutation {

    private static final OperationName operationName = new OperationName() {
        public String name() {
            return "updateDisplayName";
        }
    };
    /**
     * Built once in the constructor and returned as-is by variables().
     */
    private final Variables variables;

    public UpdateDisplayNameMutation(String displayName) {
        // Checked here as well as in Builder.build(), so direct construction also rejects null;
        // queryDocument() declares $displayName as String!.
        Utils.checkNotNull(displayName, "displayName == null");
        this.variables = new Variables(displayName);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Stays null until setDisplayName is called, and build() fails while it is null.
         */
        private String displayName;

        Builder() {
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UpdateDisplayNameMutation build() {
            Utils.checkNotNull(this.displayName, "displayName == null");
            return new UpdateDisplayNameMutation(this.displayName);
        }
    }

    @Override
    public String operationId() {
        // A fixed constant that does not depend on the displayName value.
        return "2f909b03e2bc37461eeaff2a4675c8c8837f405e6d3f784aa6c9e1cce306f3fd";
    }

    @Override
    public String queryDocument() {
        // The selection order, __typename then displayName, matches UpdateProfile.FIELDS.
        return "mutation updateDisplayName($displayName: String!) {\n" +
                "  updateProfile(displayName: $displayName) {\n" +
                "    __typename\n" +
                "    displayName\n" +
                "  }\n" +
                "}";
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    @Override
    public Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper responseFieldMapper() {
        return new Data.DataMapper();
    }

    public Data castData(Data data) {
        return data;
    }

    public Object wrapData(Operation.Data sentinel) {
        // Throws ClassCastException for data not produced by this operation's DataMapper.
        return castData((Data) sentinel);
    }

    /**
     * displayName is carried both in valueMap and by the marshaller. A new variable must be added
     * to both, under the same name as in queryDocument().
     */
    public static final class Variables extends Operation.Variables {
        private final String displayName;
        /**
         * A LinkedHashMap keeps keys in insertion order for valueMap(); it is filled only in the
         * constructor.
         */
        private final transient Map valueMap = new LinkedHashMap();

        Variables(String displayName) {
            this.displayName = displayName;
            this.valueMap.put("displayName", displayName);
        }

        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("displayName", Variables.this.displayName);
                }
            };
        }

        public Map valueMap() {
            // Returns an unmodifiable view, so callers cannot alter the stored variables through
            // it.
            return Collections.unmodifiableMap(this.valueMap);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The displayName argument refers by "variableName" to the operation variable displayName.
         * That name must match the key in Variables and $displayName in queryDocument().
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forObject("updateProfile", "updateProfile", (new UnmodifiableMapBuilder(1)).put("displayName", (new UnmodifiableMapBuilder(2)).put("kind", "Variable").put("variableName", "displayName").build()).build(), true, Collections.EMPTY_LIST)};
        /**
         * Null when the response's updateProfile is null, since FIELDS marks it optional.
         */
        final UpdateProfile updateProfile;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Data(UpdateProfile updateProfile) {
            this.updateProfile = updateProfile;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter x) {
                    // A null updateProfile is written as an explicit null.
                    x.writeObject(Data.FIELDS[0], Data.this.updateProfile != null ? Data.this.updateProfile.marshaller() : null);
                }
            };
        }

        /**
         * Equal when both updateProfile values are null or the two are equal; any other Data, or a
         * non-Data object, gives false.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Data) {
                Data other = (Data) obj;
                if (this.updateProfile == null) {
                    if (other.updateProfile == null) {
                        return true;
                    }
                } else if (this.updateProfile.equals(other.updateProfile)) {
                    return true;
                }
                return false;
            }
            return false;
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h;
                // The result is updateProfile's hash XOR 1000003, or just 1000003 when
                // updateProfile is null. This is the same scheme as ProfilePersonalInfoQuery.Data.
                int h2 = 1 * 1000003;
                if (this.updateProfile == null) {
                    h = 0;
                } else {
                    h = this.updateProfile.hashCode();
                }
                this.cachedHashCode = h ^ h2;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Data{updateProfile=" + this.updateProfile + "}";
            }
            return this.cachedToString;
        }

        public static final class DataMapper implements ResponseFieldMapper {
            final UpdateProfile.UpdateProfileMapper updateProfileMapper = new UpdateProfile.UpdateProfileMapper();

            public Data map(ResponseReader responseReader) {
                // readObject yields null for a null updateProfile, and Data keeps that null.
                return new Data((UpdateProfile) responseReader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader() {
                    public UpdateProfile read(ResponseReader reader) {
                        return DataMapper.this.updateProfileMapper.map(reader);
                    }
                }));
            }
        }

    }

    public static class UpdateProfile {
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forString("displayName", "displayName", null, true, Collections.EMPTY_LIST)};
        final String __typename;
        final String displayName;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        /**
         * A missing __typename fails with "__typename == null"; displayName may be null.
         */
        public UpdateProfile(String __typename, String displayName) {
            this.__typename = (String) Utils.checkNotNull(__typename, "__typename == null");
            this.displayName = displayName;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter x) {
                    x.writeString(UpdateProfile.FIELDS[0], UpdateProfile.this.__typename);
                    x.writeString(UpdateProfile.FIELDS[1], UpdateProfile.this.displayName);
                }
            };
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof UpdateProfile) {
                UpdateProfile other = (UpdateProfile) obj;
                // __typename is never null, so it is compared directly; displayName is then
                // compared null-safely.
                if (!this.__typename.equals(other.__typename)) {
                    return false;
                }
                if (this.displayName == null) {
                    if (other.displayName == null) {
                        return true;
                    }
                } else if (this.displayName.equals(other.displayName)) {
                    return true;
                }
                return false;
            }
            return false;
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h;
                // Equivalent to ((1000003 ^ __typename hash) * 1000003) ^ displayName hash, using
                // 0 for a null displayName, with int overflow.
                int h2 = (1 * 1000003) ^ this.__typename.hashCode();
                if (this.displayName == null) {
                    h = 0;
                } else {
                    h = this.displayName.hashCode();
                }
                this.cachedHashCode = h2 * 1000003 ^ h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "UpdateProfile{__typename=" + this.__typename + ", displayName=" + this.displayName + "}";
            }
            return this.cachedToString;
        }

        public static final class UpdateProfileMapper implements ResponseFieldMapper {
            public UpdateProfile map(ResponseReader responseReader) {
                // Reads __typename first and displayName second, matching the two FIELDS indexes.
                return new UpdateProfile(responseReader.readString(UpdateProfile.FIELDS[0]), responseReader.readString(UpdateProfile.FIELDS[1]));
            }
        }
    }
}
