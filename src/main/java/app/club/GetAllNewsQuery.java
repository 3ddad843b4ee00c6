/*
 * Defines a GraphQL query for the Apollo Java runtime that requests one page of news through
 * getNewsV2, taking optional locale, limit and nextToken arguments, and turns the response into
 * immutable value objects. Callers create it through the constructor or the Builder, and the
 * Variables object hands the three arguments to Apollo both as a writer-driven marshaller and as
 * an ordered map. To parse a response, the runtime calls responseFieldMapper(). Data.Mapper then
 * descends through GetNewsV2.Mapper, News.Mapper and the two button mappers, each reading its
 * fields in the order of its own FIELDS array. Each value class can also write itself back through
 * marshaller() using the same FIELDS, and it caches toString and hashCode after the first call.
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

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance carries one fixed set of variables, because the field is final and Variables has
 * no setters. Asking for another page or another locale therefore means building a new query.
 */
public final class GetAllNewsQuery implements Query {
    /**
     * One instance is shared by every query. The returned "getAllNews" must equal the operation
     * name written after "query" in queryDocument().
     */
    private static final OperationName operationName = new OperationName() {
        @Override
        public String name() {
            return "getAllNews";
        }
    };
    /**
     * Created once in the constructor and returned as the same instance by every variables() call.
     */
    private final Variables variables;

    /**
     * Any of the three arguments may be null; they are stored as given and no value is checked or
     * defaulted here.
     */
    public GetAllNewsQuery(String locale, Integer limit, String nextToken) {
        this.variables = new Variables(locale, limit, nextToken);
    }

    @Override
    public String operationId() {
        // Returns a constant identifier that the Apollo runtime can use to recognise this
        // operation, for example for persisted queries or caching. If the text in queryDocument()
        // is edited, this value should be kept in step with it.
        return "bbcaaea3978fae1fe3b01f3d1a7003cfec0a2fb6242d67064e86ebad51d4a0e7";
    }

    @Override
    public String queryDocument() {
        // The selection set here must agree with the FIELDS arrays below: every field named under
        // getNewsV2, news, button and secondary_button has an entry of the same name in
        // GetNewsV2.FIELDS, News.FIELDS, Button2.FIELDS or SecondaryButton.FIELDS. A field added
        // here without a matching FIELDS entry and mapper read is never picked up. __typename is
        // requested at every level because each constructor rejects a null __typename.
        return "query getAllNews($locale: String, $limit: Int, $nextToken: String) {\n  getNewsV2(locale: $locale, limit: $limit, nextToken: $nextToken) {\n    __typename\n    news {\n      __typename\n      title\n      description\n      short_description\n      campaign\n      image_uri\n      creation_timestamp\n      publish_timestamp\n      images\n      text_color\n      background_color\n      show_gradient_overlay\n      button {\n        __typename\n        action\n        id\n        text\n        url\n        text_color\n        background_color\n      }\n      secondary_button {\n        __typename\n        action\n        id\n        text\n        url\n        text_color\n        background_color\n      }\n    }\n    nextToken\n  }\n}";
    }

    /**
     * The cast is unchecked, so passing any Operation.Data other than Data throws ClassCastException.
     */
    @Override
    public Object wrapData(Operation.Data data) {
        return wrapData((Data) data);
    }

    /**
     * Returns its argument unchanged. wrapData(Operation.Data) routes every result through here.
     */
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public Variables variables() {
        return variables;
    }

    @Override
    public ResponseFieldMapper responseFieldMapper() {
        // Builds a new Data.Mapper on each call. Its field initializers create GetNewsV2.Mapper,
        // which in turn creates News.Mapper and the two button mappers, so each call yields a
        // fresh chain of mappers.
        return new Data.Mapper();
    }

    @Override
    public OperationName name() {
        return operationName;
    }

    /**
     * A new Builder starts with all three values null, so any setter not called passes null into
     * the query.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The setters return the builder itself so calls can be chained. build() may be called more
     * than once: each call copies the current values into a new query, so later setter calls do
     * not change queries that were already built.
     */
    public static final class Builder {
        private String locale;
        private Integer limit;
        private String nextToken;

        /**
         * The constructor is package-private, so code outside app.club obtains a builder only
         * through GetAllNewsQuery.builder().
         */
        Builder() {
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setNextToken(String nextToken) {
            this.nextToken = nextToken;
            return this;
        }

        /**
         * Passes the values in constructor order (locale, limit, nextToken); a swap of the two
         * String arguments would compile unnoticed.
         */
        public GetAllNewsQuery build() {
            return new GetAllNewsQuery(locale, limit, nextToken);
        }
    }

