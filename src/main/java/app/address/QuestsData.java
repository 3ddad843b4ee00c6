/*
 * Holds one GraphQL response object made of a type name, an optional list of quests and an
 * optional lastEvaluatedQuest string, and converts it to and from Apollo's response reader and
 * writer. Mapper builds an instance by reading the fields in FIELDS order. It turns each list
 * entry into a Quest through Quest.Mapper, which passes the fragment to Fragments.Mapper and then
 * to Quest2's mapper. marshaller() walks the same chain the other way: it writes each field and
 * lets every Quest, its Fragments and its Quest2 write themselves into the same writer. All data
 * fields are final; only the hashCode and toString caches change after construction.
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


public class QuestsData {
  /**
   * marshaller() and Mapper both address these descriptors by index: 0 is __typename, 1 is quests
   * and 2 is lastEvaluatedQuest. Reordering the array changes which value is read or written under
   * which name. The false flag marks __typename as required, and the other two are flagged
   * optional.
   */
  static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forList("quests", "quests", null, true, Collections.EMPTY_LIST), ResponseField.forString("lastEvaluatedQuest", "lastEvaluatedQuest", null, true, Collections.EMPTY_LIST)};

  /**
   * The type names this selection applies to, which here is only "Quests"; the list cannot be
   * modified.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(new String[]{"Quests"}));

  final String __typename;

  final List<Quest> quests;

  final String lastEvaluatedQuest;

  /**
   * Filled on the first toString() call and reused afterwards; it stays null until then.
   */
  private volatile String $toString;

  /**
   * $hashCode only holds a meaningful value once $hashCodeMemoized is true; until then it is the
   * default 0.
   */
  private volatile int $hashCode;

  private volatile boolean $hashCodeMemoized;

  public QuestsData(String __typename, List<Quest> quests, String lastEvaluatedQuest) {
    // Only __typename goes through Utils.checkNotNull. equals and hashCode call methods on it with no null
    // test, so it must never be null. The other two fields may be null.
    this.__typename = (String)Utils.checkNotNull(__typename, "__typename == null");
    // The list reference is stored as given, so later changes the caller makes to that list show
    // through quests(), equals and toString.
    this.quests = quests;
    this.lastEvaluatedQuest = lastEvaluatedQuest;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      // Writes the fields in FIELDS order. Each list item is cast to Quest, so a list holding
      // anything else fails with ClassCastException while it is being written.
      public void marshal(ResponseWriter writer) {
        writer.writeString(QuestsData.FIELDS[0], QuestsData.this.__typename);
        writer.writeList(QuestsData.FIELDS[1], QuestsData.this.quests, new ResponseWriter.ListWriter() {
              public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
                listItemWriter.writeObject(((QuestsData.Quest)item).marshaller());
              }
            });
        writer.writeString(QuestsData.FIELDS[2], QuestsData.this.lastEvaluatedQuest);
      }
    };
  }

  public List<Quest> quests() {
    return this.quests;
  }

  public String lastEvaluatedQuest() {
    return this.lastEvaluatedQuest;
  }

  public boolean equals(Object o) {
    if (o == this)
      return true; 
    if (o instanceof QuestsData) {
      QuestsData that = (QuestsData)o;
      // Two null values of the same optional field count as equal, while null never equals a
      // non-null value. The cached hash and string play no part in equality.
      return (this.__typename.equals(that.__typename) && ((this.quests == null) ? (that.quests == null) : this.quests.equals(that.quests)) && ((this.lastEvaluatedQuest == null) ? (that.lastEvaluatedQuest == null) : this.lastEvaluatedQuest.equals(that.lastEvaluatedQuest)));
    } 
    return false;
  }

  public int hashCode() {
    // Computed once: start at 1, then for each field multiply by 1000003 and XOR in that field's
    // hash, with null adding 0. If __typename hashes to 5, the first step gives 1000003 ^ 5 =
    // 1000006. Later multiplications overflow int and wrap, which only scrambles bits further.
    if (!this.$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= ((this.quests == null) ? 0 : this.quests.hashCode());
      h *= 1000003;
      h ^= ((this.lastEvaluatedQuest == null) ? 0 : this.lastEvaluatedQuest.hashCode());
      // The value is stored before the flag is set. With the opposite order, another thread could
      // see the flag as true and return the default 0.
      this.$hashCode = h;
      this.$hashCodeMemoized = true;
    } 
    // Once cached, the value is not recomputed, so a quests list changed after the first call is
    // not reflected in the hash.
    return this.$hashCode;
  }

  public String toString() {
    // Two threads arriving here together may each build the string, and the last write is kept.
    if (this.$toString == null)
      this.$toString = "QuestsData{__typename=" + this.__typename + ", quests=" + this.quests + ", lastEvaluatedQuest=" + this.lastEvaluatedQuest + "}"; 
    return this.$toString;
  }

  /**
   * One entry of the quests list: a required type name plus a required Fragments holder, which
   * carries the Quest2 data.
   */
  public static class Quest {
    /**
     * Entry 0 reads the type name. Entry 1 is a fragment spread limited to the type name "Quest",
     * which Mapper reads through readConditional.
     */
    static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Quest"}))};

    final String __typename;

    private final QuestsData.Quest.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Quest(String __typename, QuestsData.Quest.Fragments fragments) {
      this.__typename = (String)Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = (QuestsData.Quest.Fragments)Utils.checkNotNull(fragments, "fragments == null");
    }

    public QuestsData.Quest.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            writer.writeString(QuestsData.Quest.FIELDS[0], QuestsData.Quest.this.__typename);
            // The fragment writes into the same writer, so its fields end up on the same object
            // level as __typename, not nested under a new key.
            QuestsData.Quest.this.fragments.marshaller().marshal(writer);
          }
        };
    }

    public boolean equals(Object o) {
      if (o == this)
        return true; 
      if (o instanceof Quest) {
        Quest that = (Quest)o;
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
        // Both fields are checked as non-null in the constructor, so neither step needs a null
        // branch.
        h ^= this.fragments.hashCode();
        this.$hashCode = h;
        this.$hashCodeMemoized = true;
      } 
      return this.$hashCode;
    }

    public String toString() {
      if (this.$toString == null)
        this.$toString = "Quest{__typename=" + this.__typename + ", fragments=" + this.fragments + "}"; 
      return this.$toString;
    }

    /**
     * Holder for the single Quest2 fragment; the constructor refuses a null fragment.
     */
    public static class Fragments {
      final Quest2 quest;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(Quest2 quest) {
        this.quest = (Quest2)Utils.checkNotNull(quest, "quest == null");
      }

      public Quest2 quest() {
        return this.quest;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
              if (QuestsData.Quest.Fragments.this.quest != null) {
                QuestsData.Quest.Fragments.this.quest.marshaller().marshal(writer);
              }
            }
          };
      }

      public boolean equals(Object o) {
        if (o == this)
          return true; 
        if (o instanceof Fragments) {
          Fragments that = (Fragments)o;
          return this.quest.equals(that.quest);
        } 
        return false;
      }

      public int hashCode() {
        if (!this.$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          // With one field the result is 1000003 ^ quest.hashCode(); a fragment whose hash is 0
          // gives 1000003.
          h ^= this.quest.hashCode();
          this.$hashCode = h;
          this.$hashCodeMemoized = true;
        } 
        return this.$hashCode;
      }

      public String toString() {
        if (this.$toString == null)
          this.$toString = "Fragments{quest=" + this.quest + "}"; 
        return this.$toString;
      }

      public static final class Mapper {
        /**
         * Created once per Mapper instance and reused for every entry that this mapper reads.
         */
        final Quest2.QuestMapper questMapper = new Quest2.QuestMapper();

        // The fragment is only read when the type name is one it applies to.
        public QuestsData.Quest.Fragments map(ResponseReader reader, String __typename) {
          Quest2 quest = null;
          if (Quest2.POSSIBLE_TYPES.contains(__typename)) {
            quest = this.questMapper.map(reader);
          } 
          // For any other type name, quest stays null and is passed to Utils.checkNotNull with "quest ==
          // null".
          return new QuestsData.Quest.Fragments((Quest2)Utils.checkNotNull(quest, "quest == null"));
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper {
      /**
       * Reused across all map calls on the same Quest.Mapper.
       */
      final QuestsData.Quest.Fragments.Mapper fragmentsMapper = new QuestsData.Quest.Fragments.Mapper();

      public QuestsData.Quest map(ResponseReader reader) {
        // The type name is read first. readConditional then passes a type name to the callback as
        // conditionalType, and Fragments.Mapper uses it to decide whether Quest2 applies.
        String __typename = reader.readString(QuestsData.Quest.FIELDS[0]);
        QuestsData.Quest.Fragments fragments = (QuestsData.Quest.Fragments)reader.readConditional(QuestsData.Quest.FIELDS[1], new ResponseReader.ConditionalTypeReader() {
              public QuestsData.Quest.Fragments read(String conditionalType, ResponseReader reader) {
                return QuestsData.Quest.Mapper.this.fragmentsMapper.map(reader, conditionalType);
              }
            });
        // If the type name matched no fragment, Fragments.Mapper has already failed on the null
        // check, so this constructor is reached only with a fragment.
        return new QuestsData.Quest(__typename, fragments);
      }
    }
  }

  public static final class Mapper implements ResponseFieldMapper {
    final QuestsData.Quest.Mapper questMapper = new QuestsData.Quest.Mapper();

    public QuestsData map(ResponseReader reader) {
      // Java evaluates constructor arguments left to right, so the three reads happen in FIELDS
      // order. Each list item is read as an object and handed to the shared Quest.Mapper.
      return new QuestsData(reader.readString(QuestsData.FIELDS[0]), reader.readList(QuestsData.FIELDS[1], new ResponseReader.ListReader() {
            public QuestsData.Quest read(ResponseReader.ListItemReader reader) {
              return (QuestsData.Quest)reader.readObject(new ResponseReader.ObjectReader() {
                    public QuestsData.Quest read(ResponseReader reader) {
                      return QuestsData.Mapper.this.questMapper.map(reader);
                    }
                  });
            }
          }), reader.readString(QuestsData.FIELDS[2]));
    }
  }
}
