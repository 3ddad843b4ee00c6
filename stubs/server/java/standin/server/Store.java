// Stand-in for the app's servers (not the real ones): the in-memory store behind the stand-in
// REST, Cognito and GraphQL endpoints, seeded from standin/seed.json. Every answer is computed
// from this state and the request.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class Store {
    static final long DAY = 24L * 3600 * 1000;
    static final long SESSION_MS = 8L * 3600 * 1000;

    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();          // e-mail -> user
    final Map<String, JsonObject> magicCodes = new HashMap<>();           // code -> {email, issued, used}
    final Map<String, String> lastCode = new HashMap<>();                 // e-mail -> last code
    final Map<String, String[]> tokens = new HashMap<>();                 // token -> {email, expiry}
    final Map<String, String> accessKeys = new HashMap<>();               // Cognito access key -> e-mail
    final Map<String, JsonObject> pendingCards = new HashMap<>();         // add-card token -> e-mail and the card entered
    final Map<String, String> anonymousIdentities = new HashMap<>();      // identity id -> ""
    final Map<String, ArrayDeque<Long>> calls = new HashMap<>();          // rate-limit windows
    final Map<String, String> burnedPins = new HashMap<>();               // pin -> e-mail
    final Map<String, String> registeredReceipts = new HashMap<>();       // receipt code -> e-mail
    final Map<String, Integer> plays = new HashMap<>();                   // instant win -> plays
    String lastSignedIn;
    private final Random random = new Random();

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("email").getAsString().toLowerCase(), user);
            for (JsonElement r : user.getAsJsonArray("receipts")) {
                registeredReceipts.put(str(r.getAsJsonObject(), "code"), user.get("email").getAsString());
            }
        }
    }

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("/standin/seed.json");
        if (in == null) throw new IllegalStateException("standin/seed.json not on the classpath");
        return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    // ---- small JSON helpers ----
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key, long def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : gson.toJsonTree(v));
        }
        return o;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** True when more than max calls for key fell in the last minute (the call is counted). */
    boolean limited(String key, int max) {
        ArrayDeque<Long> q = calls.computeIfAbsent(key, k -> new ArrayDeque<>());
        long t = now();
        while (!q.isEmpty() && q.peekFirst() < t - 60_000) q.pollFirst();
        q.addLast(t);
        return q.size() > max;
    }

    // ---- users and sessions ----
    JsonObject user(String email) {
        return email == null ? null : users.get(email.toLowerCase());
    }

    JsonObject userByIdentity(String identityId) {
        for (JsonObject u : users.values()) if (identityId != null && identityId.equals(str(u, "identityId"))) return u;
        return null;
    }

    String issueMagicCode(String email) {
        String code = newCode();
        while (magicCodes.containsKey(code)) code = newCode();
        magicCodes.put(code, json("email", email.toLowerCase(), "issued", now(), "used", false));
        lastCode.put(email.toLowerCase(), code);
        System.out.println("[standin] magic code for " + email + ": " + code);
        return code;
    }

    String issueToken(JsonObject user) {
        String token = "tok-" + UUID.randomUUID();
        tokens.put(token, new String[]{str(user, "email").toLowerCase(), String.valueOf(now() + SESSION_MS)});
        lastSignedIn = str(user, "email").toLowerCase();
        return token;
    }

    JsonObject userByToken(String token) {
        String[] t = token == null ? null : tokens.get(token);
        return t == null || Long.parseLong(t[1]) < now() ? null : user(t[0]);
    }

    static int age(JsonObject user) {
        String dob = str(user, "date_of_birth");
        return dob == null ? 0 : Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
    }

    // ---- configuration ----
    JsonObject configuration(String country) {
        JsonObject all = seed.getAsJsonObject("configurations");
        JsonObject c = all.getAsJsonObject("global").deepCopy();
        c.addProperty("country_code", "global");
        JsonObject own = country == null ? null : obj(all, country.toUpperCase());
        if (own != null && bool(own, "active")) {
            for (Map.Entry<String, JsonElement> e : own.entrySet()) if (!e.getKey().equals("active")) c.add(e.getKey(), e.getValue().deepCopy());
        }
        c.addProperty("current_server_time", now());
        return c;
    }

    List<String> activeCountries() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("configurations").entrySet()) {
            if (bool(e.getValue().getAsJsonObject(), "active")) list.add(e.getKey());
        }
        return list;
    }

    // ---- currencies and wallets ----
    JsonObject currency(String id, long amount) {
        JsonObject def = obj(seed.getAsJsonObject("currencies"), id);
        JsonObject c = def == null ? json("currencyId", id, "name", id) : def.deepCopy();
        c.addProperty("amount", amount);
        return c;
    }

    JsonArray currencies(JsonObject amounts) {
        JsonArray list = new JsonArray();
        if (amounts != null) for (Map.Entry<String, JsonElement> e : amounts.entrySet()) list.add(currency(e.getKey(), e.getValue().getAsLong()));
        return list;
    }

    JsonArray wallet(JsonObject user) {
        return currencies(user.getAsJsonObject("wallet"));
    }

    /** The shortfall per currency, empty when the wallet covers the cost. */
    JsonArray missing(JsonObject user, JsonObject cost) {
        JsonArray list = new JsonArray();
        if (cost != null) for (Map.Entry<String, JsonElement> e : cost.entrySet()) {
            long have = num(user.getAsJsonObject("wallet"), e.getKey(), 0);
            if (have < e.getValue().getAsLong()) list.add(currency(e.getKey(), e.getValue().getAsLong() - have));
        }
        return list;
    }

    void add(JsonObject user, JsonObject amounts, int sign) {
        if (amounts == null) return;
        JsonObject w = user.getAsJsonObject("wallet");
        for (Map.Entry<String, JsonElement> e : amounts.entrySet()) {
            long delta = sign * e.getValue().getAsLong();
            w.addProperty(e.getKey(), num(w, e.getKey(), 0) + delta);
            JsonObject def = obj(seed.getAsJsonObject("currencies"), e.getKey());
            if (sign > 0 && bool(def, "clubCurrency")) {
                JsonObject club = user.getAsJsonObject("club");
                club.addProperty("points", num(club, "points", 0) + delta);
            }
        }
    }

    // ---- club ----
    JsonArray tiers() {
        return seed.getAsJsonObject("club").getAsJsonArray("tiers");
    }

    int tierIndex(JsonObject user) {
        long points = num(obj(user, "club"), "points", 0);
        int index = 0;
        JsonArray tiers = tiers();
        for (int i = 1; i < tiers.size(); i++) {
            if (points >= num(tiers.get(i - 1).getAsJsonObject(), "promotionPoints", Long.MAX_VALUE)) index = i;
        }
        return index;
    }

    JsonObject tierView(JsonObject tier, JsonObject user, boolean withPerks) {
        JsonObject t = tier.deepCopy();
        t.addProperty("isUnlocked", user != null && num(tier, "tierOrder", 0) <= tierIndex(user));
        JsonArray perks = new JsonArray();
        if (withPerks) for (JsonElement p : arr(tier, "perks")) perks.add(itemView(item(p.getAsString()), user, false));
        t.add("perks", perks);
        return t;
    }

    JsonObject tierById(String id) {
        for (JsonElement t : tiers()) if (t.getAsJsonObject().get("tierId").getAsString().equals(id)) return t.getAsJsonObject();
        return null;
    }

    JsonObject userClub(JsonObject user) {
        JsonObject club = user.getAsJsonObject("club");
        JsonObject change = obj(club, "statusChange");
        JsonObject changeView = null;
        if (change != null) {
            changeView = json("earnedClubPoints", num(change, "earnedClubPoints", 0), "status", str(change, "status"),
                    "oldClubTier", str(change, "oldTierId") == null ? null : tierView(tierById(str(change, "oldTierId")), user, true),
                    "shownToUser", bool(change, "shownToUser"));
        }
        return json("totalClubPoints", num(club, "points", 0), "clubTierStartDate", str(club, "tierStartDate"),
                "clubTierEndDate", str(club, "tierEndDate"), "clubTier", tierView(tiers().get(tierIndex(user)).getAsJsonObject(), user, true),
                "clubStatusChange", changeView);
    }

    // ---- items ----
    JsonObject item(String id) {
        for (JsonElement i : seed.getAsJsonArray("items")) {
            JsonObject item = i.getAsJsonObject();
            if (id != null && (id.equals(str(item, "prizeId")) || id.equals(str(item, "configurationId")))) return item;
        }
        return null;
    }

    /** The Item JSON the app reads (REST and GraphQL), with the user's tier lock. */
    JsonObject itemView(JsonObject item, JsonObject user, boolean nested) {
        JsonObject v = item.deepCopy();
        for (String internal : new String[]{"winEvery", "loserEarned", "loserVideo", "tierId", "countries"}) v.remove(internal);
        v.add("cost", currencies(obj(item, "cost")));
        JsonArray prizes = new JsonArray();
        if (!nested) for (JsonElement p : arr(item, "prizes")) prizes.add(itemView(item(p.getAsString()), user, true));
        v.add("prizes", prizes);
        v.addProperty("amountClaimed", num(item, "totalAmount", 0) - num(item, "amountAvailable", 0));
        JsonObject tier = tierById(str(item, "tierId"));
        if (tier != null) {
            v.add("tier", json("title", str(tier, "title"), "tierOrder", num(tier, "tierOrder", 0),
                    "isUnlocked", user != null && num(tier, "tierOrder", 0) <= tierIndex(user)));
        }
        return v;
    }

    // ---- quests ----
    JsonObject quest(String id) {
        for (JsonElement q : seed.getAsJsonArray("quests")) if (q.getAsJsonObject().get("questId").getAsString().equals(id)) return q.getAsJsonObject();
        return null;
    }

    JsonObject questState(JsonObject user, String questId) {
        JsonObject all = user.getAsJsonObject("quests");
        if (!all.has(questId)) all.add(questId, json("tasks", new JsonObject()));
        return all.getAsJsonObject(questId);
    }

    JsonObject questView(JsonObject quest, JsonObject user) {
        JsonObject state = questState(user, str(quest, "questId"));
        JsonObject v = json("questId", str(quest, "questId"), "title", str(quest, "title"), "subtitle", str(quest, "subtitle"),
                "description", str(quest, "description"), "imageUrl", str(quest, "imageUrl"),
                "startDate", str(quest, "startDate"), "endDate", str(quest, "endDate"), "claimEndDate", str(quest, "claimEndDate"));
        JsonArray tasks = new JsonArray();
        long progress = 0, goal = 0;
        for (JsonElement t : arr(quest, "tasks")) {
            JsonObject task = t.getAsJsonObject();
            long g = num(task, "goal", 1), p = Math.min(g, num(state.getAsJsonObject("tasks"), str(task, "id"), 0));
            progress += p;
            goal += g;
            tasks.add(json("id", str(task, "id"), "title", str(task, "title"), "subtitle", str(task, "subtitle"), "goal", g,
                    "progress", p, "isCompleted", p >= g, "earningAction", task.get("earningAction")));
        }
        boolean completed = progress >= goal, claimed = bool(state, "isClaimed");
        v.add("tasks", tasks);
        v.addProperty("progress", progress);
        v.addProperty("goal", goal);
        v.addProperty("isCompleted", completed);
        v.addProperty("isClaimed", claimed);
        v.addProperty("isClaimable", completed && !claimed && now() < num(quest, "claimEndDate", Long.MAX_VALUE));
        v.add("claimTimestamp", state.get("claimTimestamp") == null ? JsonNull.INSTANCE : state.get("claimTimestamp"));
        JsonObject award = quest.getAsJsonObject("award");
        JsonObject prize = item(str(award, "prize"));
        v.add("award", json("earnedCurrencies", currencies(obj(award, "earnedCurrencies")), "prize", prize == null ? null : itemView(prize, user, false)));
        return v;
    }

    boolean questActive(JsonObject quest, JsonObject user) {
        return !bool(questState(user, str(quest, "questId")), "isClaimed") && now() < num(quest, "endDate", Long.MAX_VALUE);
    }

    /** Pages a list by the id of the last element the client saw (null = from the start). */
    static <T> List<T> page(List<T> all, List<String> ids, String after, int limit, String[] nextOut) {
        int start = 0;
        if (after != null) {
            int i = ids.indexOf(after);
            start = i < 0 ? all.size() : i + 1;
        }
        int end = Math.min(all.size(), start + (limit <= 0 ? all.size() : limit));
        nextOut[0] = end < all.size() && end > start ? ids.get(end - 1) : null;
        return new ArrayList<>(all.subList(Math.min(start, all.size()), end));
    }

    static JsonPrimitive p(String s) {
        return new JsonPrimitive(s);
    }

    /** Gson tree to plain Java values (Map/List/String/Boolean/Long/Double) for graphql-java. */
    static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), toJava(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(toJava(x));
            return l;
        }
        JsonPrimitive prim = e.getAsJsonPrimitive();
        if (prim.isBoolean()) return prim.getAsBoolean();
        if (prim.isNumber()) {
            double d = prim.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) prim.getAsLong() : (Object) d;
        }
        return prim.getAsString();
    }
}
