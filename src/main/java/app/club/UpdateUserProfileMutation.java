/*
 * Sends a GraphQL mutation that replaces the user's profile consents with a caller-supplied list
 * of ConsentInput objects, then turns the server's reply into immutable value objects. A caller
 * builds the operation through the constructor or the Builder, and a non-null list is required at
 * both. The list is kept in Variables, whose marshaller writes each item through that item's own
 * marshaller. On the response side, Data.Mapper reads the updateProfile object through
 * UpdateProfile.Mapper, which reads each consent entry through Consent2.Mapper. Data,
 * UpdateProfile and Consent2 each cache toString and hashCode lazily in volatile fields, and their
 * marshallers write values back in the order of their FIELDS arrays.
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

import com.galrevik.stories.words.type.ConsentInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Update profile consent with given input.
 */
public final class UpdateUserProfileMutation implements Mutation<UpdateUserProfileMutation.Data, UpdateUserProfileMutation.Data, UpdateUserProfileMutation.Variables> {
    /**
     * The selection set here must stay in step with the FIELDS arrays of Data, UpdateProfile and
     * Consent2, because the mappers read the response by those response names; the $consents
     * variable is declared non-null, which the null checks on consents reflect.
     */
    public static final String OPERATION_DEFINITION = "mutation updateUserProfile($consents: [ConsentInput]!) {\n" +
            "  updateProfile(consents: $consents) {\n" +
            "    __typename\n" +
            "    consents {\n" +
            "      __typename\n" +
            "      id\n" +
            "      is_accepted\n" +
            "    }\n" +
            "  }\n" +
            "}";

    /**
     * This is a fixed constant that operationId() returns next to the definition. It does not change when
     * OPERATION_DEFINITION is edited.
     */
    public static final String OPERATION_ID = "61eedb169cf3d17ce01c90371bd27d943c327c040cdae94be7a84cb45a0a22e7";

    /**
     * One shared instance serves every call to name(); its string matches the operation name
     * written in OPERATION_DEFINITION.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override public String name() {
            return "updateUserProfile";
        }
    };

    private final UpdateUserProfileMutation.Variables variables;

    /**
     * The raw List is expected to hold ConsentInput items, because the Variables marshaller casts
     * it to List<ConsentInput> when writing; an empty list passes the check and the marshaller
     * then writes no items.
     */
    public UpdateUserProfileMutation(List consents) {
        Utils.checkNotNull(consents, "consents == null");
        variables = new UpdateUserProfileMutation.Variables(consents);
    }