    /**
     * Holds the three values twice: in fields for marshal and in valueMap for valueMap(). Both are filled
     * only in the constructor, so they cannot drift apart.
     */
    public static final class Variables extends Operation.Variables {
        private final String locale;
        private final Integer limit;
        private final String nextToken;
        /**
         * A LinkedHashMap keeps the puts below in insertion order, so valueMap() iterates locale,
         * limit, nextToken. It also accepts null values, so every key is present even when its
         * argument was null. The field is transient, so Java serialization leaves it out.
         */
        private final transient Map valueMap = new LinkedHashMap();

        Variables(String locale, Integer limit, String nextToken) {
            this.locale = locale;
            this.limit = limit;
            this.nextToken = nextToken;
            // The keys must match the variable names declared in queryDocument() without the $
            // sign and the variableName entries in Data.FIELDS. Otherwise the value would not be
            // bound to its argument.
            this.valueMap.put("locale", locale);
            this.valueMap.put("limit", limit);
            this.valueMap.put("nextToken", nextToken);
        }

        /**
         * These three static readers are how the anonymous marshaller reaches the private fields.
         * Each one simply returns the field of the instance it is given.
         */
        static String getLocale(Variables variables) {
            return variables.locale;
        }

        static Integer getLimit(Variables variables) {
            return variables.limit;
        }

        static String getNextToken(Variables variables) {
            return variables.nextToken;
        }

        @Override
        public InputFieldMarshaller marshaller() {
            // Each call returns a new marshaller bound to this Variables instance. It writes the
            // three values in the order locale, limit, nextToken.
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeString("locale", Variables.getLocale(Variables.this));
                    // limit is written with writeInt because the query declares it as Int; locale
                    // and nextToken go through writeString to match their String declarations.
                    writer.writeInt("limit", Variables.getLimit(Variables.this));
                    writer.writeString("nextToken", Variables.getNextToken(Variables.this));
                }
            };
        }

