package com.galrevik.stories.words.type;

import java.io.IOException;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;


/**
 * Last evaluated pin code input
 */
public final class LastEvaluatedPinCodeInput implements InputType {
  private final Input pinCode;

  private final Input time;

  LastEvaluatedPinCodeInput(Input pinCode, Input time) {
    this.pinCode = pinCode;
    this.time = time;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Reads the wrapped value as a String without checking pinCode.defined.
   */
  public String pinCode() {
    return (String) pinCode.value;
  }

  public String time() {
    return (String) time.value;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Each field is written only when its defined flag is true. A field never set on the builder
        // keeps its Input.absent() initializer.
        if (pinCode.defined) {
          writer.writeString("pinCode", (String) pinCode.value);
        }
        if (time.defined) {
          writer.writeString("time", (String) time.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input pinCode = Input.absent();

    private Input time = Input.absent();

    Builder() {
    }

    public Builder pinCode(String pinCode) {
      this.pinCode = Input.fromNullable(pinCode);
      return this;
    }

    public Builder time(String time) {
      this.time = Input.fromNullable(time);
      return this;
    }

    /**
     * Neither field is required, and build() performs no checks.
     */
    public LastEvaluatedPinCodeInput build() {
      return new LastEvaluatedPinCodeInput(pinCode, time);
    }
  }
}
