// Stand-in for the app's servers (not the real ones): one loopback HTTP server answering the REST
// API of com.galrevik.stories.api.StoriesService, the Cognito Identity JSON 1.1 calls of the AWS
// SDK (X-Amz-Target), the AppSync GraphQL endpoint (/graphql) and the pictures the seed names (*.png).
// State lives in a Store seeded from standin/seed.json. Start with StandInServer.start(port) (0 = a free port).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.Store.*;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern CREDENTIAL = Pattern.compile("Credential=([^/,\\s]+)/");

    private final HttpServer http;
    private final Store store;
    private final Graph graph;
    private final Talmero talmero;

    /** An answer: HTTP status and JSON body. */
    static final class Answer extends RuntimeException {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Answer answer(int status, Object... kv) {
        return new Answer(status, json(kv));
    }

    private StandInServer(int port) throws Exception {
        store = Store.load();
        graph = new Graph(store);
        talmero = new Talmero(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The last one started: a test that failed before its teardown leaves it running, and the next start stops it. */
    private static StandInServer running;

    public static StandInServer start(int port) {
        if (running != null) running.stop();
        try {
            StandInServer server = running = new StandInServer(port);
            System.out.println("[standin] serving on " + server.baseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** REST base URL, with the trailing slash Retrofit needs (resource apiKey). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** AppSync URL (resource clientId). */
    public String graphqlUrl() {
        return baseUrl() + "graphql";
    }

    /** The last magic code issued for an e-mail (login, register or prospect register), or null. */
    public synchronized String lastMagicCode(String email) {
        synchronized (store) {
            return store.lastCode.get(email.toLowerCase());
        }
    }

    /** How many magic codes were issued for an e-mail. */
    public synchronized long magicCodesIssued(String email) {
        synchronized (store) {
            return store.magicCodes.values().stream().filter(c -> c.get("email").getAsString().equals(email.toLowerCase())).count();
        }
    }

    /** A user's wallet, currency id to amount, or null for an unknown user. */
    public Map<String, Long> wallet(String email) {
        synchronized (store) {
            JsonObject u = store.user(email);
            return u == null ? null : GSON.fromJson(u.get("wallet"), new TypeToken<Map<String, Long>>() { }.getType());
        }
    }

    /** A copy of a user's stored record (profile, consents, club, quests, prizes, pins, receipts), or null. */
    public JsonObject user(String email) {
        synchronized (store) {
            JsonObject u = store.user(email);
            return u == null ? null : u.deepCopy();
        }
    }

    /** Sets one key of a country's configuration (as an operator would: maintenance, versions, menu); JSON text for the value. */
    public void configure(String country, String key, String jsonValue) {
        synchronized (store) {
            store.seed.getAsJsonObject("configurations").getAsJsonObject(country).add(key, JsonParser.parseString(jsonValue));
        }
    }

    /** Credits a user's wallet (as a back office does, e.g. for an approved receipt). */
    public void award(String email, String currencyId, long amount) {
        synchronized (store) {
            store.add(store.user(email), json(currencyId, amount), 1);
        }
    }

    /** Lets the smart-cooler payments go through (true) or answers them unpaid (false, the default). */
    public void acceptPayments(boolean accept) {
        synchronized (store) {
            talmero.paymentsGoThrough = accept;
        }
    }

    /** The e-mail of the user who last verified a magic code (signed calls without a key act as this user). */
    public String signedInUser() {
        synchronized (store) {
            return store.lastSignedIn;
        }
    }

    // ------------------------------------------------------------------------------------------
    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().matches("/games/[^/]+/index.html")) {
            byte[] page = StandInServer.class.getResourceAsStream("/standin/game.html").readAllBytes(); // the one plain game page
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
            return;
        }
        if (ex.getRequestURI().getPath().startsWith("/talmero/cardPage")) {
            cardPage(ex);
            return;
        }
        int status;
        JsonElement body;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.endsWith(".png")) {
                image(ex, path);
                return;
            }
            if (path.startsWith("media/")) {
                media(ex, path);
                return;
            }
            JsonElement out;
            if (target != null) {
                out = cognito(target.substring(target.indexOf('.') + 1), parse(raw));
            } else if (path.equals("graphql")) {
                out = graphql(ex, parse(raw));
            } else {
                synchronized (store) {
                    out = rest(ex, ex.getRequestMethod(), path, parse(raw));
                }
            }
            status = 200;
            body = out;
        } catch (Answer a) {
            status = a.status;
            body = a.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = json("message", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("X-Amz-Target") != null ? "application/x-amz-json-1.1" : "application/json";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The add-card web page of the smart-cooler payments (GET: its form; POST: the card, then its success or fail URL). */
    private void cardPage(HttpExchange ex) throws IOException {
        byte[] page;
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> form = new java.util.HashMap<>();
            for (String part : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = part.split("=", 2);
                form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            synchronized (store) {
                ex.getResponseHeaders().set("Location", talmero.enterCard(form.get("token"), form.get("number"), baseUrl()));
            }
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        page = Talmero.cardPage(query(ex, "token")).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(page);
        }
    }

    private static JsonObject parse(String raw) {
        if (raw == null || raw.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(raw);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String part : q.split("&")) {
            String[] kv = part.split("=", 2);
            if (kv[0].equals(key)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return null;
    }

    /** Signed calls: the Cognito access key in the SigV4 header, else the last signed-in user. */
    private JsonObject caller(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher m = auth == null ? null : CREDENTIAL.matcher(auth);
        String email = m != null && m.find() ? store.accessKeys.get(m.group(1)) : store.lastSignedIn;
        JsonObject user = store.user(email);
        if (user == null) throw answer(403, "message", "Missing Authentication Token");
        return user;
    }

    // ---- Cognito Identity (JSON 1.1) ----
    private JsonElement cognito(String op, JsonObject in) {
        synchronized (store) {
            JsonObject logins = obj(in, "Logins");
            JsonObject byToken = null;
            if (logins != null) for (Map.Entry<String, JsonElement> e : logins.entrySet()) {
                // Each login token is looked up by its value alone, whatever provider name it is
                // keyed under; Cognito Identity checks that name against the providers configured
                // for the pool and validates the token itself.
                JsonObject u = store.userByToken(e.getValue().getAsString());
                if (u != null) byToken = u;
            }
            // A token that matches no stored user is refused here; for GetId, Cognito Identity
            // would instead create a new identity for a valid token from a configured provider
            // that it has not seen before.
            if (logins != null && logins.size() > 0 && byToken == null) {
                throw answer(400, "__type", "NotAuthorizedException", "message", "Invalid login token.");
            }
            switch (op) {
                case "GetId": {
                    if (byToken != null) return json("IdentityId", str(byToken, "identityId"));
                    // The request's IdentityPoolId is never read, and an unauthenticated identity
                    // is always granted under the prefix local-1 rather than a region; Cognito
                    // Identity requires IdentityPoolId, prefixes ids with the pool's region, and
                    // grants unauthenticated identities only where the pool allows them.
                    String id = "local-1:" + java.util.UUID.randomUUID();
                    store.anonymousIdentities.put(id, "");
                    return json("IdentityId", id);
                }
                case "GetOpenIdToken":
                case "GetOpenIdTokenForDeveloperIdentity": {
                    String id = byToken != null ? str(byToken, "identityId") : str(in, "IdentityId");
                    // The token is just the identity id with a prefix, not the signed JWT that
                    // Cognito Identity returns, so nothing that verifies a signature accepts it;
                    // both operations are answered alike, and any pool or developer-provider
                    // fields in the request are ignored.
                    return json("IdentityId", id, "Token", "oidc-" + id);
                }
                case "GetCredentialsForIdentity": {
                    String id = str(in, "IdentityId");
                    JsonObject user = store.userByIdentity(id);
                    if (byToken != null && user != byToken || byToken == null && !store.anonymousIdentities.containsKey(id)) {
                        throw answer(400, "__type", "NotAuthorizedException", "message", "Logins don't match identity " + id);
                    }
                    String key = "ASIA" + store.newId("").toUpperCase();
                    if (user != null) store.accessKeys.put(key, str(user, "email").toLowerCase());
                    // The secret key and session token are random ids that no AWS service accepts,
                    // unlike the working temporary credentials that Cognito Identity returns; only
                    // the access key id has a use here, as the key that ties later signed calls to
                    // the user.
                    JsonObject creds = json("AccessKeyId", key, "SecretKey", store.newId("secret-"), "SessionToken", store.newId("session-"),
                            "Expiration", now() / 1000 + 3600);
                    return json("IdentityId", id, "Credentials", creds);
                }
                default:
                    throw answer(400, "__type", "UnknownOperationException", "message", op);
            }
        }
    }

    // ---- AppSync GraphQL ----
    @SuppressWarnings("unchecked")
    private JsonElement graphql(HttpExchange ex, JsonObject in) {
        JsonObject user;
        synchronized (store) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Matcher m = auth == null ? null : CREDENTIAL.matcher(auth);
            // Only the access key id in the Credential part of the SigV4 header is read, and the
            // signature is never checked; an unsigned request acts as the last user who verified a
            // magic code, whereas AppSync verifies the full SigV4 signature and rejects unsigned
            // IAM requests.
            user = store.user(m != null && m.find() ? store.accessKeys.get(m.group(1)) : store.lastSignedIn);
        }
        Map<String, Object> vars = (Map<String, Object>) toJava(in.get("variables"));
        return GSON.toJsonTree(graph.execute(str(in, "query"), vars, str(in, "operationName"), user));
    }

    // ---- REST ----
    static JsonObject game(Store store, String id) {
        for (JsonElement g : store.seed.getAsJsonArray("games")) if (g.getAsJsonObject().get("gameId").getAsString().equals(id)) return g.getAsJsonObject();
        return null;
    }

    static JsonArray newsFor(Store store, String country) {
        JsonArray out = new JsonArray();
        for (JsonElement n : store.seed.getAsJsonArray("news")) {
            JsonArray countries = arr(n.getAsJsonObject(), "countries");
            if (countries.size() == 0 || country != null && countries.contains(p(country))) {
                JsonObject v = n.getAsJsonObject().deepCopy();
                v.remove("countries");
                v.add("shortDescription", v.get("short_description"));
                out.add(v);
            }
        }
        return out;
    }

    private static String need(JsonObject in, String key) {
        String v = str(in, key);
        if (v == null || v.isBlank()) throw answer(400, "message", key + " is required");
        return v;
    }

    private void captcha(JsonObject in, String disable) {
        if ("enterprise_android".equals(str(in, "captchaType")) && !"true".equals(disable)
                && (str(in, "captchaResponse") == null || str(in, "captchaResponse").isBlank())) {
            throw answer(403, "message", "captcha verification failed", "captchaType", "enterprise_android");
        }
    }

    private JsonElement rest(HttpExchange ex, String method, String path, JsonObject in) {
        if (path.startsWith("consumer/verify/")) return verify(path.substring("consumer/verify/".length()), in);
        if (method.equals("GET") && path.startsWith("peltedor/")) return storyGroups(path.substring("peltedor/".length()), query(ex, "labels"));
        switch (method + " " + path) {
            case "GET configuration": {
                String cc = query(ex, "country_code");
                return json("configuration", store.configuration(cc));
            }
            case "GET talmero/connect/configuration":
                return talmero.configuration(query(ex, "token"));
            case "GET list_active_configurations":
                return json("countries", store.activeCountries());
            case "POST consents": {
                String cc = str(in, "country_code");
                String dob = str(in, "date_of_birth");
                int age = dob == null ? 99 : age(json("date_of_birth", dob));
                JsonArray out = new JsonArray();
                for (JsonElement c : store.seed.getAsJsonArray("consents")) {
                    JsonObject consent = c.getAsJsonObject();
                    JsonArray countries = arr(consent, "countries");
                    if (countries.size() > 0 && (cc == null || !countries.contains(p(cc.toUpperCase())))) continue;
                    out.add(json("id", str(consent, "id"), "title", str(consent, "title"), "description", str(consent, "description"),
                            "body", str(consent, "body"), "is_visible", age >= num(consent, "minAge", 0), "is_accepted", false));
                }
                return json("consents", out);
            }
            case "POST consumer/login": {
                String email = need(in, "email");
                if (store.limited("login:" + email.toLowerCase(), 5)) throw answer(503, "message", "Too many requests");
                if (store.user(email) == null) throw answer(404, "message", "User not found");
                store.issueMagicCode(email);
                return json("message", "Magic link sent");
            }
            case "POST consumer/prospectRegister": {
                String email = need(in, "email");
                captcha(in, ex.getRequestHeaders().getFirst("Disable-Captcha"));
                if (store.user(email) != null) {
                    store.issueMagicCode(email);
                    return json("message", "Existing user: magic link sent");
                }
                for (JsonElement p : arr(store.seed, "prospects")) {
                    if (p.getAsString().equalsIgnoreCase(email)) throw new Answer(201, json("message", "Prospect: finish the sign-up from the e-mail"));
                }
                throw answer(404, "message", "Not a prospect");
            }
            case "POST consumer/register":
                return register(in);
            case "POST token/refresh": {
                JsonObject user = store.user(str(in, "email"));
                if (user == null || !str(user, "identityId").equals(str(in, "identityId")) || !hasSession(user)) {
                    throw answer(403, "message", "Refresh not allowed");
                }
                return json("token", store.issueToken(user), "identityId", str(user, "identityId"));
            }
            case "POST public/get_market_preview": {
                JsonArray games = new JsonArray(), prizes = new JsonArray();
                for (JsonElement g : store.seed.getAsJsonArray("games")) {
                    if (bool(g.getAsJsonObject(), "active")) games.add(gameView(g.getAsJsonObject()));
                }
                for (JsonElement id : arr(store.seed.getAsJsonObject("shop"), "trending")) prizes.add(store.itemView(store.item(id.getAsString()), null, false));
                return json("news", newsFor(store, str(in, "countryCode")), "games", games, "prizes", prizes);
            }
            default:
                return signed(ex, method + " " + path, caller(ex), in);
        }
    }

    /** The stories SDK's list: the token's groups whose labels are all among the caller's (comma-separated). */
    private JsonElement storyGroups(String token, String labels) {
        java.util.List<String> have = labels == null || labels.isEmpty() ? java.util.List.of() : java.util.Arrays.asList(labels.split(","));
        JsonArray groups = new JsonArray();
        boolean known = false;
        for (JsonElement e : arr(store.seed, "storyGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (!token.equals(str(g, "token"))) continue;
            known = true;
            boolean shown = true;
            for (JsonElement l : arr(g, "labels")) shown &= have.contains(l.getAsString());
            if (shown) groups.add(json("id", str(g, "id"), "title", str(g, "title"), "stories", g.get("stories")));
        }
        if (!known) throw answer(401, "message", "Unknown token");
        return json("groups", groups);
    }

    private boolean hasSession(JsonObject user) {
        for (String[] t : store.tokens.values()) if (t[0].equals(str(user, "email").toLowerCase())) return true;
        return false;
    }

    private JsonElement verify(String code, JsonObject in) {
        if (store.limited("verify", 20)) throw answer(503, "message", "Too many requests");
        JsonObject issued = store.magicCodes.get(code);
        if (issued == null || bool(issued, "used") || now() - num(issued, "issued", 0) > 3600_000
                || str(in, "email") != null && !str(in, "email").equalsIgnoreCase(str(issued, "email"))) {
            throw answer(401, "message", "Invalid or expired magic code");
        }
        issued.addProperty("used", true);
        JsonObject user = store.user(str(issued, "email"));
        String pincodeToken = store.newId("pin-");
        long expiry = now() + 600_000;
        user.addProperty("pincodeToken", pincodeToken);
        user.addProperty("pincodeTokenExpiry", expiry);
        JsonArray earned = store.currencies(obj(user, "pendingEarned"));
        user.remove("pendingEarned");
        return json("token", store.issueToken(user), "identityId", str(user, "identityId"), "country", str(user, "country"),
                "date_of_birth", str(user, "date_of_birth"), "currentServerTime", now(), "earnedCurrencies", earned,
                "hashedKocid", str(user, "hashedKocid"), "uuid", str(user, "uuid"), "cdsUuid", str(user, "cdsUuid"),
                "consents", user.get("consents"), "userHasPincode", str(user, "passcode") != null,
                "pincodeToken", pincodeToken, "pincodeTokenExpiry", expiry);
    }

    private JsonElement register(JsonObject in) {
        String email = need(in, "email");
        captcha(in, null);
        if (store.limited("register:" + email.toLowerCase(), 5)) throw answer(503, "message", "Too many requests");
        if (store.user(email) != null) throw answer(409, "message", "User already exists");
        String country = need(in, "countryCode").toUpperCase();
        if (!store.activeCountries().contains(country)) throw answer(400, "message", "Country not active");
        String dob = String.format("%04d-%02d-%02d", num(in, "year", 2000), num(in, "month", 1), num(in, "day", 1));
        String uuid = store.newId("u-");
        JsonArray consents = new JsonArray();
        for (JsonElement c : arr(in, "consents")) {
            consents.add(json("id", str(c.getAsJsonObject(), "id"), "is_accepted", bool(c.getAsJsonObject(), "is_accepted")));
        }
        JsonObject welcome = store.seed.getAsJsonObject("newUserWallet");
        JsonObject user = json("email", email, "uuid", uuid, "identityId", "local-1:" + java.util.UUID.randomUUID(), "country", country,
                "date_of_birth", dob, "displayName", str(in, "name"), "firstName", null, "lastName", null, "address", null,
                "hashedKocid", "h-" + uuid, "cdsUuid", "cds-" + uuid, "consents", consents, "wallet", welcome.deepCopy(),
                "pendingEarned", welcome.deepCopy(), "passcode", null, "club", json("enrolled", false, "points", 0),
                "quests", new JsonObject(), "prizes", new JsonArray(), "pinHistory", new JsonArray(), "receipts", new JsonArray());
        store.users.put(email.toLowerCase(), user);
        store.issueMagicCode(email);
        return json("message", "Registered: magic link sent");
    }

    private static JsonObject gameView(JsonObject g) {
        JsonObject v = g.deepCopy();
        for (String internal : new String[]{"pointsPerGem", "dailyLimit", "dailyCurrenciesLimit", "shopItems", "minAge"}) v.remove(internal);
        return v;
    }

    private void checkBlocked(JsonObject user, int status) {
        JsonObject blocked = obj(user, "blocked");
        if (blocked != null) throw answer(status, "errorDetails", blocked, "errorCode", 0, "message", str(blocked, "blockTitle"));
    }

    private JsonObject ownPrize(JsonObject user, JsonObject item) {
        String voucher = "V-" + store.newId("").toUpperCase();
        user.getAsJsonArray("prizes").add(json("prizeId", str(item, "prizeId"), "voucherCode", voucher, "redeemedAt", now()));
        item.addProperty("amountAvailable", num(item, "amountAvailable", 0) - 1);
        JsonObject v = store.itemView(item, user, false);
        v.addProperty("voucherCode", voucher);
        return v;
    }

    /** Instant win play: every winEvery-th play wins the first prize in stock. */
    private JsonObject instantWin(JsonObject user, JsonObject item) {
        int n = store.plays.merge(str(item, "prizeId"), 1, Integer::sum);
        JsonObject prize = null;
        if (n % Math.max(1, num(item, "winEvery", 1)) == 0) {
            for (JsonElement id : arr(item, "prizes")) {
                JsonObject p = store.item(id.getAsString());
                if (prize == null && num(p, "amountAvailable", 0) > 0) prize = p;
            }
        }
        if (prize != null) {
            item.addProperty("amountAvailable", Math.max(0, num(item, "amountAvailable", 0) - 1));
            return json("winner", true, "redeemedPrize", ownPrize(user, prize), "loserVideo", null, "loserEarnedCurrencies", null);
        }
        store.add(user, obj(item, "loserEarned"), 1);
        return json("winner", false, "redeemedPrize", null, "loserVideo", video(str(item, "loserVideo")),
                "loserEarnedCurrencies", store.currencies(obj(item, "loserEarned")));
    }

    /** A seed video's media (its videoUrl on this server): silent PCM audio of its durationMs, as a WAV file. */
    private void media(HttpExchange ex, String path) throws IOException {
        JsonObject video = null;
        for (JsonElement v : store.seed.getAsJsonArray("videos")) if (str(v.getAsJsonObject(), "videoUrl").endsWith("/" + path)) video = v.getAsJsonObject();
        if (video == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int rate = 8000, samples = (int) (num(video, "durationMs", 500) * rate / 1000), data = samples * 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, wav.capacity());
        try (OutputStream os = ex.getResponseBody()) {
            os.write(wav.array());
        }
    }

    /** A picture the seed names (its URL on this server): a small PNG of one solid mid-tone colour, its hue spread by the path's hash so that pictures differ. */
    private void image(HttpExchange ex, String path) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = java.awt.Color.HSBtoRGB(Math.floorMod(path.hashCode() * 97, 360) / 360f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) picture.setRGB(x, y, colour);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private JsonObject video(String id) {
        for (JsonElement v : store.seed.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject out = v.getAsJsonObject().deepCopy();
                out.remove("earned");
                return out;
            }
        }
        return null;
    }

    /** Checks one product pin; returns its seed entry or answers the error (status, errorCode). */
    private JsonObject checkPin(JsonObject user, String pin) {
        JsonObject entry = obj(store.seed.getAsJsonObject("pincodes"), pin.trim().toUpperCase());
        String error = null;
        int code = 0;
        if (entry == null) { error = "Invalid pin code"; code = 1; }
        else if (!"active".equals(str(entry, "status"))) { error = "Promotion not active"; code = 2; }
        else if (num(entry, "expires", Long.MAX_VALUE) < now()) { error = "Pin code expired"; code = 3; }
        else if (store.burnedPins.containsKey(pin.trim().toUpperCase())) { error = "Pin code already used"; code = 4; }
        if (error != null) {
            user.getAsJsonArray("pinHistory").add(json("pinCode", pin, "result", "UNSUCCESSFUL", "time", String.valueOf(now()), "earned", new JsonObject()));
            if (store.limited("pinfail:" + str(user, "email"), 5)) throw answer(406, "message", "Too many invalid attempts", "errorCode", 5);
            throw answer(406, "message", error, "errorCode", code);
        }
        return entry;
    }

    private JsonElement signed(HttpExchange ex, String route, JsonObject user, JsonObject in) {
        switch (route) {
            case "POST consumer/clubEnroll": {
                JsonObject club = user.getAsJsonObject("club");
                if (bool(club, "enrolled")) throw answer(409, "message", "Already enrolled");
                JsonObject gift = obj(store.seed.getAsJsonObject("club"), "clubWelcomeGift");
                club.addProperty("enrolled", true);
                club.addProperty("tierStartDate", String.valueOf(now()));
                club.addProperty("tierEndDate", String.valueOf(now() + 365 * DAY));
                store.add(user, gift, 1);
                long points = 0;
                for (JsonElement c : store.currencies(gift)) if (bool(c.getAsJsonObject(), "clubCurrency")) points += num(c.getAsJsonObject(), "amount", 0);
                return json("earnedClubPoints", points, "earnedCurrencies", store.currencies(gift), "message", "Welcome to the club");
            }
            case "POST games/getGameDetails": {
                JsonObject g = game(store, need(in, "gameId"));
                if (g == null) throw answer(404, "message", "Game not found");
                if (!bool(g, "active") || num(g, "endDate", Long.MAX_VALUE) < now()) throw answer(410, "message", "Game not active");
                if (age(user) < num(g, "minAge", 0)) throw answer(403, "message", "Age restricted");
                return gameView(g);
            }
            case "POST games/buyItem": {
                JsonObject g = game(store, str(in, "gameId"));
                if (str(in, "gameId") == null || str(in, "item") == null) throw answer(400, "message", "gameId and item are required");
                if (g == null) throw answer(404, "message", "Game not found");
                JsonObject cost = obj(obj(g, "shopItems"), str(in, "item"));
                if (cost == null) throw answer(406, "message", "Item not found");
                JsonArray missing = store.missing(user, cost);
                if (missing.size() > 0) {
                    JsonArray ids = new JsonArray();
                    for (JsonElement m : missing) ids.add(m.getAsJsonObject().get("currencyId"));
                    throw answer(412, "message", "Not enough currencies", "missingCurrencies", ids, "missing", missing, "errorDetails", json("missing", ids));
                }
                store.add(user, cost, -1);
                return json("message", "Item bought", "transactionRecord", json("consumer", str(user, "uuid"), "gameId", str(g, "gameId"),
                        "transactionId", store.newId("tx-"), "transactionTimestamp", now(), "item", str(in, "item"), "cost", cost));
            }
            case "POST games/sendGameResultV3": {
                JsonObject g = game(store, need(in, "gameId"));
                if (g == null) throw answer(404, "message", "Game not found");
                long gems = num(in, "points", 0) / Math.max(1, num(g, "pointsPerGem", 1));
                return awardGems(user, g, gems);
            }
            case "POST games/sendGameResultV2": {
                JsonObject g = game(store, need(in, "gameId"));
                if (g == null) throw answer(404, "message", "Game not found");
                return awardGems(user, g, num(in, "numberOfGems", 0));
            }
            case "POST games/sendGameResult": {
                JsonObject g = game(store, need(in, "id"));
                if (g == null) throw answer(404, "message", "Game not found");
                long gems = num(in, "number_of_gems", 0);
                store.add(user, json("gems", gems), 1);
                return json("message", "Gems awarded", "earnedCurrency", store.currency("gems", gems),
                        "totalGems", num(user.getAsJsonObject("wallet"), "gems", 0));
            }
            case "POST games/saveGameData": {
                String gameId = need(in, "gameId");
                if (!user.has("gameData")) user.add("gameData", new JsonObject());
                user.getAsJsonObject("gameData").add(gameId, in.deepCopy());
                return json("message", "Game data saved");
            }
            case "POST games/loadGameData": {
                JsonObject saved = obj(obj(user, "gameData"), need(in, "gameId"));
                if (saved == null) throw answer(404, "message", "No saved data");
                return json("data", saved, "message", "Game data loaded");
            }
            case "POST surveys/saveSurveyParticipation": {
                String id = str(in, "surveyId") != null ? str(in, "surveyId") : str(in, "gameId");
                if (id == null) throw answer(400, "message", "surveyId is required");
                JsonObject survey = obj(store.seed.getAsJsonObject("surveys"), id);
                if (survey == null) throw answer(404, "message", "Survey not found");
                if (!"survey".equals(str(survey, "type"))) throw answer(406, "message", "Not a survey");
                if (num(survey, "startDate", 0) > now()) throw answer(425, "message", "Survey not started");
                if (num(survey, "endDate", Long.MAX_VALUE) < now()) throw answer(410, "message", "Survey ended");
                JsonObject record = json("consumer", str(user, "uuid"), "participationId", store.newId("sp-"), "participationTimestamp", now(), "surveyId", id);
                if (!user.has("surveys")) user.add("surveys", new JsonArray());
                boolean first = true;
                for (JsonElement s : user.getAsJsonArray("surveys")) if (id.equals(str(s.getAsJsonObject(), "surveyId"))) first = false;
                user.getAsJsonArray("surveys").add(record);
                if (first) store.add(user, obj(survey, "award"), 1);
                return json("message", first ? "Participation saved" : "Participation saved (no award twice)", "participationRecord", record);
            }
            case "POST receipt/registerReceipt": {
                String key = str(in, "scannedQRCode") != null && !str(in, "scannedQRCode").isBlank() ? str(in, "scannedQRCode") : str(in, "transactionId");
                JsonObject seedReceipt = key == null ? null : obj(store.seed.getAsJsonObject("receiptCodes"), key);
                if (seedReceipt == null) throw answer(404, "message", "Receipt not found");
                String owner = store.registeredReceipts.get(key);
                if (owner != null && !owner.equalsIgnoreCase(str(user, "email"))) throw answer(409, "message", "Registered by another user");
                if (owner != null) throw answer(208, "message", "Already registered by you");
                int today = 0;
                for (JsonElement r : user.getAsJsonArray("receipts")) if (num(r.getAsJsonObject(), "scanDate", 0) > now() - DAY) today++;
                if (today >= num(store.seed, "receiptLimitPerDay", 3)) throw answer(405, "message", "Daily receipt limit reached");
                boolean pending = bool(seedReceipt, "pending");
                JsonObject stored = seedReceipt.deepCopy();
                stored.remove("pending");
                stored.addProperty("code", key);
                stored.addProperty("receiptNumber", "R-" + (2000 + store.registeredReceipts.size()));
                stored.addProperty("receiptStatus", pending ? "pending" : "completed");
                stored.addProperty("scanDate", now());
                if (pending) stored.add("earned", new JsonObject());
                user.getAsJsonArray("receipts").add(stored);
                store.registeredReceipts.put(key, str(user, "email"));
                store.add(user, obj(stored, "earned"), 1);
                JsonObject receipt = json("purchaseDate", num(stored, "purchaseDate", 0), "nextCheck", pending ? now() + 3600_000 : 0,
                        "countryCode", str(user, "country"), "scanDate", now(), "purchaseSum", str(stored, "purchaseSum"),
                        "receiptId", store.newId("rc-"), "consumer", str(user, "uuid"), "purchaseDateString", str(stored, "purchaseDateString"),
                        "receiptStatus", str(stored, "receiptStatus"), "receiptNumber", str(stored, "receiptNumber"), "transactionId", str(in, "transactionId"),
                        "earnedCurrencies", obj(stored, "earned"), "store", str(stored, "store"));
                JsonObject out = json("message", pending ? "Receipt is being checked" : "Receipt registered", "receipt", receipt,
                        "earnedCurrencies", store.currencies(obj(stored, "earned")));
                if (pending) throw new Answer(201, out);
                return out;
            }
            case "POST shop/redeem": {
                JsonObject item = store.item(need(in, "prizeId"));
                if (item == null) throw answer(404, "message", "Prize not found");
                checkBlocked(user, 403);
                if (num(item, "amountAvailable", 0) <= 0) throw answer(409, "message", "Redemption limit reached");
                JsonArray missing = store.missing(user, obj(item, "cost"));
                if (missing.size() > 0) throw answer(412, "message", "Not enough currencies", "missing", missing);
                store.add(user, obj(item, "cost"), -1);
                JsonObject prize = ownPrize(user, item);
                return json("walletBalance", store.wallet(user), "redeemedPrize", prize);
            }
            case "POST shop/prizeDraw": {
                JsonObject item = store.item(need(in, "configurationId"));
                if (item == null || !"PrizeDraw".equals(str(item, "type"))) throw answer(404, "message", "Prize draw not found");
                checkBlocked(user, 403);
                JsonArray missing = store.missing(user, obj(item, "cost"));
                if (missing.size() > 0) throw answer(412, "message", "Not enough currencies", "missing", missing);
                store.add(user, obj(item, "cost"), -1);
                if (!user.has("draws")) user.add("draws", new JsonArray());
                user.getAsJsonArray("draws").add(json("configurationId", str(item, "configurationId"), "text", str(in, "text"),
                        "hasImage", str(in, "image") != null, "time", now()));
                return json("participationInserted", true, "walletBalance", store.wallet(user));
            }
            case "POST shop/instantWin": {
                JsonObject item = store.item(need(in, "configurationId"));
                if (item == null || arr(item, "prizes").size() == 0) throw answer(404, "message", "Instant win not found");
                checkBlocked(user, 403);
                JsonArray missing = store.missing(user, obj(item, "cost"));
                if (missing.size() > 0) throw answer(412, "message", "Not enough currencies", "missing", missing);
                store.add(user, obj(item, "cost"), -1);
                return instantWin(user, item);
            }
            case "POST shop/instantWinPE": {
                JsonObject item = store.item(need(in, "configurationId"));
                if (item == null || arr(item, "prizes").size() == 0) throw answer(417, "message", "Instant win not found", "errorCode", 0);
                checkBlocked(user, 403);
                String pin = need(in, "pins");
                checkPin(user, pin);
                store.burnedPins.put(pin.trim().toUpperCase(), str(user, "email"));
                user.getAsJsonArray("pinHistory").add(json("pinCode", pin, "result", "SUCCESSFUL", "time", String.valueOf(now()), "earned", new JsonObject()));
                JsonObject out = instantWin(user, item);
                out.add("message", p(bool(out, "winner") ? "You won" : "No win this time"));
                out.addProperty("errorCode", 0);
                out.add("errorDetails", null);
                return out;
            }
            case "POST shop/get_prize_details": {
                JsonObject item = store.item(need(in, "prizeId"));
                if (item == null) throw answer(404, "message", "Prize not found");
                return store.itemView(item, user, false);
            }
            case "POST shop/getPrizeDrawDetails":
            case "POST shop/getInstantWinDetails": {
                JsonObject item = store.item(need(in, "configurationId"));
                if (item == null) throw answer(404, "message", "Not found");
                return store.itemView(item, user, false);
            }
            case "POST news/get_news_article": {
                for (JsonElement n : newsFor(store, str(user, "country"))) {
                    if (n.getAsJsonObject().get("creation_timestamp").getAsString().equals(str(in, "articleId"))) return json("newsArticle", n);
                }
                throw answer(404, "message", "Article not found");
            }
            case "POST pincode/validate": {
                checkBlocked(user, 403);
                String pins = need(in, "pins");
                JsonObject earned = new JsonObject();
                for (String pin : pins.split("[,;\\s]+")) checkPin(user, pin);
                for (String pin : pins.split("[,;\\s]+")) {
                    JsonObject entry = checkPin(user, pin);
                    store.burnedPins.put(pin.trim().toUpperCase(), str(user, "email"));
                    user.getAsJsonArray("pinHistory").add(json("pinCode", pin.trim(), "result", "SUCCESSFUL", "time", String.valueOf(now()), "earned", obj(entry, "earned")));
                    for (Map.Entry<String, JsonElement> e : obj(entry, "earned").entrySet()) earned.addProperty(e.getKey(), num(earned, e.getKey(), 0) + e.getValue().getAsLong());
                }
                store.add(user, earned, 1);
                return json("message", "Pin code accepted", "earnedCurrencies", store.currencies(earned), "walletBalance", store.wallet(user));
            }
            case "POST consumer/validateConsumerPincode": {
                if (str(user, "passcode") == null) throw answer(404, "message", "No passcode set");
                if (!str(user, "passcode").equals(str(in, "pincode"))) throw answer(403, "message", "Wrong passcode");
                return json("message", "Passcode valid");
            }
            case "POST consumer/updateConsumerPincode": {
                String pincode = str(in, "pincode");
                if (pincode == null || !pincode.matches("\\d{4}")) throw answer(400, "message", "Passcode must be 4 digits");
                if (str(user, "pincodeToken") == null || !str(user, "pincodeToken").equals(str(in, "pincodeToken"))) throw answer(412, "message", "Token mismatch");
                if (num(user, "pincodeTokenExpiry", 0) < now()) throw answer(410, "message", "Token expired");
                user.addProperty("passcode", pincode);
                return json("message", "Passcode updated");
            }
            case "POST qrCode/unlock": {
                JsonObject qr = obj(store.seed.getAsJsonObject("qrCodes"), need(in, "url"));
                if (qr == null) throw answer(404, "message", "Unknown code");
                if (num(qr, "startDate", 0) > now()) throw answer(425, "message", "Not started");
                if (num(qr, "endDate", Long.MAX_VALUE) < now()) throw answer(410, "message", "Expired");
                if (!user.has("unlockedQr")) user.add("unlockedQr", new JsonArray());
                if (user.getAsJsonArray("unlockedQr").contains(p(str(in, "url")))) throw answer(403, "message", "Already unlocked");
                user.getAsJsonArray("unlockedQr").add(str(in, "url"));
                store.add(user, obj(qr, "earned"), 1);
                return json("earnedCurrencies", store.currencies(obj(qr, "earned")), "campaign", str(qr, "campaign"), "message", str(qr, "message"), "button", qr.get("button"));
            }
            case "POST quests/getQuestDetails": {
                JsonObject quest = store.quest(need(in, "questId"));
                if (quest == null) throw answer(404, "message", "Quest not found");
                return store.questView(quest, user);
            }
            case "POST quests/redeemQuest": {
                JsonObject quest = store.quest(need(in, "questId"));
                if (quest == null) throw answer(404, "message", "Quest not found");
                JsonObject view = store.questView(quest, user);
                if (bool(view, "isClaimed")) throw answer(403, "message", "Already claimed");
                if (num(quest, "startDate", 0) > now()) throw answer(425, "message", "Quest not started");
                if (num(quest, "claimEndDate", Long.MAX_VALUE) < now()) throw answer(410, "message", "Claim period over");
                if (!bool(view, "isCompleted")) throw answer(412, "message", "Tasks unfinished");
                JsonObject award = quest.getAsJsonObject("award");
                JsonObject prize = store.item(str(award, "prize"));
                if (prize != null && obj(user, "blocked") != null) throw answer(502, "errorCode", 403, "errorDetails", obj(user, "blocked"));
                if (prize != null && num(prize, "amountAvailable", 0) <= 0) throw answer(502, "errorCode", 409, "errorDetails", json("message", "No prize left"));
                JsonObject state = store.questState(user, str(quest, "questId"));
                state.addProperty("isClaimed", true);
                state.addProperty("claimTimestamp", String.valueOf(now()));
                store.add(user, obj(award, "earnedCurrencies"), 1);
                return json("award", json("earnedCurrencies", store.currencies(obj(award, "earnedCurrencies")), "prize", prize == null ? null : ownPrize(user, prize)));
            }
            case "POST video/get_unlockable_video": {
                // the first requested video there is; unlocked once this user has watched it (video/unlock)
                JsonArray watched = arr(user, "videosWatched");
                for (JsonElement id : arr(in, "videoIds")) {
                    JsonObject v = id.isJsonNull() ? null : video(id.getAsString());
                    if (v != null) return json("unlocked", watched.contains(id), "video", v);
                }
                throw answer(404, "message", "No video");
            }
            case "POST talmero/getPurchaseHistory": {
                // the user's smart-cooler purchases as stored (newest first), page pageNumber (1-based) of limit
                JsonArray all = arr(user, "purchases"), data = new JsonArray();
                if (all.size() == 0) return json("success", false, "code", 404, "message", "No transactions found", "data", null);
                long limit = num(in, "limit", 10), page = num(in, "pageNumber", 1);
                for (long i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) data.add(all.get((int) i));
                return json("success", true, "code", 200, "message", "OK", "data", data);
            }
            case "POST video/unlock": {
                String id = need(in, "videoId");
                JsonObject v = video(id);
                if (v == null) throw answer(404, "message", "No video");
                if (!user.has("videosWatched")) user.add("videosWatched", new JsonArray());
                JsonObject earned = new JsonObject();
                if (!user.getAsJsonArray("videosWatched").contains(p(id))) {
                    user.getAsJsonArray("videosWatched").add(id);
                    for (JsonElement s : store.seed.getAsJsonArray("videos")) if (s.getAsJsonObject().get("id").getAsString().equals(id)) earned = obj(s.getAsJsonObject(), "earned");
                    store.add(user, earned, 1);
                }
                return json("video", v, "earnedCurrencies", store.currencies(earned));
            }
            default:
                if (route.startsWith("POST talmero/")) return talmero.call(route.substring("POST talmero/".length()), user, in, baseUrl());
                throw answer(404, "message", "No route " + route);
        }
    }

    /** Gems for a game, within the game's daily attempts and daily currency limits. */
    private JsonElement awardGems(JsonObject user, JsonObject g, long gems) {
        String day = String.valueOf(now() / DAY);
        if (!user.has("gameDays")) user.add("gameDays", new JsonObject());
        JsonObject days = user.getAsJsonObject("gameDays");
        String key = str(g, "gameId") + "@" + day;
        JsonObject used = days.has(key) ? days.getAsJsonObject(key) : json("attempts", 0, "gems", 0);
        days.add(key, used);
        long limit = num(g, "dailyLimit", Long.MAX_VALUE), gemLimit = num(obj(g, "dailyCurrenciesLimit"), "gems", Long.MAX_VALUE);
        long nextReset = (now() / DAY + 1) * DAY;
        if (num(used, "attempts", 0) >= limit || num(used, "gems", 0) >= gemLimit) {
            throw answer(403, "dailyAttemptsLeft", Math.max(0, limit - num(used, "attempts", 0)), "dailyLimit", limit,
                    "dailyCurrenciesLimit", json("gems", gemLimit), "dailyCurrenciesLeft", json("gems", Math.max(0, gemLimit - num(used, "gems", 0))),
                    "millisecondsUntilNextReset", nextReset - now(), "timestampOfNextReset", nextReset);
        }
        long granted = Math.max(0, Math.min(gems, gemLimit - num(used, "gems", 0)));
        used.addProperty("attempts", num(used, "attempts", 0) + 1);
        used.addProperty("gems", num(used, "gems", 0) + granted);
        store.add(user, json("gems", granted), 1);
        return json("message", "Result saved", "earnedCurrency", store.currency("gems", granted),
                "earnedCurrencies", store.currencies(json("gems", granted)), "totalGems", num(user.getAsJsonObject("wallet"), "gems", 0),
                "walletBalance", store.wallet(user));
    }

    /** Runs the stand-in alone: java ... standin.server.StandInServer [port] (default 8089). */
    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Thread.currentThread().join();
    }
}
