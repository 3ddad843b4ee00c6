package app.club;

import fragment.Currency;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import o8.c_2;
import o8.d_2;
import o8.g_2;
import o8.h_2;
import o8.k_2;
import o8.l_2;
import o8.m_2;
import o8.n_2;
import o8.o;

/**
 * Query object for the getWallet operation: b() holds its text, e() its single locale variable,
 * and a() the mapper that turns a response into Data.
 */
public final class WalletQuery implements o8.i_2 {

    private static final h_2 operationName = new h_2() {
        public String name() {
            return "getWallet";
        }
    };

    private final Variables variables;

    public WalletQuery(String str) {
        this.variables = new Variables(str);
    }

    /**
     * Field names here must stay in step with the FIELDS arrays below, because the mappers read
     * response fields by those names and by their position in FIELDS.
     */
    public String b() {
        return "query getWallet($locale: String) {\n" +
                "  getWalletStatus(locale: $locale) {\n" +
                "    __typename\n" +
                "    walletArticle\n" +
                "    walletBalance {\n" +
                "      __typename\n" +
                "      ...Currency\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment Currency on Currency {\n" +
                "  __typename\n" +
                "  name\n" +
                "  amount\n" +
                "  iconUrl\n" +
                "  currencyId\n" +
                "  animationUrl\n" +
                "  actionEarningCurrency\n" +
                "  currencyName\n" +
                "  currencyDescription\n" +
                "  clubCurrency\n" +
                "  minAge\n" +
                "}";
    }

    public String d() {
        return "8952eab3ee23345eb382d78707aca86ed55d2e9f199686012759a9bd635fb3d3";
    }

    public Variables e() {
        return this.variables;
    }

    public l_2<Data> a() {
        return new Data.DataMapper();
    }

