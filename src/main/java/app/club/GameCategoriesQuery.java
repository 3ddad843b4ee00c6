/*
 * Describes one GraphQL query that fetches game categories for an optional locale and turns the
 * JSON reply into value objects with final fields. The query holds its Variables, which expose the
 * locale both as a map and through a marshaller; the Apollo runtime sends queryDocument with those
 * variables, then calls responseFieldMapper to parse the reply. Parsing descends from Data to
 * GetGameCategories, to a list of GameCategory, to a list of Game, and each level's mapper hands
 * nested objects to the next level's mapper, while each marshaller writes the same tree back out.
 * Every value class keeps a static FIELDS table whose index order its mapper and marshaller both
 * depend on, and caches its toString and hashCode results on first use.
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
 * GraphQL query for `getGameCategories`.
 */

public final class GameCategoriesQuery implements Query {

    /**
     * Fixed name reported by name(); it matches the operation name written in queryDocument, and
     * one shared instance serves every query object.
     */
    private static final OperationName OPERATION_NAME = new OperationName() {
        @Override public String name() {
            return "GameCategories";
        }
    };

    /**
     * Returns a fresh Builder whose locale starts as null, so calling build() without setLocale
     * yields a query whose locale variable is null.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Created once in the constructor and returned by variables(); the locale cannot be changed
     * after construction.
     */
    private final GameCategoriesQuery.Variables variables;

    /**
     * Accepts a null locale; it is stored as given and later written out as the locale variable.
     */
    public GameCategoriesQuery(String locale) {
        this.variables = new Variables(locale);
    }

    @Override public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * The text sent to the server. Each selected field has a matching ResponseField in the FIELDS
     * tables below, with the alias games standing for the server field items. Adding or removing a
     * field here without updating those tables and mappers leaves parsing out of step with the
     * reply.
     */
    @Override public String queryDocument() {
        return "query GameCategories($locale: String) {\n"
                + "  getGameCategories(locale: $locale) {\n"
                + "    __typename\n"
                + "    gameCategories {\n"
                + "      __typename\n"
                + "      gameCategoryId\n"
                + "      title\n"
                + "      games: items {\n"
                + "        __typename\n"
                + "        gameId\n"
                + "        active\n"
                + "        title\n"
                + "        subtitle\n"
                + "        description\n"
                + "        url\n"
                + "        imageUrl\n"
                + "        screenshotUrls\n"
                + "        startDate\n"
                + "        endDate\n"
                + "        type\n"
                + "        campaign\n"
                + "      }\n"
                + "    }\n"
                + "  }\n"
                + "}";
    }

    /**
     * Returns a literal identifier for this operation; it is not derived from queryDocument, so
     * editing the query text leaves it unchanged.
     */
    @Override public String operationId() {
        return "44e629c416f942bad86dfd722b70f939d4dee31da0d0b39bbbd397710ddc1efb";
    }

    @Override public GameCategoriesQuery.Variables variables() {
        return variables;
    }

    /**
     * Each call builds a new DataMapper, which in turn builds the mapper chain for all nested
     * types.
     */
    @Override public ResponseFieldMapper responseFieldMapper() {
        return new GameCategoriesQuery.Data.DataMapper();
    }

    /**
     * Casts the parsed data to Data, so any other Operation.Data implementation throws
     * ClassCastException, then passes it through mapData.
     */
    @Override public Data wrapData(Operation.Data data) {
        return mapData((Data) data);
    }

    /**
     * Identity step: returns the parsed Data as the final result without changes.
     */
    public Data mapData(Data data) {
        return data;
    }

    /**
     * Collects the optional locale before construction; each build() call creates a separate query
     * using the locale held at that moment.
     */
    public static final class Builder {
        private String locale;

        Builder() {
        }

        /**
         * Returns the same builder so calls can be chained; calling it again replaces the earlier
         * locale.
         */
        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public GameCategoriesQuery build() {
            return new GameCategoriesQuery(locale);
        }
    }

