package com.galrevik.stories.words.type;

import o8.b_2;
import o8.c_2;
import o8.d_2;
import o8.e_2;

/**
 * Address input
 */
public final class AddressInput implements e_2 {
  private final b_2 street1;

  private final b_2 street2;

  private final b_2 zipCode;

  private final b_2 city;

  private final b_2 country;

  /**
   * Package-private, so code outside this package gets instances only through builder().
   */
  AddressInput(b_2 street1, b_2 street2, b_2 zipCode,
      b_2 city, b_2 country) {
    this.street1 = street1;
    this.street2 = street2;
    this.zipCode = zipCode;
    this.city = city;
    this.country = country;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Getters cast the wrapped a value to String without checking its b flag.
   */
  public String street1() {
    return (String) street1.a;
  }

  public String street2() {
    return (String) street2.a;
  }

  public String zipCode() {
    return (String) zipCode.a;
  }

  public String city() {
    return (String) city.a;
  }

  public String country() {
    return (String) country.a;
  }

  @Override
  public c_2 marshaller() {
    return new c_2() {
      @Override
      public void marshal(d_2 writer) {
        // Each field is written only when its b flag is true. A field never set on the builder
        // keeps its b_2.a() initializer, and the writer follows that flag.
        if (street1.b) {
          writer.e("street1", (String) street1.a);
        }
        if (street2.b) {
          writer.e("street2", (String) street2.a);
        }
        if (zipCode.b) {
          writer.e("zipCode", (String) zipCode.a);
        }
        if (city.b) {
          writer.e("city", (String) city.a);
        }
        if (country.b) {
          writer.e("country", (String) country.a);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * Every field starts as b_2.a(), and only its own setter replaces it with b_2.b(value).
     */
    private b_2 street1 = b_2.a();

    private b_2 street2 = b_2.a();

    private b_2 zipCode = b_2.a();

    private b_2 city = b_2.a();

    private b_2 country = b_2.a();

    Builder() {
    }

    public Builder street1(String street1) {
      this.street1 = b_2.b(street1);
      return this;
    }

    public Builder street2(String street2) {
      this.street2 = b_2.b(street2);
      return this;
    }

    public Builder zipCode(String zipCode) {
      this.zipCode = b_2.b(zipCode);
      return this;
    }

    public Builder city(String city) {
      this.city = b_2.b(city);
      return this;
    }

    public Builder country(String country) {
      this.country = b_2.b(country);
      return this;
    }

    /**
     * No field is required, so the wrappers are passed through without checks.
     */
    public AddressInput build() {
      return new AddressInput(street1, street2, zipCode, city, country);
    }
  }
}
