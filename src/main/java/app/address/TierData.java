/*
 * Holds one tier object from a GraphQL response and converts it to and from Apollo's response
 * reader and writer. The tier has a required type name, nine optional fields (strings, boxed ints,
 * a boxed boolean) and a list of perks. Mapper reads every field in FIELDS order and turns each
 * perk entry into a Perk through Perk.Mapper, which passes the fragment to Fragments.Mapper and
 * Item2's mapper. marshaller() writes the same fields in the same order, and each Perk writes its
 * type name before its Item2 fragment writes into the same writer. Hash and string values are
 * computed on first use and cached.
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


public class TierData {
  /**
   * Index map used by marshaller() and Mapper: 0 __typename, 1 tierId, 2 title, 3 tierOrder, 4
   * promotionPoints, 5 relegationPoints, 6 isUnlocked, 7 perks, 8 shopCategory, 9 iconUrl. Only
   * __typename is flagged non-optional. Adding or moving an entry means updating every FIELDS[n]
   * use in both places.
   */
  static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forString("tierId", "tierId", null, true, Collections.EMPTY_LIST), ResponseField.forString("title", "title", null, true, Collections.EMPTY_LIST), ResponseField.forInt("tierOrder", "tierOrder", null, true, Collections.EMPTY_LIST), ResponseField.forInt("promotionPoints", "promotionPoints", null, true, Collections.EMPTY_LIST), ResponseField.forInt("relegationPoints", "relegationPoints", null, true, Collections.EMPTY_LIST), ResponseField.forBoolean("isUnlocked", "isUnlocked", null, true, Collections.EMPTY_LIST), ResponseField.forList("perks", "perks", null, true, Collections.EMPTY_LIST), ResponseField.forString("shopCategory", "shopCategory", null, true, Collections.EMPTY_LIST), ResponseField.forString("iconUrl", "iconUrl", null, true, Collections.EMPTY_LIST)};

  /**
   * The type names this selection applies to, which here is only "Tier"; the list cannot be
   * modified.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(new String[]{"Tier"}));

  final String __typename;

  final String tierId;

  final String title;

  /**
   * This and the two other counters are boxed Integers, so an absent value stays null and is not
   * turned into 0.
   */
  final Integer tierOrder;

  final Integer promotionPoints;

  final Integer relegationPoints;

  /**
   * Boxed, so null (absent) stays distinct from false.
   */
  final Boolean isUnlocked;

  final List<Perk> perks;

  final String shopCategory;

  final String iconUrl;

  /**
   * Filled on the first toString() call and reused afterwards.
   */
  private volatile String $toString;

  private volatile int $hashCode;

  /**
   * Set only after $hashCode has been written, so a true flag means the cached value is ready.
   */
  private volatile boolean $hashCodeMemoized;

  public TierData(String __typename, String tierId, String title, Integer tierOrder, Integer promotionPoints, Integer relegationPoints, Boolean isUnlocked, List<Perk> perks, String shopCategory, String iconUrl) {
    this.__typename = (String)Utils.checkNotNull(__typename, "__typename == null");
    this.tierId = tierId;
    this.title = title;
    this.tierOrder = tierOrder;
    this.promotionPoints = promotionPoints;
    this.relegationPoints = relegationPoints;
    this.isUnlocked = isUnlocked;
    // The perks list is kept by reference, so later changes the caller makes to it show through
    // perks(), equals and toString.
    this.perks = perks;
    this.shopCategory = shopCategory;
    this.iconUrl = iconUrl;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
        // Writes the fields in the same order as FIELDS. Each perk is cast to Perk, so the list
        // must hold only Perk objects.
        public void marshal(ResponseWriter writer) {
          writer.writeString(TierData.FIELDS[0], TierData.this.__typename);
          writer.writeString(TierData.FIELDS[1], TierData.this.tierId);
          writer.writeString(TierData.FIELDS[2], TierData.this.title);
          writer.writeInt(TierData.FIELDS[3], TierData.this.tierOrder);
          writer.writeInt(TierData.FIELDS[4], TierData.this.promotionPoints);
          writer.writeInt(TierData.FIELDS[5], TierData.this.relegationPoints);
          writer.writeBoolean(TierData.FIELDS[6], TierData.this.isUnlocked);
          writer.writeList(TierData.FIELDS[7], TierData.this.perks, new ResponseWriter.ListWriter() {
                public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
                  listItemWriter.writeObject(((TierData.Perk)item).marshaller());
                }
              });
          writer.writeString(TierData.FIELDS[8], TierData.this.shopCategory);
          writer.writeString(TierData.FIELDS[9], TierData.this.iconUrl);
        }
      };
  }

  public String tierId() {
    return this.tierId;
  }

  public String title() {
    return this.title;
  }

  /**
   * May return null. Assigning the result straight to an int unboxes it and throws
   * NullPointerException when the field was absent.
   */
  public Integer tierOrder() {
    return this.tierOrder;
  }

  public Integer promotionPoints() {
    return this.promotionPoints;
  }

  public Integer relegationPoints() {
    return this.relegationPoints;
  }

  /**
   * May return null. Using it directly in an if condition unboxes it and throws
   * NullPointerException when the value is absent.
   */
  public Boolean isUnlocked() {
    return this.isUnlocked;
  }

  public List<Perk> perks() {
    return this.perks;
  }

  public String shopCategory() {
    return this.shopCategory;
  }

  public String iconUrl() {
    return this.iconUrl;
  }

  public boolean equals(Object o) {
    if (o == this)
      return true; 
    if (o instanceof TierData) {
      TierData that = (TierData)o;
      // Every one of the ten fields must match, and two nulls in the same field count as equal.
      // Integer.equals compares values, so two separate boxes both holding 300 are equal. The
      // cached hash and string are ignored.
      return (this.__typename.equals(that.__typename) && ((this.tierId == null) ? (that.tierId == null) : this.tierId.equals(that.tierId)) && ((this.title == null) ? (that.title == null) : this.title.equals(that.title)) && ((this.tierOrder == null) ? (that.tierOrder == null) : this.tierOrder.equals(that.tierOrder)) && ((this.promotionPoints == null) ? (that.promotionPoints == null) : this.promotionPoints.equals(that.promotionPoints)) && ((this.relegationPoints == null) ? (that.relegationPoints == null) : this.relegationPoints.equals(that.relegationPoints)) && ((this.isUnlocked == null) ? (that.isUnlocked == null) : this.isUnlocked.equals(that.isUnlocked)) && ((this.perks == null) ? (that.perks == null) : this.perks.equals(that.perks)) && ((this.shopCategory == null) ? (that.shopCategory == null) : this.shopCategory.equals(that.shopCategory)) && ((this.iconUrl == null) ? (that.iconUrl == null) : this.iconUrl.equals(that.iconUrl)));
    } 
    return false;
  }

  public int hashCode() {
    if (!this.$hashCodeMemoized) {
      // Ten rounds of multiplying by 1000003 and XOR-ing in the next field's hash, with null
      // adding 0. The multiplication between fields makes order matter: promotionPoints 1 with
      // relegationPoints 2 generally hashes differently from the swapped pair. The int result
      // wraps on overflow.
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= ((this.tierId == null) ? 0 : this.tierId.hashCode());
      h *= 1000003;
      h ^= ((this.title == null) ? 0 : this.title.hashCode());
      h *= 1000003;
      h ^= ((this.tierOrder == null) ? 0 : this.tierOrder.hashCode());
      h *= 1000003;
      h ^= ((this.promotionPoints == null) ? 0 : this.promotionPoints.hashCode());
      h *= 1000003;
      h ^= ((this.relegationPoints == null) ? 0 : this.relegationPoints.hashCode());
      h *= 1000003;
      h ^= ((this.isUnlocked == null) ? 0 : this.isUnlocked.hashCode());
      h *= 1000003;
      h ^= ((this.perks == null) ? 0 : this.perks.hashCode());
      h *= 1000003;
      h ^= ((this.shopCategory == null) ? 0 : this.shopCategory.hashCode());
      h *= 1000003;
      h ^= ((this.iconUrl == null) ? 0 : this.iconUrl.hashCode());
      // The value is written before the flag, so a thread that sees the flag set also sees the
      // value.
      this.$hashCode = h;
      this.$hashCodeMemoized = true;
    } 
    // Never recomputed, so a perks list changed after the first call is not reflected in the hash.
    return this.$hashCode;
  }

  public String toString() {
    // Built once; concurrent first calls may each build the text, and the last write is kept.
    if (this.$toString == null)
      this.$toString = "Tier{__typename=" + this.__typename + ", tierId=" + this.tierId + ", title=" + this.title + ", tierOrder=" + this.tierOrder + ", promotionPoints=" + this.promotionPoints + ", relegationPoints=" + this.relegationPoints + ", isUnlocked=" + this.isUnlocked + ", perks=" + this.perks + ", shopCategory=" + this.shopCategory + ", iconUrl=" + this.iconUrl + "}"; 
    return this.$toString;
  }

  /**
   * One entry of the perks list: a required type name plus a required Fragments holder carrying
   * the Item2 data.
   */
  public static class Perk {
    /**
     * Entry 0 reads the type name. Entry 1 is a fragment spread limited to the type name "Item",
     * read through readConditional in Mapper.
     */
    static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Item"}))};

    final String __typename;

    private final TierData.Perk.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Perk(String __typename, TierData.Perk.Fragments fragments) {
      this.__typename = (String)Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = (TierData.Perk.Fragments)Utils.checkNotNull(fragments, "fragments == null");
    }

    public TierData.Perk.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            writer.writeString(TierData.Perk.FIELDS[0], TierData.Perk.this.__typename);
            // The fragment writes into the same writer, so its fields sit beside __typename on the
            // same object level.
            TierData.Perk.this.fragments.marshaller().marshal(writer);
          }
        };
    }

    public boolean equals(Object o) {
      if (o == this)
        return true; 
      if (o instanceof Perk) {
        Perk that = (Perk)o;
        return (this.__typename.equals(that.__typename) && this.fragments.equals(that.fragments));
      } 
      return false;
    }

    public int hashCode() {
      if (!this.$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        // Both inputs are guaranteed non-null by the constructor, so no null branch is needed.
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }

    public String toString() {
      if (this.$toString == null)
        this.$toString = "Perk{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }

    /**
     * Holder for the single Item2 fragment; the constructor refuses null.
     */
    public static class Fragments {
      final Item2 item;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(Item2 item) {
        this.item = (Item2)Utils.checkNotNull(item, "item == null");
      }

      public Item2 item() {
        return this.item;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
              if (TierData.Perk.Fragments.this.item != null) {
                TierData.Perk.Fragments.this.item.marshaller().marshal(writer);
              }
            }
          };
      }

      public boolean equals(Object o) {
        if (o == this)
          return true; 
        if (o instanceof Fragments) {
          Fragments that = (Fragments)o;
          return this.item.equals(that.item);
        } 
        return false;
      }

      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // With one field the result is 1000003 ^ item.hashCode(); an item hashing to 2 gives
          // 1000001.
          h ^= this.item.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }

      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{item=" + this.item + "}"; 
        return this.$toString;
      }

      public static final class Mapper {
        /**
         * Created once per Mapper and reused for every perk this mapper reads.
         */
        final Item2.ItemMapper itemMapper = new Item2.ItemMapper();

        // The fragment is only read when the type name is one it applies to.
        public TierData.Perk.Fragments map(ResponseReader reader, String __typename) {
          Item2 item = null;
          if (Item2.POSSIBLE_TYPES.contains(__typename)) {
            item = this.itemMapper.map(reader);
          } 
          // Any type name not in Item2.POSSIBLE_TYPES leaves item null, and that null reaches
          // Utils.checkNotNull with "item == null".
          return new TierData.Perk.Fragments((Item2)Utils.checkNotNull(item, "item == null"));
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper {
      /**
       * Reused across all map calls on the same Perk.Mapper.
       */
      final TierData.Perk.Fragments.Mapper fragmentsMapper = new TierData.Perk.Fragments.Mapper();

      public TierData.Perk map(ResponseReader reader) {
        // The type name is read first. readConditional passes a type name to the callback, and
        // Fragments.Mapper uses it to decide whether to read Item2.
        String __typename = reader.readString(TierData.Perk.FIELDS[0]);
        TierData.Perk.Fragments fragments = (TierData.Perk.Fragments)reader.readConditional(TierData.Perk.FIELDS[1], new ResponseReader.ConditionalTypeReader() {
              public TierData.Perk.Fragments read(String conditionalType, ResponseReader reader) {
                return TierData.Perk.Mapper.this.fragmentsMapper.map(reader, conditionalType);
              }
            });
        // A perk whose type did not match has already failed on the item null check, so this line
        // only sees a built fragment.
        return new TierData.Perk(__typename, fragments);
      }
    }
  }

  public static final class Mapper implements ResponseFieldMapper {
    /**
     * Shared by all perks read through this Mapper.
     */
    final TierData.Perk.Mapper perkMapper = new TierData.Perk.Mapper();

    public TierData map(ResponseReader reader) {
      // Arguments are evaluated left to right, so the reads follow FIELDS order from index 0 to 9.
      // readInt and readBoolean results go straight into the boxed fields, and each perk is read
      // as an object through the shared Perk.Mapper.
      return new TierData(reader.readString(TierData.FIELDS[0]), reader.readString(TierData.FIELDS[1]), reader.readString(TierData.FIELDS[2]), reader.readInt(TierData.FIELDS[3]), reader.readInt(TierData.FIELDS[4]), reader.readInt(TierData.FIELDS[5]), reader.readBoolean(TierData.FIELDS[6]), reader.readList(TierData.FIELDS[7], new ResponseReader.ListReader() {
            public TierData.Perk read(ResponseReader.ListItemReader reader) {
              return (TierData.Perk)reader.readObject(new ResponseReader.ObjectReader() {
                    public TierData.Perk read(ResponseReader reader) {
                      return TierData.Mapper.this.perkMapper.map(reader);
                    }
                  });
            }
          }), reader.readString(TierData.FIELDS[8]), reader.readString(TierData.FIELDS[9]));
    }
  }
}
