package app.club;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sets the profile's display name and reads back the __typename and displayName of updateProfile.
 */
public final class UpdateDisplayNameMutation implements o8.f_2 {

    private static final o8.h_2 operationName = new o8.h_2() {
        public String name() {
            return "updateDisplayName";
        }
    };
    private final Variables variables;

    /**
     * displayName is checked here and again in Builder.build(). Variables stores it unchanged.
     */
    public UpdateDisplayNameMutation(String displayName) {
        q8.g_2.b(displayName, "displayName == null");
        this.variables = new Variables(displayName);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String displayName;

        Builder() {
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UpdateDisplayNameMutation build() {
            q8.g_2.b(this.displayName, "displayName == null");
            return new UpdateDisplayNameMutation(this.displayName);
        }
    }

    @Override
    public String d() {
        return "2f909b03e2bc37461eeaff2a4675c8c8837f405e6d3f784aa6c9e1cce306f3fd";
    }

    @Override
    public String b() {
        // $displayName is declared String!, non-null in GraphQL, matching the null check in the
        // constructor.
        return "mutation updateDisplayName($displayName: String!) {\n" +
                "  updateProfile(displayName: $displayName) {\n" +
                "    __typename\n" +
                "    displayName\n" +
                "  }\n" +
                "}";
    }

    @Override
    public o8.h_2 name() {
        return operationName;
    }

    @Override
    public Variables e() {
        return variables;
    }

    @Override
    public o8.l_2 a() {
        return new Data.DataMapper();
    }

    public Data castData(Data data) {
        return data;
    }

    /**
     * This only casts, so an argument that is not a Data raises ClassCastException.
     */
    public Object c(o8.g_2.a_2 sentinel) {
        return castData((Data) sentinel);
    }

    /**
     * displayName is carried both in valueMap and by the marshaller. A new variable must be added
     * to both, under the same name as in b().
     */
    public static final class Variables extends o8.g_2.b_2 {
        private final String displayName;
        /**
         * LinkedHashMap keeps the variables in insertion order.
         */
        private final transient Map valueMap = new LinkedHashMap();

        Variables(String displayName) {
            this.displayName = displayName;
            this.valueMap.put("displayName", displayName);
        }

        public o8.c_2 a() {
            return new o8.c_2() {
                public void marshal(o8.d_2 writer) {
                    writer.e("displayName", Variables.this.displayName);
                }
            };
        }

        public Map b() {
            // This is a read-only view: callers cannot change valueMap, but the view reflects it
            // directly.
            return Collections.unmodifiableMap(this.valueMap);
        }
    }

    public static class Data implements o8.g_2.a_2 {
        /**
         * The displayName argument refers by "variableName" to the operation variable displayName.
         * That name must match the key in Variables and $displayName in b().
         */
        static final o8.k_2[] FIELDS = new o8.k_2[]{o8.k_2.i("updateProfile", "updateProfile", (new q8.f_2(1)).b("displayName", (new q8.f_2(2)).b("kind", "Variable").b("variableName", "displayName").a()).a(), true, Collections.EMPTY_LIST)};
        final UpdateProfile updateProfile;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Data(UpdateProfile updateProfile) {
            this.updateProfile = updateProfile;
        }

        public o8.m_2 marshaller() {
            return new o8.m_2() {
                public void a(o8.o x) {
                    x.f(Data.FIELDS[0], Data.this.updateProfile != null ? Data.this.updateProfile.marshaller() : null);
                }
            };
        }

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

        /**
         * This equals 1 * 1000003 ^ fieldHash, as in the other holders. A null updateProfile gives
         * 1000003.
         */
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h;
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

        public static final class DataMapper implements o8.l_2 {
            final UpdateProfile.UpdateProfileMapper updateProfileMapper = new UpdateProfile.UpdateProfileMapper();

            public Data a(o8.n_2 responseReader) {
                return new Data((UpdateProfile) responseReader.a(Data.FIELDS[0], new o8.n_2.d_2() {
                    public UpdateProfile a(o8.n_2 reader) {
                        return DataMapper.this.updateProfileMapper.a(reader);
                    }
                }));
            }
        }

    }

    public static class UpdateProfile {
        static final o8.k_2[] FIELDS = new o8.k_2[]{o8.k_2.j("__typename", "__typename", null, false, Collections.EMPTY_LIST), o8.k_2.j("displayName", "displayName", null, true, Collections.EMPTY_LIST)};
        final String __typename;
        final String displayName;
        private volatile String cachedToString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public UpdateProfile(String __typename, String displayName) {
            this.__typename = (String) q8.g_2.b(__typename, "__typename == null");
            this.displayName = displayName;
        }

        public o8.m_2 marshaller() {
            return new o8.m_2() {
                public void a(o8.o x) {
                    x.c(UpdateProfile.FIELDS[0], UpdateProfile.this.__typename);
                    x.c(UpdateProfile.FIELDS[1], UpdateProfile.this.displayName);
                }
            };
        }

        /**
         * displayName is the last field, so each branch returns directly. A new field would need
         * these early returns changed so the comparison continues.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof UpdateProfile) {
                UpdateProfile other = (UpdateProfile) obj;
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
                int h2 = (1 * 1000003) ^ this.__typename.hashCode();
                if (this.displayName == null) {
                    h = 0;
                } else {
                    h = this.displayName.hashCode();
                }
                // Multiplication binds tighter than ^, so this is (h2 * 1000003) ^ h, matching the
                // per-field scheme.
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

        public static final class UpdateProfileMapper implements o8.l_2 {
            public UpdateProfile a(o8.n_2 responseReader) {
                // The first read is FIELDS[0], __typename, and the second is displayName. The
                // constructor takes them positionally in that order.
                return new UpdateProfile(responseReader.e(UpdateProfile.FIELDS[0]), responseReader.e(UpdateProfile.FIELDS[1]));
            }
        }
    }
}
