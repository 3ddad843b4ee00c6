/*
 * Describes one paged GraphQL query for pin code history and turns its response into immutable
 * nested value objects. A query object holds its two optional variables, a cursor object and a
 * page size. You can build it with the constructor or with Builder, and it gives Apollo the query
 * text, those variables and a root mapper. When a response is read, Data.Mapper reads
 * getPinCodeHistory through GetPinCodeHistory.Mapper. That mapper reads the cursor through
 * LastEvaluatedPinCode.Mapper and each list item through PinCode.Mapper, and each PinCode reads
 * its currencies through EarnedCurrency.Mapper. Every value class can write itself back out in the
 * same field order, and it caches its toString and hashCode after the first call.
 */
package app.club;

import java.io.IOException;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.galrevik.stories.words.type.LastEvaluatedPinCodeInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Input and output types are both Data, so no conversion step sits between reading the response
 * and handing it to the caller.
 */
public final class GetMyPincodesQuery implements Query<GetMyPincodesQuery.Data, GetMyPincodesQuery.Data, GetMyPincodesQuery.Variables> {
  /**
   * The returned name must stay equal to the operation name written after "query" in
   * queryDocument, because both name the same operation.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "getMyPincodes";
    }
  };

  /**
   * Set once in the constructor and returned by variables() on every call.
   */
  private final GetMyPincodesQuery.Variables variables;

  /**
   * Neither argument is checked, so either may be null and is passed to Variables unchanged.
   */
  public GetMyPincodesQuery(LastEvaluatedPinCodeInput lastEvaluatedPinCode, Integer limit) {
    variables = new GetMyPincodesQuery.Variables(lastEvaluatedPinCode, limit);
  }

  @Override
  public String operationId() {
    return "bf841e43173c32424cefed662fa68a61de141d0561c82596743c8cddc8fb4934";
  }

  @Override
  public String queryDocument() {
    // The alias "status: result" makes the server return the result field under the key status,
    // which is the response name PinCode.fields reads. Every selection asks for __typename because
    // each value class rejects a null typename. A field added here also needs an entry in the
    // matching fields array, mapper, marshaller, equals, hashCode and toString.
    return "query getMyPincodes($lastEvaluatedPinCode: LastEvaluatedPinCodeInput, $limit: Int) {\n"
        + "  getPinCodeHistory(lastEvaluatedPinCode: $lastEvaluatedPinCode, limit: $limit) {\n"
        + "    __typename\n"
        + "    lastEvaluatedPinCode {\n"
        + "      __typename\n"
        + "      pinCode\n"
        + "      time\n"
        + "    }\n"
        + "    pinCodes {\n"
        + "      __typename\n"
        + "      earnedCurrencies {\n"
        + "        __typename\n"
        + "        actionEarningCurrency\n"
        + "        amount\n"
        + "        name\n"
        + "        currencyId\n"
        + "        iconUrl\n"
        + "        alternativeIconUrl\n"
        + "        minAge\n"
        + "        clubCurrency\n"
        + "      }\n"
        + "      pinCode\n"
        + "      status: result\n"
        + "      time\n"
        + "    }\n"
        + "  }\n"
        + "}";
  }

  @Override
  public GetMyPincodesQuery.Data wrapData(GetMyPincodesQuery.Data data) {
    // Returns its argument unchanged, since the wrapped type and the data type are the same class.
    return data;
  }

