/*
 * Carries a consent decision, an id plus an accepted flag, for a GraphQL request. Unlike the
 * Input-wrapped types, both fields are plain values, and the marshaller always writes both of
 * them.
 */
package com.galrevik.stories.words.type;

import java.io.IOException;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;



/**
 * Consent input
 */
public final class ConsentInput implements InputType {
  private final String id;

  private final boolean is_accepted;

  ConsentInput(String id, boolean is_accepted) {
    this.id = id;
    this.is_accepted = is_accepted;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String id() {
    return id;
  }

  public boolean is_accepted() {
    return is_accepted;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(final InputFieldWriter writer) throws IOException {
        writer.writeString("id", id);
        writer.writeBoolean("is_accepted", is_accepted);
      }
    };
  }

  public static final class Builder {
    private String id;

    /**
     * This is a primitive, so a Builder whose is_accepted setter is never called builds a consent
     * with false.
     */
    private boolean is_accepted;

    Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder is_accepted(boolean is_accepted) {
      this.is_accepted = is_accepted;
      return this;
    }

    public ConsentInput build() {
      // id is the only required field. A null id fails here through Utils.checkNotNull with the
      // message "id == null", before any ConsentInput is created.
      Utils.checkNotNull(id, "id == null");
      return new ConsentInput(id, is_accepted);
    }
  }
}
