/*
 * Describes a quest action with three optional string fields, action, id and url, for a GraphQL
 * request. Values enter only through Builder, which wraps each one in an Input. build() passes the
 * three wrappers to the package-private constructor. marshaller() uses their defined flags to
 * decide which fields to write, while the getters cast the stored value without that check.
 */
package com.galrevik.stories.words.type;

import java.io.IOException;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;


/**
 * quest action input
 */
public final class QuestActionInput implements InputType {
  private final Input action;

  private final Input id;

  private final Input url;

  QuestActionInput(Input action, Input id, Input url) {
    this.action = action;
    this.id = id;
    this.url = url;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String action() {
    return (String) action.value;
  }

  public String id() {
    return (String) id.value;
  }

  public String url() {
    return (String) url.value;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Each field is written only when its defined flag is true. If a setter is skipped, that field
        // keeps Input.absent() and is left out.
        if (action.defined) {
          writer.writeString("action", (String) action.value);
        }
        if (id.defined) {
          writer.writeString("id", (String) id.value);
        }
        if (url.defined) {
          writer.writeString("url", (String) url.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input action = Input.absent();

    private Input id = Input.absent();

    private Input url = Input.absent();

    Builder() {
    }

    public Builder action(String action) {
      this.action = Input.fromNullable(action);
      return this;
    }

    /**
     * As with the other setters, fromNullable marks the field defined even for null, so id(null)
     * sends an explicit null id instead of leaving it out.
     */
    public Builder id(String id) {
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder url(String url) {
      this.url = Input.fromNullable(url);
      return this;
    }

    /**
     * Nothing is checked here, so an empty builder yields an action that marshals to no fields.
     */
    public QuestActionInput build() {
      return new QuestActionInput(action, id, url);
    }
  }
}