    @Override
    public String queryDocument() {
        return OPERATION_DEFINITION;
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public Variables variables() {
        return variables;
    }

    /**
     * This returns its argument unchanged, so response data passes through as the same instance.
     */
    @Override
    public Data wrapData(Data data) {
        return data;
    }

    /**
     * Each call builds a fresh Data.Mapper, and that mapper creates its own nested
     * UpdateProfile.Mapper and Consent2.Mapper once at construction.
     */
    @Override
    public ResponseFieldMapper<UpdateUserProfileMutation.Data> responseFieldMapper() {
        return new UpdateUserProfileMutation.Data.Mapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * setConsents stores whatever it receives, including null. build() passes the value through
     * Utils.checkNotNull, and the constructor does the same again.
     */
    public static final class Builder {
        private List consents;

        Builder() {
        }


        /**
         * Returns the same Builder so calls can be chained before build().
         */
        public Builder setConsents(List consents) {
            this.consents = consents;
            return this;
        }

        public UpdateUserProfileMutation build() {
            Utils.checkNotNull(consents, "consents == null");
            return new UpdateUserProfileMutation(consents);
        }
    }

    /**
     * The same list is held twice: in the field used by the marshaller, and in valueMap used by
     * valueMap(). Both refer to one object.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * A LinkedHashMap keeps keys in insertion order, and transient leaves the map out of Java
         * serialization; its only key is "consents".
         */
        private final transient Map valueMap = new LinkedHashMap();

        private final List consents;

        Variables(List consents) {
            this.consents = consents;
            this.valueMap.put("consents", consents);
        }

        /**
         * Writes the variables as a single input field named "consents" holding a list; with a
         * two-item list, two objects are written in the same order as in the list.
         */
        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeList("consents", new InputFieldWriter.ListWriter() {
                        @Override
                        public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                            // The cast is unchecked, so an element that is not a ConsentInput
                            // fails with a ClassCastException only when the list is marshalled,
                            // not when the operation is built.
                            for (ConsentInput item : (List<ConsentInput>) consents) {
                                listItemWriter.writeObject(item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        @Override
        public Map valueMap() {
            // Callers get a read-only view: keys cannot be added or removed through it, but it
            // still reflects the backing map.
            return Collections.unmodifiableMap(valueMap);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * A single entry, updateProfile, whose consents argument is bound to the variable named
         * "consents" rather than a literal value; the true flag marks the field as nullable. Both
         * the mapper and the marshaller refer to it as FIELDS[0].
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("updateProfile", "updateProfile",
                        new UnmodifiableMapBuilder(1)
                                .put("consents", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "consents").build())
                                .build(), true, Collections.EMPTY_LIST)
        };

        /**
         * May be null, since the field is nullable; equals, hashCode and the marshaller each test
         * for null before using it.
         */
        final UpdateUserProfileMutation.UpdateProfile updateProfile;

        /**
         * Filled on the first toString call and reused afterwards; because the fields it reads are
         * final, the cached text never goes stale, and two threads racing here can at most build
         * equal strings twice.
         */
        private volatile String stringValue;

        private volatile int hashCodeValue;

        /**
         * A separate flag is needed because zero is a valid hash result, so hashCodeValue == 0
         * cannot mark "not yet computed".
         */
        private volatile boolean hashCodeComputed;

        public Data(UpdateUserProfileMutation.UpdateProfile updateProfile) {
            this.updateProfile = updateProfile;
        }

        public UpdateUserProfileMutation.UpdateProfile getUpdateProfile() {
            return this.updateProfile;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null updateProfile writes null for the field instead of a nested
                    // marshaller.
                    writer.writeObject(FIELDS[0], updateProfile != null ? updateProfile.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if (this.stringValue == null) {
                this.stringValue = "Data{"
                        + "updateProfile=" + updateProfile
                        + "}";
            }
            return this.stringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UpdateUserProfileMutation.Data) {
                UpdateUserProfileMutation.Data that = (UpdateUserProfileMutation.Data) o;
                return (this.updateProfile == null) ? (that.updateProfile == null) : this.updateProfile.equals(that.updateProfile);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                // Start at 1, multiply by 1000003, then xor in the field's hash; with a null
                // updateProfile the result is 1 * 1000003 ^ 0 = 1000003.
                h *= 1000003;
                h ^= (updateProfile == null) ? 0 : updateProfile.hashCode();
                // The value is stored before the flag; since both are volatile, a thread that
                // reads hashCodeComputed as true also sees the stored hashCodeValue.
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements ResponseFieldMapper<UpdateUserProfileMutation.Data> {
            /**
             * Created once per Data.Mapper and reused for each response it maps.
             */
            final UpdateUserProfileMutation.UpdateProfile.Mapper updateProfileFieldMapper = new UpdateUserProfileMutation.UpdateProfile.Mapper();

            @Override public UpdateUserProfileMutation.Data map(ResponseReader reader) {
                final UpdateUserProfileMutation.UpdateProfile updateProfile = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UpdateUserProfileMutation.UpdateProfile>() {
                    @Override
                    public UpdateUserProfileMutation.UpdateProfile read(ResponseReader reader) {
                        return updateProfileFieldMapper.map(reader);
                    }
                });
                return new UpdateUserProfileMutation.Data(updateProfile);
            }
        }
    }

    public static class UpdateProfile {
        /**
         * __typename is required (false) and consents is a nullable list; the marshaller and the
         * mapper index these by position, so the order here must not change.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forList("consents", "consents", null, true, Collections.EMPTY_LIST)
        };

        final String typename;

        final List consents;

        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        public UpdateProfile(String typename, List consents) {
            // A null typename throws with the message "__typename == null"; consents is not
            // checked and may be null.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.consents = consents;
        }

        public List getConsents() {
            return this.consents;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // Each list element is cast to this class's Consent2, which is the type the
                    // Mapper puts into the list.
                    writer.writeList(FIELDS[1], consents, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            listItemWriter.writeObject(((UpdateUserProfileMutation.Consent2) value).marshaller());
                        }
                    });
                }
            };
        }

        @Override
        public String toString() {
            if (this.stringValue == null) {
                this.stringValue = "UpdateProfile{"
                        + "__typename=" + typename + ", "
                        + "consents=" + consents
                        + "}";
            }
            return this.stringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UpdateUserProfileMutation.UpdateProfile) {
                UpdateUserProfileMutation.UpdateProfile that = (UpdateUserProfileMutation.UpdateProfile) o;
                // typename is compared without a null test because the constructor rejects null;
                // consents is compared null-safely.
                return this.typename.equals(that.typename)
                        && (this.consents == null ? that.consents == null : this.consents.equals(that.consents));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                // The multiply-then-xor step repeats once per field, in order typename then
                // consents, so h = ((1 * 1000003) ^ typename hash) * 1000003 ^ consents hash, with
                // 0 for null consents.
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (consents == null) ? 0 : consents.hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements ResponseFieldMapper<UpdateUserProfileMutation.UpdateProfile> {
            /**
             * Reused for every item of the consents list across all reads by this mapper.
             */
            final UpdateUserProfileMutation.Consent2.Mapper consentFieldMapper = new UpdateUserProfileMutation.Consent2.Mapper();

            @Override public UpdateUserProfileMutation.UpdateProfile map(ResponseReader reader) {
                final String typename = reader.readString(FIELDS[0]);
                // Each list item is read as a nested object and mapped by consentFieldMapper, so
                // the resulting list holds Consent2 objects in response order.
                final List consents = reader.readList(FIELDS[1], new ResponseReader.ListReader<Consent2>() {
                    @Override
                    public Consent2 read(ResponseReader.ListItemReader reader) {
                        return reader.readObject(new ResponseReader.ObjectReader<Consent2>() {
                            @Override
                            public Consent2 read(ResponseReader reader) {
                                return consentFieldMapper.map(reader);
                            }
                        });
                    }
                });
                return new UpdateUserProfileMutation.UpdateProfile(typename, consents);
            }
        }
    }

    public static class Consent2 {
        /**
         * All three fields are marked non-nullable (false), which matches the null checks on
         * typename and id in the constructor.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forString("id", "id", null, false, Collections.EMPTY_LIST),
                ResponseField.forBoolean("is_accepted", "is_accepted", null, false, Collections.EMPTY_LIST)
        };

        final String typename;

        final String id;

        /**
         * Held as a primitive, so it has no null state and defaults to nothing but the value read
         * from the response.
         */
        final boolean isAccepted;

        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        public Consent2(String typename, String id, boolean isAccepted) {
            // typename and id must be non-null; either null throws with its own message naming the
            // field.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.isAccepted = isAccepted;
        }

        public String getId() {
            return this.id;
        }

        public boolean isAccepted() {
            return this.isAccepted;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], id);
                    writer.writeBoolean(FIELDS[2], isAccepted);
                }
            };
        }

        @Override
        public String toString() {
            if (this.stringValue == null) {
                // The label is "Consent", not the class name, so output reads like
                // Consent{__typename=..., id=..., is_accepted=true}.
                this.stringValue = "Consent{"
                        + "__typename=" + typename + ", "
                        + "id=" + id + ", "
                        + "is_accepted=" + isAccepted
                        + "}";
            }
            return this.stringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UpdateUserProfileMutation.Consent2) {
                UpdateUserProfileMutation.Consent2 that = (UpdateUserProfileMutation.Consent2) o;
                return this.typename.equals(that.typename)
                        && this.id.equals(that.id)
                        && this.isAccepted == that.isAccepted;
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
                h ^= id.hashCode();
                h *= 1000003;
                // Boolean.hashCode() gives 1231 for true and 1237 for false, so two consents
                // differing only in is_accepted still hash differently.
                h ^= Boolean.valueOf(isAccepted).hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements ResponseFieldMapper<UpdateUserProfileMutation.Consent2> {
            @Override public UpdateUserProfileMutation.Consent2 map(ResponseReader reader) {
                // Fields are read in the same order as FIELDS, and the constructor then enforces
                // the non-null rules on typename and id.
                final String typename = reader.readString(FIELDS[0]);
                final String id = reader.readString(FIELDS[1]);
                final boolean isAccepted = reader.readBoolean(FIELDS[2]);
                return new UpdateUserProfileMutation.Consent2(typename, id, isAccepted);
            }
        }
    }
}
