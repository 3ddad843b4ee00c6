/*
 * Holds one GraphQL address object with a required type name and five optional strings: two street
 * lines, city, zip code and country. AddressMapper reads the values from a ResponseReader in
 * FIELDS order and marshaller() writes them back to a ResponseWriter in that same order, so each
 * index ties one value to one descriptor. Instances are immutable, so the hash code and the string
 * form are computed on first use and then cached.
 */
package app.address;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/**
 * A class of object to represent an address.
 *
 */
public class Address {

  /**
   * Index 0 is the non-optional __typename and indices 1 to 5 are optional. Inserting or
   * reordering entries shifts the value that every later index reads and writes.
   */
  static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),ResponseField.forString("street1", "street1", null, true, Collections.emptyList()),ResponseField.forString("street2", "street2", null, true, Collections.emptyList()),ResponseField.forString("city", "city", null, true, Collections.emptyList()),ResponseField.forString("zipCode", "zipCode", null, true, Collections.emptyList()),ResponseField.forString("country", "country", null, true, Collections.emptyList())};

  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("Address"));

  final String typename;

  final String street1;

  final String street2;

  final String city;

  final String zipCode;

  final String country;

  private volatile String cachedString;

  private volatile int cachedHashCode;

  private volatile boolean hashCodeComputed;

  /**
   * Creates an address.
   *
   */
  public Address(final String typename, final String street1, final String street2,
      final String city, final String zipCode, final String country) {
    // Only the type name is checked for null; equals and hashCode depend on this when they call
    // its methods directly.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.street1 = street1;
    this.street2 = street2;
    this.city = city;
    this.zipCode = zipCode;
    this.country = country;
  }

  public String getCity() {
    return this.city;
  }

  public String getCountry() {
    return this.country;
  }

  /**
   * Each call creates a marshaller bound to this instance; it writes all six values, including
   * nulls, under the same indices the mapper uses.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(final ResponseWriter writer) {
        writer.writeString(FIELDS[0], Address.this.typename);
        writer.writeString(FIELDS[1], Address.this.street1);
        writer.writeString(FIELDS[2], Address.this.street2);
        writer.writeString(FIELDS[3], Address.this.city);
        writer.writeString(FIELDS[4], Address.this.zipCode);
        writer.writeString(FIELDS[5], Address.this.country);
      }
    };
  }

  public String getStreet1() {
    return this.street1;
  }

  public String getStreet2() {
    return this.street2;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Address) {
      Address that = (Address) o;
      // Each optional value matches only an equal value or, if null, only another null, so an
      // address with city null differs from one with an empty city.
      return this.typename.equals(that.typename)
       && ((this.street1 == null) ? (that.street1 == null) : this.street1.equals(that.street1))
       && ((this.street2 == null) ? (that.street2 == null) : this.street2.equals(that.street2))
       && ((this.city == null) ? (that.city == null) : this.city.equals(that.city))
       && ((this.zipCode == null) ? (that.zipCode == null) : this.zipCode.equals(that.zipCode))
       && ((this.country == null) ? (that.country == null) : this.country.equals(that.country));
    }
    return false;
  }

  public String getZipCode() {
    return this.zipCode;
  }

  @Override
  public int hashCode() {
    // The volatile flag is set after cachedHashCode is stored, so a thread that sees the flag also
    // sees the value. Racing first calls may both compute, with the same result.
    if (!hashCodeComputed) {
      int h = 1;
      // Each of the six steps multiplies by 1000003, wrapping on int overflow, then XORs in the
      // next value, with null counting as 0, so field order changes the result.
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= (this.street1 == null) ? 0 : this.street1.hashCode();
      h *= 1000003;
      h ^= (this.street2 == null) ? 0 : this.street2.hashCode();
      h *= 1000003;
      h ^= (this.city == null) ? 0 : this.city.hashCode();
      h *= 1000003;
      h ^= (this.zipCode == null) ? 0 : this.zipCode.hashCode();
      h *= 1000003;
      h ^= (this.country == null) ? 0 : this.country.hashCode();
      cachedHashCode = h;
      hashCodeComputed = true;
    }
    return cachedHashCode;
  }

  @Override
  public String toString() {
    // Built on first call and reused, which holds because every field is final; a racing call may
    // build an equal string twice.
    if (cachedString == null) {
      cachedString = "Address{"
        + "__typename=" + this.typename + ", "
        + "street1=" + this.street1 + ", "
        + "street2=" + this.street2 + ", "
        + "city=" + this.city + ", "
        + "zipCode=" + this.zipCode + ", "
        + "country=" + this.country
        + "}";
    }
    return cachedString;
  }

  public static final class AddressMapper implements ResponseFieldMapper<Address> {
    @Override
    public Address map(final ResponseReader reader) {
      final String typename = reader.readString(FIELDS[0]);
      final String street1 = reader.readString(FIELDS[1]);
      final String street2 = reader.readString(FIELDS[2]);
      final String city = reader.readString(FIELDS[3]);
      final String zipCode = reader.readString(FIELDS[4]);
      final String country = reader.readString(FIELDS[5]);
      // A response lacking __typename makes this constructor throw.
      return new Address(typename , street1 , street2 , city , zipCode , country);
    }
  }
}
