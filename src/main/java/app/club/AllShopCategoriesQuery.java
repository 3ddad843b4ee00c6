/*
 * Builds and parses the AllShopCategories GraphQL operation for the Apollo client runtime. The
 * outer class supplies the query text, a fixed operation identifier and one locale variable, and
 * its nested classes model the response tree. Parsing runs top-down through mapper objects:
 * Data.DataMapper reads the root field and passes its reader to GetAllShopItemsV3Mapper, which
 * reads two lists whose elements go to AllShopItemMapper and TrendingItemMapper. Item and
 * TrendingItem then hand each element to app.address.Item2.ItemMapper through a conditional
 * fragment read. Writing walks the same tree through each class's marshaller(), and every FIELDS
 * array is indexed by position from both its mapper and its marshaller.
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

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Apollo runtime asks an instance for queryDocument(), variables() and responseFieldMapper()
 * when it sends the request and reads the reply. The only per-instance state is the Variables
 * object built in the constructor, so two instances differ only by locale.
 */
public final class AllShopCategoriesQuery implements Query {

    /**
     * A single shared anonymous instance serves every query object. The returned text matches the
     * operation name declared at the start of OPERATION_DEFINITION, so the two should be edited
     * together.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "AllShopCategories";
        }
    };

    /**
     * The Item fragment is requested twice: inside all_shop_items.items and under trending_items.
     * Both results are parsed through app.address.Item2.ItemMapper, so a change to that
     * fragment affects both lists.
     */
    public static final String OPERATION_DEFINITION =
            "query AllShopCategories($locale: String) {\n" +
            "  getAllShopItemsV3(locale: $locale) {\n" +
            "    __typename\n" +
            "    all_shop_items {\n" +
            "      __typename\n" +
            "      id\n" +
            "      category_name\n" +
            "      items {\n" +
            "        __typename\n" +
            "        ...Item\n" +
            "      }\n" +
            "    }\n" +
            "    trending_items {\n" +
            "      __typename\n" +
            "      ...Item\n" +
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
            "}\n" +
            "fragment Item on Item {\n" +
            "  __typename\n" +
            "  prizeId\n" +
            "  configurationId\n" +
            "  name\n" +
            "  imgUrl\n" +
            "  imgCarousel\n" +
            "  description\n" +
            "  shortDescription\n" +
            "  type\n" +
            "  flow\n" +
            "  showStock\n" +
            "  amountAvailable\n" +
            "  totalAmount\n" +
            "  amountClaimed\n" +
            "  active\n" +
            "  startDate\n" +
            "  marketingConsentPrompt\n" +
            "  confirmationDialogText\n" +
            "  animationUrl\n" +
            "  voucherCode\n" +
            "  expiryDate\n" +
            "  status\n" +
            "  redeemDescription\n" +
            "  barcodeType\n" +
            "  hideVoucherCode\n" +
            "  redemptionLink\n" +
            "  openRedemptionLinkInWebView\n" +
            "  requireRecaptchaForParticipation\n" +
            "  cost {\n" +
            "    __typename\n" +
            "    ...Currency\n" +
            "  }\n" +
            "  prizes {\n" +
            "    __typename\n" +
            "    ...PrizeItem\n" +
            "  }\n" +
            "  tier {\n" +
            "    __typename\n" +
            "    title\n" +
            "    tierOrder\n" +
            "    isUnlocked\n" +
            "  }\n" +
            "}\n" +
            "fragment PrizeItem on Item {\n" +
            "  __typename\n" +
            "  prizeId\n" +
            "  configurationId\n" +
            "  name\n" +
            "  imgUrl\n" +
            "  imgCarousel\n" +
            "  active\n" +
            "  expiryDate\n" +
            "  description\n" +
            "  shortDescription\n" +
            "  type\n" +
            "  showStock\n" +
            "  amountAvailable\n" +
            "  totalAmount\n" +
            "  status\n" +
            "  redeemDescription\n" +
            "  barcodeType\n" +
            "  voucherCode\n" +
            "  hideVoucherCode\n" +
            "  redemptionLink\n" +
            "  openRedemptionLinkInWebView\n" +
            "  status\n" +
            "}";

