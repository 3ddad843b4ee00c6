/*
 * Runs a fixed, argument-free GraphQL query for the user's profile info, an age and a list of
 * consents, and maps the reply into immutable value objects. The operation sends
 * Operation.EMPTY_VARIABLES, and its Builder holds no state. Data.Mapper reads the
 * getProfilePersonalInfo object through GetProfilePersonalInfo.Mapper, which reads __typename, a
 * nullable age and the consent list, mapping each entry through Consent2.Mapper. Data,
 * GetProfilePersonalInfo and Consent2 cache toString and hashCode lazily in volatile fields, and
 * their marshallers write values back in the order of their FIELDS arrays. Consent2 here is a
 * separate nested class from the mutation's Consent2, so objects of one cannot be used where the
 * other is expected.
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

import java.util.Collections;
import java.util.List;

/**
 * Fetch the list of consents for the user.
 */
public final class UserProfileConsentsQuery implements Query<UserProfileConsentsQuery.Data, UserProfileConsentsQuery.Data, Operation.Variables> {
  /**
   * The query declares no $ variables. That is why the Builder has no setters and variables() returns one
   * shared value.
   */
  public static final String OPERATION_DEFINITION = "query userProfileConsents {\n" +
          "  getProfilePersonalInfo {\n" +
          "    __typename\n" +
          "    age\n" +
          "    consents {\n" +
          "      __typename\n" +
          "      id\n" +
          "      is_accepted\n" +
          "    }\n" +
          "  }\n" +
          "}";

  /**
   * This is a fixed constant returned by operationId(). Edits to OPERATION_DEFINITION do not change it.
   */
  public static final String OPERATION_ID = "1c85a3f71ca378e3e310328a6b7f927c767554e5cc212d4d3ce88f191245d313";

  /**
   * One shared instance serves every call to name(); its string matches the operation name in
   * OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "userProfileConsents";
    }
  };

  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String queryDocument() {
    return OPERATION_DEFINITION;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  /**
   * This returns its argument unchanged, and is the wrapData of the operation.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Each call builds a fresh Data.Mapper, which in turn creates its nested
    // GetProfilePersonalInfo.Mapper and Consent2.Mapper once.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    Builder() {
    }

    /**
     * Every built query has the same document, id and empty variables, since the Builder carries
     * nothing into the instance.
     */
    public UserProfileConsentsQuery build() {
      return new UserProfileConsentsQuery();
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single nullable object field with no arguments (null); the mapper and the marshaller both
     * refer to it as FIELDS[0].
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("getProfilePersonalInfo", "getProfilePersonalInfo", null, true, Collections.EMPTY_LIST)
    };

    /**
     * The Java field drops the "get" prefix, but the response name and the toString label still
     * use getProfilePersonalInfo.
     */
    final UserProfileConsentsQuery.GetProfilePersonalInfo profilePersonalInfo;

    private volatile String stringValue;

    private volatile int hashCodeValue;

    /**
     * A separate flag is needed because zero is a valid hash result and cannot mark "not yet
     * computed".
     */
    private volatile boolean hashCodeComputed;

    public Data(UserProfileConsentsQuery.GetProfilePersonalInfo profilePersonalInfo) {
      this.profilePersonalInfo = profilePersonalInfo;
    }

    public UserProfileConsentsQuery.GetProfilePersonalInfo getProfilePersonalInfo() {
      return this.profilePersonalInfo;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null profilePersonalInfo writes null for the field instead of a nested marshaller.
          writer.writeObject(FIELDS[0], profilePersonalInfo != null ? profilePersonalInfo.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (this.stringValue == null) {
        this.stringValue = "Data{"
            + "getProfilePersonalInfo=" + profilePersonalInfo
            + "}";
      }
      return this.stringValue;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UserProfileConsentsQuery.Data) {
        UserProfileConsentsQuery.Data that = (UserProfileConsentsQuery.Data) o;
        return (this.profilePersonalInfo == null) ? (that.profilePersonalInfo == null) : this.profilePersonalInfo.equals(that.profilePersonalInfo);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // With a null profilePersonalInfo the result is 1 * 1000003 ^ 0 = 1000003.
        h ^= (profilePersonalInfo == null) ? 0 : profilePersonalInfo.hashCode();
        // The value is stored before the flag; both are volatile, so a thread that sees the flag
        // set also sees the value.
        hashCodeValue = h;
        hashCodeComputed = true;
      }
      return hashCodeValue;
    }

    public static final class Mapper implements ResponseFieldMapper<UserProfileConsentsQuery.Data> {
      final UserProfileConsentsQuery.GetProfilePersonalInfo.Mapper profilePersonalInfoFieldMapper = new UserProfileConsentsQuery.GetProfilePersonalInfo.Mapper();

