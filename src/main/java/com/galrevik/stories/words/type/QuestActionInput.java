package com.galrevik.stories.words.type;

import o8.b_2;
import o8.c_2;
import o8.d_2;
import o8.e_2;

/**
 * quest action input
 */
public final class QuestActionInput implements e_2 {
  private final b_2 action;

  private final b_2 id;

  private final b_2 url;

  /**
   * Package-private, so code outside this package gets instances through builder().
   */
  QuestActionInput(b_2 action, b_2 id, b_2 url) {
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
  public c_2 marshaller() {
    return new c_2() {
      @Override
      public void marshal(d_2 writer) {
        // Each field is written only when its b flag is true. If a setter is skipped, that field
        // keeps b_2.a() and is left out.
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
    private b_2 action = b_2.a();

    private b_2 id = b_2.a();

    private b_2 url = b_2.a();

    Builder() {
    }

    public Builder action(String action) {
      this.action = b_2.b(action);
      return this;
    }

    public Builder id(String id) {
      this.id = b_2.b(id);
      return this;
    }

    public Builder url(String url) {
      this.url = b_2.b(url);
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