    public h_2 name() {
        return operationName;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Data toData(Data data) {
        return data;
    }

    /**
     * The cast throws ClassCastException if given any g_2.a_2 that is not this query's Data.
     */
    public Object c(g_2.a_2 data) {
        return toData((Data) data);
    }

    public static class Data implements g_2.a_2 {
        /**
         * The locale argument is bound to the variable named "locale", the same key Variables
         * writes, so renaming one side alone breaks the binding.
         */
        static final k_2[] FIELDS = {k_2.i("getWalletStatus", "getWalletStatus", new q8.f_2(1).b("locale", new q8.f_2(2).b("kind", "Variable").b("variableName", "locale").a()).a(), true, Collections.emptyList())};

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;
        final GetWalletStatus getWalletStatus;

        public Data(GetWalletStatus getWalletStatus) {
            this.getWalletStatus = getWalletStatus;
        }

        public GetWalletStatus getWalletStatus() {
            return this.getWalletStatus;
        }

        public m_2 marshaller() {
            return new m_2() {
                // A null getWalletStatus is passed to the writer as a null marshaller rather than
                // skipped.
                public void a(o writer) {
                    m_2 marshaller;
                    k_2 field = FIELDS[0];
                    GetWalletStatus getWalletStatus = Data.this.getWalletStatus;
                    if (getWalletStatus != null) {
                        marshaller = getWalletStatus.marshaller();
                    } else {
                        marshaller = null;
                    }
                    writer.f(field, marshaller);
                }
            };
        }

        public static final class DataMapper implements l_2<Data> {
            final GetWalletStatus.GetWalletStatusMapper getWalletStatusMapper = new GetWalletStatus.GetWalletStatusMapper();

            @Override
            public Data a(n_2 reader) {
                return new Data((GetWalletStatus) reader.a(Data.FIELDS[0], new n_2.d_2<GetWalletStatus>() {
                    @Override
                    public GetWalletStatus a(n_2 reader) {
                        return getWalletStatusMapper.a(reader);
                    }
                }));
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Data)) {
                return false;
            }
            Data data = (Data) obj;
            GetWalletStatus walletStatus = this.getWalletStatus;
            if (walletStatus == null) {
                if (data.getWalletStatus != null) {
                    return false;
                }
            } else if (!walletStatus.equals(data.getWalletStatus)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // cachedHashCode is written before the volatile flag, so a thread that sees the flag
            // set also sees the finished value. Two threads racing here both compute and store the
            // same number.
            if (!this.hashCodeComputed) {
                GetWalletStatus walletStatus = this.getWalletStatus;
                // With a null getWalletStatus this gives 0 ^ 1000003 = 1000003.
                this.cachedHashCode = (walletStatus == null ? 0 : walletStatus.hashCode()) ^ 1000003;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedString == null) {
                this.cachedString = "Data{getWalletStatus=" + this.getWalletStatus + "}";
            }
            return this.cachedString;
        }
    }

    public static final class Builder {
        private String locale;

        Builder() {
        }

        public Builder locale(String str) {
            this.locale = str;
            return this;
        }

        public WalletQuery build() {
            return new WalletQuery(this.locale);
        }
    }

    public static class GetWalletStatus {
        /**
         * Order is fixed: the marshaller and the mapper both index this array as 0 = __typename, 1
         * = walletArticle, 2 = walletBalance. The fourth argument is false only for __typename,
         * the one value the constructor rejects when null.
         */
        static final k_2[] FIELDS = new k_2[]{k_2.j("__typename", "__typename", null, false, Collections.emptyList()), k_2.j("walletArticle", "walletArticle", null, true, Collections.emptyList()), k_2.h("walletBalance", "walletBalance", null, true, Collections.emptyList())};
        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;
        final String typename;
        final String walletArticle;
        final List<WalletBalance> walletBalance;

        public GetWalletStatus(String typename, String walletArticle, List<WalletBalance> walletBalance) {
            // walletArticle and walletBalance may be null. Only __typename goes through the
            // q8.g_2.b check.
            this.typename = (String) q8.g_2.b(typename, "__typename == null");
            this.walletArticle = walletArticle;
            this.walletBalance = walletBalance;
        }

        public String getWalletArticle() {
            return this.walletArticle;
        }

        public List<WalletBalance> getWalletBalance() {
            return this.walletBalance;
        }

        public m_2 marshaller() {
            return new m_2() {
                @Override
                public void a(o writer) {
                    k_2[] fields = FIELDS;
                    writer.c(fields[0], GetWalletStatus.this.typename);
                    writer.c(fields[1], GetWalletStatus.this.walletArticle);
                    // walletBalance is written as a list, with each item written through its own
                    // marshaller.
                    writer.b(fields[2], GetWalletStatus.this.walletBalance, new o.b_2() {
                        @Override
                        public void a(Object item, o.a_2 listItemWriter) {
                            listItemWriter.b(((WalletBalance) item).marshaller());
                        }
                    });
                }
            };
        }

        public static final class GetWalletStatusMapper implements l_2<GetWalletStatus> {
            final WalletBalance.WalletBalanceMapper walletBalanceMapper = new WalletBalance.WalletBalanceMapper();

            @Override
            public GetWalletStatus a(n_2 reader) {
                k_2[] fields = FIELDS;
                // Arguments are read in FIELDS order, and each list item of walletBalance is read
                // by a single shared WalletBalanceMapper.
                return new GetWalletStatus(reader.e(fields[0]), reader.e(fields[1]), reader.b(fields[2], new n_2.c_2<WalletBalance>() {
                    @Override
                    public WalletBalance a(n_2.b_2 listReader) {
                        return (WalletBalance) listReader.a(new n_2.d_2<WalletBalance>() {
                            @Override
                            public WalletBalance a(n_2 reader) {
                                return walletBalanceMapper.a(reader);
                            }
                        });
                    }
                }));
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetWalletStatus)) {
                return false;
            }
            GetWalletStatus getWalletStatus = (GetWalletStatus) obj;
            String str;
            // typename is never null after construction, so it is compared directly. walletArticle
            // and walletBalance are compared null-safely.
            if (this.typename.equals(getWalletStatus.typename) && ((str = this.walletArticle) == null ? getWalletStatus.walletArticle == null : str.equals(getWalletStatus.walletArticle))) {
                List<WalletBalance> list = this.walletBalance;
                List<WalletBalance> otherList = getWalletStatus.walletBalance;
                if (list == null) {
                    if (otherList != null) {
                        return false;
                    }
                } else if (!list.equals(otherList)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                // Each step is (previous ^ next field hash) * 1000003, with int overflow wrapping.
                // A null field adds 0, so only the typename hash and the list hash are mixed when
                // walletArticle is null.
                int hashCode = (((this.typename.hashCode() ^ 1000003) * 1000003) ^ (this.walletArticle == null ? 0 : this.walletArticle.hashCode())) * 1000003;
                List<WalletBalance> list = this.walletBalance;
                this.cachedHashCode = hashCode ^ (list != null ? list.hashCode() : 0);
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedString == null) {
                this.cachedString = "GetWalletStatus{__typename=" + typename + ", " +
                        "walletArticle=" + walletArticle + ", walletBalance=" + walletBalance + "}";
            }
            return this.cachedString;
        }
    }

    public static class WalletBalance {
        /**
         * Both entries use the "__typename" name. The second is the conditional entry, limited to
         * the "Currency" type, that the mapper uses to read the fragment.
         */
        static final k_2[] FIELDS = {k_2.j("__typename", "__typename", null, false, Collections.emptyList()), k_2.f("__typename", "__typename", Arrays.asList("Currency"))};
        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;
        final String typename;
        private final Fragments fragments;

        public static class Fragments {
            private volatile String cachedString;
            private volatile int cachedHashCode;
            private volatile boolean hashCodeComputed;
            final Currency currency;

            public Fragments(Currency currency) {
                this.currency = (Currency) q8.g_2.b(currency, "currency == null");
            }

            public Currency getCurrency() {
                return this.currency;
            }

            public m_2 marshaller() {
                return new m_2() {
                    @Override
                    public void a(o writer) {
                        Currency currency = Fragments.this.currency;
                        // currency is never null once the constructor has passed, so this branch
                        // always writes the Currency fields.
                        if (currency != null) {
                            currency.marshaller().a(writer);
                        }
                    }
                };
            }

            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Fragments)) {
                    return false;
                }
                return this.currency.equals(((Fragments) obj).currency);
            }

