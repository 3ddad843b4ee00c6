/*
 * Holds one user-club result read from a GraphQL response and can write it back out as response
 * fields. UserClubMapper reads the six entries of fields in order. It hands the two object fields
 * to ClubTierMapper and ClubStatusChangeMapper, which read __typename and let the reader pass that
 * type name to a fragments mapper that builds TierData or app.address.ClubStatusChange. marshaller
 * takes the same path in reverse: each level writes its own __typename and then calls the
 * fragment's marshaller on the same writer. All fields are final, so equals, hashCode and toString
 * depend on them alone, and the last two cache their result.
 */
package app.address;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


public class UserClub {

  /**
   * Response field descriptors, used by position: the mapper reads and the marshaller writes
   * fields[0] to fields[5] with these same indexes, so reordering or inserting an entry must be
   * matched in both places. The fourth argument is the optional flag, and it is false only for
   * __typename.
   */
  static final ResponseField[] fields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forInt("totalClubPoints", "totalClubPoints", null, true, Collections.emptyList()),
    ResponseField.forString("clubTierStartDate", "clubTierStartDate", null, true, Collections.emptyList()),
    ResponseField.forString("clubTierEndDate", "clubTierEndDate", null, true, Collections.emptyList()),
    ResponseField.forObject("clubTier", "clubTier", null, true, Collections.emptyList()),
    ResponseField.forObject("clubStatusChange", "clubStatusChange", null, true, Collections.emptyList())
  };

  /**
   * The single type name this selection applies to, wrapped so callers cannot add to it or remove
   * from it.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("UserClub"));

  final String typename;

  final Integer totalClubPoints;

  final String clubTierStartDate;

  final String clubTierEndDate;

  final ClubTier clubTier;

  final ClubStatusChange clubStatusChange;

  /**
   * Built on the first toString call and reused afterwards; volatile, so a string built by one
   * thread is visible to other threads.
   */
  private volatile String toStringCache;

  private volatile int hashCodeCache;

  /**
   * Set only after hashCodeCache is written; because it is volatile, a thread that reads it as
   * true also sees the stored hash.
   */
  private volatile boolean hashCodeComputed;

  /**
   * Only typename is passed through Utils.checkNotNull. The other five fields may be null, and equals,
   * hashCode and toString all allow for that.
   */
  public UserClub(String typename, Integer totalClubPoints, String clubTierStartDate, String clubTierEndDate, ClubTier clubTier, ClubStatusChange clubStatusChange) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.totalClubPoints = totalClubPoints;
    this.clubTierStartDate = clubTierStartDate;
    this.clubTierEndDate = clubTierEndDate;
    this.clubTier = clubTier;
    this.clubStatusChange = clubStatusChange;
  }

  public ClubStatusChange getClubStatusChange() {
    return this.clubStatusChange;
  }

  public ClubTier getClubTier() {
    return this.clubTier;
  }

  public String getClubTierEndDate() {
    return this.clubTierEndDate;
  }

  public String getClubTierStartDate() {
    return this.clubTierStartDate;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        // Written in the same index order that UserClubMapper.map reads.
        writer.writeString(fields[0], UserClub.this.typename);
        writer.writeInt(fields[1], UserClub.this.totalClubPoints);
        writer.writeString(fields[2], UserClub.this.clubTierStartDate);
        writer.writeString(fields[3], UserClub.this.clubTierEndDate);
        // A null nested object reaches writeObject with a null marshaller, so the field is still
        // handed to the writer rather than skipped.
        writer.writeObject(fields[4], UserClub.this.clubTier != null ? UserClub.this.clubTier.marshaller() : null);
        writer.writeObject(fields[5], UserClub.this.clubStatusChange != null ? UserClub.this.clubStatusChange.marshaller() : null);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserClub) {
      UserClub that = (UserClub) o;
      // typename can never be null after the constructor, so it is compared directly. Each of the
      // other five fields counts as equal when both sides are null or when equals holds, and
      // ClubTier and ClubStatusChange compare by their own typename and fragments.
      return this.typename.equals(that.typename)
       && (this.totalClubPoints == null ? that.totalClubPoints == null : this.totalClubPoints.equals(that.totalClubPoints))
       && (this.clubTierStartDate == null ? that.clubTierStartDate == null : this.clubTierStartDate.equals(that.clubTierStartDate))
       && (this.clubTierEndDate == null ? that.clubTierEndDate == null : this.clubTierEndDate.equals(that.clubTierEndDate))
       && (this.clubTier == null ? that.clubTier == null : this.clubTier.equals(that.clubTier))
       && (this.clubStatusChange == null ? that.clubStatusChange == null : this.clubStatusChange.equals(that.clubStatusChange));
    }
    return false;
  }

  public Integer getTotalClubPoints() {
    return this.totalClubPoints;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field's hash, with null fields adding 0, and
    // int overflow simply wraps. Starting from 1, the first step gives 1000003; if the typename
    // hash were 0, h would still be 1000003 after the XOR, and the next multiply gives
    // 1000006000009, which wraps to -721379959. The fields are final, so a value computed once
    // stays valid.
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= (this.totalClubPoints == null) ? 0 : this.totalClubPoints.hashCode();
      h *= 1000003;
      h ^= (this.clubTierStartDate == null) ? 0 : this.clubTierStartDate.hashCode();
      h *= 1000003;
      h ^= (this.clubTierEndDate == null) ? 0 : this.clubTierEndDate.hashCode();
      h *= 1000003;
      h ^= (this.clubTier == null) ? 0 : this.clubTier.hashCode();
      h *= 1000003;
      h ^= (this.clubStatusChange == null) ? 0 : this.clubStatusChange.hashCode();
      // hashCodeCache is stored before hashCodeComputed is set. If these two writes were reversed,
      // another thread could see the flag and return the default 0.
      this.hashCodeCache = h;
      this.hashCodeComputed = true;
    }
    return this.hashCodeCache;
  }

  @Override
  public String toString() {
    // Two threads may both find the cache empty and build the string, but they produce the same
    // text. Nested objects contribute their own cached toString output.
    if (this.toStringCache == null) {
      this.toStringCache = "UserClub{"
        + "__typename=" + this.typename + ", "
        + "totalClubPoints=" + this.totalClubPoints + ", "
        + "clubTierStartDate=" + this.clubTierStartDate + ", "
        + "clubTierEndDate=" + this.clubTierEndDate + ", "
        + "clubTier=" + this.clubTier + ", "
        + "clubStatusChange=" + this.clubStatusChange
      + "}";
    }
    return this.toStringCache;
  }

  /**
   * Wrapper for the clubTier object: its __typename plus a fragments holder that carries the Tier
   * fields as TierData. Unlike UserClub, both of its fields must be non-null at construction.
   */
  public static class ClubTier {

    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Tier"))
    };

    final String typename;

    private final ClubTierFragments fragments;

    private volatile String toStringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    public ClubTier(String typename, ClubTierFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public ClubTierFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], ClubTier.this.typename);
          // Passing the same writer places the fields TierData writes next to __typename in this
          // object, rather than under a separate key.
          ClubTier.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ClubTier) {
        ClubTier that = (ClubTier) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With two inputs, h = ((1000003 XOR typename hash) * 1000003) XOR fragments hash, wrapped
      // to int.
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.hashCodeCache = h;
        this.hashCodeComputed = true;
      }
      return this.hashCodeCache;
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "ClubTier{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
        + "}";
      }
      return this.toStringCache;
    }

    /**
     * Holds the TierData fragment spread into a ClubTier; the constructor requires a non-null
     * tier.
     */
    public static class ClubTierFragments {

      final TierData tier;

      private volatile String toStringCache;

      private volatile int hashCodeCache;

      private volatile boolean hashCodeComputed;

      public ClubTierFragments(TierData tier) {
        this.tier = Utils.checkNotNull(tier, "tier == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (ClubTierFragments.this.tier != null) ClubTierFragments.this.tier.marshaller().marshal(writer);
          }
        };
      }

      public TierData getTier() {
        return this.tier;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ClubTierFragments) {
          ClubTierFragments that = (ClubTierFragments) o;
          return this.tier.equals(that.tier);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.hashCodeComputed) {
          // The result is 1000003 XOR the tier hash; for example, a tier hash of 0 gives 1000003.
          int h = 1;
          h *= 1000003;
          h ^= this.tier.hashCode();
          this.hashCodeCache = h;
          this.hashCodeComputed = true;
        }
        return this.hashCodeCache;
      }

      @Override
      public String toString() {
        if (this.toStringCache == null) {
          this.toStringCache = "Fragments{"
            + "tier=" + this.tier
          + "}";
        }
        return this.toStringCache;
      }

      public static final class ClubTierFragmentsMapper {
        /**
         * Created once with the fragments mapper and reused for every read.
         */
        final TierData.Mapper tierMapper = new TierData.Mapper();

        /**
         * TierData is read only when conditionalType appears in TierData.POSSIBLE_TYPES. For any
         * other type, tier stays null and that null is handed to Utils.checkNotNull and then the
         * constructor.
         */
        public ClubTierFragments read(ResponseReader reader, String conditionalType) {
          TierData tier = null;
          if (TierData.POSSIBLE_TYPES.contains(conditionalType)) {
            tier = tierMapper.map(reader);
          }
          return new ClubTierFragments(Utils.checkNotNull(tier, "tier == null"));
        }
      }
    }

    /**
     * Reads a ClubTier in two steps: __typename first, then the fragment step, which passes the
     * type name to ClubTierFragmentsMapper.read. The reader is passed through unchanged, so
     * TierData reads its fields from the same object.
     */
    public static final class ClubTierMapper implements ResponseFieldMapper {
      final ClubTierFragments.ClubTierFragmentsMapper fragmentsMapper = new ClubTierFragments.ClubTierFragmentsMapper();

      @Override
      public ClubTier map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        final ClubTierFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<ClubTierFragments>() {
          @Override
          public ClubTierFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.read(reader, conditionalType);
          }
        });
        return new ClubTier(typename, fragments);
      }
    }
  }

  /**
   * Wrapper for clubStatusChange, built the same way as ClubTier but with the type condition
   * ClubStatusChange; it holds the top-level app.address.ClubStatusChange fragment.
   */
  public static class ClubStatusChange {

    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("ClubStatusChange"))
    };

    final String typename;

    private final ClubStatusChangeFragments fragments;

    private volatile String toStringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    public ClubStatusChange(String typename, ClubStatusChangeFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public ClubStatusChangeFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], ClubStatusChange.this.typename);
          // As in ClubTier, the fragment writes its fields through the same writer as __typename.
          ClubStatusChange.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ClubStatusChange) {
        ClubStatusChange that = (ClubStatusChange) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.hashCodeCache = h;
        this.hashCodeComputed = true;
      }
      return this.hashCodeCache;
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "ClubStatusChange{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
        + "}";
      }
      return this.toStringCache;
    }

    public static class ClubStatusChangeFragments {

      /**
       * Fully qualified because the enclosing nested class has the same simple name
       * ClubStatusChange; this field holds the top-level fragment type.
       */
      final app.address.ClubStatusChange clubStatusChange;

      private volatile String toStringCache;

      private volatile int hashCodeCache;

      private volatile boolean hashCodeComputed;

      public ClubStatusChangeFragments(app.address.ClubStatusChange clubStatusChange) {
        this.clubStatusChange = Utils.checkNotNull(clubStatusChange, "clubStatusChange == null");
      }

      public app.address.ClubStatusChange getClubStatusChange() {
        return this.clubStatusChange;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (ClubStatusChangeFragments.this.clubStatusChange != null) ClubStatusChangeFragments.this.clubStatusChange.marshaller().marshal(writer);
          }
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ClubStatusChangeFragments) {
          ClubStatusChangeFragments that = (ClubStatusChangeFragments) o;
          return this.clubStatusChange.equals(that.clubStatusChange);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          // Equals 1000003 XOR the fragment's hash, which matches equals because equals also
          // compares only this one field.
          h ^= this.clubStatusChange.hashCode();
          this.hashCodeCache = h;
          this.hashCodeComputed = true;
        }
        return this.hashCodeCache;
      }

      @Override
      public String toString() {
        if (this.toStringCache == null) {
          this.toStringCache = "Fragments{"
            + "clubStatusChange=" + this.clubStatusChange
          + "}";
        }
        return this.toStringCache;
      }

      public static final class ClubStatusChangeFragmentsMapper {
        // Mapper of the top-level fragment class, not of the nested UserClub.ClubStatusChange
        final app.address.ClubStatusChange.ClubStatusChangeMapper clubStatusChangeMapper = new app.address.ClubStatusChange.ClubStatusChangeMapper();

        public ClubStatusChangeFragments read(ResponseReader reader, String conditionalType) {
          // Filled only when conditionalType is in the top-level class's POSSIBLE_TYPES; otherwise
          // it stays null and reaches Utils.checkNotNull with the message clubStatusChange ==
          // null.
          app.address.ClubStatusChange clubStatusChange = null;
          if (app.address.ClubStatusChange.POSSIBLE_TYPES.contains(conditionalType)) {
            clubStatusChange = clubStatusChangeMapper.map(reader);
          }
          return new ClubStatusChangeFragments(Utils.checkNotNull(clubStatusChange, "clubStatusChange == null"));
        }
      }
    }

    /**
     * Same two-step read as ClubTierMapper: __typename first, then the fragment chosen by that
     * type name.
     */
    public static final class ClubStatusChangeMapper implements ResponseFieldMapper {
      final ClubStatusChangeFragments.ClubStatusChangeFragmentsMapper fragmentsMapper = new ClubStatusChangeFragments.ClubStatusChangeFragmentsMapper();

      @Override
      public ClubStatusChange map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        final ClubStatusChangeFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<ClubStatusChangeFragments>() {
          @Override
          public ClubStatusChangeFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.read(reader, conditionalType);
          }
        });
        return new ClubStatusChange(typename, fragments);
      }
    }
  }

  /**
   * Reads a UserClub; the two nested mappers are created once per UserClubMapper and reused on
   * every map call.
   */
  public static final class UserClubMapper implements ResponseFieldMapper {
    final ClubTier.ClubTierMapper clubTierMapper = new ClubTier.ClubTierMapper();

    final ClubStatusChange.ClubStatusChangeMapper clubStatusChangeMapper = new ClubStatusChange.ClubStatusChangeMapper();

    @Override
    public UserClub map(ResponseReader reader) {
      // The reads follow the index order of fields, so each value lines up with its constructor
      // parameter.
      final String typename = reader.readString(fields[0]);
      final Integer totalClubPoints = reader.readInt(fields[1]);
      final String clubTierStartDate = reader.readString(fields[2]);
      final String clubTierEndDate = reader.readString(fields[3]);
      // readObject calls back into ClubTierMapper with a reader for the nested object, and the
      // callback's result becomes clubTier.
      final ClubTier clubTier = reader.readObject(fields[4], new ResponseReader.ObjectReader<ClubTier>() {
        @Override
        public ClubTier read(ResponseReader reader) {
          return clubTierMapper.map(reader);
        }
      });
      final ClubStatusChange clubStatusChange = reader.readObject(fields[5], new ResponseReader.ObjectReader<ClubStatusChange>() {
        @Override
        public ClubStatusChange read(ResponseReader reader) {
          return clubStatusChangeMapper.map(reader);
        }
      });
      // typename is the only value the constructor rejects when null; the other values pass
      // through as read.
      return new UserClub(typename, totalClubPoints, clubTierStartDate, clubTierEndDate, clubTier, clubStatusChange);
    }
  }
}
