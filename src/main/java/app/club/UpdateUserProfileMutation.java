package app.club;

import com.galrevik.stories.words.type.ConsentInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Update profile consent with given input.
 */
public final class UpdateUserProfileMutation implements o8.f_2<UpdateUserProfileMutation.Data, UpdateUserProfileMutation.Data, UpdateUserProfileMutation.Variables> {
    /**
     * The Mapper and marshaller classes below read and write the fields named in this selection
     * set, so a change here needs matching changes to their FIELDS arrays.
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
     * This is a fixed constant that d() returns next to the definition. It does not change when
     * OPERATION_DEFINITION is edited.
     */
    public static final String OPERATION_ID = "61eedb169cf3d17ce01c90371bd27d943c327c040cdae94be7a84cb45a0a22e7";

    private static final o8.h_2 OPERATION_NAME = new o8.h_2() {
        @Override public String name() {
            return "updateUserProfile";
        }
    };

    private final UpdateUserProfileMutation.Variables variables;

    /**
     * The list is stored by reference and not copied. Later changes to the caller's list therefore
     * show up in the variables that are sent.
     */
    public UpdateUserProfileMutation(List consents) {
        q8.g_2.b(consents, "consents == null");
        variables = new UpdateUserProfileMutation.Variables(consents);
    }

    @Override
    public String b() {
        return OPERATION_DEFINITION;
    }

    @Override
    public String d() {
        return OPERATION_ID;
    }

    @Override
    public Variables e() {
        return variables;
    }

    @Override
    public Data c(Data data) {
        return wrapData(data);
    }

    /**
     * This returns its argument unchanged, and c() delegates here, so response data passes through
     * as the same instance.
     */
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public o8.l_2<UpdateUserProfileMutation.Data> a() {
        return new UpdateUserProfileMutation.Data.Mapper();
    }

