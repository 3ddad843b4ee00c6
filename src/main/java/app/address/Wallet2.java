/*
 * Holds a wallet result read from a GraphQL response: a required __typename, an optional article
 * string and an optional list of balances. WalletMapper reads the three fields in order and builds
 * each list item through WalletBalanceMapper. That mapper reads the item's __typename and lets the
 * reader pass that type name to a fragments mapper that builds a Currency2. The marshaller writes
 * the same fields back, with each balance writing its __typename and then calling the Currency2
 * marshaller on the same writer. equals and hashCode use all three fields, and hashCode and
 * toString are cached after first use.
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


public class Wallet2 {

  /**
   * Indexes 0 to 2 are shared by the marshaller and WalletMapper; walletBalance is a list field
   * whose items are WalletBalance objects. Only __typename is marked non-optional.
   */
  static final ResponseField[] fields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forString("walletArticle", "walletArticle", null, true, Collections.emptyList()),
    ResponseField.forList("walletBalance", "walletBalance", null, true, Collections.emptyList())
  };

  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList("Wallet"));

  final String typename;

  final String walletArticle;

  /**
   * Stored as the same list the caller passed, without a copy; because hashCode and toString are
   * cached, the list must not change after construction.
   */
  final List<WalletBalance> walletBalances;

  private volatile String toStringCache;

  private volatile int hashCodeCache;

  /**
   * Written after hashCodeCache, so a thread that reads it as true also sees the stored hash.
   */
  private volatile boolean hashCodeComputed;

  /**
   * walletArticle and walletBalances may be null; only typename goes through Utils.checkNotNull.
   */
  public Wallet2(String typename, String walletArticle, List<WalletBalance> walletBalances) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.walletArticle = walletArticle;
    this.walletBalances = walletBalances;
  }

  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], Wallet2.this.typename);
        writer.writeString(fields[1], Wallet2.this.walletArticle);
        // Each list item is cast to WalletBalance before its marshaller is taken, so the list must
        // hold only WalletBalance instances.
        writer.writeList(fields[2], Wallet2.this.walletBalances, new ResponseWriter.ListWriter() {
          @Override
          public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
            listItemWriter.writeObject(((WalletBalance) value).marshaller());
          }
        });
      }
    };
  }

  public List<WalletBalance> getWalletBalances() {
    return this.walletBalances;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Wallet2) {
      Wallet2 that = (Wallet2) o;
      // List equality goes element by element in order, so two wallets with the same balances in a
      // different order are not equal.
      return this.typename.equals(that.typename)
       && (this.walletArticle == null ? that.walletArticle == null : this.walletArticle.equals(that.walletArticle))
       && (this.walletBalances == null ? that.walletBalances == null : this.walletBalances.equals(that.walletBalances));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Three rounds of multiplying by 1000003 and then XORing in a field's hash; a null
    // walletArticle or walletBalances adds 0, and the list's hash comes from the hashCode of each
    // WalletBalance.
    if (!this.hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= this.typename.hashCode();
      h *= 1000003;
      h ^= (this.walletArticle == null) ? 0 : this.walletArticle.hashCode();
      h *= 1000003;
      h ^= (this.walletBalances == null) ? 0 : this.walletBalances.hashCode();
      this.hashCodeCache = h;
      this.hashCodeComputed = true;
    }
    return this.hashCodeCache;
  }

  @Override
  public String toString() {
    if (this.toStringCache == null) {
      // Prints the list under its response name walletBalance, not under the field name
      // walletBalances.
      this.toStringCache = "Wallet{"
        + "__typename=" + this.typename + ", "
        + "walletArticle=" + this.walletArticle + ", "
        + "walletBalance=" + this.walletBalances
      + "}";
    }
    return this.toStringCache;
  }

  /**
   * One balance entry: __typename plus fragments carrying the Currency2 fields, and both are
   * required.
   */
  public static class WalletBalance {

    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forFragment("__typename", "__typename", Arrays.asList("Currency"))
    };

    final String typename;

    private final WalletBalanceFragments fragments;

    private volatile String toStringCache;

    private volatile int hashCodeCache;

    private volatile boolean hashCodeComputed;

    public WalletBalance(String typename, WalletBalanceFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public WalletBalanceFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], WalletBalance.this.typename);
          // The Currency2 fields are written through the same writer, next to __typename in the
          // same list item.
          WalletBalance.this.fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof WalletBalance) {
        WalletBalance that = (WalletBalance) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!this.hashCodeComputed) {
        // h = ((1000003 XOR typename hash) * 1000003) XOR fragments hash, with int wrap-around.
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.fragments.hashCode();
        this.hashCodeCache = h;
        this.hashCodeComputed = true;
      }
      return this.hashCodeCache;
    }

    @Override
    public String toString() {
      if (this.toStringCache == null) {
        this.toStringCache = "WalletBalance{"
          + "__typename=" + this.typename + ", "
          + "fragments=" + this.fragments
        + "}";
      }
      return this.toStringCache;
    }

    public static class WalletBalanceFragments {

      final Currency2 currency;

      private volatile String toStringCache;

      private volatile int hashCodeCache;

      private volatile boolean hashCodeComputed;

      public WalletBalanceFragments(Currency2 currency) {
        this.currency = Utils.checkNotNull(currency, "currency == null");
      }

      public Currency2 getCurrency() {
        return this.currency;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            if (WalletBalanceFragments.this.currency != null) WalletBalanceFragments.this.currency.marshaller().marshal(writer);
          }
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof WalletBalanceFragments) {
          WalletBalanceFragments that = (WalletBalanceFragments) o;
          return this.currency.equals(that.currency);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!this.hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          // Gives 1000003 XOR the currency hash; for example, a currency hash of 1 gives 1000002.
          h ^= this.currency.hashCode();
          this.hashCodeCache = h;
          this.hashCodeComputed = true;
        }
        return this.hashCodeCache;
      }

      @Override
      public String toString() {
        if (this.toStringCache == null) {
          this.toStringCache = "Fragments{"
            + "currency=" + this.currency
          + "}";
        }
        return this.toStringCache;
      }

      public static final class WalletBalanceFragmentsMapper {
        /**
         * Created once per fragments mapper and reused for every list item.
         */
        final Currency2.CurrencyCreator currencyMapper = new Currency2.CurrencyCreator();

        /**
         * Currency2 is read only when conditionalType is in Currency2.possibleTypes; otherwise
         * null is passed to Utils.checkNotNull and the constructor.
         */
        public WalletBalanceFragments read(ResponseReader reader, String conditionalType) {
          Currency2 currency = null;
          if (Currency2.possibleTypes.contains(conditionalType)) {
            currency = currencyMapper.map(reader);
          }
          return new WalletBalanceFragments(Utils.checkNotNull(currency, "currency == null"));
        }
      }
    }

    /**
     * Reads __typename, then passes the reader and the type name to the fragments mapper through
     * readConditional.
     */
    public static final class WalletBalanceMapper implements ResponseFieldMapper {
      final WalletBalanceFragments.WalletBalanceFragmentsMapper fragmentsMapper = new WalletBalanceFragments.WalletBalanceFragmentsMapper();

      @Override
      public WalletBalance map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        final WalletBalanceFragments fragments = reader.readConditional(fields[1], new ResponseReader.ConditionalTypeReader<WalletBalanceFragments>() {
          @Override
          public WalletBalanceFragments read(String conditionalType, ResponseReader reader) {
            return fragmentsMapper.read(reader, conditionalType);
          }
        });
        return new WalletBalance(typename, fragments);
      }
    }
  }

  public static final class WalletMapper implements ResponseFieldMapper {
    /**
     * A single WalletBalanceMapper serves every item in the list.
     */
    final WalletBalance.WalletBalanceMapper walletBalanceMapper = new WalletBalance.WalletBalanceMapper();

    @Override
    public Wallet2 map(ResponseReader reader) {
      final String typename = reader.readString(fields[0]);
      final String walletArticle = reader.readString(fields[1]);
      // Each list item is read as an object and mapped by walletBalanceMapper, and the resulting
      // list keeps the order of the response.
      final List<WalletBalance> walletBalances = reader.readList(fields[2], new ResponseReader.ListReader<WalletBalance>() {
        @Override
        public WalletBalance read(ResponseReader.ListItemReader reader) {
          return reader.readObject(new ResponseReader.ObjectReader<WalletBalance>() {
            @Override
            public WalletBalance read(ResponseReader reader) {
              return walletBalanceMapper.map(reader);
            }
          });
        }
      });
      return new Wallet2(typename, walletArticle, walletBalances);
    }
  }
}