    /**
     * Holds the single locale variable in two forms: valueMap for code that reads variables as a
     * map, and marshaller for writing them out field by field.
     */
    public static final class Variables extends Operation.Variables {
        private final String locale;
        /**
         * Filled once in the constructor and not changed afterwards; marked transient, so Java
         * serialization leaves it out while locale itself is kept.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(String locale) {
            this.locale = locale;
            // A null locale is stored as a null entry under the key locale rather than being left
            // out of the map.
            this.valueMap.put("locale", locale);
        }

        @Override public Map<String, Object> valueMap() {
            // Wraps the map in a read-only view, so callers cannot add or remove variables; any
            // change attempted through the view throws UnsupportedOperationException.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the locale under the name the query text declares as $locale; a null
                    // locale is written as given.
                    writer.writeString("locale", locale);
                }
            };
        }
    }

    /**
     * Top of the response tree, holding the optional getGameCategories object.
     */
    public static class Data implements Operation.Data {
        /**
         * The only entry describes getGameCategories as an optional object whose locale argument
         * refers to the query variable named locale rather than to a literal value. This mirrors
         * getGameCategories(locale: $locale) in queryDocument.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forObject("getGameCategories", "getGameCategories",
                        new UnmodifiableMapBuilder<String, Object>(1)
                                .put("locale", new UnmodifiableMapBuilder<String, Object>(2)
                                        .put("kind", "Variable")
                                        .put("variableName", "locale")
                                        .build())
                                .build(),
                        true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * May be null because the Data.FIELDS entry marks this object as optional.
         */
        final GetGameCategories getGameCategories;

        /**
         * Caches for toString and hashCode; volatile so a value written by one thread is seen by
         * others. hashCodeComputed is a separate flag because a computed hash may itself be zero.
         */
        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Data(GetGameCategories getGameCategories) {
            this.getGameCategories = getGameCategories;
        }

        public GetGameCategories getGameCategories() {
            return getGameCategories;
        }

        @Override public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override public void marshal(ResponseWriter writer) {
                    // A null getGameCategories is written as a null object value instead of
                    // calling its marshaller.
                    writer.writeObject(FIELDS[0], getGameCategories != null
                            ? getGameCategories.marshaller() : null);
                }
            };
        }

        @Override public String toString() {
            // Built on the first call and returned from the cache on every later call.
            if (cachedString == null) {
                cachedString = "Data{"
                        + "getGameCategories=" + getGameCategories
                        + "}";
            }
            return cachedString;
        }