  @Override
  public GetMyPincodesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetMyPincodesQuery.Data> responseFieldMapper() {
    // Returns a new root mapper on each call; the mappers hold only their nested mappers, so
    // separate instances share nothing.
    return new GetMyPincodesQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A field that is never set stays null, and build passes that null through as the variable
   * value.
   */
  public static final class Builder {
    private LastEvaluatedPinCodeInput lastEvaluatedPinCode;

    private Integer limit;

    Builder() {
    }

    public Builder setLastEvaluatedPinCode(LastEvaluatedPinCodeInput lastEvaluatedPinCode) {
      this.lastEvaluatedPinCode = lastEvaluatedPinCode;
      return this;
    }

    public Builder setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Each call makes a new query from the current field values, so one builder can produce
     * several queries with different cursors or limits.
     */
    public GetMyPincodesQuery build() {
      return new GetMyPincodesQuery(lastEvaluatedPinCode, limit);
    }
  }

  /**
   * One entry of the history list, holding the pin code, its status, its time and the currencies
   * it earned.
   */
  public static class PinCode {
    /**
     * The array order fixes the indices that marshaller and Mapper use, for example fields[3] for
     * status. The entry at index 3 pairs response name "status" with schema field "result",
     * matching the alias in the query text.
     */
    static final ResponseField[] fields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forList("earnedCurrencies", "earnedCurrencies", null, true, Collections.emptyList()),
        ResponseField.forString("pinCode", "pinCode", null, true, Collections.emptyList()),
        ResponseField.forString("status", "result", null, true, Collections.emptyList()),
        ResponseField.forString("time", "time", null, true, Collections.emptyList())
    };

    final String typename;

    final List<EarnedCurrency> earnedCurrencies;

    final String pinCode;

    final String status;

    final String time;

    /**
     * Filled on the first toString call and then reused; this only holds because every field it
     * prints is final.
     */
    private volatile String stringCache;

    private volatile int hashCodeCache;

    /**
     * Kept apart from hashCodeCache because a computed hash can legitimately be 0, so a zero cache
     * cannot mean "not yet computed".
     */
    private volatile boolean hashCodeCalculated;

    public PinCode(String typename, List<EarnedCurrency> earnedCurrencies, String pinCode,
        String status, String time) {
      // Fails at construction when the response had no __typename, so equals and hashCode can call
      // typename without a null check.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      // Holds the list reference it was given; it may be null when the server returns no
      // earnedCurrencies.
      this.earnedCurrencies = earnedCurrencies;
      this.pinCode = pinCode;
      this.status = status;
      this.time = time;
    }

    public List<EarnedCurrency> earnedCurrencies() {
      return this.earnedCurrencies;
    }

    public String pinCode() {
      return this.pinCode;
    }

    public String status() {
      return this.status;
    }

    public String time() {
      return this.time;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], PinCode.this.typename);
          // Each list item is cast to EarnedCurrency, so the list must hold only that type, and
          // each item writes itself through its own marshaller.
          writer.writeList(fields[1], PinCode.this.earnedCurrencies, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((EarnedCurrency) item).marshaller());
            }
          });
          writer.writeString(fields[2], PinCode.this.pinCode);
          writer.writeString(fields[3], PinCode.this.status);
          writer.writeString(fields[4], PinCode.this.time);
        }
      };
    }

    @Override
    public String toString() {
      // If two threads race here, both build the same text from final fields, so which write wins
      // does not matter.
      if (stringCache == null) {
        stringCache = "PinCode{"
          + "__typename=" + typename + ", "
          + "earnedCurrencies=" + earnedCurrencies + ", "
          + "pinCode=" + pinCode + ", "
          + "status=" + status + ", "
          + "time=" + time
          + "}";
      }
      return stringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof PinCode) {
        PinCode that = (PinCode) o;
        // typename is compared directly because the constructor made it non-null. Every other
        // field counts as equal when both sides are null or when equals holds.
        return this.typename.equals(that.typename)
         && ((this.earnedCurrencies == null) ? (that.earnedCurrencies == null) : this.earnedCurrencies.equals(that.earnedCurrencies))
         && ((this.pinCode == null) ? (that.pinCode == null) : this.pinCode.equals(that.pinCode))
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
         && ((this.time == null) ? (that.time == null) : this.time.equals(that.time));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The multiply and xor steps run once per field in declaration order, with a null field
      // adding 0. hashCodeCache is written before the volatile flag, so a thread that sees the
      // flag set also sees the cached value.
      if (!hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (earnedCurrencies == null) ? 0 : earnedCurrencies.hashCode();
        h *= 1000003;
        h ^= (pinCode == null) ? 0 : pinCode.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (time == null) ? 0 : time.hashCode();
        hashCodeCache = h;
        hashCodeCalculated = true;
      }
      return hashCodeCache;
    }

    public static final class Mapper implements ResponseFieldMapper<PinCode> {
      /**
       * A single EarnedCurrency mapper is created with this mapper and reused for every list item
       * it reads.
       */
      final EarnedCurrency.Mapper earnedCurrencyFieldMapper = new EarnedCurrency.Mapper();

      @Override
      public PinCode map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // Each list item is read as a nested object and handed to the EarnedCurrency mapper. The
        // result is whatever readList returns when the key is null or absent, which the nullable
        // field allows.
        final List<EarnedCurrency> earnedCurrencies = reader.readList(fields[1], new ResponseReader.ListReader<EarnedCurrency>() {
          @Override
          public EarnedCurrency read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<EarnedCurrency>() {
              @Override
              public EarnedCurrency read(ResponseReader reader) {
                return earnedCurrencyFieldMapper.map(reader);
              }
            });
          }
        });
        final String pinCode = reader.readString(fields[2]);
        // Reads the aliased key status, not result, because fields[3] carries status as its
        // response name.
        final String status = reader.readString(fields[3]);
        final String time = reader.readString(fields[4]);
        return new PinCode(typename, earnedCurrencies, pinCode, status, time);
      }
    }
  }

  /**
   * One page of history: the page's pin code entries plus the lastEvaluatedPinCode object that the
   * response carries beside them.
   */
  public static class GetPinCodeHistory {
    static final ResponseField[] fields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("lastEvaluatedPinCode", "lastEvaluatedPinCode", null, true, Collections.emptyList()),
        ResponseField.forList("pinCodes", "pinCodes", null, true, Collections.emptyList())
    };

    final String typename;

    final LastEvaluatedPinCode lastEvaluatedPinCode;

    final List<PinCode> pinCodes;

    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeCalculated;

    public GetPinCodeHistory(String typename, LastEvaluatedPinCode lastEvaluatedPinCode,
        List<PinCode> pinCodes) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.lastEvaluatedPinCode = lastEvaluatedPinCode;
      this.pinCodes = pinCodes;
    }

    public List<PinCode> pinCodes() {
      return this.pinCodes;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], GetPinCodeHistory.this.typename);
          // A null cursor is written as a null object rather than calling marshaller on it, which
          // would throw.
          writer.writeObject(fields[1], GetPinCodeHistory.this.lastEvaluatedPinCode != null ? GetPinCodeHistory.this.lastEvaluatedPinCode.marshaller() : null);
          writer.writeList(fields[2], GetPinCodeHistory.this.pinCodes, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object item, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((PinCode) item).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "GetPinCodeHistory{"
          + "__typename=" + typename + ", "
          + "lastEvaluatedPinCode=" + lastEvaluatedPinCode + ", "
          + "pinCodes=" + pinCodes
          + "}";
      }
      return stringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetPinCodeHistory) {
        GetPinCodeHistory that = (GetPinCodeHistory) o;
        return this.typename.equals(that.typename)
         && ((this.lastEvaluatedPinCode == null) ? (that.lastEvaluatedPinCode == null) : this.lastEvaluatedPinCode.equals(that.lastEvaluatedPinCode))
         && ((this.pinCodes == null) ? (that.pinCodes == null) : this.pinCodes.equals(that.pinCodes));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (lastEvaluatedPinCode == null) ? 0 : lastEvaluatedPinCode.hashCode();
        h *= 1000003;
        h ^= (pinCodes == null) ? 0 : pinCodes.hashCode();
        hashCodeCache = h;
        hashCodeCalculated = true;
      }
      return hashCodeCache;
    }

    public static final class Mapper implements ResponseFieldMapper<GetPinCodeHistory> {
      final LastEvaluatedPinCode.Mapper lastEvaluatedPinCodeFieldMapper = new LastEvaluatedPinCode.Mapper();

      final PinCode.Mapper pinCodeFieldMapper = new PinCode.Mapper();

      @Override
      public GetPinCodeHistory map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        // The cursor object is read in full by the LastEvaluatedPinCode mapper this mapper created
        // once.
        final LastEvaluatedPinCode lastEvaluatedPinCode = reader.readObject(fields[1], new ResponseReader.ObjectReader<LastEvaluatedPinCode>() {
          @Override
          public LastEvaluatedPinCode read(ResponseReader reader) {
            return lastEvaluatedPinCodeFieldMapper.map(reader);
          }
        });
        // Each element becomes a PinCode through the one shared PinCode mapper, which in turn maps
        // that entry's currencies.
        final List<PinCode> pinCodes = reader.readList(fields[2], new ResponseReader.ListReader<PinCode>() {
          @Override
          public PinCode read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<PinCode>() {
              @Override
              public PinCode read(ResponseReader reader) {
                return pinCodeFieldMapper.map(reader);
              }
            });
          }
        });
        return new GetPinCodeHistory(typename, lastEvaluatedPinCode, pinCodes);
      }
    }
  }

  /**
   * The cursor object of a page, with only a pin code and a time beside its required typename.
   */
  public static class LastEvaluatedPinCode {
    static final ResponseField[] fields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("pinCode", "pinCode", null, true, Collections.emptyList()),
        ResponseField.forString("time", "time", null, true, Collections.emptyList())
    };

    final String typename;

    final String pinCode;

    final String time;

    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeCalculated;

    public LastEvaluatedPinCode(String typename, String pinCode, String time) {
      // Like the other value classes, it fails fast on a missing __typename, while pinCode and
      // time may be null.
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.pinCode = pinCode;
      this.time = time;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], LastEvaluatedPinCode.this.typename);
          writer.writeString(fields[1], LastEvaluatedPinCode.this.pinCode);
          writer.writeString(fields[2], LastEvaluatedPinCode.this.time);
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "LastEvaluatedPinCode{"
          + "__typename=" + typename + ", "
          + "pinCode=" + pinCode + ", "
          + "time=" + time
          + "}";
      }
      return stringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LastEvaluatedPinCode) {
        LastEvaluatedPinCode that = (LastEvaluatedPinCode) o;
        return this.typename.equals(that.typename)
         && ((this.pinCode == null) ? (that.pinCode == null) : this.pinCode.equals(that.pinCode))
         && ((this.time == null) ? (that.time == null) : this.time.equals(that.time));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // For example, with pinCode and time both null the steps give ((1000003 ^
      // typename.hashCode()) * 1000003) * 1000003, because each null xors in 0.
      if (!hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (pinCode == null) ? 0 : pinCode.hashCode();
        h *= 1000003;
        h ^= (time == null) ? 0 : time.hashCode();
        hashCodeCache = h;
        hashCodeCalculated = true;
      }
      return hashCodeCache;
    }

    public static final class Mapper implements ResponseFieldMapper<LastEvaluatedPinCode> {
      @Override
      public LastEvaluatedPinCode map(ResponseReader reader) {
        // The three reads use the same index order as the fields array above, and the marshaller
        // writes in that order too.
        final String typename = reader.readString(fields[0]);
        final String pinCode = reader.readString(fields[1]);
        final String time = reader.readString(fields[2]);
        return new LastEvaluatedPinCode(typename, pinCode, time);
      }
    }
  }

  /**
   * One currency earned by a pin code. Every field except typename is optional, so amount, minAge
   * and clubCurrency are boxed types that can hold null.
   */
  public static class EarnedCurrency {
    /**
     * The forInt and forBoolean entries at indices 2, 7 and 8 must match the readInt, readBoolean,
     * writeInt and writeBoolean calls at those indices, or the reader and the writer disagree on
     * the type.
     */
    static final ResponseField[] fields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("actionEarningCurrency", "actionEarningCurrency", null, true, Collections.emptyList()),
        ResponseField.forInt("amount", "amount", null, true, Collections.emptyList()),
        ResponseField.forString("name", "name", null, true, Collections.emptyList()),
        ResponseField.forString("currencyId", "currencyId", null, true, Collections.emptyList()),
        ResponseField.forString("iconUrl", "iconUrl", null, true, Collections.emptyList()),
        ResponseField.forString("alternativeIconUrl", "alternativeIconUrl", null, true, Collections.emptyList()),
        ResponseField.forInt("minAge", "minAge", null, true, Collections.emptyList()),
        ResponseField.forBoolean("clubCurrency", "clubCurrency", null, true, Collections.emptyList())
    };

    final String typename;

    final String actionEarningCurrency;

    final Integer amount;

    final String name;

    final String currencyId;

    final String iconUrl;

    final String alternativeIconUrl;

    final Integer minAge;

    final Boolean clubCurrency;

    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeCalculated;

    /**
     * Only typename is checked. The remaining eight values, possibly null, are stored as the
     * mapper read them.
     */
    public EarnedCurrency(String typename, String actionEarningCurrency, Integer amount,
        String name, String currencyId, String iconUrl, String alternativeIconUrl, Integer minAge,
        Boolean clubCurrency) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.actionEarningCurrency = actionEarningCurrency;
      this.amount = amount;
      this.name = name;
      this.currencyId = currencyId;
      this.iconUrl = iconUrl;
      this.alternativeIconUrl = alternativeIconUrl;
      this.minAge = minAge;
      this.clubCurrency = clubCurrency;
    }

    public Integer amount() {
      return this.amount;
    }

    public String name() {
      return this.name;
    }

    public String currencyId() {
      return this.currencyId;
    }

    public String iconUrl() {
      return this.iconUrl;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], EarnedCurrency.this.typename);
          writer.writeString(fields[1], EarnedCurrency.this.actionEarningCurrency);
          // Boxed Integer values go to the writer directly, so a null amount or minAge is not
          // unboxed here.
          writer.writeInt(fields[2], EarnedCurrency.this.amount);
          writer.writeString(fields[3], EarnedCurrency.this.name);
          writer.writeString(fields[4], EarnedCurrency.this.currencyId);
          writer.writeString(fields[5], EarnedCurrency.this.iconUrl);
          writer.writeString(fields[6], EarnedCurrency.this.alternativeIconUrl);
          writer.writeInt(fields[7], EarnedCurrency.this.minAge);
          writer.writeBoolean(fields[8], EarnedCurrency.this.clubCurrency);
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "EarnedCurrency{"
          + "__typename=" + typename + ", "
          + "actionEarningCurrency=" + actionEarningCurrency + ", "
          + "amount=" + amount + ", "
          + "name=" + name + ", "
          + "currencyId=" + currencyId + ", "
          + "iconUrl=" + iconUrl + ", "
          + "alternativeIconUrl=" + alternativeIconUrl + ", "
          + "minAge=" + minAge + ", "
          + "clubCurrency=" + clubCurrency
          + "}";
      }
      return stringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof EarnedCurrency) {
        EarnedCurrency that = (EarnedCurrency) o;
        // Boxed numbers and Boolean are compared with equals rather than ==, so two separately
        // boxed equal amounts still match.
        return this.typename.equals(that.typename)
         && ((this.actionEarningCurrency == null) ? (that.actionEarningCurrency == null) : this.actionEarningCurrency.equals(that.actionEarningCurrency))
         && ((this.amount == null) ? (that.amount == null) : this.amount.equals(that.amount))
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name))
         && ((this.currencyId == null) ? (that.currencyId == null) : this.currencyId.equals(that.currencyId))
         && ((this.iconUrl == null) ? (that.iconUrl == null) : this.iconUrl.equals(that.iconUrl))
         && ((this.alternativeIconUrl == null) ? (that.alternativeIconUrl == null) : this.alternativeIconUrl.equals(that.alternativeIconUrl))
         && ((this.minAge == null) ? (that.minAge == null) : this.minAge.equals(that.minAge))
         && ((this.clubCurrency == null) ? (that.clubCurrency == null) : this.clubCurrency.equals(that.clubCurrency));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Nine fields feed the same multiply and xor chain as the other classes. A change to any
      // field list must change equals, this method and toString together.
      if (!hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (actionEarningCurrency == null) ? 0 : actionEarningCurrency.hashCode();
        h *= 1000003;
        h ^= (amount == null) ? 0 : amount.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (currencyId == null) ? 0 : currencyId.hashCode();
        h *= 1000003;
        h ^= (iconUrl == null) ? 0 : iconUrl.hashCode();
        h *= 1000003;
        h ^= (alternativeIconUrl == null) ? 0 : alternativeIconUrl.hashCode();
        h *= 1000003;
        h ^= (minAge == null) ? 0 : minAge.hashCode();
        h *= 1000003;
        h ^= (clubCurrency == null) ? 0 : clubCurrency.hashCode();
        hashCodeCache = h;
        hashCodeCalculated = true;
      }
      return hashCodeCache;
    }

    public static final class Mapper implements ResponseFieldMapper<EarnedCurrency> {
      @Override
      public EarnedCurrency map(ResponseReader reader) {
        // Each read uses the index the marshaller writes with, so both sides stay in step with the
        // fields array.
        final String typename = reader.readString(fields[0]);
        final String actionEarningCurrency = reader.readString(fields[1]);
        final Integer amount = reader.readInt(fields[2]);
        final String name = reader.readString(fields[3]);
        final String currencyId = reader.readString(fields[4]);
        final String iconUrl = reader.readString(fields[5]);
        final String alternativeIconUrl = reader.readString(fields[6]);
        final Integer minAge = reader.readInt(fields[7]);
        final Boolean clubCurrency = reader.readBoolean(fields[8]);
        return new EarnedCurrency(typename, actionEarningCurrency, amount, name, currencyId, iconUrl, alternativeIconUrl, minAge, clubCurrency);
      }
    }
  }

  /**
   * The root of the response. Its single field is the history page, which is null when the server
   * returns no getPinCodeHistory.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map records that getPinCodeHistory takes lastEvaluatedPinCode and limit from
     * the operation variables of the same names, not as literal values. Each inner map has two
     * entries, kind and variableName.
     */
    static final ResponseField[] fields = {
        ResponseField.forObject("getPinCodeHistory", "getPinCodeHistory", new UnmodifiableMapBuilder(2)
          .put("lastEvaluatedPinCode", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "lastEvaluatedPinCode")
          .build())
          .put("limit", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "limit")
          .build())
        .build(), true, Collections.emptyList())
    };

    /**
     * Stored under the Java name pinCodeHistory, though it is read and written under the response
     * key getPinCodeHistory from fields[0].
     */
    final GetPinCodeHistory pinCodeHistory;

    private volatile String stringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeCalculated;

    public Data(GetPinCodeHistory pinCodeHistory) {
      this.pinCodeHistory = pinCodeHistory;
    }

    public GetPinCodeHistory pinCodeHistory() {
      return this.pinCodeHistory;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null page is written as a null object, which mirrors the nullable field the mapper
          // reads.
          writer.writeObject(fields[0], pinCodeHistory != null ? pinCodeHistory.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (stringCache == null) {
        stringCache = "Data{"
          + "getPinCodeHistory=" + pinCodeHistory
          + "}";
      }
      return stringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.pinCodeHistory == null) ? (that.pinCodeHistory == null) : this.pinCodeHistory.equals(that.pinCodeHistory));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a null page the result is 1 * 1000003 ^ 0 = 1000003. Otherwise the page's own cached
      // hash is xored into 1000003.
      if (!hashCodeCalculated) {
        int h = 1;
        h *= 1000003;
        h ^= (pinCodeHistory == null) ? 0 : pinCodeHistory.hashCode();
        hashCodeCache = h;
        hashCodeCalculated = true;
      }
      return hashCodeCache;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final GetPinCodeHistory.Mapper pinCodeHistoryFieldMapper = new GetPinCodeHistory.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested mapper was created once with this mapper, and it in turn builds the cursor
        // and every PinCode of the page.
        final GetPinCodeHistory pinCodeHistory = reader.readObject(fields[0], new ResponseReader.ObjectReader<GetPinCodeHistory>() {
          @Override
          public GetPinCodeHistory read(ResponseReader reader) {
            return pinCodeHistoryFieldMapper.map(reader);
          }
        });
        return new Data(pinCodeHistory);
      }
    }
  }

  /**
   * Its constructor is package-private, so code outside this package gets Variables through a
   * GetMyPincodesQuery rather than creating them directly.
   */
  public static final class Variables extends Operation.Variables {
    private final LastEvaluatedPinCodeInput lastEvaluatedPinCode;

    private final Integer limit;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap lists lastEvaluatedPinCode before limit.
     * The map is transient, so Java serialization leaves it out.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(LastEvaluatedPinCodeInput lastEvaluatedPinCode, Integer limit) {
      this.lastEvaluatedPinCode = lastEvaluatedPinCode;
      this.limit = limit;
      // Both keys are always put, even when their value is null, so valueMap always has exactly
      // these two entries.
      this.valueMap.put("lastEvaluatedPinCode", lastEvaluatedPinCode);
      this.valueMap.put("limit", limit);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the map filled in the constructor. Nothing changes the map
      // afterwards, so the view's contents stay fixed.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // A null cursor is passed as a null object rather than calling marshaller on it. The
          // limit is handed to writeInt as the boxed value it holds, null included.
          writer.writeObject("lastEvaluatedPinCode", lastEvaluatedPinCode != null ? lastEvaluatedPinCode.marshaller() : null);
          writer.writeInt("limit", limit);
        }
      };
    }

  }
}
