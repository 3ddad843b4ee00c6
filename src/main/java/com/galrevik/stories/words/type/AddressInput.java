package com.galrevik.stories.words.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;


/**
 * Address input
 */
public final class AddressInput implements InputType {
  private final Input street1;

  private final Input street2;

  private final Input zipCode;

  private final Input city;

  private final Input country;

  /**
   * Package-private, so code outside this package gets instances only through builder().
   */
  AddressInput(Input street1, Input street2, Input zipCode,
      Input city, Input country) {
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
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) {
        // Each field is written only when its b flag is true. A field never set on the builder
        // keeps its Input.a() initializer, and the writer follows that flag.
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
     * Every field starts as Input.a(), and only its own setter replaces it with Input.b(value).
     */
    private Input street1 = Input.a();

    private Input street2 = Input.a();

    private Input zipCode = Input.a();

    private Input city = Input.a();

    private Input country = Input.a();

    Builder() {
    }

    public Builder street1(String street1) {
      this.street1 = Input.b(street1);
      return this;
    }

    public Builder street2(String street2) {
      this.street2 = Input.b(street2);
      return this;
    }

    public Builder zipCode(String zipCode) {
      this.zipCode = Input.b(zipCode);
      return this;
    }

    public Builder city(String city) {
      this.city = Input.b(city);
      return this;
    }

    public Builder country(String country) {
      this.country = Input.b(country);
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
