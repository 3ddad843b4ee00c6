/*
 * Defines a GraphQL query operation for the Apollo client that calls `getMyInactiveQuests` with
 * four optional arguments (locale, limit, a quest cursor and platform) and maps the reply into
 * typed objects. A caller builds the query with the constructor or `Builder`, which fixes the
 * arguments in a `Variables` instance. Apollo sends `queryDocument` along with the variables that
 * `Variables` supplies as a map and through its marshaller. It then reads the reply through
 * `Data.DataMapper`, which hands off to `GetMyInactiveQuestsMapper`, then to `FragmentsMapper`,
 * and finally to the shared `QuestsData.Mapper`. Each result class also has a marshaller that
 * writes its values back out in the same order in which they were read. The `lastEvaluatedQuest`
 * selected in the `QuestsData` fragment can be passed back as the cursor argument of a later
 * query.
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

import app.address.QuestsData;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InactiveQuestsQuery implements Query {
  /**
   * A single shared operation name, so every instance returns the same object from `name()`.
   */
  private static final OperationName NAME = new OperationName() {
    @Override
    public String name() {
      return "InactiveQuests";
    }
  };

  private final Variables variables;

  /**
   * The arguments are fixed here and never change for the life of the query. Any of them may be
   * null, in which case the variable is still registered, with a null value.
   */
  public InactiveQuestsQuery(String locale, Integer limit,
      String lastEvalutedQuest, String platform) {
    variables = new Variables(locale, limit, lastEvalutedQuest, platform);
  }

  /**
   * The operation text is followed by every fragment it spreads, directly or through nesting
   * (Quest pulls in Action, Currency and Item, and Item pulls in PrizeItem). A fragment that is
   * spread but not defined here would make the document incomplete. The `$`-prefixed names must
   * match the keys used in `Variables` and in `Data.FIELDS`.
   */
  @Override
  public String queryDocument() {
    return "query InactiveQuests($locale: String, $limit: Int, $lastEvalutedQuest: String, $platform: String) {\n"
        + "  getMyInactiveQuests(locale: $locale, limit: $limit, lastEvaluatedQuest: $lastEvalutedQuest, platform: $platform) {\n"
        + "    __typename\n"
        + "    ...QuestsData\n"
        + "  }\n"
        + "}\n"
        + "fragment Action on Action {\n"
        + "  __typename\n"
        + "  id\n"
        + "  action\n"
        + "  url\n"
        + "}\n"
        + "fragment Currency on Currency {\n"
        + "  __typename\n"
        + "  name\n"
        + "  amount\n"
        + "  iconUrl\n"
        + "  currencyId\n"
        + "  animationUrl\n"
        + "  actionEarningCurrency\n"
        + "  currencyName\n"
        + "  currencyDescription\n"
        + "  clubCurrency\n"
        + "  minAge\n"
        + "}\n"
        + "fragment Item on Item {\n"
        + "  __typename\n"
        + "  prizeId\n"
        + "  configurationId\n"
        + "  name\n"
        + "  imgUrl\n"
        + "  imgCarousel\n"
        + "  description\n"
        + "  shortDescription\n"
        + "  type\n"
        + "  flow\n"
        + "  showStock\n"
        + "  amountAvailable\n"
        + "  totalAmount\n"
        + "  amountClaimed\n"
        + "  active\n"
        + "  startDate\n"
        + "  marketingConsentPrompt\n"
        + "  confirmationDialogText\n"
        + "  animationUrl\n"
        + "  voucherCode\n"
        + "  expiryDate\n"
        + "  status\n"
        + "  redeemDescription\n"
        + "  barcodeType\n"
        + "  hideVoucherCode\n"
        + "  redemptionLink\n"
        + "  openRedemptionLinkInWebView\n"
        + "  requireRecaptchaForParticipation\n"
        + "  cost {\n"
        + "    __typename\n"
        + "    ...Currency\n"
        + "  }\n"
        + "  prizes {\n"
        + "    __typename\n"
        + "    ...PrizeItem\n"
        + "  }\n"
        + "  tier {\n"
        + "    __typename\n"
        + "    title\n"
        + "    tierOrder\n"
        + "    isUnlocked\n"
        + "  }\n"
        + "}\n"
        + "fragment PrizeItem on Item {\n"
        + "  __typename\n"
        + "  prizeId\n"
        + "  configurationId\n"
        + "  name\n"
        + "  imgUrl\n"
        + "  imgCarousel\n"
        + "  active\n"
        + "  expiryDate\n"
        + "  description\n"
        + "  shortDescription\n"
        + "  type\n"
        + "  showStock\n"
        + "  amountAvailable\n"
        + "  totalAmount\n"
        + "  status\n"
        + "  redeemDescription\n"
        + "  barcodeType\n"
        + "  voucherCode\n"
        + "  hideVoucherCode\n"
        + "  redemptionLink\n"
        + "  openRedemptionLinkInWebView\n"
        + "  status\n"
        + "}\n"
        + "fragment QuestsData on Quests {\n"
        + "  __typename\n"
        + "  quests {\n"
        + "    __typename\n"
        + "    ...Quest\n"
        + "  }\n"
        + "  lastEvaluatedQuest\n"
        + "}\n"
        + "fragment Quest on Quest {\n"
        + "  __typename\n"
        + "  questId\n"
        + "  title\n"
        + "  subtitle\n"
        + "  description\n"
        + "  imageUrl\n"
        + "  startDate\n"
        + "  endDate\n"
        + "  claimEndDate\n"
        + "  progress\n"
        + "  goal\n"
        + "  isClaimed\n"
        + "  isCompleted\n"
        + "  isClaimable\n"
        + "  claimTimestamp\n"
        + "  tasks {\n"
        + "    __typename\n"
        + "    id\n"
        + "    title\n"
        + "    subtitle\n"
        + "    goal\n"
        + "    isCompleted\n"
        + "    progress\n"
        + "    earningAction {\n"
        + "      __typename\n"
        + "      ...Action\n"
        + "    }\n"
        + "  }\n"
        + "  award {\n"
        + "    __typename\n"
        + "    earnedCurrencies {\n"
        + "      __typename\n"
        + "      ...Currency\n"
        + "    }\n"
        + "    prize {\n"
        + "      __typename\n"
        + "      ...Item\n"
        + "    }\n"
        + "  }\n"
        + "}";
  }

  /**
   * Returns the same constant on every call. Apollo can use it to identify this operation without
   * sending the full text.
   */
  @Override
  public String operationId() {
    return "c860ba7a5c5f663c852867d70c035488df0e1ac4596ff412dd590a6f08e44421";
  }

  @Override
  public OperationName name() {
    return NAME;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  @Override
  public Variables variables() {
    return variables;
  }

  /**
   * Bridges the generic `Operation.Data` interface to the typed overload below. A data object of
   * any other class would fail the cast.
   */
  @Override
  public Object wrapData(Operation.Data data) {
    return wrapData((Data) data);
  }

  public Data wrapData(Data data) {
    return data;
  }

  /**
   * The constructor of `Builder` is package-private, so code outside this package has to start
   * here.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every field starts as null, and each setter can be called any number of times; the last value
   * set wins. `build()` can be called repeatedly, and each call creates a separate query from the
   * current values.
   */
  public static final class Builder {
    private String locale;

    private Integer limit;

    private String lastEvaluatedQuest;

    private String platform;

    Builder() {
    }

    public Builder locale(String locale) {
      this.locale = locale;
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    public Builder lastEvaluatedQuest(String lastEvaluatedQuest) {
      this.lastEvaluatedQuest = lastEvaluatedQuest;
      return this;
    }

    public Builder platform(String platform) {
      this.platform = platform;
      return this;
    }

    public InactiveQuestsQuery build() {
      return new InactiveQuestsQuery(locale, limit, lastEvaluatedQuest, platform);
    }
  }

  /**
   * Holds the argument values as fields for the marshaller, and also as a name-to-value map for
   * `valueMap()`. The constructor fills both, so they stay consistent.
   */
  public static final class Variables extends Operation.Variables {
    private final String locale;

    private final Integer limit;

    private final String lastEvaluatedQuest;

    private final String platform;

    /**
     * `LinkedHashMap` keeps the insertion order (locale, limit, cursor, platform) and accepts null
     * values for arguments that were not set. The field is transient, so Java serialization skips
     * it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String locale, Integer limit, String lastEvaluatedQuest,
        String platform) {
      this.locale = locale;
      this.limit = limit;
      this.lastEvaluatedQuest = lastEvaluatedQuest;
      this.platform = platform;
      this.valueMap.put("locale", locale);
      this.valueMap.put("limit", limit);
      // This key has to be exactly the variable name declared in `queryDocument` and referenced in
      // `Data.FIELDS`, because the value is looked up by that name. It is not the Java field name.
      this.valueMap.put("lastEvalutedQuest", lastEvaluatedQuest);
      this.valueMap.put("platform", platform);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the backing map cannot be changed through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same four names, in the same order, as `valueMap`. The names and the order must
      // be kept in step with the constructor if a variable is added.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("locale", locale);
          writer.writeInt("limit", limit);
          writer.writeString("lastEvalutedQuest", lastEvaluatedQuest);
          writer.writeString("platform", platform);
        }
      };
    }
  }

  /**
   * The root of the response. It holds the single `getMyInactiveQuests` object, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes the root field. Its argument map ties each server argument to a query variable.
     * For example, the server argument `lastEvaluatedQuest` is bound to the variable
     * `lastEvalutedQuest`. The flag passed as `true` marks the field as optional.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forObject("getMyInactiveQuests", "getMyInactiveQuests", new UnmodifiableMapBuilder(4)
           .put("lastEvaluatedQuest", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "lastEvalutedQuest")
            .build())
           .put("limit", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "limit")
            .build())
           .put("locale", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "locale")
            .build())
           .put("platform", new UnmodifiableMapBuilder(2)
            .put("kind", "Variable")
            .put("variableName", "platform")
            .build())
           .build(), true, Collections.EMPTY_LIST)
    };

    final GetMyInactiveQuests getMyInactiveQuests;

    /**
     * The cache is filled lazily by `toString`. Two threads may both build it, but each builds the
     * same text from the same final field.
     */
    private volatile String operationJsonCache;

    private volatile int hashCodeCache;

    /**
     * This flag is written after `hashCodeCache`. Because both are volatile, a thread that sees
     * `true` also sees the stored hash.
     */
    private volatile boolean hashCodeComputed;

    public Data(GetMyInactiveQuests getMyInactiveQuests) {
      this.getMyInactiveQuests = getMyInactiveQuests;
    }

    public GetMyInactiveQuests getMyInactiveQuests() {
      return this.getMyInactiveQuests;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result is written as a null object instead of creating a nested marshaller.
          writer.writeObject(FIELDS[0], getMyInactiveQuests != null ? getMyInactiveQuests.createMarshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (operationJsonCache == null) {
        operationJsonCache = "Data{"
          + "getMyInactiveQuests=" + getMyInactiveQuests
          + "}";
      }
      return operationJsonCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two instances are equal when both hold null, or when their nested objects are equal.
        return ((this.getMyInactiveQuests == null) ? (that.getMyInactiveQuests == null) : this.getMyInactiveQuests.equals(that.getMyInactiveQuests));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        // Worked example: with a null nested object, h = 1 × 1000003 = 1000003, and XOR with 0
        // leaves 1000003. Otherwise the result is 1000003 XOR the nested object's hash.
        h *= 1000003;
        h ^= (getMyInactiveQuests == null) ? 0 : getMyInactiveQuests.hashCode();
        hashCodeCache = h;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    /**
     * The nested mapper is created once per `DataMapper` and reused for every `map` call.
     */
    public static final class DataMapper implements ResponseFieldMapper<Data> {
      final GetMyInactiveQuests.GetMyInactiveQuestsMapper getMyInactiveQuestsMapper = new GetMyInactiveQuests.GetMyInactiveQuestsMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The reader calls back into the nested mapper only to read the field's object. The value
        // that comes back may be null because the field was declared optional.
        final GetMyInactiveQuests getMyInactiveQuests = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<GetMyInactiveQuests>() {
          @Override
          public GetMyInactiveQuests read(ResponseReader reader) {
            return getMyInactiveQuestsMapper.map(reader);
          }
        });
        return new Data(getMyInactiveQuests);
      }
    }
  }

  /**
   * Holds the `__typename` reported by the server, together with the fragments that matched it.
   * Both are required to be non-null.
   */
  public static class GetMyInactiveQuests {
    /**
     * The second entry is a fragment condition limited to the type `Quests`. It is keyed on
     * `__typename`, so the reader can pick the fragment from the type that was actually returned.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Quests"))
    };

    final String typename;

    private final Fragments fragments;

    private volatile String toStringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    /**
     * Construction fails fast on a missing typename or fragments, with the messages shown, instead
     * of creating a partially filled object.
     */
    public GetMyInactiveQuests(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller createMarshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The typename is written first, then the fragment fields, mirroring the order in which
          // the mapper reads them.
          fragments.createMarshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (toStringCache == null) {
        toStringCache = "GetMyInactiveQuests{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return toStringCache;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetMyInactiveQuests) {
        GetMyInactiveQuests that = (GetMyInactiveQuests) o;
        // No null checks are needed here, because the constructor rejects null for both fields.
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // The fields are mixed in the same way as in `Data.hashCode`: multiply by 1000003, then
        // XOR, for each field in turn.
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        hashCodeCache = h;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    /**
     * The typename is read before the conditional fragment, matching the order of `FIELDS`.
     */
    public static final class GetMyInactiveQuestsMapper implements ResponseFieldMapper<GetMyInactiveQuests> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public GetMyInactiveQuests map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // The reader supplies the concrete type name as `conditionalType`. `FragmentsMapper` uses
        // it to decide which fragment to read.
        final Fragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<Fragments>() {
          @Override
          public Fragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.map(reader, conditionalType);
          }
        });
        return new GetMyInactiveQuests(typename, fragments);
      }
    }

    /**
     * Wraps the one fragment this selection spreads. The constructor requires it to be non-null,
     * so every instance carries a `QuestsData`.
     */
    public static class Fragments {
      final QuestsData questsData;

      private volatile String toStringCache;

      private volatile int hashCodeCache;

      private volatile boolean hashCodeComputed;

      public Fragments(QuestsData questsData) {
        this.questsData = Utils.checkNotNull(questsData, "questsData == null");
      }

      public QuestsData getQuestsData() {
        return this.questsData;
      }

      public ResponseFieldMarshaller createMarshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final QuestsData questsData = Fragments.this.questsData;
            if (questsData != null) {
              questsData.marshaller().marshal(writer);
            }
          }
        };
      }

      @Override
      public String toString() {
        if (toStringCache == null) {
          toStringCache = "Fragments{"
            + "questsData=" + questsData
            + "}";
        }
        return toStringCache;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.questsData.equals(that.questsData);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= questsData.hashCode();
          hashCodeCache = h;
          hashCodeComputed = true;
        }
        return hashCodeCache;
      }

      /**
       * The `QuestsData` mapper is created once and reused for each mapped object.
       */
      public static final class FragmentsMapper {
        final QuestsData.Mapper questsDataMapper = new QuestsData.Mapper();

        // Reads the QuestsData fragment only when the type condition matches one of its types
        public Fragments map(ResponseReader reader, String conditionalType) {
          QuestsData questsData = null;
          if (QuestsData.POSSIBLE_TYPES.contains(conditionalType)) {
          questsData = questsDataMapper.map(reader);
          }
          // If the type did not match, `questsData` stays null and this check fails with the
          // message `"questsData == null"`, so a result of an unexpected type cannot produce a
          // `Fragments` object.
          return new Fragments(Utils.checkNotNull(questsData, "questsData == null"));
        }
      }
    }
  }
}