        @Override
        public Map valueMap() {
            // Callers get a read-only view and cannot add or replace entries. The backing map is
            // filled only in the constructor, so the view's contents never change.
            return Collections.unmodifiableMap(valueMap);
        }
    }

    /**
     * Root of the parsed response. It holds the single top-level getNewsV2 object, which can be
     * null.
     */
    public static class Data implements Operation.Data {
        /**
         * FIELDS has one entry, the optional object getNewsV2 (the true flag). Its argument map
         * ties each of nextToken, limit and locale to a query variable, shaped {kind: Variable,
         * variableName: ...}. This way the field's arguments resolve to the values in Variables
         * rather than to literals.
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("getNewsV2", "getNewsV2", new UnmodifiableMapBuilder(3).put("nextToken", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "nextToken").build()).put("limit", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "limit").build()).put("locale", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "locale").build()).build(), true, Collections.emptyList())};
        final GetNewsV2 newsV2;

        public Data(GetNewsV2 newsV2) {
            this.newsV2 = newsV2;
        }

        /**
         * Returns the parsed getNewsV2 object, which is null when the response held none or Data
         * was built with null.
         */
        public GetNewsV2 getNewsV22() {
            return newsV2;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // When newsV2 is null, a null marshaller is passed so the field is written as
                    // null; otherwise the nested GetNewsV2 marshaller writes the object under
                    // FIELDS[0].
                    writer.writeObject(Data.FIELDS[0], Data.this.newsV2 != null ? Data.this.newsV2.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // The string is built lazily on first use. The fields are final, so two threads racing
            // here would build equal strings and either result may be kept.
            if (this.cachedString == null) {
                this.cachedString = "Data{getNewsV2=" + this.newsV2 + "}";
            }
            return this.cachedString;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof Data) {
                Data that = (Data) other;
                GetNewsV2 getNewsV2 = this.newsV2;
                GetNewsV2 getNewsV22 = that.newsV2;
                // This is a null-safe comparison: two Data objects are equal when both newsV2
                // values are null or when the values are equal by GetNewsV2.equals.
                return getNewsV2 == null ? getNewsV22 == null : getNewsV2.equals(getNewsV22);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeCalculated) {
                // The hash starts from 1 * 1000003 and is XORed with newsV2's hash, where null
                // counts as 0. For example, Data with a null newsV2 hashes to 1000003.
                int h = 1 * 1000003;
                GetNewsV2 getNewsV2 = this.newsV2;
                h ^= getNewsV2 == null ? 0 : getNewsV2.hashCode();
                this.cachedHashCode = h;
                // The flag is set only after cachedHashCode is stored, so a thread that sees the
                // flag set also reads the stored hash through the volatile fields.
                this.hashCodeCalculated = true;
            }
            return this.cachedHashCode;
        }

        /**
         * These three volatile fields are lazy caches for toString and hashCode. They are not part
         * of equality.
         */
        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeCalculated;

        public static final class Mapper implements ResponseFieldMapper {
            /**
             * One GetNewsV2.Mapper is held per Data.Mapper and reused for every map call.
             */
            final GetNewsV2.Mapper getNewsV2Mapper = new GetNewsV2.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The inner ObjectReader receives a reader positioned on the getNewsV2 object and
                // delegates to the shared GetNewsV2.Mapper. The cast assumes that mapper's result
                // type.
                GetNewsV2 getNewsV2 = (GetNewsV2) reader.readObject(Data.FIELDS[0], new ResponseReader.ObjectReader() {
                    @Override
                    public GetNewsV2 read(ResponseReader reader) {
                        return Mapper.this.getNewsV2Mapper.map(reader);
                    }
                });
                return new Data(getNewsV2);
            }
        }
    }

    /**
     * Holds one page of the result: the news list, the nextToken string and the required
     * __typename.
     */
    public static class GetNewsV2 {
        /**
         * Positions matter: the marshaller and mapper address these entries as FIELDS[0] for
         * __typename, FIELDS[1] for news and FIELDS[2] for nextToken. Only __typename is marked
         * non-optional (false); the other two are optional (true).
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forList("news", "news", null, true, Collections.emptyList()), ResponseField.forString("nextToken", "nextToken", null, true, Collections.emptyList())};
        final String __typename;
        /**
         * This is a raw List, and the marshaller treats each element as a News.
         */
        final List news;

        final String nextToken;

        public GetNewsV2(String __typename, List news, String nextToken) {
            // Utils.checkNotNull throws with the message "__typename == null" when the value is
            // missing. As a result, a response whose getNewsV2 object lacks __typename fails
            // during mapping, not later.
            this.__typename = (String) Utils.checkNotNull(__typename, "__typename == null");
            this.news = news;
            this.nextToken = nextToken;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(GetNewsV2.FIELDS[0], GetNewsV2.this.__typename);
                    // The ListWriter casts each element to News and writes it through that item's
                    // own marshaller. Any other element type in the list makes the cast throw
                    // ClassCastException.
                    writer.writeList(GetNewsV2.FIELDS[1], GetNewsV2.this.news, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            listItemWriter.writeObject(((News) value).marshaller());
                        }
                    });
                    writer.writeString(GetNewsV2.FIELDS[2], GetNewsV2.this.nextToken);
                }
            };
        }

        /**
         * This value may be null because the field is optional in FIELDS[2].
         */
        public String getNextToken() {
            return nextToken;
        }

        public List getNews() {
            return news;
        }

        @Override
        public String toString() {
            if (this.cachedString == null) {
                this.cachedString = "GetNewsV2{__typename=" + this.__typename + ", news=" + this.news + ", nextToken=" + this.nextToken + "}";
            }
            return this.cachedString;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof GetNewsV2) {
                GetNewsV2 that = (GetNewsV2) other;
                // __typename is compared directly because the constructor guarantees it is
                // non-null. news and nextToken each count as equal when both are null or both are
                // equal.
                return this.__typename.equals(that.__typename) && (this.news == null ? that.news == null : this.news.equals(that.news)) && (this.nextToken == null ? that.nextToken == null : this.nextToken.equals(that.nextToken));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeCalculated) {
                int h = 1 * 1000003;
                // The hash folds the fields in declaration order: start with 1000003, XOR in a
                // field's hash (0 for null), then multiply by 1000003 before the next field. The
                // int arithmetic wraps on overflow. For example, with news and nextToken both null
                // the result is ((1000003 ^ typenameHash) * 1000003) * 1000003.
                int h2 = ((h ^ this.__typename.hashCode()) * 1000003 ^ (this.news == null ? 0 : this.news.hashCode())) * 1000003;
                int h3 = h2 ^ (this.nextToken == null ? 0 : this.nextToken.hashCode());
                this.cachedHashCode = h3;
                this.hashCodeCalculated = true;
            }
            return this.cachedHashCode;
        }

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeCalculated;

        public static final class Mapper implements ResponseFieldMapper {
            final News.Mapper newsFieldMapper = new News.Mapper();

            @Override
            public GetNewsV2 map(ResponseReader reader) {
                String __typename = reader.readString(FIELDS[0]);
                // For each list item, the ListReader opens the item as an object and hands it to
                // the shared News.Mapper, so the resulting list holds News values in response
                // order.
                List news = reader.readList(FIELDS[1], new ResponseReader.ListReader() {
                    @Override
                    public News read(ResponseReader.ListItemReader reader) {
                        return (News) reader.readObject(new ResponseReader.ObjectReader() {
                            @Override
                            public News read(ResponseReader reader) {
                                return Mapper.this.newsFieldMapper.map(reader);
                            }
                        });
                    }
                });
                // The reads follow the FIELDS order 0, 1, 2, matching the order the marshaller
                // writes them in.
                String nextToken = reader.readString(FIELDS[2]);
                return new GetNewsV2(__typename, news, nextToken);
            }
        }
    }


    /**
     * One news entry with its text, image, timestamp and colour fields plus up to two optional
     * buttons. Only __typename is required.
     */
    public static class News {
        /**
         * There are fourteen entries, and the marshaller and mapper use them by index: 0 is
         * __typename, 1 to 7 are the text fields title through publish_timestamp, 8 is the images
         * list, 9 and 10 are the colours, 11 is the show_gradient_overlay Boolean, 12 is button
         * and 13 is secondary_button. Response names are snake_case while the Java fields are
         * camelCase.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("title", "title", null, true, Collections.emptyList()), ResponseField.forString("description", "description", null, true, Collections.emptyList()), ResponseField.forString("short_description", "short_description", null, true, Collections.emptyList()), ResponseField.forString("campaign", "campaign", null, true, Collections.emptyList()), ResponseField.forString("image_uri", "image_uri", null, true, Collections.emptyList()), ResponseField.forString("creation_timestamp", "creation_timestamp", null, true, Collections.emptyList()), ResponseField.forString("publish_timestamp", "publish_timestamp", null, true, Collections.emptyList()), ResponseField.forList("images", "images", null, true, Collections.emptyList()), ResponseField.forString("text_color", "text_color", null, true, Collections.emptyList()), ResponseField.forString("background_color", "background_color", null, true, Collections.emptyList()), ResponseField.forBoolean("show_gradient_overlay", "show_gradient_overlay", null, true, Collections.emptyList()), ResponseField.forObject("button", "button", null, true, Collections.emptyList()), ResponseField.forObject("secondary_button", "secondary_button", null, true, Collections.emptyList())};
        final String __typename;
        final String title;
        final String description;
        final String shortDescription;
        final String campaign;
        final String imageUri;
        final String creationTimestamp;
        final String publishTimestamp;
        /**
         * A raw list whose items the mapper reads, and the marshaller writes, as strings.
         */
        final List images;
        final String textColor;
        final String backgroundColor;
        /**
         * The boxed Boolean keeps null distinct from false when the response omits the value.
         */
        final Boolean showGradientOverlay;

        final Button2 button;
        final SecondaryButton secondaryButton;

        /**
         * The parameter order here is the order News.Mapper passes its locals in. Because thirteen
         * of the parameters are Strings or Objects, reordering them would compile but mislabel
         * data.
         */
        public News(String __typename, String title, String description, String shortDescription, String campaign, String imageUri, String creationTimestamp, String publishTimestamp, List images, String textColor, String backgroundColor, Boolean showGradientOverlay, Button2 button, SecondaryButton secondaryButton) {
            this.__typename = (String) Utils.checkNotNull(__typename, "__typename == null");
            this.title = title;
            this.description = description;
            this.shortDescription = shortDescription;
            this.campaign = campaign;
            this.imageUri = imageUri;
            this.creationTimestamp = creationTimestamp;
            this.publishTimestamp = publishTimestamp;
            this.images = images;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.showGradientOverlay = showGradientOverlay;
            this.button = button;
            this.secondaryButton = secondaryButton;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishTimestamp() {
            return publishTimestamp;
        }

        public String getImageUri() {
            return imageUri;
        }

        public Boolean getShowGradientOverlay() {
            return showGradientOverlay;
        }

        public String getCreationTimestamp() {
            return creationTimestamp;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(News.FIELDS[0], News.this.__typename);
                    writer.writeString(News.FIELDS[1], News.this.title);
                    writer.writeString(News.FIELDS[2], News.this.description);
                    writer.writeString(News.FIELDS[3], News.this.shortDescription);
                    writer.writeString(News.FIELDS[4], News.this.campaign);
                    writer.writeString(News.FIELDS[5], News.this.imageUri);
                    writer.writeString(News.FIELDS[6], News.this.creationTimestamp);
                    writer.writeString(News.FIELDS[7], News.this.publishTimestamp);
                    // Each images item is written as a string through the ListItemWriter.
                    writer.writeList(News.FIELDS[8], News.this.images, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            listItemWriter.writeString(value);
                        }
                    });
                    writer.writeString(News.FIELDS[9], News.this.textColor);
                    writer.writeString(News.FIELDS[10], News.this.backgroundColor);
                    // The boxed Boolean is passed through as is, so null stays null rather than
                    // becoming false.
                    writer.writeBoolean(News.FIELDS[11], News.this.showGradientOverlay);
                    // Absent buttons are written as null objects; present ones are written through
                    // their own marshaller under FIELDS[12] and FIELDS[13].
                    writer.writeObject(News.FIELDS[12], News.this.button != null ? News.this.button.marshaller() : null);
                    writer.writeObject(News.FIELDS[13], News.this.secondaryButton != null ? News.this.secondaryButton.marshaller() : null);
                }
            };
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public List getImages() {
            return images;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getCampaign() {
            return campaign;
        }

        public Button2 getButton() {
            return button;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public SecondaryButton getSecondaryButton() {
            return secondaryButton;
        }

        @Override
        public String toString() {
            if (this.cachedString == null) {
                // The labels in this text use the response's snake_case names, not the Java field
                // names.
                this.cachedString = "News{__typename=" + this.__typename + ", title=" + this.title + ", description=" + this.description + ", short_description=" + this.shortDescription + ", campaign=" + this.campaign + ", image_uri=" + this.imageUri + ", creation_timestamp=" + this.creationTimestamp + ", publish_timestamp=" + this.publishTimestamp + ", images=" + this.images + ", text_color=" + this.textColor + ", background_color=" + this.backgroundColor + ", show_gradient_overlay=" + this.showGradientOverlay + ", button=" + this.button + ", secondary_button=" + this.secondaryButton + "}";
            }
            return this.cachedString;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof News) {
                News that = (News) other;
                // __typename is compared directly because it is non-null by construction. Each of
                // the thirteen other fields matches when both sides are null or both are equal,
                // and the nested buttons are compared through their own equals.
                return this.__typename.equals(that.__typename) && (this.title == null ? that.title == null : this.title.equals(that.title)) && (this.description == null ? that.description == null : this.description.equals(that.description)) && (this.shortDescription == null ? that.shortDescription == null : this.shortDescription.equals(that.shortDescription)) && (this.campaign == null ? that.campaign == null : this.campaign.equals(that.campaign)) && (this.imageUri == null ? that.imageUri == null : this.imageUri.equals(that.imageUri)) && (this.creationTimestamp == null ? that.creationTimestamp == null : this.creationTimestamp.equals(that.creationTimestamp)) && (this.publishTimestamp == null ? that.publishTimestamp == null : this.publishTimestamp.equals(that.publishTimestamp)) && (this.images == null ? that.images == null : this.images.equals(that.images)) && (this.textColor == null ? that.textColor == null : this.textColor.equals(that.textColor)) && (this.backgroundColor == null ? that.backgroundColor == null : this.backgroundColor.equals(that.backgroundColor)) && (this.showGradientOverlay == null ? that.showGradientOverlay == null : this.showGradientOverlay.equals(that.showGradientOverlay)) && (this.button == null ? that.button == null : this.button.equals(that.button)) && (this.secondaryButton == null ? that.secondaryButton == null : this.secondaryButton.equals(that.secondaryButton));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeCalculated) {
                int h = 1 * 1000003;
                // The fields are folded in declaration order with the same
                // XOR-then-multiply-by-1000003 step as GetNewsV2: null contributes 0, and int
                // overflow wraps. The last field, secondaryButton, is XORed in on the next line
                // without a further multiply.
                int h2 = (((((((((((((h ^ this.__typename.hashCode()) * 1000003 ^ (this.title == null ? 0 : this.title.hashCode())) * 1000003 ^ (this.description == null ? 0 : this.description.hashCode())) * 1000003 ^ (this.shortDescription == null ? 0 : this.shortDescription.hashCode())) * 1000003 ^ (this.campaign == null ? 0 : this.campaign.hashCode())) * 1000003 ^ (this.imageUri == null ? 0 : this.imageUri.hashCode())) * 1000003 ^ (this.creationTimestamp == null ? 0 : this.creationTimestamp.hashCode())) * 1000003 ^ (this.publishTimestamp == null ? 0 : this.publishTimestamp.hashCode())) * 1000003 ^ (this.images == null ? 0 : this.images.hashCode())) * 1000003 ^ (this.textColor == null ? 0 : this.textColor.hashCode())) * 1000003 ^ (this.backgroundColor == null ? 0 : this.backgroundColor.hashCode())) * 1000003 ^ (this.showGradientOverlay == null ? 0 : this.showGradientOverlay.hashCode())) * 1000003 ^ (this.button == null ? 0 : this.button.hashCode())) * 1000003;
                int h3 = h2 ^ (this.secondaryButton != null ? this.secondaryButton.hashCode() : 0);
                this.cachedHashCode = h3;
                this.hashCodeCalculated = true;
            }
            return this.cachedHashCode;
        }

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeCalculated;

        public static final class Mapper implements ResponseFieldMapper {
            /**
             * Each News.Mapper owns one mapper per button kind and reuses them for every news item
             * it maps.
             */
            final Button2.Mapper buttonFieldMapper = new Button2.Mapper();
            final SecondaryButton.Mapper secondaryButtonFieldMapper = new SecondaryButton.Mapper();

            @Override
            public News map(ResponseReader reader) {
                String __typename = reader.readString(FIELDS[0]);
                String title = reader.readString(FIELDS[1]);
                String description = reader.readString(FIELDS[2]);
                String shortDescription = reader.readString(FIELDS[3]);
                String campaign = reader.readString(FIELDS[4]);
                String imageUri = reader.readString(FIELDS[5]);
                String creationTimestamp = reader.readString(FIELDS[6]);
                String publishTimestamp = reader.readString(FIELDS[7]);
                // The string list read for FIELDS[8] is held in the local named news and passed to
                // the constructor as its images argument.
                List news = reader.readList(FIELDS[8], new ResponseReader.ListReader() {
                    @Override
                    public String read(ResponseReader.ListItemReader reader) {
                        return reader.readString();
                    }
                });
                String textColor = reader.readString(FIELDS[9]);
                String backgroundColor = reader.readString(FIELDS[10]);
                Boolean showGradientOverlay = reader.readBoolean(FIELDS[11]);
                // The nested ObjectReader delegates to the owned Button2.Mapper. SecondaryButton,
                // on the next read, is handled the same way with its own mapper.
                Button2 button = (Button2) reader.readObject(FIELDS[12], new ResponseReader.ObjectReader() {
                    @Override
                    public Button2 read(ResponseReader reader) {
                        return Mapper.this.buttonFieldMapper.map(reader);
                    }
                });
                SecondaryButton secondaryButton = (SecondaryButton) reader.readObject(FIELDS[13], new ResponseReader.ObjectReader() {
                    @Override
                    public SecondaryButton read(ResponseReader reader) {
                        return Mapper.this.secondaryButtonFieldMapper.map(reader);
                    }
                });
                // These arguments must stay in the same order as the constructor's parameters;
                // each local comes from the FIELDS index read above it.
                return new News(__typename, title, description, shortDescription, campaign, imageUri, creationTimestamp, publishTimestamp, news, textColor, backgroundColor, showGradientOverlay, button, secondaryButton);
            }
        }
    }

    /**
     * The primary button of a news item: six optional strings plus the required __typename.
     */
    public static class Button2 {
        /**
         * The seven entries are indexed 0 to 6 as __typename, action, id, text, url, text_color,
         * background_color. That same order is used by marshal, map and the constructor.
         */
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("action", "action", null, true, Collections.emptyList()), ResponseField.forString("id", "id", null, true, Collections.emptyList()), ResponseField.forString("text", "text", null, true, Collections.emptyList()), ResponseField.forString("url", "url", null, true, Collections.emptyList()), ResponseField.forString("text_color", "text_color", null, true, Collections.emptyList()), ResponseField.forString("background_color", "background_color", null, true, Collections.emptyList())};
        final String __typename;
        final String action;
        final String id;
        final String text;
        final String url;
        final String textColor;
        final String backgroundColor;

        public Button2(String __typename, String action, String id, String text, String url, String textColor, String backgroundColor) {
            // A button object without __typename makes Button2.Mapper fail here with "__typename
            // == null".
            this.__typename = (String) Utils.checkNotNull(__typename, "__typename == null");
            this.action = action;
            this.id = id;
            this.text = text;
            this.url = url;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getAction() {
            return action;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getId() {
            return id;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Button2.FIELDS[0], Button2.this.__typename);
                    writer.writeString(Button2.FIELDS[1], Button2.this.action);
                    writer.writeString(Button2.FIELDS[2], Button2.this.id);
                    writer.writeString(Button2.FIELDS[3], Button2.this.text);
                    writer.writeString(Button2.FIELDS[4], Button2.this.url);
                    writer.writeString(Button2.FIELDS[5], Button2.this.textColor);
                    writer.writeString(Button2.FIELDS[6], Button2.this.backgroundColor);
                }
            };
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        @Override
        public String toString() {
            if (this.cachedString == null) {
                // The label printed is "Button", taken from the response field, rather than the
                // class name Button2.
                this.cachedString = "Button{__typename=" + this.__typename + ", action=" + this.action + ", id=" + this.id + ", text=" + this.text + ", url=" + this.url + ", text_color=" + this.textColor + ", background_color=" + this.backgroundColor + "}";
            }
            return this.cachedString;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof Button2) {
                Button2 that = (Button2) other;
                // __typename is compared directly because it is non-null; each other field matches
                // when both are null or both are equal.
                return this.__typename.equals(that.__typename) && (this.action == null ? that.action == null : this.action.equals(that.action))
                        && (this.id == null ? that.id == null : this.id.equals(that.id))
                        && (this.text == null ? that.text == null : this.text.equals(that.text))
                        && (this.url == null ? that.url == null : this.url.equals(that.url))
                        && (this.textColor == null ? that.textColor == null : this.textColor.equals(that.textColor))
                        && (this.backgroundColor == null ? that.backgroundColor == null : this.backgroundColor.equals(that.backgroundColor));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeCalculated) {
                int h = 1 * 1000003;
                // Like the other hashCode methods, this folds the seven fields with XOR and a
                // multiply by 1000003, null counting as 0. backgroundColor is XORed in last
                // without a final multiply.
                int h2 = ((((((h ^ this.__typename.hashCode()) * 1000003 ^ (this.action == null ? 0 : this.action.hashCode())) * 1000003 ^ (this.id == null ? 0 : this.id.hashCode())) * 1000003 ^ (this.text == null ? 0 : this.text.hashCode())) * 1000003 ^ (this.url == null ? 0 : this.url.hashCode())) * 1000003 ^ (this.textColor == null ? 0 : this.textColor.hashCode())) * 1000003;
                int h3 = h2 ^ (this.backgroundColor == null ? 0 : this.backgroundColor.hashCode());
                this.cachedHashCode = h3;
                this.hashCodeCalculated = true;
            }
            return this.cachedHashCode;
        }

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeCalculated;

        /**
         * This mapper holds no nested mappers because every field is a scalar string. It reads
         * indexes 0 to 6 in order and builds the button.
         */
        public static final class Mapper implements ResponseFieldMapper {
            @Override
            public Button2 map(ResponseReader reader) {
                String __typename = reader.readString(FIELDS[0]);
                String action = reader.readString(FIELDS[1]);
                String id = reader.readString(FIELDS[2]);
                String text = reader.readString(FIELDS[3]);
                String url = reader.readString(FIELDS[4]);
                String textColor = reader.readString(FIELDS[5]);
                String backgroundColor = reader.readString(FIELDS[6]);
                return new Button2(__typename, action, id, text, url, textColor, backgroundColor);
            }
        }
    }

    /**
     * Has the same field layout as Button2 but is a separate class with its own FIELDS, mapper and
     * marshaller. A change to one button type is not applied to the other.
     */
    public static class SecondaryButton {
        static final ResponseField[] FIELDS = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("action", "action", null, true, Collections.emptyList()), ResponseField.forString("id", "id", null, true, Collections.emptyList()), ResponseField.forString("text", "text", null, true, Collections.emptyList()), ResponseField.forString("url", "url", null, true, Collections.emptyList()), ResponseField.forString("text_color", "text_color", null, true, Collections.emptyList()), ResponseField.forString("background_color", "background_color", null, true, Collections.emptyList())};
        final String __typename;
        final String action;
        final String id;
        final String text;
        final String url;
        final String textColor;
        final String backgroundColor;

        public SecondaryButton(String __typename, String action, String id, String text, String url, String textColor, String backgroundColor) {
            // As with Button2, a missing __typename throws here, so a malformed secondary_button
            // object fails the whole news item during mapping.
            this.__typename = (String) Utils.checkNotNull(__typename, "__typename == null");
            this.action = action;
            this.id = id;
            this.text = text;
            this.url = url;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getAction() {
            return action;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getId() {
            return id;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(SecondaryButton.FIELDS[0], SecondaryButton.this.__typename);
                    writer.writeString(SecondaryButton.FIELDS[1], SecondaryButton.this.action);
                    writer.writeString(SecondaryButton.FIELDS[2], SecondaryButton.this.id);
                    writer.writeString(SecondaryButton.FIELDS[3], SecondaryButton.this.text);
                    writer.writeString(SecondaryButton.FIELDS[4], SecondaryButton.this.url);
                    writer.writeString(SecondaryButton.FIELDS[5], SecondaryButton.this.textColor);
                    writer.writeString(SecondaryButton.FIELDS[6], SecondaryButton.this.backgroundColor);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedString == null) {
                // The label printed is "Secondary_button", derived from the response field name,
                // not the Java class name.
                this.cachedString = "Secondary_button{__typename=" + this.__typename + ", action=" + this.action + ", id=" + this.id + ", text=" + this.text + ", url=" + this.url + ", text_color=" + this.textColor + ", background_color=" + this.backgroundColor + "}";
            }
            return this.cachedString;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof SecondaryButton) {
                SecondaryButton that = (SecondaryButton) other;
                // __typename is compared directly because it is non-null; each other field matches
                // when both are null or both are equal.
                return this.__typename.equals(that.__typename) && (this.action == null ? that.action == null : this.action.equals(that.action))
                        && (this.id == null ? that.id == null : this.id.equals(that.id))
                        && (this.text == null ? that.text == null : this.text.equals(that.text))
                        && (this.url == null ? that.url == null : this.url.equals(that.url))
                        && (this.textColor == null ? that.textColor == null : this.textColor.equals(that.textColor))
                        && (this.backgroundColor == null ? that.backgroundColor == null : this.backgroundColor.equals(that.backgroundColor));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeCalculated) {
                int h = 1 * 1000003;
                // Uses the same XOR-and-multiply fold over the seven fields as Button2.hashCode.
                // Equal Button2 and SecondaryButton values therefore hash alike, but they never
                // compare equal because of the instanceof check.
                int h2 = ((((((h ^ this.__typename.hashCode()) * 1000003 ^ (this.action == null ? 0 : this.action.hashCode())) * 1000003 ^ (this.id == null ? 0 : this.id.hashCode())) * 1000003 ^ (this.text == null ? 0 : this.text.hashCode())) * 1000003 ^ (this.url == null ? 0 : this.url.hashCode())) * 1000003 ^ (this.textColor == null ? 0 : this.textColor.hashCode())) * 1000003;
                int h3 = h2 ^ (this.backgroundColor == null ? 0 : this.backgroundColor.hashCode());
                this.cachedHashCode = h3;
                this.hashCodeCalculated = true;
            }
            return this.cachedHashCode;
        }

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeCalculated;

        public static final class Mapper implements ResponseFieldMapper {
            @Override
            public SecondaryButton map(ResponseReader reader) {
                // Reads the seven strings in FIELDS order and passes them to the constructor in
                // that order; __typename is checked there.
                String __typename = reader.readString(FIELDS[0]);
                String action = reader.readString(FIELDS[1]);
                String id = reader.readString(FIELDS[2]);
                String text = reader.readString(FIELDS[3]);
                String url = reader.readString(FIELDS[4]);
                String textColor = reader.readString(FIELDS[5]);
                String backgroundColor = reader.readString(FIELDS[6]);
                return new SecondaryButton(__typename, action, id, text, url, textColor, backgroundColor);
            }
        }
    }
}
