/*
 * Holds a GraphQL club status change: a required type name, optional points, status and shown
 * flag, and an optional nested tier object. ClubStatusChangeMapper reads the scalars in FIELDS
 * order and delegates the nested object to OldClubTierMapper, which reads the type name and then,
 * through a conditional fragment, hands the same reader to TierData.Mapper when the type name is a
 * possible TierData type. Marshalling walks the same chain in reverse: the outer marshaller writes
 * the nested object through OldClubTier's marshaller, which writes its type name and then lets the
 * tier write its own fields into that same writer. Each class caches its hash code and string form
 * on first use.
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


/**
 * A class of object to represent club status change for user.
 *
 */
public class ClubStatusChange {

  /**
   * Index 3 is an object field and index 4 a boolean, so the mapper and marshaller must use the
   * matching read and write calls for each index, not string ones.
   */
  static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),ResponseField.forInt("earnedClubPoints", "earnedClubPoints", null, true, Collections.emptyList()),ResponseField.forString("status", "status", null, true, Collections.emptyList()),ResponseField.forObject("oldClubTier", "oldClubTier", null, true, Collections.emptyList()),ResponseField.forBoolean("shownToUser", "shownToUser", null, true, Collections.emptyList())};

  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("ClubStatusChange"));

  final String typename;

  final Integer earnedClubPoints;

  final String status;

  final OldClubTier oldClubTier;

  final Boolean shownToUser;

  private volatile String cachedString;

  private volatile int cachedHashCode;

  private volatile boolean hashCodeComputed;

  /**
   * Creates a club status change.
   *
   */
  public ClubStatusChange(final String typename, final Integer earnedClubPoints,
      final String status, final OldClubTier oldClubTier, final Boolean shownToUser) {
    // Only the type name is mandatory; a null oldClubTier is allowed and handled by the
    // marshaller, equals and hashCode.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.earnedClubPoints = earnedClubPoints;
    this.status = status;
    this.oldClubTier = oldClubTier;
    this.shownToUser = shownToUser;
  }

  /**
   * Gets the number of earned club points.
   *
   * @return A number of earned club points.
   */
  public Integer getEarnedClubPoints() {
    return this.earnedClubPoints;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(final ResponseWriter writer) {
        writer.writeString(FIELDS[0], ClubStatusChange.this.typename);
        writer.writeInt(FIELDS[1], ClubStatusChange.this.earnedClubPoints);
        writer.writeString(FIELDS[2], ClubStatusChange.this.status);
        // A null tier is written as a null object; otherwise its own marshaller supplies the
        // nested fields.
        writer.writeObject(FIELDS[3], ClubStatusChange.this.oldClubTier != null ? ClubStatusChange.this.oldClubTier.marshaller() : null);
        writer.writeBoolean(FIELDS[4], ClubStatusChange.this.shownToUser);
      }
    };
  }

  /**
   * Gets the old club tier.
   *
   * @return The old club tier.
   */
  public OldClubTier getOldClubTier() {
    return this.oldClubTier;
  }

  /**
   * Gets state if club status change was shown to user or not.
   *
   * @return A boolean value if club status change was shown to user or not.
   */
  public Boolean getShownToUser() {
    return this.shownToUser;
  }

  /**
   * Gets the status of the club status change.
   *
   * @return A type of club status change.
   */
  public String getStatus() {
    return this.status;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ClubStatusChange) {
      ClubStatusChange that = (ClubStatusChange) o;
      // The nested tier is compared through OldClubTier.equals, which in turn compares the
      // fragments and then the TierData value.
      return this.typename.equals(that.typename)
       && ((this.earnedClubPoints == null) ? (that.earnedClubPoints == null) : this.earnedClubPoints.equals(that.earnedClubPoints))
       && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
       && ((this.oldClubTier == null) ? (that.oldClubTier == null) : this.oldClubTier.equals(that.oldClubTier))
       && ((this.shownToUser == null) ? (that.shownToUser == null) : this.shownToUser.equals(that.shownToUser));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= (this.earnedClubPoints == null) ? 0 : this.earnedClubPoints.hashCode();
      h *= 1000003;
      h ^= (this.status == null) ? 0 : this.status.hashCode();
      h *= 1000003;
      // The nested tier contributes its own cached hash code, or 0 when absent.
      h ^= (this.oldClubTier == null) ? 0 : this.oldClubTier.hashCode();
      h *= 1000003;
      h ^= (this.shownToUser == null) ? 0 : this.shownToUser.hashCode();
      cachedHashCode = h;
      hashCodeComputed = true;
    }
    return cachedHashCode;
  }

  @Override
  public String toString() {
    if (cachedString == null) {
      // The nested tier is printed with its own toString, which includes its fragments.
      cachedString = "ClubStatusChange{"
        + "__typename=" + this.typename + ", "
        + "earnedClubPoints=" + this.earnedClubPoints + ", "
        + "status=" + this.status + ", "
        + "oldClubTier=" + this.oldClubTier + ", "
        + "shownToUser=" + this.shownToUser
        + "}";
    }
    return cachedString;
  }

  /**
   * A class of object to represent the old club tier.
   *
   */
  public static class OldClubTier {
    /**
     * Entry 1 is a fragment descriptor restricted to the type "Tier"; it carries no value itself
     * and only triggers the conditional read of the fragment data.
     */
    static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),ResponseField.forFragment("__typename", "__typename", Arrays.asList("Tier"))};

    final String typename;

    private final Fragments fragments;

    private volatile String cachedString;

    private volatile int cachedHashCode;

    private volatile boolean hashCodeComputed;

    /**
     * Creates an old club tier.
     *
     */
    public OldClubTier(final String typename, final Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // Unlike the outer object, fragments are mandatory here, so a tier that cannot be read as
      // TierData fails construction instead of yielding an empty object.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    /**
     * Gets the fragments.
     *
     * @return The fragments holding the tier.
     */
    public Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          writer.writeString(FIELDS[0], OldClubTier.this.typename);
          // Fragments are written into the same writer as the type name, so the tier's fields
          // appear alongside __typename rather than nested under a separate key.
          OldClubTier.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public boolean equals(final Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OldClubTier) {
        OldClubTier that = (OldClubTier) o;
        // Neither field can be null after construction, so both are compared directly.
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
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "OldClubTier{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
          + "}";
      }
      return cachedString;
    }

    /**
     * Wraps the single fragment this object can carry; equality and hashing rely on the tier's own
     * equals and hashCode.
     */
    public static class Fragments {
      final TierData tier;

      private volatile String cachedString;

      private volatile int cachedHashCode;

      private volatile boolean hashCodeComputed;

      public Fragments(final TierData tier) {
        // Null is rejected here, so every constructed Fragments has a tier.
        this.tier = Utils.checkNotNull(tier, "tier == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(final ResponseWriter writer) {
            final TierData $tier = Fragments.this.tier;
            if ($tier != null) { $tier.marshaller().marshal(writer); }
          }
        };
      }

      public TierData getTier() {
        return this.tier;
      }

      @Override
      public boolean equals(final Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.tier.equals(that.tier);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= this.tier.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      @Override
      public String toString() {
        if (cachedString == null) {
          cachedString = "Fragments{"
            + "tier=" + this.tier
            + "}";
        }
        return cachedString;
      }

      /**
       * Reuses one TierData.Mapper for every call; it is created once per FragmentsMapper.
       */
      public static final class FragmentsMapper {
        final TierData.Mapper tierMapper = new TierData.Mapper();

        public FragmentsMapper() {
        }

        public Fragments map(final ResponseReader reader, final String __typename) {
          final TierData tier;
          // The tier is read only when the runtime type name is one TierData accepts. For example,
          // a type name present in TierData.POSSIBLE_TYPES is mapped from the current reader,
          // while any other name leaves tier null.
          if (TierData.POSSIBLE_TYPES.contains(__typename)) {
            tier = tierMapper.map(reader);
          } else {
            tier = null;
          }
          // A null tier from an unmatched type name makes this check throw, so mapping fails
          // rather than returning incomplete fragments.
          return new Fragments(Utils.checkNotNull(tier, "tier == null"));
        }
      }
    }

    public static final class OldClubTierMapper implements ResponseFieldMapper<OldClubTier> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      public OldClubTierMapper() {
      }

      @Override
      public OldClubTier map(final ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // The conditional reader supplies the object's type name to the callback, which decides
        // which fragment, if any, to read from the same reader.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(final String typename,
              final ResponseReader reader) {
            return fragmentsMapper.map(reader, typename);
          }
        });
        return new OldClubTier(typename , fragments);
      }
    }
  }

  public static final class ClubStatusChangeMapper implements ResponseFieldMapper<ClubStatusChange> {
    /**
     * One tier mapper per outer mapper, reused for every nested object it reads.
     */
    final OldClubTier.OldClubTierMapper oldClubTierMapper = new OldClubTier.OldClubTierMapper();

    @Override
    public ClubStatusChange map(final ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      final Integer earnedClubPoints = reader.readInt(FIELDS[1]);
      final String status = reader.readString(FIELDS[2]);
      // The callback runs only when the response holds an object for this field; an absent field
      // leaves oldClubTier null.
      final OldClubTier oldClubTier = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<OldClubTier>() {
        @Override
        public OldClubTier read(final ResponseReader reader) {
          return oldClubTierMapper.map(reader);
        }
      });
      final Boolean shownToUser = reader.readBoolean(FIELDS[4]);
      return new ClubStatusChange(typename , earnedClubPoints , status , oldClubTier , shownToUser);
    }
  }
}