      @Override public UserProfileConsentsQuery.Data map(ResponseReader reader) {
        final UserProfileConsentsQuery.GetProfilePersonalInfo profilePersonalInfo = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UserProfileConsentsQuery.GetProfilePersonalInfo>() {
          @Override
          public UserProfileConsentsQuery.GetProfilePersonalInfo read(ResponseReader reader) {
            return profilePersonalInfoFieldMapper.map(reader);
          }
        });
        return new UserProfileConsentsQuery.Data(profilePersonalInfo);
      }
    }
  }

  public static class GetProfilePersonalInfo {
    /**
     * __typename is required, while age and consents are nullable; the marshaller and the mapper
     * index these by position, so the order matters.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
        ResponseField.forInt("age", "age", null, true, Collections.EMPTY_LIST),
        ResponseField.forList("consents", "consents", null, true, Collections.EMPTY_LIST)
    };

    final String typename;

    /**
     * Kept as Integer so a missing age stays null and remains distinct from an age of 0 in equals.
     */
    final Integer age;

    final List consents;

    private volatile String stringValue;

    private volatile int hashCodeValue;

    private volatile boolean hashCodeComputed;

    public GetProfilePersonalInfo(String typename, Integer age, List consents) {
      // Only typename is checked for null; age and consents are stored as given.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.age = age;
      this.consents = consents;
    }

    public Integer getAge() {
      return this.age;
    }

    public List getConsents() {
      return this.consents;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeInt(FIELDS[1], age);
          writer.writeList(FIELDS[2], consents, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              // Each element is cast to this class's Consent2; an element of the mutation's
              // Consent2 would fail here with a ClassCastException.
              listItemWriter.writeObject(((UserProfileConsentsQuery.Consent2) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if (this.stringValue == null) {
        this.stringValue = "GetProfilePersonalInfo{"
            + "__typename=" + typename + ", "
            + "age=" + age + ", "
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
      if (o instanceof UserProfileConsentsQuery.GetProfilePersonalInfo) {
        UserProfileConsentsQuery.GetProfilePersonalInfo that = (UserProfileConsentsQuery.GetProfilePersonalInfo) o;
        // typename needs no null test because the constructor rejects null; age and consents are
        // compared null-safely.
        return this.typename.equals(that.typename)
            && (this.age == null ? that.age == null : this.age.equals(that.age))
            && (this.consents == null ? that.consents == null : this.consents.equals(that.consents));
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
        // A null age contributes 0, and Integer.valueOf(0).hashCode() is also 0, so null and zero
        // ages give the same hash even though equals tells them apart.
        h ^= (age == null) ? 0 : age.hashCode();
        h *= 1000003;
        h ^= (consents == null) ? 0 : consents.hashCode();
        hashCodeValue = h;
        hashCodeComputed = true;
      }
      return hashCodeValue;
    }

    public static final class Mapper implements ResponseFieldMapper<UserProfileConsentsQuery.GetProfilePersonalInfo> {
      /**
       * Reused for every item of the consents list across all reads by this mapper.
       */
      final UserProfileConsentsQuery.Consent2.Mapper consentFieldMapper = new UserProfileConsentsQuery.Consent2.Mapper();

      @Override public UserProfileConsentsQuery.GetProfilePersonalInfo map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // The value stays boxed, in line with the nullable age field declared in FIELDS.
        final Integer age = reader.readInt(FIELDS[1]);
        // Each list item is read as a nested object and mapped by consentFieldMapper, giving a
        // list of Consent2 in response order.
        final List consents = reader.readList(FIELDS[2], new ResponseReader.ListReader<Consent2>() {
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
        return new UserProfileConsentsQuery.GetProfilePersonalInfo(typename, age, consents);
      }
    }
  }

  public static class Consent2 {
    /**
     * All three fields are marked non-nullable (false), matching the null checks in the
     * constructor.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
        ResponseField.forString("id", "id", null, false, Collections.EMPTY_LIST),
        ResponseField.forBoolean("is_accepted", "is_accepted", null, false, Collections.EMPTY_LIST)
    };

    final String typename;

    final String id;

    final boolean isAccepted;

    private volatile String stringValue;

    private volatile int hashCodeValue;

    private volatile boolean hashCodeComputed;

    public Consent2(String typename, String id, boolean isAccepted) {
      // typename and id must be non-null; either null throws with a message naming the field.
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
        // The label is "Consent", not the class name, so output reads like Consent{__typename=...,
        // id=..., is_accepted=false}.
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
      if (o instanceof UserProfileConsentsQuery.Consent2) {
        UserProfileConsentsQuery.Consent2 that = (UserProfileConsentsQuery.Consent2) o;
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
        // Boolean.hashCode() gives 1231 for true and 1237 for false, so is_accepted always changes
        // the final step of the hash.
        h ^= Boolean.valueOf(isAccepted).hashCode();
        hashCodeValue = h;
        hashCodeComputed = true;
      }
      return hashCodeValue;
    }

    public static final class Mapper implements ResponseFieldMapper<UserProfileConsentsQuery.Consent2> {
      @Override public UserProfileConsentsQuery.Consent2 map(ResponseReader reader) {
        // Fields are read in FIELDS order, and the constructor then enforces the non-null rules on
        // typename and id.
        final String typename = reader.readString(FIELDS[0]);
        final String id = reader.readString(FIELDS[1]);
        final boolean isAccepted = reader.readBoolean(FIELDS[2]);
        return new UserProfileConsentsQuery.Consent2(typename, id, isAccepted);
      }
    }
  }
}
