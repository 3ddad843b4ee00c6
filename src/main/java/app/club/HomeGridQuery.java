/*
 * Defines a GraphQL query for the Apollo client that asks for a home grid in an optional locale,
 * and maps the response into a tree of immutable value objects. Reading starts at
 * responseFieldMapper(): DataMapper reads the root object and hands nested objects down through
 * GetHomeGridMapper, HomeGridMapper and HomeGridRowMapper. Writing runs the other way through each
 * class's marshaller(). Within each class, the static fields array is shared by its mapper and its
 * marshaller, which both address entries by index, so the arrays, the index uses and the
 * QUERY_DOCUMENT selection must stay in step.
 */
package app.club;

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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data serves as both the raw and the wrapped result type, because wrapData hands back its
 * argument unchanged.
 */
public final class HomeGridQuery implements Query<HomeGridQuery.Data, HomeGridQuery.Data, HomeGridQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(). Nothing here derives it from QUERY_DOCUMENT, so
   * editing the document does not change it.
   */
  public static final String OPERATION_ID =
        "6a5a64a5bc71b6bb61bb759196f9967c67672abf464e61eb334fbdfeb5c98f23";

    /**
     * The nesting getHomeGrid, homeGrid, homeGridRow mirrors the classes GetHomeGrid, HomeGrid and
     * HomeGridRow. Each selected field has one entry in the matching fields array. __typename is
     * requested at every level because each nested constructor rejects a null typename.
     */
    public static final String QUERY_DOCUMENT =
        "query homeGrid($locale: String) {\n" + "  getHomeGrid(locale: $locale) {\n"
            + "    __typename\n" + "    homeGrid {\n" + "      __typename\n"
            + "      rowHeight\n" + "      rowType\n" + "      homeGridRow {\n"
            + "        __typename\n" + "        action\n" + "        animationURL\n"
            + "        campaign\n" + "        id\n" + "        imageURL\n"
            + "        showIcon\n" + "        showShadow\n" + "        subtitle\n"
            + "        title\n" + "        url\n" + "        startDate\n" + "      }\n"
            + "    }\n" + "  }\n" + "}";

    /**
     * One shared instance serves every query object. Its name matches the operation name declared
     * in QUERY_DOCUMENT.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            // Must equal the name after "query" in QUERY_DOCUMENT.
            return "homeGrid";
        }
    };

    /**
     * Set once in the constructor and never replaced; it is the query's only per-instance state.
     */
    private final Variables variables;

    /**
     * The locale is not checked. A null locale is stored in Variables and later written as a null
     * string value.
     */
    public HomeGridQuery(String locale) {
        this.variables = new Variables(locale);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        // Returns a new DataMapper on each call, and each DataMapper builds its own chain of
        // nested mappers.
        return new Data.DataMapper();
    }

    @Override
    public Variables variables() {
        return variables;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    public static Builder builder() {
        // The builder starts with a null locale until setLocale is called.
        return new Builder();
    }

    /**
     * Mutable helper. build() can be called more than once, and each call creates a new query from
     * the locale set at that moment.
     */
    public static final class Builder {
        private String locale;

        Builder() {
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            // Returns the same builder so calls can be chained; a later call overwrites an earlier
            // locale.
            return this;
        }

        public HomeGridQuery build() {
            return new HomeGridQuery(locale);
        }
    }

    /**
     * Holds the single query variable and exposes it in two forms: a map, and a marshaller that
     * writes it as an input field.
     */
    public static final class Variables extends Operation.Variables {
        private final String locale;

        /**
         * Transient, so it is left out of Java serialization. It always holds exactly one "locale"
         * entry, null included, because LinkedHashMap accepts null values.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(String locale) {
            this.locale = locale;
            // The key "locale" must match the $locale variable in QUERY_DOCUMENT and the
            // variableName in Data.fields.
            this.valueMap.put("locale", locale);
        }

        /**
         * Static accessor that lets the anonymous marshaller below read the field through
         * Variables.this.
         */
        static String getLocale(Variables variables) {
            return variables.locale;
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter DataInputWriter) throws IOException {
                    // Writes the same value that valueMap holds under the same key, so both views
                    // of the variables agree.
                    DataInputWriter.writeString("locale", getLocale(Variables.this));
                }
            };
        }

        @Override
        public Map<String, Object> valueMap() {
            // A read-only view over the live map rather than a copy, so callers cannot add or
            // replace entries.
            return Collections.unmodifiableMap(valueMap);
        }
    }

    /**
     * Root of the response. It wraps the object returned by the getHomeGrid field, which may be
     * null.
     */
    public static class Data implements Operation.Data {
        /**
         * Null when the response carries no getHomeGrid object; the field is declared optional by
         * the true flag in fields.
         */
        final GetHomeGrid data;

        /**
         * The argument map tells the client to fill the field's locale argument from the variable
         * named locale, rather than from a literal value.
         */
        static final ResponseField[] fields = {
            ResponseField.forObject("getHomeGrid", "getHomeGrid",
                new UnmodifiableMapBuilder(1).put("locale", new UnmodifiableMapBuilder(2).put("kind", "Variable")
                        .put("variableName", "locale").build()).build(), true,
                Collections.<ResponseField.Condition>emptyList())
        };

        public Data(GetHomeGrid data) {
            this.data = data;
        }

        public GetHomeGrid getData() {
            return this.data;
        }

        /**
         * Writes the root object back out. When data is null it passes null instead of a nested
         * marshaller, which avoids calling marshaller() on null.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseWriter responseWriter = writer;
                    responseWriter.writeObject(fields[0],
                        data != null ? data.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Lazily builds the string once and caches it. Two threads may both build it, but the
            // fields are final, so both produce the same text and the volatile field makes the
            // result visible.
            if (this.$toString == null) {
                this.$toString = "Data{"
                    + "getHomeGrid=" + data
                    + "}";
            }
            return this.$toString;
        }

        private volatile String $toString;

        @Override
        public boolean equals(Object o) {
            // Only data takes part in equality, compared null-safely.
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;

                return ((this.data == null) ? (that.data == null) : this.data.equals(that.data));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Memoized hash. h starts at 1, is multiplied by 1000003 and then XORed with the
            // field's hash. With data null this gives 1000003 ^ 0 = 1000003.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (data == null) ? 0 : data.hashCode();
                // The hash is stored before the flag is set, so a thread that sees the flag as
                // true also sees the finished hash. Reversing these two writes could expose a
                // stale 0.
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * Reuses one GetHomeGridMapper for every map call; the mapper keeps no per-response state.
         */
        public static final class DataMapper implements ResponseFieldMapper<Data> {
            final GetHomeGrid.GetHomeGridMapper getHomeGridMapper = new GetHomeGrid.GetHomeGridMapper();

            @Override
            public Data map(ResponseReader reader) {
                // The ObjectReader adapts the nested reader for the getHomeGrid object to
                // getHomeGridMapper, so parsing of the nested fields lives in GetHomeGrid.
                final GetHomeGrid data = reader.readObject(fields[0], new ResponseReader.ObjectReader<GetHomeGrid>() {
                    @Override
                    public GetHomeGrid read(ResponseReader reader) {
                        return getHomeGridMapper.map(reader);
                    }
                });
                return new Data(data);
            }
        }
    }

    /**
     * Middle level of the response: a typename plus an optional list of HomeGrid entries.
     */
    public static class GetHomeGrid {
        final String typename;

        /**
         * Stored as given, not copied. If the caller changes the list later, the memoized toString
         * and hashCode no longer reflect it.
         */
        final List<HomeGrid> homeGrid;

        /**
         * Index 0 is __typename (required) and index 1 is homeGrid (nullable). The mapper and the
         * marshaller both use these positions, so reordering the array means updating both.
         */
        static final ResponseField[] fields = {
            ResponseField.forString("__typename", "__typename", null, false,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forList("homeGrid", "homeGrid", null, true,
                Collections.<ResponseField.Condition>emptyList())
        };

        public GetHomeGrid(String typename, List<HomeGrid> homeGrid) {
            // A null typename fails here, so a response missing __typename at this level cannot
            // produce a GetHomeGrid.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.homeGrid = homeGrid;
        }

        public List<HomeGrid> getHomeGrid() {
            return this.homeGrid;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseWriter responseWriter = writer;
                    // Fields are written in the same index order the mapper reads them.
                    responseWriter.writeString(fields[0], typename);
                    responseWriter.writeList(fields[1], homeGrid,
                        new ResponseWriter.ListWriter() {
                            @Override
                            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                                // Every list element is cast to HomeGrid and written through its
                                // own marshaller; any other element type would fail at this cast.
                                listItemWriter.writeObject(((HomeGrid) value).marshaller());
                            }
                    });
                }
            };
        }

        @Override
        public String toString() {
            // Cached on first use, in the same way as Data.toString.
            if (this.$toString == null) {
                this.$toString = "GetHomeGrid{"
                    + "__typename=" + typename
                    + ", homeGrid=" + homeGrid
                    + "}";
            }
            return this.$toString;
        }

        private volatile String $toString;

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetHomeGrid) {
                GetHomeGrid that = (GetHomeGrid) o;

                // Both fields are compared null-safely. typename cannot be null after
                // construction, but the check is kept uniform with the list.
                return ((this.typename == null) ?
                    (that.typename == null) : this.typename.equals(that.typename))
                    &&
                    ((this.homeGrid == null) ?
                        (that.homeGrid == null) : this.homeGrid.equals(that.homeGrid));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // One multiply-and-XOR round per field, in declaration order. For typename "A" (hash
            // 65), the first round gives 1000003 ^ 65 = 999938, because the bits of 65 are all set
            // in 1000003. The second multiply overflows int and wraps silently.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (typename == null) ? 0 : typename.hashCode();
                h *= 1000003;
                h ^= (homeGrid == null) ? 0 : homeGrid.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * Holds one HomeGridMapper that is reused for every list element.
         */
        public static final class GetHomeGridMapper implements ResponseFieldMapper<GetHomeGrid> {
            final HomeGrid.HomeGridMapper homeGridMapper = new HomeGrid.HomeGridMapper();

            @Override
            public GetHomeGrid map(ResponseReader reader) {
                // If the response lacks __typename, this is null and the constructor below rejects
                // it.
                final String typename = reader.readString(fields[0]);
                // The ListReader turns each list item into a HomeGrid by reading it as an object
                // and delegating to homeGridMapper.
                final List<HomeGrid> homeGrid = reader.readList(fields[1],
                    new ResponseReader.ListReader<HomeGrid>() {
                        @Override
                        public HomeGrid read(ResponseReader.ListItemReader listItemReader) {
                            return listItemReader.readObject(new ResponseReader.ObjectReader<HomeGrid>() {
                                @Override
                                public HomeGrid read(ResponseReader reader) {
                                    return homeGridMapper.map(reader);
                                }
                            });
                        }
                });
                return new GetHomeGrid(typename, homeGrid);
            }
        }
    }

    /**
     * One grid entry: a row height, a row type and an optional list of HomeGridRow items.
     */
    public static class HomeGrid {
        final String typename;

        /**
         * Boxed, so a missing or null value from the response stays null instead of becoming 0.
         */
        final Integer rowHeight;

        final String rowType;

        /**
         * Read from and written to the response key "homeGridRow", singular, even though the Java
         * field name is plural. toString also prints the singular key.
         */
        final List<HomeGridRow> homeGridRows;

        /**
         * Indexes 0 to 3 are __typename, rowHeight, rowType and homeGridRow. HomeGridMapper and
         * the marshaller rely on these positions.
         */
        static final ResponseField[] fields = {
            ResponseField.forString("__typename", "__typename", null, false,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forInt("rowHeight", "rowHeight", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("rowType", "rowType", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forList("homeGridRow", "homeGridRow", null, true,
                Collections.<ResponseField.Condition>emptyList())
        };

        public HomeGrid(String typename, Integer rowHeight, String rowType,
            List<HomeGridRow> homeGridRows) {
            // Same required-typename rule as GetHomeGrid; the other three values may be null.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.rowHeight = rowHeight;
            this.rowType = rowType;
            this.homeGridRows = homeGridRows;
        }

        public Integer getRowHeight() {
            return this.rowHeight;
        }

        public String getRowType() {
            return this.rowType;
        }

        public List<HomeGridRow> getHomeGridRows() {
            return this.homeGridRows;
        }

        /**
         * Writes the four fields in index order; nested rows go through each HomeGridRow's
         * marshaller.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseWriter responseWriter = writer;
                    responseWriter.writeString(fields[0], typename);
                    responseWriter.writeInt(fields[1], rowHeight);
                    responseWriter.writeString(fields[2], rowType);
                    responseWriter.writeList(fields[3], homeGridRows,
                        new ResponseWriter.ListWriter() {
                            @Override
                            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                                // Each element must be a HomeGridRow for this cast to succeed.
                                listItemWriter.writeObject(((HomeGridRow) value).marshaller());
                            }
                    });
                }
            };
        }

        @Override
        public String toString() {
            // Computed once and cached. It includes the full string form of every nested row, so
            // it can be long for large grids.
            if (this.$toString == null) {
                this.$toString = "HomeGrid{"
                    + "__typename=" + typename
                    + ", rowHeight=" + rowHeight
                    + ", rowType=" + rowType
                    + ", homeGridRow=" + homeGridRows
                    + "}";
            }
            return this.$toString;
        }

        private volatile String $toString;

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof HomeGrid) {
                HomeGrid that = (HomeGrid) o;

                // All four fields are compared null-safely; the list comparison relies on
                // HomeGridRow.equals for each element.
                return ((this.typename == null) ?
                    (that.typename == null) : this.typename.equals(that.typename))
                    &&
                    ((this.rowHeight == null) ?
                        (that.rowHeight == null) : this.rowHeight.equals(that.rowHeight))
                    &&
                    ((this.rowType == null) ?
                        (that.rowType == null) : this.rowType.equals(that.rowType))
                    &&
                    ((this.homeGridRows == null) ?
                        (that.homeGridRows == null) : this.homeGridRows.equals(that.homeGridRows));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Four rounds, in the order typename, rowHeight, rowType, rows. Changing this order
            // changes every hash value but not equality.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (typename == null) ? 0 : typename.hashCode();
                h *= 1000003;
                h ^= (rowHeight == null) ? 0 : rowHeight.hashCode();
                h *= 1000003;
                h ^= (rowType == null) ? 0 : rowType.hashCode();
                h *= 1000003;
                h ^= (homeGridRows == null) ? 0 : homeGridRows.hashCode();
                // The hash is written before the flag, for the same visibility reason as in Data.
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * Holds one HomeGridRowMapper that is reused for every row in the list.
         */
        public static final class HomeGridMapper implements ResponseFieldMapper<HomeGrid> {
            final HomeGridRow.HomeGridRowMapper homeGridRowMapper = new HomeGridRow.HomeGridRowMapper();

            @Override
            public HomeGrid map(ResponseReader reader) {
                // Each read uses the same index that the marshaller writes to, keeping reading and
                // writing symmetric.
                final String typename = reader.readString(fields[0]);
                final Integer rowHeight = reader.readInt(fields[1]);
                final String rowType = reader.readString(fields[2]);
                // Nested rows are parsed item by item through homeGridRowMapper, as
                // GetHomeGridMapper does for grids.
                final List<HomeGridRow> homeGridRows = reader.readList(fields[3],
                    new ResponseReader.ListReader<HomeGridRow>() {
                        @Override
                        public HomeGridRow read(ResponseReader.ListItemReader listItemReader) {
                            return listItemReader.readObject(new ResponseReader.ObjectReader<HomeGridRow>() {
                                @Override
                                public HomeGridRow read(ResponseReader reader) {
                                    return homeGridRowMapper.map(reader);
                                }
                            });
                        }
                });
                return new HomeGrid(typename, rowHeight, rowType, homeGridRows);
            }
        }
    }

    /**
     * Leaf of the response tree: twelve scalar values, ten Strings and two Booleans, with only
     * typename required.
     */
    public static class HomeGridRow {
        final String typename;

        final String action;

        final String animationURL;

        final String campaign;

        final String id;

        final String imageURL;

        /**
         * Boxed Boolean, so a missing value stays null, which is distinct from false.
         */
        final Boolean showIcon;

        final Boolean showShadow;

        final String subtitle;

        final String title;

        final String url;

        /**
         * Kept as the raw String from the response; nothing here parses it as a date.
         */
        final String startDate;

        /**
         * Indexes 0 to 11 follow the same order as QUERY_DOCUMENT's homeGridRow selection. The
         * mapper and the marshaller both address entries by these positions.
         */
        static final ResponseField[] fields = {
            ResponseField.forString("__typename", "__typename", null, false,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("action", "action", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("animationURL", "animationURL", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("campaign", "campaign", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("id", "id", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("imageURL", "imageURL", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forBoolean("showIcon", "showIcon", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forBoolean("showShadow", "showShadow", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("subtitle", "subtitle", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("title", "title", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("url", "url", null, true,
                Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("startDate", "startDate", null, true,
                Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Most parameters are Strings in a fixed order. The compiler cannot catch two swapped
         * String arguments, so this order must match the call in HomeGridRowMapper exactly.
         */
        public HomeGridRow(String typename, String action, String animationURL, String campaign,
            String id, String imageURL, Boolean showIcon, Boolean showShadow, String subtitle,
            String title, String url, String startDate) {
            // Every other value may be null; only typename is enforced.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.action = action;
            this.animationURL = animationURL;
            this.campaign = campaign;
            this.id = id;
            this.imageURL = imageURL;
            this.showIcon = showIcon;
            this.showShadow = showShadow;
            this.subtitle = subtitle;
            this.title = title;
            this.url = url;
            this.startDate = startDate;
        }

        public String getAction() {
            return this.action;
        }

        public String getAnimationURL() {
            return this.animationURL;
        }

        public String getCampaign() {
            return this.campaign;
        }

        public String getId() {
            return this.id;
        }

        public String getImageURL() {
            return this.imageURL;
        }

        public Boolean getShowIcon() {
            return this.showIcon;
        }

        public Boolean getShowShadow() {
            return this.showShadow;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }

        public String getStartDate() {
            return this.startDate;
        }

        /**
         * Writes all twelve values in index order, using writeBoolean for the two Boolean fields
         * and writeString for the rest.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    ResponseWriter responseWriter = writer;
                    responseWriter.writeString(fields[0], typename);
                    responseWriter.writeString(fields[1], action);
                    responseWriter.writeString(fields[2], animationURL);
                    responseWriter.writeString(fields[3], campaign);
                    responseWriter.writeString(fields[4], id);
                    responseWriter.writeString(fields[5], imageURL);
                    responseWriter.writeBoolean(fields[6], showIcon);
                    responseWriter.writeBoolean(fields[7], showShadow);
                    responseWriter.writeString(fields[8], subtitle);
                    responseWriter.writeString(fields[9], title);
                    responseWriter.writeString(fields[10], url);
                    responseWriter.writeString(fields[11], startDate);
                }
            };
        }

        @Override
        public String toString() {
            // Cached after the first call; since every field is final, the cached text stays
            // accurate.
            if (this.$toString == null) {
                this.$toString = "HomeGridRow{"
                    + "__typename=" + typename
                    + ", action=" + action
                    + ", animationURL=" + animationURL
                    + ", campaign=" + campaign
                    + ", id=" + id
                    + ", imageURL=" + imageURL
                    + ", showIcon=" + showIcon
                    + ", showShadow=" + showShadow
                    + ", subtitle=" + subtitle
                    + ", title=" + title
                    + ", url=" + url
                    + ", startDate=" + startDate
                    + "}";
            }
            return this.$toString;
        }

        private volatile String $toString;

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof HomeGridRow) {
                HomeGridRow that = (HomeGridRow) o;

                // Every field takes part, each compared null-safely, so two rows are equal only
                // when all twelve values match.
                return ((this.typename == null) ?
                    (that.typename == null) : this.typename.equals(that.typename))
                    &&
                    ((this.action == null) ?
                        (that.action == null) : this.action.equals(that.action))
                    &&
                    ((this.animationURL == null) ?
                        (that.animationURL == null) : this.animationURL.equals(that.animationURL))
                    &&
                    ((this.campaign == null) ?
                        (that.campaign == null) : this.campaign.equals(that.campaign))
                    &&
                    ((this.id == null) ?
                        (that.id == null) : this.id.equals(that.id))
                    &&
                    ((this.imageURL == null) ?
                        (that.imageURL == null) : this.imageURL.equals(that.imageURL))
                    &&
                    ((this.showIcon == null) ?
                        (that.showIcon == null) : this.showIcon.equals(that.showIcon))
                    &&
                    ((this.showShadow == null) ?
                        (that.showShadow == null) : this.showShadow.equals(that.showShadow))
                    &&
                    ((this.subtitle == null) ?
                        (that.subtitle == null) : this.subtitle.equals(that.subtitle))
                    &&
                    ((this.title == null) ?
                        (that.title == null) : this.title.equals(that.title))
                    &&
                    ((this.url == null) ?
                        (that.url == null) : this.url.equals(that.url))
                    &&
                    ((this.startDate == null) ?
                        (that.startDate == null) : this.startDate.equals(that.startDate));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Twelve multiply-and-XOR rounds in field order, following the same scheme as the
            // other classes and memoized the same way.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (typename == null) ? 0 : typename.hashCode();
                h *= 1000003;
                h ^= (action == null) ? 0 : action.hashCode();
                h *= 1000003;
                h ^= (animationURL == null) ? 0 : animationURL.hashCode();
                h *= 1000003;
                h ^= (campaign == null) ? 0 : campaign.hashCode();
                h *= 1000003;
                h ^= (id == null) ? 0 : id.hashCode();
                h *= 1000003;
                h ^= (imageURL == null) ? 0 : imageURL.hashCode();
                h *= 1000003;
                h ^= (showIcon == null) ? 0 : showIcon.hashCode();
                h *= 1000003;
                h ^= (showShadow == null) ? 0 : showShadow.hashCode();
                h *= 1000003;
                h ^= (subtitle == null) ? 0 : subtitle.hashCode();
                h *= 1000003;
                h ^= (title == null) ? 0 : title.hashCode();
                h *= 1000003;
                h ^= (url == null) ? 0 : url.hashCode();
                h *= 1000003;
                h ^= (startDate == null) ? 0 : startDate.hashCode();
                // The hash is stored before the flag so that a reader never sees the flag set with
                // an unset hash.
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        private volatile int $hashCode;

        private volatile boolean $hashCodeMemoized;

        /**
         * Needs no nested mapper, because every field at this level is a scalar.
         */
        public static final class HomeGridRowMapper implements ResponseFieldMapper<HomeGridRow> {
            @Override
            public HomeGridRow map(ResponseReader reader) {
                // A missing __typename yields null here, and the constructor then rejects it.
                final String typename = reader.readString(fields[0]);
                final String action = reader.readString(fields[1]);
                final String animationURL = reader.readString(fields[2]);
                final String campaign = reader.readString(fields[3]);
                final String id = reader.readString(fields[4]);
                final String imageURL = reader.readString(fields[5]);
                // readBoolean returns a boxed value, so null passes through to the Boolean field
                // unchanged.
                final Boolean showIcon = reader.readBoolean(fields[6]);
                final Boolean showShadow = reader.readBoolean(fields[7]);
                final String subtitle = reader.readString(fields[8]);
                final String title = reader.readString(fields[9]);
                final String url = reader.readString(fields[10]);
                final String startDate = reader.readString(fields[11]);
                // The argument order must match the constructor's parameter order; see the note on
                // the constructor about swapped Strings.
                return new HomeGridRow(typename, action, animationURL, campaign, id, imageURL,
                    showIcon, showShadow, subtitle, title, url, startDate);
            }
        }
    }
}