            public int hashCode() {
                if (!this.hashCodeComputed) {
                    this.cachedHashCode = 1000003 ^ this.currency.hashCode();
                    this.hashCodeComputed = true;
                }
                return this.cachedHashCode;
            }

            public String toString() {
                if (this.cachedString == null) {
                    this.cachedString = "Fragments{currency=" + this.currency + "}";
                }
                return this.cachedString;
            }

            public static final class FragmentsMapper {
                final Currency.CurrencyCreator currencyMapper = new Currency.CurrencyCreator();

                /**
                 * str is the concrete type name from the response. If it is not one of
                 * Currency.possibleTypes, currency stays null and goes to the same q8.g_2.b check
                 * the constructor uses.
                 */
                public Fragments readFragments(n_2 reader, String str) {
                    Currency currency = null;
                    if (Currency.possibleTypes.contains(str)) {
                        currency = this.currencyMapper.a(reader);
                    }
                    return new Fragments((Currency) q8.g_2.b(currency, "currency == null"));
                }
            }
        }

        public WalletBalance(String typename, Fragments fragments) {
            this.typename = (String) q8.g_2.b(typename, "__typename == null");
            this.fragments = (Fragments) q8.g_2.b(fragments, "fragments == null");
        }

        public Fragments getFragments() {
            return this.fragments;
        }

        public m_2 marshaller() {
            return new m_2() {
                @Override
                public void a(o writer) {
                    writer.c(FIELDS[0], WalletBalance.this.typename);
                    // The fragment fields are written through the same writer right after
                    // __typename, not nested under a field of their own.
                    WalletBalance.this.fragments.marshaller().a(writer);
                }
            };
        }

        public static final class WalletBalanceMapper implements l_2<WalletBalance> {
            final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

            @Override
            public WalletBalance a(n_2 reader) {
                k_2[] fields = FIELDS;
                // __typename is read before the conditional entry. The reader then passes the
                // resolved type name to readFragments as conditionalType.
                String typename = reader.e(fields[0]);
                return new WalletBalance(typename, (Fragments) reader.f(fields[1], new n_2.a_2<Fragments>() {
                    @Override
                    public Fragments a(String conditionalType, n_2 conditionalTypeReader) {
                        return fragmentsMapper.readFragments(conditionalTypeReader, conditionalType);
                    }
                }));
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof WalletBalance)) {
                return false;
            }
            WalletBalance walletBalance = (WalletBalance) obj;
            if (this.typename.equals(walletBalance.typename) && this.fragments.equals(walletBalance.fragments)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                // Example: with typename hash t and fragments hash f, the result is ((t ^ 1000003)
                // * 1000003) ^ f.
                this.cachedHashCode = ((this.typename.hashCode() ^ 1000003) * 1000003) ^ this.fragments.hashCode();
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public String toString() {
            if (this.cachedString == null) {
                this.cachedString = "WalletBalance{__typename=" + this.typename + ", fragments=" + this.fragments + "}";
            }
            return this.cachedString;
        }
    }

    public static final class Variables extends g_2.b_2 {
        private final String locale;
        /**
         * The map is transient, so it is left out of Java serialization. Insertion order is kept,
         * which gives "locale" as the only entry.
         */
        private final transient Map<String, Object> valuesMap = new LinkedHashMap<>();

        Variables(String str) {
            this.locale = str;
            // "locale" is stored even when str is null, so b() always has the key.
            this.valuesMap.put("locale", str);
        }

        public c_2 a() {
            return new c_2() {
                @Override
                public void marshal(d_2 writer) {
                    // The locale is written even when null. A Builder whose locale() was never
                    // called therefore sends a null locale.
                    writer.e("locale", locale);
                }
            };
        }

        public Map<String, Object> b() {
            // Callers get a read-only view of valuesMap. Any change to it must be made here inside
            // Variables.
            return Collections.unmodifiableMap(this.valuesMap);
        }
    }
}
