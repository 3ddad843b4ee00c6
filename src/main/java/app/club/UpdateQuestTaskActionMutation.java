/*
 * Describes a GraphQL mutation for the Apollo client that reports a single quest action and reads
 * back an optional message. The one QuestActionInput variable is required. Both the builder and
 * the constructor reject null before UpdateQuestTaskActionVariables stores it. The response goes
 * from UpdateQuestTaskActionDataMapper to TrackQuestActionMapper, and each model class reads and
 * writes its fields by position in its FIELDS array. Results are returned unchanged through
 * wrapData() and transform(), and toString and hashCode are cached after the first call.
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

import com.galrevik.stories.words.type.QuestActionInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpdateQuestTaskActionMutation implements Mutation {
  /**
   * Returned unchanged by operationId().
   */
  public static final String OPERATION_ID = "1e32a16dc12b60feccc2144aaad5ecf02e822a7fb2aadedeea4b0f297693c831";

  /**
   * The operation declares $input as non-null (the ! mark), but passes it to the server argument
   * named questActionInput. UpdateQuestTaskActionData.FIELDS records that mapping.
   */
  public static final String QUERY_DOCUMENT = "mutation updateQuestTaskAction($input: QuestActionInput!) {\n"
      + "  trackQuestAction(questActionInput: $input) {\n"
      + "    __typename\n"
      + "    message\n"
      + "  }\n"
      + "}";

  /**
   * Shared single instance whose name matches the operation name in QUERY_DOCUMENT.
   */
  private static final OperationName operationName = new OperationName() {
    @Override
    public String name() {
      return "updateQuestTaskAction";
    }
  };

  private final UpdateQuestTaskActionVariables variables;

  public UpdateQuestTaskActionMutation(QuestActionInput input) {
    // The input is passed through Utils.checkNotNull before it is stored; UpdateQuestTaskActionVariables.marshaller()
    // calls input.marshaller() without a null check.
    Utils.checkNotNull(input, "input == null");
    this.variables = new UpdateQuestTaskActionVariables(input);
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
  public UpdateQuestTaskActionVariables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper responseFieldMapper() {
    // A new mapper is made for each call.
    return new UpdateQuestTaskActionData.UpdateQuestTaskActionDataMapper();
  }

  @Override
  public Object wrapData(Operation.Data data) {
    // The cast succeeds only for data produced by the mapper from responseFieldMapper().
    return transform((UpdateQuestTaskActionData) data);
  }

  public UpdateQuestTaskActionData transform(UpdateQuestTaskActionData data) {
    return data;
  }

  @Override
  public OperationName name() {
    return operationName;
  }

  public static UpdateQuestTaskActionBuilder builder() {
    return new UpdateQuestTaskActionBuilder();
  }

  /**
   * input starts as null, and setInput may be called more than once; the last value wins.
   */
  public static final class UpdateQuestTaskActionBuilder {
    private QuestActionInput input;

    UpdateQuestTaskActionBuilder() {
    }

    public UpdateQuestTaskActionBuilder setInput(QuestActionInput input) {
      this.input = input;
      return this;
    }

    public UpdateQuestTaskActionMutation build() {
      // build() fails with NullPointerException when setInput was never called or was given null,
      // before the constructor checks again.
      Utils.checkNotNull(input, "input == null");
      return new UpdateQuestTaskActionMutation(input);
    }
  }

  /**
   * Model UpdateQuestTaskActionMutation.UpdateQuestTaskActionData {@link Operation.Data} response.
   */
  public static class UpdateQuestTaskActionData implements Operation.Data {
    /**
     * Maps the argument questActionInput to the variable named input. The true flag lets
     * trackQuestAction be null in the response.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("trackQuestAction", "trackQuestAction", new UnmodifiableMapBuilder(1).put("questActionInput", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "input")
            .build()).build(), true, Collections.EMPTY_LIST)
    };

    final TrackQuestAction trackQuestAction;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateQuestTaskActionData(TrackQuestAction trackQuestAction) {
        this.trackQuestAction = trackQuestAction;
    }

    /**
     * May return null when the server returned no trackQuestAction.
     */
    public TrackQuestAction getTrackQuestAction() {
        return this.trackQuestAction;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          // A missing trackQuestAction is written as a null object.
          writer.writeObject(FIELDS[0], trackQuestAction != null ? trackQuestAction.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{" +
          "trackQuestAction=" + trackQuestAction +
          "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateQuestTaskActionData) {
        UpdateQuestTaskActionData that = (UpdateQuestTaskActionData) o;
        return (this.trackQuestAction == null) ? (that.trackQuestAction == null) : this.trackQuestAction.equals(that.trackQuestAction);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With trackQuestAction null, h is 1 * 1000003 ^ 0 = 1000003.
        h ^= (trackQuestAction == null) ? 0 : trackQuestAction.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class UpdateQuestTaskActionDataMapper implements ResponseFieldMapper {
      final TrackQuestAction.TrackQuestActionMapper trackQuestActionMapper = new TrackQuestAction.TrackQuestActionMapper();

      @Override
      public UpdateQuestTaskActionData map(ResponseReader reader) {
        // readObject returns null for a null field, which is kept as is.
        final TrackQuestAction trackQuestAction = (TrackQuestAction) reader.readObject(FIELDS[0], new ResponseReader.ObjectReader() {
          @Override
          public TrackQuestAction read(ResponseReader reader) {
            return trackQuestActionMapper.map(reader);
          }
        });

        return new UpdateQuestTaskActionData(trackQuestAction);
      }
    }
  }

  /**
   * Model {@link UpdateQuestTaskActionMutation#variables()} variable.
   */
  public static final class UpdateQuestTaskActionVariables extends Operation.Variables {
    /**
     * Holds the single entry "input"; transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final QuestActionInput input;

    UpdateQuestTaskActionVariables(QuestActionInput input) {
      this.input = input;
      // The key must match $input in QUERY_DOCUMENT and variableName in
      // UpdateQuestTaskActionData.FIELDS.
      this.valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes input as a nested object using its own marshaller.
          writer.writeObject("input", input.marshaller());
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view of the live map, not a copy.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * Result of tracking a quest action
   */
  public static class TrackQuestAction {
    /**
     * The marshaller and mapper index this array by position: 0 is __typename, which is required,
     * and 1 is message, which is optional.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
        ResponseField.forString("message", "message", null, true, Collections.EMPTY_LIST)
    };

    final String __typename;

    final String message;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public TrackQuestAction(String __typename, String message) {
      // A null __typename throws NullPointerException, so equals() and hashCode() use it without a
      // guard.
      this.__typename = (String) Utils.checkNotNull(__typename, "__typename == null");
      this.message = message;
    }

    /**
     * May return null, because message is optional in FIELDS.
     */
    public String getMessage() {
      return message;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          writer.writeString(FIELDS[0], __typename);
          writer.writeString(FIELDS[1], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "TrackQuestAction{"
          + "__typename=" + __typename + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof TrackQuestAction) {
        TrackQuestAction that = (TrackQuestAction) o;
        // message is compared null-safely; two objects with the same __typename and both messages
        // null are equal.
        return this.__typename.equals(that.__typename)
                && (this.message == null ? that.message == null : this.message.equals(that.message));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // __typename is mixed in first and message second, with 0 used for a null message.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class TrackQuestActionMapper implements ResponseFieldMapper {
      @Override
      public TrackQuestAction map(ResponseReader reader) {
        // message may come back null; only __typename is passed through Utils.checkNotNull in the
        // constructor.
        final String __typename = reader.readString(FIELDS[0]);
        final String message = reader.readString(FIELDS[1]);
        // The constructor throws when __typename was absent from the response.
        return new TrackQuestAction(__typename, message);
      }
    }
  }
}