    /**
     * Set once in the constructor and never replaced, so variables() returns the same object on
     * every call.
     */
    private final Variables variables;

    /**
     * A null locale is accepted. Variables then stores a "locale" entry with a null value, and the
     * marshaller passes null to writeString.
     */
    public AllShopCategoriesQuery(String locale) {
        variables = new Variables(locale);
    }

    @Override
    public String queryDocument() {
        return OPERATION_DEFINITION;
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // The cast throws ClassCastException for any Operation.Data that is not this query's Data.
        return wrapData((Data) data);
    }

    /**
     * The overridden wrapData(Operation.Data) casts and then lands here. This overload returns its
     * argument unchanged, so callers get back the same Data object the mapper produced.
     */
    public Data wrapData(Data data) {
        return data;
    }

    /**
     * Returns the same literal for every instance, whatever the locale. It is independent of the
     * variables and of any runtime state.
     */
    @Override
    public String operationId() {
        return "a2c1ac90100c1272418588cb0b4e30a06b869f093205abad197cc3b5669ed6d3";
    }

    @Override
    public Variables variables() {
        return variables;
    }

    /**
     * A new DataMapper is created on each call. Each DataMapper builds its own chain of nested
     * mappers in its field initializers, so no mapper objects are shared between parses.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * A builder whose locale() is never called produces a query with a null locale.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds a single mutable locale. build() can be called more than once, and each call creates
     * an independent query that uses whatever locale is set at that moment.
     */
    public static final class Builder {
        private String locale;

        Builder() {
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public AllShopCategoriesQuery build() {
            return new AllShopCategoriesQuery(locale);
        }
    }

    public static final class Variables extends Operation.Variables {
        /**
         * Holds exactly one key, "locale", and keeps insertion order. It is marked transient, so
         * Java serialization of Variables skips it, while the final locale field below is kept.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

        private final String locale;

        /**
         * The put runs even when locale is null. LinkedHashMap accepts null values, so valueMap()
         * then reports "locale" mapped to null rather than an absent key.
         */
        Variables(String locale) {
            this.locale = locale;
            valueMap.put("locale", locale);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // The marshaller reads the locale field, not valueMap. Both sources were filled from
            // the same constructor argument, so they agree.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("locale", Variables.this.locale);
                }
            };
        }

