// Stand-in for the app's AppSync GraphQL API (not the real one): runs the app's own operation
// documents with graphql-java against standin/schema.graphqls, data fetched from the Store.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLSchema;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Store.*;

final class Graph {
    private final Store store;
    private final GraphQL graphQL;

    Graph(Store store) throws Exception {
        this.store = store;
        String sdl;
        try (InputStream in = Graph.class.getResourceAsStream("/standin/schema.graphqls")) {
            sdl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", t -> t
                        .dataFetcher("getWalletStatus", f((u, env) -> walletStatus(u)))
                        .dataFetcher("getAllShopItemsV3", f(this::shop))
                        .dataFetcher("getGameCategories", f(this::games))
                        .dataFetcher("getNewsV2", f(this::news))
                        .dataFetcher("getMyClubBaseData", f(this::club))
                        .dataFetcher("getMyClub", f(this::club))
                        .dataFetcher("getPinCodeHistory", f(this::pincodes))
                        .dataFetcher("getMyReceipts", f(this::receipts))
                        .dataFetcher("getHomeGrid", f((u, env) -> json("homeGrid", store.seed.get("homeGrid"))))
                        .dataFetcher("getMyActiveQuests", f((u, env) -> quests(u, env, true)))
                        .dataFetcher("getMyInactiveQuests", f((u, env) -> quests(u, env, false)))
                        .dataFetcher("getMyPrizes", f(this::prizes))
                        .dataFetcher("getProfilePersonalInfo", f(this::profile)))
                .type("Mutation", t -> t
                        .dataFetcher("updateProfile", f(this::updateProfile))
                        .dataFetcher("trackQuestAction", f(this::trackQuestAction)))
                .build();
        GraphQLSchema schema = new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(sdl), wiring);
        graphQL = GraphQL.newGraphQL(schema).build();
    }

    interface Fetch {
        JsonElement get(JsonObject user, DataFetchingEnvironment env);
    }

    /** Every field needs a signed-in user; the store is locked while the fetcher runs. */
    private DataFetcher<Object> f(Fetch fetch) {
        return env -> {
            JsonObject user = env.getGraphQlContext().get("user");
            // A request with no signed-in user still reaches the resolvers here, and each wrapped
            // field fails with this exception, which graphql-java reports in the errors list of an
            // HTTP 200 response; AppSync with IAM authorization turns such a request away before
            // any resolver runs, with HTTP 401 and an UnauthorizedException error.
            if (user == null) throw new IllegalStateException("Unauthorized: no signed-in user");
            synchronized (store) {
                return toJava(fetch.get(user, env));
            }
        };
    }

    Map<String, Object> execute(String query, Map<String, Object> variables, String operationName, JsonObject user) {
        ExecutionInput.Builder in = ExecutionInput.newExecutionInput().query(query)
                .variables(variables == null ? Map.of() : variables);
        if (operationName != null) in.operationName(operationName);
        if (user != null) in.graphQLContext(Map.of("user", user));
        return graphQL.execute(in.build()).toSpecification();
    }

    /** The user's wallet as the wallet query and the club's wallet part read it: the balances and the article that explains them. */
    private JsonObject walletStatus(JsonObject u) {
        return json("walletArticle", str(store.seed, "walletArticle"), "walletBalance", store.wallet(u));
    }

    private JsonElement shop(JsonObject u, DataFetchingEnvironment env) {
        JsonArray categories = new JsonArray();
        for (JsonElement c : store.seed.getAsJsonObject("shop").getAsJsonArray("categories")) {
            JsonArray items = new JsonArray();
            for (JsonElement id : arr(c.getAsJsonObject(), "items")) items.add(store.itemView(store.item(id.getAsString()), u, false));
            categories.add(json("id", str(c.getAsJsonObject(), "id"), "category_name", str(c.getAsJsonObject(), "category_name"), "items", items));
        }
        JsonArray trending = new JsonArray();
        for (JsonElement id : arr(store.seed.getAsJsonObject("shop"), "trending")) trending.add(store.itemView(store.item(id.getAsString()), u, false));
        return json("all_shop_items", categories, "trending_items", trending);
    }

    private JsonElement games(JsonObject u, DataFetchingEnvironment env) {
        JsonArray categories = new JsonArray();
        for (JsonElement c : store.seed.getAsJsonArray("gameCategories")) {
            JsonArray items = new JsonArray();
            for (JsonElement id : arr(c.getAsJsonObject(), "games")) {
                JsonObject g = StandInServer.game(store, id.getAsString());
                JsonObject v = g.deepCopy();
                v.add("type", g.get("gameType"));
                items.add(v);
            }
            categories.add(json("gameCategoryId", str(c.getAsJsonObject(), "gameCategoryId"), "title", str(c.getAsJsonObject(), "title"), "items", items));
        }
        return json("gameCategories", categories);
    }

    private JsonElement news(JsonObject u, DataFetchingEnvironment env) {
        List<JsonObject> all = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonElement n : StandInServer.newsFor(store, str(u, "country"))) {
            all.add(n.getAsJsonObject());
            ids.add(str(n.getAsJsonObject(), "creation_timestamp"));
        }
        String[] next = new String[1];
        Integer limit = env.getArgument("limit");
        JsonArray news = new JsonArray();
        for (JsonObject n : page(all, ids, env.getArgument("nextToken"), limit == null ? 10 : limit, next)) news.add(n);
        return json("news", news, "nextToken", next[0]);
    }

    private JsonElement club(JsonObject u, DataFetchingEnvironment env) {
        JsonObject club = store.seed.getAsJsonObject("club");
        boolean enrolled = bool(u.getAsJsonObject("club"), "enrolled");
        JsonArray tiers = new JsonArray();
        for (JsonElement t : store.tiers()) tiers.add(store.tierView(t.getAsJsonObject(), u, true));
        JsonArray perks = new JsonArray();
        for (JsonElement t : tiers) if (t.getAsJsonObject().get("isUnlocked").getAsBoolean()) perks.addAll(t.getAsJsonObject().getAsJsonArray("perks"));
        JsonArray featured = new JsonArray();
        for (JsonElement q : store.seed.getAsJsonArray("quests")) {
            if (store.questActive(q.getAsJsonObject(), u) && featured.size() < 2) featured.add(store.questView(q.getAsJsonObject(), u));
        }
        return json("wallet", walletStatus(u),
                "userClub", enrolled ? store.userClub(u) : null, "tiers", tiers, "clubInfoUrl", str(club, "clubInfoUrl"),
                "clubWelcomeGift", store.currencies(obj(club, "clubWelcomeGift")), "isUserEnrolled", enrolled,
                "clubEarningMenu", club.get("clubEarningMenu"), "unlockedPerks", enrolled ? perks : new JsonArray(), "featuredQuests", featured);
    }

    private JsonElement pincodes(JsonObject u, DataFetchingEnvironment env) {
        List<JsonObject> all = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        JsonArray history = u.getAsJsonArray("pinHistory");
        for (int i = history.size() - 1; i >= 0; i--) {          // newest first
            JsonObject h = history.get(i).getAsJsonObject();
            all.add(json("pinCode", str(h, "pinCode"), "result", str(h, "result"), "time", str(h, "time"), "earnedCurrencies", store.currencies(obj(h, "earned"))));
            ids.add(str(h, "pinCode") + "@" + str(h, "time"));
        }
        Map<String, Object> last = env.getArgument("lastEvaluatedPinCode");
        String after = last == null || last.get("pinCode") == null ? null : last.get("pinCode") + "@" + last.get("time");
        Integer limit = env.getArgument("limit");
        String[] next = new String[1];
        JsonArray pins = new JsonArray();
        for (JsonObject p : page(all, ids, after, limit == null ? 15 : limit, next)) pins.add(p);
        JsonObject cursor = next[0] == null ? null : json("pinCode", next[0].split("@")[0], "time", next[0].split("@")[1]);
        return json("pinCodes", pins, "lastEvaluatedPinCode", cursor);
    }

    private JsonElement receipts(JsonObject u, DataFetchingEnvironment env) {
        List<JsonObject> all = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        JsonArray list = u.getAsJsonArray("receipts");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject r = list.get(i).getAsJsonObject();
            JsonObject receipt = json("receiptNumber", str(r, "receiptNumber"), "store", str(r, "store"), "purchaseDateString", str(r, "purchaseDateString"),
                    "purchaseSum", r.get("purchaseSum") == null ? null : Double.parseDouble(str(r, "purchaseSum")), "receiptStatus", str(r, "receiptStatus"),
                    "receiptImageUrl", str(r, "receiptImageUrl"), "rejectionReason", str(r, "rejectionReason"));
            all.add(json("receipt", receipt, "earnedCurrencies", store.currencies(obj(r, "earned"))));
            ids.add(str(r, "receiptNumber"));
        }
        Integer limit = env.getArgument("limit");
        String[] next = new String[1];
        JsonArray receipts = new JsonArray();
        for (JsonObject r : page(all, ids, env.getArgument("lastEvaluatedReceipt"), limit == null ? 10 : limit, next)) receipts.add(r);
        return json("receipts", receipts, "lastEvaluatedReceipt", next[0]);
    }

    private JsonElement quests(JsonObject u, DataFetchingEnvironment env, boolean active) {
        List<JsonObject> all = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonElement q : store.seed.getAsJsonArray("quests")) {
            if (store.questActive(q.getAsJsonObject(), u) == active) {
                all.add(store.questView(q.getAsJsonObject(), u));
                ids.add(str(q.getAsJsonObject(), "questId"));
            }
        }
        Integer limit = env.getArgument("limit");
        String[] next = new String[1];
        JsonArray quests = new JsonArray();
        for (JsonObject q : page(all, ids, env.getArgument("lastEvaluatedQuest"), limit == null ? 10 : limit, next)) quests.add(q);
        return json("quests", quests, "lastEvaluatedQuest", next[0]);
    }

    private JsonElement prizes(JsonObject u, DataFetchingEnvironment env) {
        List<JsonObject> all = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        JsonArray list = u.getAsJsonArray("prizes");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject owned = list.get(i).getAsJsonObject();
            JsonObject v = store.itemView(store.item(str(owned, "prizeId")), u, true);
            v.addProperty("voucherCode", str(owned, "voucherCode"));
            all.add(v);
            ids.add(str(owned, "prizeId") + "@" + str(owned, "voucherCode"));
        }
        Map<String, Object> last = env.getArgument("lastEvaluatedPrize");
        String after = last == null || last.get("prizeId") == null ? null : last.get("prizeId") + "@" + last.get("voucherCode");
        Integer limit = env.getArgument("limit");
        String[] next = new String[1];
        JsonArray prizes = new JsonArray();
        for (JsonObject p : page(all, ids, after, limit == null ? 10 : limit, next)) prizes.add(p);
        JsonObject cursor = next[0] == null ? null : json("prizeId", next[0].split("@")[0], "voucherCode", next[0].split("@")[1]);
        return json("prizes", prizes, "totalCount", all.size(), "lastEvaluatedPrize", cursor);
    }

    private JsonElement profile(JsonObject u, DataFetchingEnvironment env) {
        return json("displayName", str(u, "displayName"), "firstName", str(u, "firstName"), "lastName", str(u, "lastName"),
                "address", u.get("address"), "uuid", str(u, "uuid"), "cdsUuid", str(u, "cdsUuid"), "hashedKocid", str(u, "hashedKocid"),
                "cdsToken", "cds-" + str(u, "uuid"), "age", age(u), "consents", u.get("consents"));
    }

    private JsonElement updateProfile(JsonObject u, DataFetchingEnvironment env) {
        for (String key : new String[]{"displayName", "firstName", "lastName"}) {
            if (env.containsArgument(key)) u.add(key, env.getArgument(key) == null ? null : p(env.getArgument(key)));
        }
        if (env.containsArgument("address")) {
            Map<String, Object> a = env.getArgument("address");
            u.add("address", a == null ? null : new com.google.gson.Gson().toJsonTree(a));
        }
        if (env.containsArgument("consents") && env.getArgument("consents") != null) {
            JsonArray consents = u.getAsJsonArray("consents");
            for (Map<String, Object> c : env.<List<Map<String, Object>>>getArgument("consents")) {
                JsonObject found = null;
                for (JsonElement e : consents) if (e.getAsJsonObject().get("id").getAsString().equals(c.get("id"))) found = e.getAsJsonObject();
                if (found == null) consents.add(found = json("id", c.get("id")));
                found.addProperty("is_accepted", Boolean.TRUE.equals(c.get("is_accepted")));
            }
        }
        return profile(u, env);
    }

    private JsonElement trackQuestAction(JsonObject u, DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("questActionInput");
        int advanced = 0;
        // A finished story group counts for the tasks that open story groups, a scanned code for those that open the scanner.
        String tracked = "story_group_completed".equals(input.get("action")) ? "peltedor_group"
                : "scan_code".equals(input.get("action")) ? "scan" : String.valueOf(input.get("action"));
        for (JsonElement q : store.seed.getAsJsonArray("quests")) {
            JsonObject quest = q.getAsJsonObject();
            if (!store.questActive(quest, u) || now() < num(quest, "startDate", 0)) continue;
            JsonObject tasks = store.questState(u, str(quest, "questId")).getAsJsonObject("tasks");
            for (JsonElement t : arr(quest, "tasks")) {
                JsonObject task = t.getAsJsonObject(), action = obj(task, "earningAction");
                boolean matches = action != null && tracked.equals(str(action, "action"))
                        && (input.get("id") == null || str(action, "url") == null || input.get("id").equals(str(action, "url")));
                if (matches && num(tasks, str(task, "id"), 0) < num(task, "goal", 1)) {
                    tasks.addProperty(str(task, "id"), num(tasks, str(task, "id"), 0) + 1);
                    advanced++;
                }
            }
        }
        return json("message", advanced + " quest task(s) advanced");
    }
}
