package com.galrevik.stories.words.type;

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

  /**
   * Package-private, so code outside this package gets instances through builder().
   */
  QuestActionInput(Input action, Input id, Input url) {
    this.action = action;
    this.id = id;
    this.url = url;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String action() {
    return (String) action.a;
  }

  public String id() {
    return (String) id.a;
  }

  public String url() {
    return (String) url.a;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) {
        // Each field is written only when its b flag is true. If a setter is skipped, that field
        // keeps Input.a() and is left out.
        if (action.b) {
          writer.e("action", (String) action.a);
        }
        if (id.b) {
          writer.e("id", (String) id.a);
        }
        if (url.b) {
          writer.e("url", (String) url.a);
        }
      }
    };
  }

  public static final class Builder {
    private Input action = Input.a();

    private Input id = Input.a();

    private Input url = Input.a();

    Builder() {
    }

    public Builder action(String action) {
      this.action = Input.b(action);
      return this;
    }

    public Builder id(String id) {
      this.id = Input.b(id);
      return this;
    }

    public Builder url(String url) {
      this.url = Input.b(url);
      return this;
    }

    /**
     * No field is required, and the three wrappers are passed through unchecked.
     */
    public QuestActionInput build() {
      return new QuestActionInput(action, id, url);
    }
  }
}