        /**
         * A new read-only view is wrapped on each call. Callers that try to put or remove get
         * UnsupportedOperationException, and valueMap itself cannot be changed after construction.
         */
        @Override
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }
    }

    /**
     * Root of the response. It holds the single top-level field getAllShopItemsV3, which may be
     * null.
     */
    public static class Data implements Operation.Data {
        /**
         * One object field. Its argument map binds the server-side argument "locale" to the
         * operation variable of the same name, using the kind "Variable" and a variableName entry
         * rather than a literal value. The true flag marks the field optional, so a null result is
         * allowed.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forObject("getAllShopItemsV3", "getAllShopItemsV3",
                        new UnmodifiableMapBuilder(1)
                                .put("locale", new UnmodifiableMapBuilder(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "locale")
                                        .build())
                                .build(),
                        true,
                        Collections.EMPTY_LIST)
        };

        final GetAllShopItemsV3 getAllShopItemsV3;

        /**
         * Together with hashCodeValue and hashCodeComputed, this caches derived values. They are
         * volatile so other threads see the stored results. Two threads may both compute the same
         * value at once, which is harmless because the data fields are final.
         */
        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        public Data(GetAllShopItemsV3 getAllShopItemsV3) {
            this.getAllShopItemsV3 = getAllShopItemsV3;
        }

        public GetAllShopItemsV3 getAllShopItemsV3() {
            return this.getAllShopItemsV3;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A missing child is written as a null object instead of calling marshaller()
                    // on it.
                    writer.writeObject(FIELDS[0], getAllShopItemsV3 != null ? getAllShopItemsV3.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Built on first use and then reused. The cached text stays correct because
            // getAllShopItemsV3 never changes.
            if (stringValue == null) {
                stringValue = "Data{"
                        + "getAllShopItemsV3=" + getAllShopItemsV3
                        + "}";
            }
            return stringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                return ((this.getAllShopItemsV3 == null) ? (that.getAllShopItemsV3 == null) : this.getAllShopItemsV3.equals(that.getAllShopItemsV3));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // With one field the result is 1 * 1000003 XOR the child's hash. For a null child that
            // gives 1000003 XOR 0 = 1000003.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (getAllShopItemsV3 == null) ? 0 : getAllShopItemsV3.hashCode();
                // The value is stored before the flag. A thread that reads hashCodeComputed as
                // true through the volatile write therefore also sees the finished hashCodeValue.
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        /**
         * The nested mapper is created once per DataMapper and reused by every map() call on it.
         */
        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final GetAllShopItemsV3.GetAllShopItemsV3Mapper getAllShopItemsV3Mapper = new GetAllShopItemsV3.GetAllShopItemsV3Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // readObject hands a reader positioned on the getAllShopItemsV3 object to the
                // callback. Whatever comes back, including null for an absent value, goes straight
                // into the Data constructor, which accepts null.
                GetAllShopItemsV3 getAllShopItemsV3 = reader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader<GetAllShopItemsV3>() {
                    @Override
                    public GetAllShopItemsV3 read(ResponseReader reader) {
                        return getAllShopItemsV3Mapper.map(reader);
                    }
                });
                return new Data(getAllShopItemsV3);
            }
        }
    }

    /**
     * Container for the two lists in the reply: the category list and the trending list. Both may
     * be null, but __typename is required.
     */
    public static class GetAllShopItemsV3 {
        /**
         * The order is fixed: 0 is __typename (not optional), 1 is all_shop_items and 2 is
         * trending_items (both optional). The mapper and marshaller refer to these entries only by
         * index.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forList("all_shop_items", "all_shop_items", null, true, Collections.EMPTY_LIST),
                ResponseField.forList("trending_items", "trending_items", null, true, Collections.EMPTY_LIST)
        };

        final String typename;

        final List allShopItems;

        final List trendingItems;

        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        public GetAllShopItemsV3(String typename, List allShopItems, List trendingItems) {
            // A null typename is rejected with the message "__typename == null". The typename is
            // the one field that equals() and hashCode() use without a null check.
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            // Both lists are kept as the same references that were passed in, and the getters
            // return those references.
            this.allShopItems = allShopItems;
            this.trendingItems = trendingItems;
        }

        /**
         * Returns the stored list typed as List<AllShopItem>. The elements are AllShopItem when
         * built by GetAllShopItemsV3Mapper. The marshaller casts each element to AllShopItem, so a
         * list built by hand with other element types fails there with ClassCastException.
         */
        public List<AllShopItem> getAllShopItems() {
            return this.allShopItems;
        }

        /**
         * Same rule as getAllShopItems(): the elements must be TrendingItem objects, or the
         * marshaller's cast fails.
         */
        public List<TrendingItem> getTrendingItems() {
            return this.trendingItems;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // Each element writes itself through its own marshaller, so the nested object
                    // layout follows AllShopItem's FIELDS order.
                    writer.writeList(FIELDS[1], allShopItems, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object item, ResponseWriter.ListItemWriter listWriter) {
                            listWriter.writeObject(((AllShopCategoriesQuery.AllShopItem) item).marshaller());
                        }
                    });
                    writer.writeList(FIELDS[2], trendingItems, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object item, ResponseWriter.ListItemWriter listWriter) {
                            listWriter.writeObject(((AllShopCategoriesQuery.TrendingItem) item).marshaller());
                        }
                    });
                }
            };
        }

        /**
         * Cached after the first call. Lists are printed through their own toString, which in turn
         * prints each element's cached text.
         */
        @Override
        public String toString() {
            if (stringValue == null) {
                stringValue = "GetAllShopItemsV3{"
                        + "__typename=" + typename + ", "
                        + "all_shop_items=" + allShopItems + ", "
                        + "trending_items=" + trendingItems
                        + "}";
            }
            return stringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetAllShopItemsV3) {
                GetAllShopItemsV3 that = (GetAllShopItemsV3) o;
                return this.typename.equals(that.typename)
                        && ((this.allShopItems == null) ? (that.allShopItems == null) : this.allShopItems.equals(that.allShopItems))
                        && ((this.trendingItems == null) ? (that.trendingItems == null) : this.trendingItems.equals(that.trendingItems));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The hash folds in each field by multiplying by 1000003 and XOR-ing, with int
            // overflow wrapping. With typename hash T and both lists null, the result is ((1000003
            // ^ T) * 1000003) * 1000003, because XOR with 0 leaves the value unchanged.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (allShopItems == null) ? 0 : allShopItems.hashCode();
                h *= 1000003;
                h ^= (trendingItems == null) ? 0 : trendingItems.hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        /**
         * Both element mappers are created once per GetAllShopItemsV3Mapper and reused for every
         * element of every list it reads.
         */
        public static final class GetAllShopItemsV3Mapper implements ResponseFieldMapper<GetAllShopItemsV3> {
            final AllShopItem.AllShopItemMapper allShopItemMapper = new AllShopItem.AllShopItemMapper();

            final TrendingItem.TrendingItemMapper trendingItemMapper = new TrendingItem.TrendingItemMapper();

            @Override
            public GetAllShopItemsV3 map(ResponseReader reader) {
                // Fields are read using the same FIELDS indexes the marshaller writes with, so a
                // reordering of FIELDS must be reflected here and in marshaller().
                final String typename = reader.readString(FIELDS[0]);
                // For each list element, readObject gives a reader scoped to that element, and
                // AllShopItemMapper builds the AllShopItem from it. The result is a list in
                // response order.
                final List allShopItems = reader.readList(FIELDS[1], new ResponseReader.ListReader<AllShopItem>() {
                    @Override
                    public AllShopItem read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<AllShopItem>() {
                            @Override
                            public AllShopItem read(ResponseReader reader) {
                                return allShopItemMapper.map(reader);
                            }
                        });
                    }
                });
                // Trending elements go through TrendingItemMapper, which wraps each element's
                // fragment separately from the category items.
                final List trendingItems = reader.readList(FIELDS[2], new ResponseReader.ListReader<TrendingItem>() {
                    @Override
                    public TrendingItem read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<TrendingItem>() {
                            @Override
                            public TrendingItem read(ResponseReader reader) {
                                return trendingItemMapper.map(reader);
                            }
                        });
                    }
                });
                return new GetAllShopItemsV3(typename, allShopItems, trendingItems);
            }
        }
    }

    /**
     * One shop category: an optional id and category_name plus an optional list of Item objects.
     * Only __typename is required.
     */
    public static class AllShopItem {
        /**
         * Index 0 is the required __typename. Indexes 1 to 3 are optional, so id, category_name
         * and items may each be null in a parsed object.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forString("id", "id", null, true, Collections.EMPTY_LIST),
                ResponseField.forString("category_name", "category_name", null, true, Collections.EMPTY_LIST),
                ResponseField.forList("items", "items", null, true, Collections.EMPTY_LIST)
        };

        final String typename;

        final String id;

        final String categoryName;

        final List items;

        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        public AllShopItem(String typename, String id, String categoryName, List items) {
            // Only typename is checked for null. id, categoryName and items may be null, and
            // equals() and hashCode() handle each of those with a null branch.
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            this.id = id;
            this.categoryName = categoryName;
            this.items = items;
        }

        public String getId() {
            return this.id;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        /**
         * Returns the stored list typed as List<Item>. The marshaller casts each element to Item,
         * so other element types fail there.
         */
        public List<Item> getItems() {
            return this.items;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], id);
                    writer.writeString(FIELDS[2], categoryName);
                    // Each category item is written through Item's marshaller, which writes
                    // __typename and then the fragment's fields into the same object.
                    writer.writeList(FIELDS[3], items, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object item, ResponseWriter.ListItemWriter listWriter) {
                            listWriter.writeObject(((Item) item).marshaller());
                        }
                    });
                }
            };
        }

        @Override
        public String toString() {
            if (stringValue == null) {
                // The "All_shop_item" label uses the response field's name, not the class name, so
                // log text differs from the class name.
                stringValue = "All_shop_item{"
                        + "__typename=" + typename + ", "
                        + "id=" + id + ", "
                        + "category_name=" + categoryName + ", "
                        + "items=" + items
                        + "}";
            }
            return stringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof AllShopItem) {
                AllShopItem that = (AllShopItem) o;
                return this.typename.equals(that.typename)
                        && ((this.id == null) ? (that.id == null) : this.id.equals(that.id))
                        && ((this.categoryName == null) ? (that.categoryName == null) : this.categoryName.equals(that.categoryName))
                        && ((this.items == null) ? (that.items == null) : this.items.equals(that.items));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same fold as the other response classes, applied to four fields in FIELDS order. Any
            // null optional field contributes 0 before the next multiply.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (id == null) ? 0 : id.hashCode();
                h *= 1000003;
                h ^= (categoryName == null) ? 0 : categoryName.hashCode();
                h *= 1000003;
                h ^= (items == null) ? 0 : items.hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        /**
         * The Item mapper is created once and reused for every item in every category this mapper
         * reads.
         */
        public static final class AllShopItemMapper implements ResponseFieldMapper<AllShopItem> {
            final Item.ItemMapper itemsMapper = new Item.ItemMapper();

            @Override
            public AllShopItem map(ResponseReader reader) {
                // The read order follows FIELDS indexes 0 to 3, matching the order marshaller()
                // writes them in.
                final String typename = reader.readString(FIELDS[0]);
                final String id = reader.readString(FIELDS[1]);
                final String categoryName = reader.readString(FIELDS[2]);
                final List items = reader.readList(FIELDS[3], new ResponseReader.ListReader<Item>() {
                    @Override
                    public Item read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<Item>() {
                            @Override
                            public Item read(ResponseReader reader) {
                                return itemsMapper.map(reader);
                            }
                        });
                    }
                });
                return new AllShopItem(typename, id, categoryName, items);
            }
        }
    }

    /**
     * One entry in a category's items list. Its data lives entirely in ItemFragments, which wraps
     * the Item fragment parsed by app.address.Item2.ItemMapper.
     */
    public static class Item {
        /**
         * Entry 1 is a fragment field keyed on __typename with the type condition list ["Item"].
         * ItemMapper reads it through readConditional, which passes the element's type name to
         * ItemFragmentsMapper.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Item"))
        };

        final String typename;

        private final ItemFragments fragments;

        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        /**
         * Both arguments are required. equals() and hashCode() therefore use typename and
         * fragments with no null branch.
         */
        public Item(String typename, ItemFragments fragments) {
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (ItemFragments) Utils.checkNotNull(fragments, "fragments == null");
        }

        public ItemFragments getFragments() {
            return this.fragments;
        }

        /**
         * The fragment's marshaller writes into the same writer right after __typename, so the
         * fragment's fields end up in the same response object rather than a nested one.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (stringValue == null) {
                stringValue = "Item{"
                        + "__typename=" + typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return stringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Item) {
                Item that = (Item) o;
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Two-field fold: ((1 * 1000003) ^ T) * 1000003 ^ F, where T is the typename hash and
            // F is the fragments hash.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        /**
         * Holds the one fragment this selection spreads. The constructor rejects null, so
         * getItem() always returns a parsed fragment.
         */
        public static class ItemFragments {
            final app.address.Item2 item;

            private volatile String stringValue;

            private volatile int hashCodeValue;

            private volatile boolean hashCodeComputed;

            public ItemFragments(app.address.Item2 item) {
                this.item = (app.address.Item2) Utils.checkNotNull(item, "item == null");
            }

            public app.address.Item2 getItem() {
                return this.item;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        // The field is copied to a local before the null check and the call, so
                        // both use the same reference.
                        final app.address.Item2 currentItem = item;
                        if (currentItem != null) {
                            currentItem.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (stringValue == null) {
                    stringValue = "Fragments{"
                            + "item=" + item
                            + "}";
                }
                return stringValue;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof ItemFragments) {
                    ItemFragments that = (ItemFragments) o;
                    // item is never null here because the constructor rejects null, so equality
                    // depends only on app.address.Item2's own equals.
                    return this.item.equals(that.item);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    // The result is 1000003 XOR the fragment's hash.
                    h ^= item.hashCode();
                    hashCodeValue = h;
                    hashCodeComputed = true;
                }
                return hashCodeValue;
            }

            /**
             * The fragment mapper is created once per ItemFragmentsMapper and reused for every
             * item it reads.
             */
            public static final class ItemFragmentsMapper {
                final app.address.Item2.ItemMapper itemMapper = new app.address.Item2.ItemMapper();

                /**
                 * typename is the conditional type passed in by readConditional in ItemMapper, and
                 * reader is positioned on the same item object whose __typename was read.
                 */
                public ItemFragments map(ResponseReader reader, String typename) {
                    app.address.Item2 item = null;
                    // item stays null when typename is not in ItemFragment.POSSIBLE_TYPES. That
                    // null then reaches the same Utils.checkNotNull call the constructor makes with the
                    // "item == null" message.
                    if (app.address.Item2.POSSIBLE_TYPES.contains(typename)) {
                        item = itemMapper.map(reader);
                    }
                    return new ItemFragments(
                            (app.address.Item2) Utils.checkNotNull(item, "item == null"));
                }
            }
        }

        /**
         * Reads one item in two steps: first the __typename string, then the fragment data through
         * readConditional. The Item constructor then checks both for null.
         */
        public static final class ItemMapper implements ResponseFieldMapper<Item> {
            final ItemFragments.ItemFragmentsMapper fragmentsMapper = new ItemFragments.ItemFragmentsMapper();

            @Override
            public Item map(ResponseReader reader) {
                final String typename = reader.readString(FIELDS[0]);
                // The callback receives the type name and a reader for the same object. It
                // delegates to fragmentsMapper, which parses the fragment only when that name is
                // in app.address.Item2.POSSIBLE_TYPES.
                final ItemFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<ItemFragments>() {
                    @Override
                    public ItemFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                // If readConditional produced null, the Item constructor fails with "fragments ==
                // null".
                return new Item(typename, fragments);
            }
        }
    }

    /**
     * Element of the trending_items list. It repeats Item's structure field for field but is a
     * separate class with its own mapper and fragment wrapper, so a change to one does not carry
     * over to the other.
     */
    public static class TrendingItem {
        /**
         * Same layout as Item.FIELDS. Index 1 is the fragment field conditioned on the type
         * "Item", read by TrendingItemMapper through readConditional.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
                ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST),
                ResponseField.forFragment("__typename", "__typename", Arrays.asList("Item"))
        };

        final String typename;

        private final TrendingItemFragments fragments;

        private volatile String stringValue;

        private volatile int hashCodeValue;

        private volatile boolean hashCodeComputed;

        /**
         * Both arguments are required, as in Item. A null typename or fragments fails with the
         * matching "== null" message.
         */
        public TrendingItem(String typename, TrendingItemFragments fragments) {
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (TrendingItemFragments) Utils.checkNotNull(fragments, "fragments == null");
        }

        public TrendingItemFragments getFragments() {
            return this.fragments;
        }

        /**
         * Writes __typename and then lets the fragment write its fields into the same object.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    fragments.marshaller().marshal(writer);
                }
            };
        }

        @Override
        public String toString() {
            if (stringValue == null) {
                // The "Trending_item" label uses the response field's name rather than the class
                // name.
                stringValue = "Trending_item{"
                        + "__typename=" + typename + ", "
                        + "fragments=" + fragments
                        + "}";
            }
            return stringValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof TrendingItem) {
                TrendingItem that = (TrendingItem) o;
                return this.typename.equals(that.typename)
                        && this.fragments.equals(that.fragments);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same two-field fold as Item.hashCode, so a TrendingItem and an Item with equal
            // typename and fragment hashes produce equal hash values. equals() still tells them
            // apart by class.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= fragments.hashCode();
                hashCodeValue = h;
                hashCodeComputed = true;
            }
            return hashCodeValue;
        }

        /**
         * Each TrendingItemMapper holds its own fragment mapper and reuses it for every trending
         * element it parses.
         */
        public static final class TrendingItemMapper implements ResponseFieldMapper<TrendingItem> {
            final TrendingItemFragments.TrendingItemFragmentsMapper fragmentsMapper = new TrendingItemFragments.TrendingItemFragmentsMapper();

            @Override
            public TrendingItem map(ResponseReader reader) {
                // __typename is read first, then the fragment through FIELDS[1], in the order
                // marshaller() writes them.
                final String typename = reader.readString(FIELDS[0]);
                final TrendingItemFragments fragments = reader.readConditional(FIELDS[1], new ResponseReader.ConditionalTypeReader<TrendingItemFragments>() {
                    @Override
                    public TrendingItemFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.map(reader, conditionalType);
                    }
                });
                return new TrendingItem(typename, fragments);
            }
        }

        /**
         * Holds the Item fragment for a trending element. Construction rejects null, so getItem()
         * always returns a parsed fragment.
         */
        public static class TrendingItemFragments {
            final app.address.Item2 item;

            private volatile String stringValue;

            private volatile int hashCodeValue;

            private volatile boolean hashCodeComputed;

            public TrendingItemFragments(app.address.Item2 item) {
                this.item = (app.address.Item2) Utils.checkNotNull(item, "item == null");
            }

            public app.address.Item2 getItem() {
                return this.item;
            }

            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        // The field is copied to a local so the null check and the marshal call
                        // use one reference.
                        final app.address.Item2 currentItem = item;
                        if (currentItem != null) {
                            currentItem.marshaller().marshal(writer);
                        }
                    }
                };
            }

            @Override
            public String toString() {
                if (stringValue == null) {
                    stringValue = "Fragments{"
                            + "item=" + item
                            + "}";
                }
                return stringValue;
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof TrendingItemFragments) {
                    TrendingItemFragments that = (TrendingItemFragments) o;
                    // item is non-null by construction, so equality depends only on
                    // app.address.Item2's equals.
                    return this.item.equals(that.item);
                }
                return false;
            }

            @Override
            public int hashCode() {
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= item.hashCode();
                    hashCodeValue = h;
                    hashCodeComputed = true;
                }
                return hashCodeValue;
            }

            /**
             * Uses its own app.address.Item2.ItemMapper instance, created once per mapper and
             * reused for each trending element.
             */
            public static final class TrendingItemFragmentsMapper {
                final app.address.Item2.ItemMapper itemMapper = new app.address.Item2.ItemMapper();

                /**
                 * typename is the conditional type supplied by readConditional in
                 * TrendingItemMapper, and reader covers the same trending object.
                 */
                public TrendingItemFragments map(ResponseReader reader, String typename) {
                    app.address.Item2 item = null;
                    // Same rule as ItemFragmentsMapper: a typename outside POSSIBLE_TYPES leaves
                    // item null before the Utils.checkNotNull call below.
                    if (app.address.Item2.POSSIBLE_TYPES.contains(typename)) {
                        item = itemMapper.map(reader);
                    }
                    return new TrendingItemFragments(
                            (app.address.Item2) Utils.checkNotNull(item, "item == null"));
                }
            }
        }
    }
}
