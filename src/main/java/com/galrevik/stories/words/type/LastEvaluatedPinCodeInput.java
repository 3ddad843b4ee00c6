package com.galrevik.stories.words.type;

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
   * Reads the wrapped a value as a String without checking pinCode.b.
   */
  public String pinCode() {
    return (String) pinCode.a;
  }

  public String time() {
    return (String) time.a;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) {
        // Each field is written only when its b flag is true. A field never set on the builder
        // keeps its Input.a() initializer.
        if (pinCode.b) {
          writer.e("pinCode", (String) pinCode.a);
        }
        if (time.b) {
          writer.e("time", (String) time.a);
        }
      }
    };
  }

  public static final class Builder {
    private Input pinCode = Input.a();

    private Input time = Input.a();

    Builder() {
    }

    public Builder pinCode(String pinCode) {
      this.pinCode = Input.b(pinCode);
      return this;
    }

    public Builder time(String time) {
      this.time = Input.b(time);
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
