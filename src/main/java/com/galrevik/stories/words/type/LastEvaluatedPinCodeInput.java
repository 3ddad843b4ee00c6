package com.galrevik.stories.words.type;

import o8.b_2;
import o8.c_2;
import o8.d_2;
import o8.e_2;

/**
 * Last evaluated pin code input
 */
public final class LastEvaluatedPinCodeInput implements e_2 {
  private final b_2 pinCode;

  private final b_2 time;

  LastEvaluatedPinCodeInput(b_2 pinCode, b_2 time) {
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
  public c_2 marshaller() {
    return new c_2() {
      @Override
      public void marshal(d_2 writer) {
        // Each field is written only when its b flag is true. A field never set on the builder
        // keeps its b_2.a() initializer.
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
    private b_2 pinCode = b_2.a();

    private b_2 time = b_2.a();

    Builder() {
    }

    public Builder pinCode(String pinCode) {
      this.pinCode = b_2.b(pinCode);
      return this;
    }

    public Builder time(String time) {
      this.time = b_2.b(time);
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