    @Override
    public o8.h_2 name() {
        return OPERATION_NAME;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * setConsents stores whatever it receives, including null. build() passes the value through
     * q8.g_2.b, and the constructor does the same again.
     */
    public static final class Builder {
        private List consents;

        Builder() {
        }


        /**
         * This returns the same Builder, so calls can be chained. A later call replaces the
         * earlier list.
         */
        public Builder setConsents(List consents) {
            this.consents = consents;
            return this;
        }

        public UpdateUserProfileMutation build() {
            q8.g_2.b(consents, "consents == null");
            return new UpdateUserProfileMutation(consents);
        }
    }

    /**
     * The same list is held twice: in the field used by the marshaller, and in valueMap used by
     * b(). Both refer to one object.
     */
    public static final class Variables extends o8.g_2.b_2 {
        /**
         * LinkedHashMap keeps variable names in insertion order. The map is transient, so Java
         * serialization leaves it out.
         */
        private final transient Map valueMap = new LinkedHashMap();

        private final List consents;

        Variables(List consents) {
            this.consents = consents;
            this.valueMap.put("consents", consents);
        }

        @Override
        public o8.c_2 a() {
            return new o8.c_2() {
                @Override public void marshal(o8.d_2 writer) {
                    writer.b("consents", new o8.d_2.b_2() {
                        @Override
                        public void a(o8.d_2.a_2 listItemWriter) {
                            // The raw list is cast one element at a time. An element of another
                            // type throws ClassCastException. A null element throws
                            // NullPointerException at marshaller(). A null list throws before the
                            // first item. An empty list runs the loop zero times.
                            for (ConsentInput item : (List<ConsentInput>) consents) {
                                listItemWriter.a(item.marshaller());
                            }
                        }
                    });
                }
            };
        }

        @Override
        public Map b() {
            // The returned view throws UnsupportedOperationException on writes. The list inside it
            // is still the caller's mutable list.
            return Collections.unmodifiableMap(valueMap);
        }
    }

    public static class Data implements o8.g_2.a_2 {
        /**
         * The argument entries name the variable "consents". That name must equal the key put into
         * valueMap and the $consents in OPERATION_DEFINITION.
         */
        static final o8.k_2[] FIELDS = {
                o8.k_2.i("updateProfile", "updateProfile",
                        new q8.f_2(1)
                                .b("consents", new q8.f_2(2)
                                        .b("kind", "Variable")
                                        .b("variableName", "consents").a())
                                .a(), true, Collections.EMPTY_LIST)
        };

        final UpdateUserProfileMutation.UpdateProfile updateProfile;

        /**
         * The cached string and hash stay valid only because every field they use is final. This
         * also assumes no contained list is changed after construction.
         */
        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        public Data(UpdateUserProfileMutation.UpdateProfile updateProfile) {
            this.updateProfile = updateProfile;
        }

        public UpdateUserProfileMutation.UpdateProfile getUpdateProfile() {
            return this.updateProfile;
        }

        @Override
        public o8.m_2 marshaller() {
            return new o8.m_2() {
                @Override
                public void a(o8.o writer) {
                    // A null updateProfile is written as null rather than calling marshaller() on
                    // it.
                    writer.f(FIELDS[0], updateProfile != null ? updateProfile.marshaller() : null);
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
            // hashCodeValue is written before the volatile flag. A thread that sees
            // hashCodeComputed as true therefore also sees the value. Two racing threads just
            // compute the same number. With a null updateProfile the result is 1 * 1000003 ^ 0 =
            // 1000003.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (updateProfile == null) ? 0 : updateProfile.hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements o8.l_2<UpdateUserProfileMutation.Data> {
            final UpdateUserProfileMutation.UpdateProfile.Mapper updateProfileFieldMapper = new UpdateUserProfileMutation.UpdateProfile.Mapper();

            @Override public UpdateUserProfileMutation.Data a(o8.n_2 reader) {
                final UpdateUserProfileMutation.UpdateProfile updateProfile = reader.a(FIELDS[0], new o8.n_2.d_2<UpdateUserProfileMutation.UpdateProfile>() {
                    @Override
                    public UpdateUserProfileMutation.UpdateProfile a(o8.n_2 reader) {
                        return updateProfileFieldMapper.a(reader);
                    }
                });
                return new UpdateUserProfileMutation.Data(updateProfile);
            }
        }
    }

    /**
     * equals and hashCode dereference typename without a null check, so it must never be null.
     * consents may be null.
     */
    public static class UpdateProfile {
        static final o8.k_2[] FIELDS = {
                o8.k_2.j("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                o8.k_2.h("consents", "consents", null, true, Collections.EMPTY_LIST)
        };

        final String typename;

        final List consents;

        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        public UpdateProfile(String typename, List consents) {
            this.typename = q8.g_2.b(typename, "__typename == null");
            this.consents = consents;
        }

        public List getConsents() {
            return this.consents;
        }

        public o8.m_2 marshaller() {
            return new o8.m_2() {
                @Override
                public void a(o8.o writer) {
                    writer.c(FIELDS[0], typename);
                    writer.b(FIELDS[1], consents, new o8.o.b_2() {
                        @Override
                        public void a(Object value, o8.o.a_2 listItemWriter) {
                            // Every element must be this file's Consent2.
                            // UserProfileConsentsQuery.Consent2, or any other type, throws
                            // ClassCastException here.
                            listItemWriter.b(((UpdateUserProfileMutation.Consent2) value).marshaller());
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
                return this.typename.equals(that.typename)
                        && (this.consents == null ? that.consents == null : this.consents.equals(that.consents));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Fields are mixed in a fixed order, typename then consents, and reordering them
            // changes the value. The int multiplication overflows and wraps, which is acceptable
            // for a hash.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (consents == null) ? 0 : consents.hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements o8.l_2<UpdateUserProfileMutation.UpdateProfile> {
            final UpdateUserProfileMutation.Consent2.Mapper consentFieldMapper = new UpdateUserProfileMutation.Consent2.Mapper();

            @Override public UpdateUserProfileMutation.UpdateProfile a(o8.n_2 reader) {
                final String typename = reader.e(FIELDS[0]);
                final List consents = reader.b(FIELDS[1], new o8.n_2.c_2<Consent2>() {
                    @Override
                    public Consent2 a(o8.n_2.b_2 reader) {
                        return reader.a(new o8.n_2.d_2<Consent2>() {
                            @Override
                            public Consent2 a(o8.n_2 reader) {
                                return consentFieldMapper.a(reader);
                            }
                        });
                    }
                });
                return new UpdateUserProfileMutation.UpdateProfile(typename, consents);
            }
        }
    }

    /**
     * This is a separate type from UserProfileConsentsQuery.Consent2 even though its fields are
     * identical. Because equals checks instanceof of this class, the two never compare equal.
     */
    public static class Consent2 {
        static final o8.k_2[] FIELDS = {
                o8.k_2.j("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                o8.k_2.j("id", "id", null, false, Collections.EMPTY_LIST),
                o8.k_2.d("is_accepted", "is_accepted", null, false, Collections.EMPTY_LIST)
        };

        final String typename;

        final String id;

        final boolean isAccepted;

        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        public Consent2(String typename, String id, boolean isAccepted) {
            this.typename = q8.g_2.b(typename, "__typename == null");
            this.id = q8.g_2.b(id, "id == null");
            this.isAccepted = isAccepted;
        }

        public String getId() {
            return this.id;
        }

        public boolean isAccepted() {
            return this.isAccepted;
        }

        public o8.m_2 marshaller() {
            return new o8.m_2() {
                @Override
                public void a(o8.o writer) {
                    writer.c(FIELDS[0], typename);
                    writer.c(FIELDS[1], id);
                    writer.d(FIELDS[2], isAccepted);
                }
            };
        }

        @Override
        public String toString() {
            if (this.stringValue == null) {
                // The label is "Consent", not the class name, so both Consent2 types print alike.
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
                // Boolean hashes are 1231 for true and 1237 for false. That makes isAccepted alone
                // change the hash.
                h ^= Boolean.valueOf(isAccepted).hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        public static final class Mapper implements o8.l_2<UpdateUserProfileMutation.Consent2> {
            @Override public UpdateUserProfileMutation.Consent2 a(o8.n_2 reader) {
                final String typename = reader.e(FIELDS[0]);
                final String id = reader.e(FIELDS[1]);
                // isAccepted is a primitive, so unlike age in the query it has no null state.
                final boolean isAccepted = reader.g(FIELDS[2]);
                return new UpdateUserProfileMutation.Consent2(typename, id, isAccepted);
            }
        }
    }
}
