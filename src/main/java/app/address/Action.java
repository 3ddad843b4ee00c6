/*
 * Holds one GraphQL result object with a required type name and three optional strings.
 * ActionMapper builds it from a ResponseReader and marshaller() writes it back to a
 * ResponseWriter, both in FIELDS order. Instances are immutable, so the hash code and the string
 * form are computed on first use and then cached.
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
 * A class of object to represent an action.
 *
 */
public class Action {

  /**
   * Index 0 is the non-optional __typename and indices 1 to 3 are the optional id, action and url.
   * The mapper and the marshaller address values only by these indices.
   */
  static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),ResponseField.forString("id", "id", null, true, Collections.emptyList()),ResponseField.forString("action", "action", null, true, Collections.emptyList()),ResponseField.forString("url", "url", null, true, Collections.emptyList())};

  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("Action"));

  final String typename;

  /**
   * Action identifier.
   */
  final String id;

  /**
   * A type of action.
   */
  final String action;

  /**
   * A URL to use for the action.
   */
  final String url;

  private volatile String cachedString;

  private volatile int cachedHashCode;

  private volatile boolean hashCodeComputed;

  /**
   * Creates an action.
   *
   */
  public Action(final String typename,
      final String id,
      final String action,
      final String url) {
    // Only the type name is rejected when null, which lets equals and hashCode call its methods
    // without a null check.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = id;
    this.action = action;
    this.url = url;
  }

  /**
   * Gets the type of action.
   *
   * @return A type of action.
   */
  public String getAction() {
    return this.action;
  }

  /**
   * Gets the action identifier.
   *
   * @return Action identifier.
   */
  public String getId() {
    return this.id;
  }

  /**
   * Each call returns a new marshaller that writes the four values into the same slots the mapper
   * reads them from.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(final ResponseWriter writer) {
        writer.writeString(FIELDS[0], Action.this.typename);
        writer.writeString(FIELDS[1], Action.this.id);
        writer.writeString(FIELDS[2], Action.this.action);
        writer.writeString(FIELDS[3], Action.this.url);
      }
    };
  }

  /**
   * Gets URL to use for the action.
   *
   * @return A URL to use for the action.
   */
  public String getUrl() {
    return this.url;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Action) {
      Action that = (Action) o;
      return this.typename.equals(that.typename)
       && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
       && ((this.action == null) ? (that.action == null) : this.action.equals(that.action))
       && ((this.url == null) ? (that.url == null) : this.url.equals(that.url));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // cachedHashCode is written before the volatile flag, so a thread that sees the flag also sees
    // the value. Concurrent first calls may both compute it, but they store the same number.
    if (!hashCodeComputed) {
      int h = 1;
      // Each step multiplies by 1000003, wrapping on int overflow, then XORs in the next value,
      // with null counting as 0. With all optionals null the result is (1000003 ^ typenameHash)
      // multiplied by 1000003 three more times.
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= (this.id == null) ? 0 : this.id.hashCode();
      h *= 1000003;
      h ^= (this.action == null) ? 0 : this.action.hashCode();
      h *= 1000003;
      h ^= (this.url == null) ? 0 : this.url.hashCode();
      cachedHashCode = h;
      hashCodeComputed = true;
    }
    return cachedHashCode;
  }

  @Override
  public String toString() {
    if (cachedString == null) {
      cachedString = "Action{"
        + "__typename=" + this.typename + ", "
        + "id=" + this.id + ", "
        + "action=" + this.action + ", "
        + "url=" + this.url
        + "}";
    }
    return cachedString;
  }

  public static final class ActionMapper implements ResponseFieldMapper<Action> {
    @Override
    public Action map(final ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      final String id = reader.readString(FIELDS[1]);
      final String action = reader.readString(FIELDS[2]);
      final String url = reader.readString(FIELDS[3]);
      // A response without __typename makes this constructor throw.
      return new Action(typename , id , action , url);
    }
  }
}