        @Override public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Null-safe comparison: two Data objects that both hold a null getGameCategories
                // are equal.
                return this.getGameCategories == null
                        ? that.getGameCategories == null
                        : this.getGameCategories.equals(that.getGameCategories);
            }
            return false;
        }

        @Override public int hashCode() {
            if (!hashCodeComputed) {
                // Seed 1000003 is XORed with the child's hash, or with 0 when the child is null;
                // with a null child the result is 1000003 itself.
                int h = 1000003;
                h ^= getGameCategories == null ? 0 : getGameCategories.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class DataMapper implements ResponseFieldMapper {
            /**
             * Created once per DataMapper and reused on every map call.
             */
            final GetGameCategories.GetGameCategoriesMapper getGameCategoriesMapper =
                    new GetGameCategories.GetGameCategoriesMapper();

            @Override public Data map(ResponseReader reader) {
                // readObject passes the callback a nested reader positioned on the
                // getGameCategories object; when the field is null in the reply, the result here
                // is null.
                final GetGameCategories getGameCategories =
                        reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<GetGameCategories>() {
                            @Override public GetGameCategories read(ResponseReader reader) {
                                return getGameCategoriesMapper.map(reader);
                            }
                        });
                return new Data(getGameCategories);
            }
        }
    }

    /**
     * Middle level of the response: the required __typename plus an optional list of GameCategory.
     */
    public static class GetGameCategories {
        /**
         * Index 0 is the required __typename and index 1 the optional gameCategories list; the
         * marshaller and mapper refer to these by index, so the order must stay as it is.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("gameCategories", "gameCategories", null, true,
                        Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final List<GameCategory> gameCategories;

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public GetGameCategories(String typename, List<GameCategory> gameCategories) {
            // Rejects a null typename by throwing NullPointerException with the given message;
            // gameCategories may be null.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.gameCategories = gameCategories;
        }

        /**
         * Returns the stored list itself, which is null when the server sent no list.
         */
        public List<GameCategory> getGameCategoryList() {
            return gameCategories;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // Each element is cast to GameCategory and written through that category's own
                    // marshaller, so the list must hold only GameCategory objects.
                    writer.writeList(FIELDS[1], gameCategories, new ResponseWriter.ListWriter() {
                        @Override public void write(Object listItem, ResponseWriter.ListItemWriter listWriter) {
                            listWriter.writeObject(((GameCategory) listItem).marshaller());
                        }
                    });
                }
            };
        }

        @Override public String toString() {
            if (cachedString == null) {
                cachedString = "GetGameCategories{"
                        + "__typename=" + typename + ", "
                        + "gameCategories=" + gameCategories
                        + "}";
            }
            return cachedString;
        }

        @Override public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetGameCategories) {
                GetGameCategories that = (GetGameCategories) o;
                // typename is compared directly because the constructor guarantees it is non-null;
                // the list is compared null-safely through List.equals, element by element.
                return this.typename.equals(that.typename)
                        && (this.gameCategories == null
                        ? that.gameCategories == null
                        : this.gameCategories.equals(that.gameCategories));
            }
            return false;
        }

        @Override public int hashCode() {
            if (!hashCodeComputed) {
                // Mixes fields in order as h = ((1000003 ^ typenameHash) * 1000003) ^ listHash,
                // with int overflow wrapping. For example, a typename hash of 3 gives 1000003 ^ 3
                // = 1000000, times 1000003 wraps to -724379968, and a null list XORs in 0, leaving
                // -724379968.
                int h = 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= gameCategories == null ? 0 : gameCategories.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class GetGameCategoriesMapper implements ResponseFieldMapper {
            /**
             * One category mapper is kept per GetGameCategoriesMapper and reused for every list
             * element.
             */
            final GameCategory.GameCategoryMapper gameCategoryMapper = new GameCategory.GameCategoryMapper();

            @Override public GetGameCategories map(ResponseReader reader) {
                // typename is read first; if the reply lacks it, the constructor call below
                // rejects the null.
                final String typename = reader.readString(FIELDS[0]);
                final List<GameCategory> gameCategories =
                        reader.readList(FIELDS[1], new ResponseReader.ListReader<GameCategory>() {
                            @Override public GameCategory read(ResponseReader.ListItemReader listItemReader) {
                                return listItemReader.readObject(new ResponseReader.ObjectReader<GameCategory>() {
                                    @Override public GameCategory read(ResponseReader reader) {
                                        return gameCategoryMapper.map(reader);
                                    }
                                });
                            }
                        });
                // Combines the two values read above; the list is stored as the reader returned
                // it.
                return new GetGameCategories(typename, gameCategories);
            }
        }
    }

    /**
     * One category: a required __typename, an optional id and title, and an optional list of Game
     * read from the server field items.
     */
    public static class GameCategory {
        /**
         * The games entry uses response name games and field name items, matching the alias games:
         * items in queryDocument, so the reader looks for the key games in the reply.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("gameCategoryId", "gameCategoryId", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("title", "title", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("games", "items", null, true,
                        Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String gameCategoryId;
        final String title;
        final List<Game> games;

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public GameCategory(String typename, String gameCategoryId,
                            String title, List<Game> games) {
            // Only typename is checked; gameCategoryId, title and games may all be null.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.gameCategoryId = gameCategoryId;
            this.title = title;
            this.games = games;
        }

        public String getGameCategoryId() {
            return gameCategoryId;
        }

        public String getTitle() {
            return title;
        }

        public List<Game> getGames() {
            return games;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], gameCategoryId);
                    writer.writeString(FIELDS[2], title);
                    // Each Game element writes itself through its own marshaller under the
                    // response name games.
                    writer.writeList(FIELDS[3], games, new ResponseWriter.ListWriter() {
                        @Override public void write(Object listItem, ResponseWriter.ListItemWriter listWriter) {
                            listWriter.writeObject(((Game) listItem).marshaller());
                        }
                    });
                }
            };
        }

        @Override public String toString() {
            if (cachedString == null) {
                cachedString = "GameCategory{"
                        + "__typename=" + typename + ", "
                        + "gameCategoryId=" + gameCategoryId + ", "
                        + "title=" + title + ", "
                        + "games=" + games
                        + "}";
            }
            return cachedString;
        }

        @Override public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GameCategory) {
                GameCategory that = (GameCategory) o;
                // All four fields must match; each nullable field counts two nulls as equal.
                return this.typename.equals(that.typename)
                        && (this.gameCategoryId == null
                        ? that.gameCategoryId == null
                        : this.gameCategoryId.equals(that.gameCategoryId))
                        && (this.title == null ? that.title == null : this.title.equals(that.title))
                        && (this.games == null ? that.games == null : this.games.equals(that.games));
            }
            return false;
        }

        @Override public int hashCode() {
            if (!hashCodeComputed) {
                // Same multiply-and-XOR chain as the parent types, over typename, gameCategoryId,
                // title and games in that order; changing the order changes the resulting hash.
                int h = 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= gameCategoryId == null ? 0 : gameCategoryId.hashCode();
                h *= 1000003;
                h ^= title == null ? 0 : title.hashCode();
                h *= 1000003;
                h ^= games == null ? 0 : games.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        public static final class GameCategoryMapper implements ResponseFieldMapper {
            /**
             * One GameMapper is kept per category mapper and reused for every element of every
             * games list it reads.
             */
            final Game.GameMapper gameMapper = new Game.GameMapper();

            @Override public GameCategory map(ResponseReader reader) {
                final String typename = reader.readString(FIELDS[0]);
                final String gameCategoryId = reader.readString(FIELDS[1]);
                final String title = reader.readString(FIELDS[2]);
                // Builds the games list by mapping each element object with gameMapper; the reader
                // handles a null list field.
                final List<Game> games =
                        reader.readList(FIELDS[3], new ResponseReader.ListReader<Game>() {
                            @Override public Game read(ResponseReader.ListItemReader listItemReader) {
                                return listItemReader.readObject(new ResponseReader.ObjectReader<Game>() {
                                    @Override public Game read(ResponseReader reader) {
                                        return gameMapper.map(reader);
                                    }
                                });
                            }
                        });
                // Fields are passed in FIELDS order, matching the constructor's parameter order.
                return new GameCategory(typename, gameCategoryId, title, games);
            }
        }
    }

    /**
     * One game entry with thirteen fields, of which only __typename is required; active is a
     * nullable Boolean and screenshotUrls a list of strings.
     */
    public static class Game {
        /**
         * Thirteen entries in the same order as the query's selection; the marshaller and
         * GameMapper address them by index 0 to 12, so inserting a field means renumbering both.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("gameId", "gameId", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forBoolean("active", "active", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("title", "title", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("subtitle", "subtitle", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("description", "description", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("url", "url", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("imageUrl", "imageUrl", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("screenshotUrls", "screenshotUrls", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("startDate", "startDate", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("endDate", "endDate", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("type", "type", null, true,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("campaign", "campaign", null, true,
                        Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String gameId;
        final Boolean active;
        final String title;
        final String subtitle;
        final String description;
        final String url;
        final String imageUrl;
        final List<String> screenshotUrls;
        final String startDate;
        final String endDate;
        final String type;
        final String campaign;

        private volatile String cachedString;
        private volatile int cachedHashCode;
        private volatile boolean hashCodeComputed;

        public Game(String typename, String gameId, Boolean active,
                    String title, String subtitle, String description,
                    String url, String imageUrl, List<String> screenshotUrls,
                    String startDate, String endDate, String type,
                    String campaign) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.gameId = gameId;
            this.active = active;
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.url = url;
            this.imageUrl = imageUrl;
            this.screenshotUrls = screenshotUrls;
            this.startDate = startDate;
            this.endDate = endDate;
            this.type = type;
            this.campaign = campaign;
        }

        /**
         * Each getter returns the stored value as it is, which may be null for every field except
         * typename.
         */
        public String getGameId() { return gameId; }
        public Boolean getActive() { return active; }
        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getUrl() { return url; }
        public String getImageUrl() { return imageUrl; }
        public List<String> getScreenshotUrls() { return screenshotUrls; }
        public String getStartDate() { return startDate; }
        public String getEndDate() { return endDate; }
        public String getType() { return type; }
        public String getCampaign() { return campaign; }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeString(FIELDS[1], gameId);
                    // active is written as a Boolean, so null stays null instead of becoming
                    // false.
                    writer.writeBoolean(FIELDS[2], active);
                    writer.writeString(FIELDS[3], title);
                    writer.writeString(FIELDS[4], subtitle);
                    writer.writeString(FIELDS[5], description);
                    writer.writeString(FIELDS[6], url);
                    writer.writeString(FIELDS[7], imageUrl);
                    // Each screenshot entry is cast to String and written as a plain string item.
                    writer.writeList(FIELDS[8], screenshotUrls, new ResponseWriter.ListWriter() {
                        @Override public void write(Object listItem, ResponseWriter.ListItemWriter listWriter) {
                            listWriter.writeString((String) listItem);
                        }
                    });
                    writer.writeString(FIELDS[9], startDate);
                    writer.writeString(FIELDS[10], endDate);
                    writer.writeString(FIELDS[11], type);
                    writer.writeString(FIELDS[12], campaign);
                }
            };
        }

        /**
         * Includes every field, with screenshotUrls shown through the list's own toString; built
         * once and then cached.
         */
        @Override public String toString() {
            if (cachedString == null) {
                cachedString = "Game{"
                        + "__typename=" + typename + ", "
                        + "gameId=" + gameId + ", "
                        + "active=" + active + ", "
                        + "title=" + title + ", "
                        + "subtitle=" + subtitle + ", "
                        + "description=" + description + ", "
                        + "url=" + url + ", "
                        + "imageUrl=" + imageUrl + ", "
                        + "screenshotUrls=" + screenshotUrls + ", "
                        + "startDate=" + startDate + ", "
                        + "endDate=" + endDate + ", "
                        + "type=" + type + ", "
                        + "campaign=" + campaign
                        + "}";
            }
            return cachedString;
        }

        @Override public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Game) {
                Game that = (Game) o;
                // Thirteen comparisons joined by &&, so the first differing field ends the check;
                // typename needs no null test because the constructor forbids null.
                return this.typename.equals(that.typename)
                        && (this.gameId == null ? that.gameId == null : this.gameId.equals(that.gameId))
                        && (this.active == null ? that.active == null : this.active.equals(that.active))
                        && (this.title == null ? that.title == null : this.title.equals(that.title))
                        && (this.subtitle == null ? that.subtitle == null : this.subtitle.equals(that.subtitle))
                        && (this.description == null ? that.description == null : this.description.equals(that.description))
                        && (this.url == null ? that.url == null : this.url.equals(that.url))
                        && (this.imageUrl == null ? that.imageUrl == null : this.imageUrl.equals(that.imageUrl))
                        && (this.screenshotUrls == null ? that.screenshotUrls == null : this.screenshotUrls.equals(that.screenshotUrls))
                        && (this.startDate == null ? that.startDate == null : this.startDate.equals(that.startDate))
                        && (this.endDate == null ? that.endDate == null : this.endDate.equals(that.endDate))
                        && (this.type == null ? that.type == null : this.type.equals(that.type))
                        && (this.campaign == null ? that.campaign == null : this.campaign.equals(that.campaign));
            }
            return false;
        }

        @Override public int hashCode() {
            if (!hashCodeComputed) {
                // Folds all thirteen fields in FIELDS order with the same seed and multiplier; a
                // null field contributes 0 at its step.
                int h = 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= gameId == null ? 0 : gameId.hashCode();
                h *= 1000003;
                h ^= active == null ? 0 : active.hashCode();
                h *= 1000003;
                h ^= title == null ? 0 : title.hashCode();
                h *= 1000003;
                h ^= subtitle == null ? 0 : subtitle.hashCode();
                h *= 1000003;
                h ^= description == null ? 0 : description.hashCode();
                h *= 1000003;
                h ^= url == null ? 0 : url.hashCode();
                h *= 1000003;
                h ^= imageUrl == null ? 0 : imageUrl.hashCode();
                h *= 1000003;
                h ^= screenshotUrls == null ? 0 : screenshotUrls.hashCode();
                h *= 1000003;
                h ^= startDate == null ? 0 : startDate.hashCode();
                h *= 1000003;
                h ^= endDate == null ? 0 : endDate.hashCode();
                h *= 1000003;
                h ^= type == null ? 0 : type.hashCode();
                h *= 1000003;
                h ^= campaign == null ? 0 : campaign.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Holds no state: each call builds one new Game from the reader it is given.
         */
        public static final class GameMapper implements ResponseFieldMapper {
            @Override public Game map(ResponseReader reader) {
                // Java evaluates constructor arguments left to right, so fields are read in FIELDS
                // order 0 to 12 and land in the matching parameter positions; a missing typename
                // makes the constructor throw.
                return new Game(
                        reader.readString(FIELDS[0]),
                        reader.readString(FIELDS[1]),
                        reader.readBoolean(FIELDS[2]),
                        reader.readString(FIELDS[3]),
                        reader.readString(FIELDS[4]),
                        reader.readString(FIELDS[5]),
                        reader.readString(FIELDS[6]),
                        reader.readString(FIELDS[7]),
                        reader.readList(FIELDS[8], new ResponseReader.ListReader<String>() {
                            // Reads each list element as a plain string.
                            @Override public String read(ResponseReader.ListItemReader listItemReader) {
                                return listItemReader.readString();
                            }
                        }),
                        reader.readString(FIELDS[9]),
                        reader.readString(FIELDS[10]),
                        reader.readString(FIELDS[11]),
                        reader.readString(FIELDS[12])
                );
            }
        }
    }
}
