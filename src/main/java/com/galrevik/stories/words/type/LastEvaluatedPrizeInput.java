package com.galrevik.stories.words.type;

import o8.b_2;
import o8.c_2;
import o8.d_2;
import o8.e_2;

/**
 * last evaluated prize input
 */
public final class LastEvaluatedPrizeInput implements e_2 {
  private final b_2 prizeId;

  private final b_2 voucherCode;

  LastEvaluatedPrizeInput(b_2 prizeId, b_2 voucherCode) {
    this.prizeId = prizeId;
    this.voucherCode = voucherCode;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String prizeId() {
    return (String) prizeId.a;
  }

  /**
   * Reads voucherCode.a without checking voucherCode.b, so an unset field returns whatever b_2.a()
   * holds.
   */
  public String voucherCode() {
    return (String) voucherCode.a;
  }

  @Override
  public c_2 marshaller() {
    return new c_2() {
      @Override
      public void marshal(d_2 writer) {
        // prizeId and voucherCode are written independently, each only when its own b flag is
        // true.
        if (prizeId.b) {
          writer.e("prizeId", (String) prizeId.a);
        }
        if (voucherCode.b) {
          writer.e("voucherCode", (String) voucherCode.a);
        }
      }
    };
  }

  public static final class Builder {
    private b_2 prizeId = b_2.a();

    private b_2 voucherCode = b_2.a();

    Builder() {
    }

    public Builder prizeId(String prizeId) {
      this.prizeId = b_2.b(prizeId);
      return this;
    }

    public Builder voucherCode(String voucherCode) {
      this.voucherCode = b_2.b(voucherCode);
      return this;
    }

    /**
     * Neither field is required, and build() does no validation.
     */
    public LastEvaluatedPrizeInput build() {
      return new LastEvaluatedPrizeInput(prizeId, voucherCode);
    }
  }
}
