/*
 * Describes one GraphQL mutation for the Apollo client. It sends an optional first name, last name
 * and address to the server, then reads back the updated profile. Variables are written through
 * UpdateProfileVariables.marshaller(). The response is parsed top-down: UpdateProfileDataMapper
 * calls UpdateProfileMapper, which calls AddressMapper, which calls AddressFragmentsMapper, and
 * each level builds its value object from the one below. Each model class pairs a FIELDS array
 * with a mapper that reads and a marshaller that writes, both by position in that array. Each
 * model also caches its toString and hashCode lazily.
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

import com.galrevik.stories.words.type.AddressInput;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpdateProfileMutation implements Mutation {
  /**
   * Returned unchanged by operationId().
   */
  public static final String OPERATION_ID = "159974b7ccd972278c2d5c387d8ff36f9ef159fcd9da9f0f2894ae1f258d30dc";

  /**
   * The Address fragment is appended after the mutation so that the ...Address spread inside
   * updateProfile resolves. The fields selected here must stay in step with the FIELDS arrays
   * below, because the mappers read only what those arrays list.
   */
  public static final String QUERY_DOCUMENT = "mutation updateProfilePersonalInfo($firstName: String, $lastName: String, $address: AddressInput) {\n"
      + "  updateProfile(firstName: $firstName, lastName: $lastName, address: $address) {\n"
      + "    __typename\n"
      + "    firstName\n"
      + "    lastName\n"
      + "    address {\n"
      + "      __typename\n"
      + "      ...Address\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment Address on Address {\n"
      + "  __typename\n"
      + "  street1\n"
      + "  street2\n"
      + "  city\n"
      + "  zipCode\n"
      + "  country\n"
      + "}";

  /**
   * One shared instance for every mutation object. The name matches the operation name written in
   * QUERY_DOCUMENT, not the class name.
   */
  private static final OperationName operationName = new OperationName() {
    @Override
    public String name() {
      return "updateProfilePersonalInfo";
    }
  };

  private final UpdateProfileVariables variables;

  /**
   * No argument is checked for null; a null value is still stored as a map entry and written out
   * by the variables marshaller.
   */
  public UpdateProfileMutation(String firstName, String lastName, AddressInput address) {
    this.variables = new UpdateProfileVariables(firstName, lastName, address);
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
  public UpdateProfileVariables variables() {
    return variables;
  }

  /**
   * Returns a fresh mapper on every call; each mapper creates its own child mappers when
   * constructed.
   */
  @Override
  public ResponseFieldMapper responseFieldMapper() {
    return new UpdateProfileData.UpdateProfileDataMapper();
  }

  @Override
  public Object wrapData(Operation.Data data) {
    // The cast fails with ClassCastException unless data came from the mapper returned by responseFieldMapper().
    return transform((UpdateProfileData) data);
  }

  /**
   * Returns the response unchanged, so wrapData() hands back the parsed UpdateProfileData as is.
   */
  public UpdateProfileData transform(UpdateProfileData data) {
    return data;
  }

  @Override
  public OperationName name() {
    return operationName;
  }

  /**
   * Nothing is checked when the builder is created, and every field starts as null.
   */
  public static UpdateProfileBuilder builder() {
    return new UpdateProfileBuilder();
  }

  /**
   * Every setter returns the same builder, so calls can be chained; setting a field twice keeps
   * the last value.
   */
  public static final class UpdateProfileBuilder {
    private String firstName;
    private String lastName;
    private AddressInput address;

    UpdateProfileBuilder() {
    }

    public UpdateProfileBuilder setFirstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    public UpdateProfileBuilder setLastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    public UpdateProfileBuilder setAddress(AddressInput address) {
      this.address = address;
      return this;
    }

    /**
     * Like the constructor, build() accepts any combination of null fields.
     */
    public UpdateProfileMutation build() {
      return new UpdateProfileMutation(firstName, lastName, address);
    }
  }

  /**
   * Model UpdateProfileMutation.UpdateProfileData {@link Operation.Data} response.
   */
  public static class UpdateProfileData implements Operation.Data {
    /**
     * The only response field, updateProfile. Its arguments map links each argument to the
     * variable of the same name, so the server fills firstName, lastName and address from the
     * variables. The true flag marks the field as optional, so a null result is allowed.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("updateProfile", "updateProfile", new UnmodifiableMapBuilder(3).put("firstName", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "firstName")
            .build()).put("lastName", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "lastName")
            .build()).put("address", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "address")
            .build()).build(), true, Collections.EMPTY_LIST)
    };

    final UpdateProfileMutation.UpdateProfile updateProfile;

    /**
     * Null means "not built yet"; the string is built once from updateProfile and reused after
     * that.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is kept because a computed hash of 0 could not be told apart from "not
     * computed". The fields are volatile, so racing threads may each compute the hash, but they
     * store the same value.
     */
    private volatile boolean $hashCodeMemoized;
    public UpdateProfileData(UpdateProfile updateProfile) {
        this.updateProfile = updateProfile;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          // Writes a null object when the response had no updateProfile.
          writer.writeObject(FIELDS[0], updateProfile != null ? updateProfile.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{" +
          "updateProfile=" + updateProfile +
          "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateProfileData) {
        UpdateProfileData that = (UpdateProfileData) o;
        return (this.updateProfile == null) ? (that.updateProfile == null) : this.updateProfile.equals(that.updateProfile);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With a null updateProfile the result is 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (updateProfile == null) ? 0 : updateProfile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class UpdateProfileDataMapper implements ResponseFieldMapper {
      final UpdateProfileMutation.UpdateProfile.UpdateProfileMapper updateProfileMapper = new UpdateProfile.UpdateProfileMapper();

      @Override
      public UpdateProfileData map(ResponseReader reader) {
        // readObject yields null when the field is null in the response, and then
        // UpdateProfileData holds null.
        final UpdateProfile updateProfile = (UpdateProfile) reader.readObject(FIELDS[0], new ResponseReader.ObjectReader() {
          @Override
          public UpdateProfile read(ResponseReader reader) {
            return updateProfileMapper.map(reader);
          }
        });

        return new UpdateProfileData(updateProfile);
      }
    }
  }

  /**
   * Model {@link UpdateProfileMutation#variables()} variable.
   */
  public static final class UpdateProfileVariables extends Operation.Variables {
    /**
     * A LinkedHashMap keeps insertion order: firstName, lastName, address. The map is transient,
     * so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String firstName;

    private final String lastName;

    private final AddressInput address;

    UpdateProfileVariables(String firstName, String lastName,
        AddressInput address) {
      this.firstName = firstName;
      this.lastName = lastName;
      this.address = address;
      // The keys must equal the $variable names declared in QUERY_DOCUMENT and referenced in
      // UpdateProfileData.FIELDS.
      this.valueMap.put("firstName", firstName);
      this.valueMap.put("lastName", lastName);
      this.valueMap.put("address", address);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("firstName", firstName);
          writer.writeString("lastName", lastName);
          // address.marshaller() is called only when an address was supplied; otherwise a null
          // object is written.
          writer.writeObject("address", address != null ? address.marshaller() : null);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view of the live map rather than a copy.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * The profile returned after the update
   */
  public static class UpdateProfile {
    /**
     * The order matters: the marshaller and the mapper both index this array at positions 0 to 3.
     * Only __typename is marked non-optional (false).
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
        ResponseField.forString("firstName", "firstName", null, true, Collections.EMPTY_LIST),
        ResponseField.forString("lastName", "lastName", null, true, Collections.EMPTY_LIST),
        ResponseField.forObject("address", "address", null, true, Collections.EMPTY_LIST)
    };

    final String __typename;

    final String firstName;

    final String lastName;

    final Address address;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateProfile(String __typename, String firstName, String lastName,
        Address address) {
      // Utils.checkNotNull throws NullPointerException with the given message. Because of this
      // check, equals() and hashCode() can use __typename without a null guard.
      this.__typename = (String) Utils.checkNotNull(__typename, "__typename == null");
      this.firstName = firstName;
      this.lastName = lastName;
      this.address = address;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          writer.writeString(FIELDS[0], __typename);
          writer.writeString(FIELDS[1], firstName);
          writer.writeString(FIELDS[2], lastName);
          // The nested Address exposes createMarshaller() rather than marshaller(), and it is
          // called only when address is non-null.
          writer.writeObject(FIELDS[3], address != null ? address.createMarshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateProfile{"
          + "__typename=" + __typename + ", "
          + "firstName=" + firstName + ", "
          + "lastName=" + lastName + ", "
          + "address=" + address
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateProfile) {
        UpdateProfile that = (UpdateProfile) o;
        return this.__typename.equals(that.__typename)
                && (this.firstName == null ? that.firstName == null : this.firstName.equals(that.firstName))
                && (this.lastName == null ? that.lastName == null : this.lastName.equals(that.lastName))
                && (this.address == null ? that.address == null : this.address.equals(that.address));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies by 1000003 and then XORs the next field's hash, with 0 standing for
        // a null field, so field order affects the result.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : lastName.hashCode();
        h *= 1000003;
        h ^= (address == null) ? 0 : address.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class UpdateProfileMapper implements ResponseFieldMapper {
      final UpdateProfileMutation.Address.AddressMapper addressMapper = new Address.AddressMapper();

      @Override
      public UpdateProfile map(ResponseReader reader) {
        // The read order follows FIELDS; a missing __typename makes the UpdateProfile constructor
        // throw.
        final String __typename = reader.readString(FIELDS[0]);
        final String firstName = reader.readString(FIELDS[1]);
        final String lastName = reader.readString(FIELDS[2]);
        // address is null when the response has no address object; otherwise AddressMapper builds
        // it.
        final Address address = (Address) reader.readObject(FIELDS[3], new ResponseReader.ObjectReader() {
          @Override
          public Address read(ResponseReader reader) {
            return addressMapper.map(reader);
          }
        });
        return new UpdateProfile(__typename, firstName, lastName, address);
      }
    }
  }

  public static class Address {
    /**
     * Both entries use the response name __typename. The second is a fragment entry whose type
     * condition is "Address": readConditional uses the __typename value to decide whether the
     * Address fragment applies.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
        ResponseField.forFragment("__typename", "__typename", Arrays.asList("Address"))
    };

    final String __typename;
    /**
     * Required: the constructor rejects null, so every Address carries fragment data.
     */
    private final UpdateProfileMutation.Address.AddressFragments fragments;
    private volatile String $toString;
    private volatile int $hashCode;
    private volatile boolean $hashCodeMemoized;

    public Address(String __typename, AddressFragments fragments) {
      this.__typename = (String) Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = (AddressFragments) Utils.checkNotNull(fragments, "fragments == null");
    }

    public ResponseFieldMarshaller createMarshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], __typename);
          // Writes __typename first, then lets the fragment write its fields into the same writer,
          // so they appear alongside __typename in one object.
          fragments.createMarshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "Address{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Address) {
        Address that = (Address) o;
        // Neither field can be null after construction, so both are compared directly; the
        // fragment comparison delegates to app.address.Address.equals.
        return this.__typename.equals(that.__typename)
                && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      }
      return this.$hashCode;
    }

    public static class AddressFragments {
      /**
       * This is the shared fragment model from app.address, a different type from the enclosing
       * UpdateProfileMutation.Address.
       */
      final app.address.Address address;

      private volatile String $toString;
      private volatile int $hashCode;
      private volatile boolean $hashCodeMemoized;

      public AddressFragments(app.address.Address address) {
        this.address = (app.address.Address) Utils.checkNotNull(address, "address == null");
      }

      public ResponseFieldMarshaller createMarshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Both ways of constructing AddressFragments pass address through Utils.checkNotNull first.
            if (address != null) {
              address.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (this.$toString == null) {
          this.$toString = "Fragments{"
            + "address=" + address
            + "}";
        }
        return this.$toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof AddressFragments) {
          AddressFragments that = (AddressFragments) o;
          return this.address.equals(that.address);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= this.address.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
      }

      public static final class AddressFragmentsMapper {
        final app.address.Address.AddressMapper addressMapper = new app.address.Address.AddressMapper();

        /**
         * conditionalType is the __typename value that readConditional passes in. If
         * app.address.Address.POSSIBLE_TYPES does not contain it, address stays null and
         * checkNotNull throws. Any non-matching type therefore fails parsing instead of producing
         * an empty fragment.
         */
        public AddressFragments map(ResponseReader reader, String conditionalType) {
          app.address.Address address = null;
          if (app.address.Address.POSSIBLE_TYPES.contains(conditionalType)) {
            address = addressMapper.map(reader);
          }
          return new AddressFragments((app.address.Address) Utils.checkNotNull(address, "address == null"));
        }
      }
    }

    public static final class AddressMapper implements ResponseFieldMapper {
      final UpdateProfileMutation.Address.AddressFragments.AddressFragmentsMapper addressFragmentsFieldMapper = new UpdateProfileMutation.Address.AddressFragments.AddressFragmentsMapper();

      @Override
      public Address map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // readConditional hands the type name read for FIELDS[1] to the callback, which forwards
        // it to the fragments mapper.
        final UpdateProfileMutation.Address.AddressFragments addressFragments = (UpdateProfileMutation.Address.AddressFragments) reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader() {
          @Override
          public UpdateProfileMutation.Address.AddressFragments read(String conditionalType, ResponseReader reader) {
            return addressFragmentsFieldMapper.map(reader, conditionalType);
          }
        });
        // The constructor checks both values again, so a null __typename fails here.
        return new Address(__typename, addressFragments);
      }
    }
  }
}
