/*
 * Holds two optional string fields, a prize id and a voucher code, for a GraphQL request and
 * writes them out through marshaller(). Builder wraps each value in an Input, and build() passes
 * both wrappers unchanged to the package-private constructor. marshaller() then writes only the
 * fields whose setters ran.
 */
package com.galrevik.stories.words.type;

import java.io.IOException;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;


/**
 * last evaluated prize input
 */
public final class LastEvaluatedPrizeInput implements InputType {
  private final Input prizeId;

  private final Input voucherCode;

  LastEvaluatedPrizeInput(Input prizeId, Input voucherCode) {
    this.prizeId = prizeId;
    this.voucherCode = voucherCode;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Like voucherCode(), this casts prizeId.value without looking at prizeId.defined.
   */
  public String prizeId() {
    return (String) prizeId.value;
  }

  /**
   * Reads voucherCode.value without checking voucherCode.defined, so an unset field returns whatever Input.absent()
   * holds.
   */
  public String voucherCode() {
    return (String) voucherCode.value;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // prizeId and voucherCode are written independently, each only when its own defined flag is
        // true.
        if (prizeId.defined) {
          writer.writeString("prizeId", (String) prizeId.value);
        }
        if (voucherCode.defined) {
          writer.writeString("voucherCode", (String) voucherCode.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input prizeId = Input.absent();

    private Input voucherCode = Input.absent();

    Builder() {
    }

    /**
     * fromNullable marks prizeId defined even for a null argument, so prizeId(null) makes the
     * marshaller write an explicit null instead of omitting the field.
     */
    public Builder prizeId(String prizeId) {
      this.prizeId = Input.fromNullable(prizeId);
      return this;
    }

    public Builder voucherCode(String voucherCode) {
      this.voucherCode = Input.fromNullable(voucherCode);
      return this;
    }

    /**
     * Neither field is required. Calling build() without any setter gives an object that marshals
     * to no fields.
     */
    public LastEvaluatedPrizeInput build() {
      return new LastEvaluatedPrizeInput(prizeId, voucherCode);
    }
  }
}
