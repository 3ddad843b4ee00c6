/*
 * Builds an address from five optional string fields for a GraphQL request and writes them out as
 * named fields. Callers start with builder(), call any subset of the setters, then build(). The
 * built object keeps the same Input wrappers the builder made. marshaller() checks each wrapper's
 * defined flag, so only the fields whose setters ran reach the writer.
 */
package com.galrevik.stories.words.type;

import java.io.IOException;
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
   * Package-private, so code outside this package gets instances only from Builder.build(), which
   * passes the five wrappers in unchanged.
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
   * Getters cast the wrapped value to String without checking its defined flag.
   */
  public String street1() {
    return (String) street1.value;
  }

  public String street2() {
    return (String) street2.value;
  }

  public String zipCode() {
    return (String) zipCode.value;
  }

  public String city() {
    return (String) city.value;
  }

  public String country() {
    return (String) country.value;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Each field is written only when its defined flag is true. A field never set on the builder
        // keeps its Input.absent() initializer, and the writer follows that flag.
        if (street1.defined) {
          writer.writeString("street1", (String) street1.value);
        }
        if (street2.defined) {
          writer.writeString("street2", (String) street2.value);
        }
        if (zipCode.defined) {
          writer.writeString("zipCode", (String) zipCode.value);
        }
        if (city.defined) {
          writer.writeString("city", (String) city.value);
        }
        if (country.defined) {
          writer.writeString("country", (String) country.value);
        }
      }
    };
  }

  /**
   * Mutable and not synchronized. Each setter replaces the field's earlier wrapper, so calling
   * street1 twice keeps only the last value.
   */
  public static final class Builder {
    /**
     * Every field starts as Input.absent(), and only its own setter replaces it with Input.fromNullable(value).
     */
    private Input street1 = Input.absent();

    private Input street2 = Input.absent();

    private Input zipCode = Input.absent();

    private Input city = Input.absent();

    private Input country = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the field defined even when street1 is null, so street1(null) makes
     * the marshaller write an explicit null instead of leaving the field out. The other four
     * setters behave the same way.
     */
    public Builder street1(String street1) {
      this.street1 = Input.fromNullable(street1);
      return this;
    }

    public Builder street2(String street2) {
      this.street2 = Input.fromNullable(street2);
      return this;
    }

    public Builder zipCode(String zipCode) {
      this.zipCode = Input.fromNullable(zipCode);
      return this;
    }

    public Builder city(String city) {
      this.city = Input.fromNullable(city);
      return this;
    }

    public Builder country(String country) {
      this.country = Input.fromNullable(country);
      return this;
    }

    /**
     * No field is required and nothing is validated, so calling build() straight after builder()
     * gives an address whose marshaller writes no fields.
     */
    public AddressInput build() {
      return new AddressInput(street1, street2, zipCode, city, country);
    }
  }
}
