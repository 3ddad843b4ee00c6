// Stand-in for the smart-cooler (TalmeRo) payment backend and its coolers (not the real ones): the
// REST calls of com.galrevik.stories.talmero.TalmeRoService. Coolers and their products come from
// seed.json "talmero"; each user's cards, transactions and purchases are kept in the user's record.
// As a billing service it answers unpaid: a payment goes through only after a test's own call to
// StandInServer.acceptPayments(true). A Televend cooler that is online answers a recorded purchase
// as its machine would: a vend message on the broker's topic (MQTT, seed "talmero.broker").
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

import static standin.server.StandInServer.answer;
import static standin.server.Store.*;

final class Talmero {
    private final Store store;
    boolean paymentsGoThrough;

    Talmero(Store store) {
        this.store = store;
    }

    private JsonObject seed() {
        return store.seed.getAsJsonObject("talmero");
    }

    /** The user's part of the backend: cards (from the seed at first), transactions, purchases. */
    private JsonObject account(JsonObject user) {
        if (!user.has("talmero")) {
            JsonArray cards = arr(obj(seed(), "cards"), str(user, "email"));
            user.add("talmero", json("cards", cards.deepCopy(), "transactions", new JsonObject(), "purchases", new JsonArray()));
        }
        return user.getAsJsonObject("talmero");
    }

    private JsonObject card(JsonObject account, String cardId) {
        for (JsonElement c : account.getAsJsonArray("cards")) if (c.getAsJsonObject().get("cardID").getAsString().equals(cardId)) return c.getAsJsonObject();
        return null;
    }

    /** The unpaid answer of a billing service that lets nothing through. */
    private JsonObject declined(Object amount) {
        return json("success", false, "code", 402, "message", "Payment declined", "amount", amount, "transactionID", "");
    }

    JsonElement call(String op, JsonObject user, JsonObject in, String base) {
        JsonObject account = account(user);
        switch (op) {
            case "getConsumerHomeScreenDetails":
                return json("code", 0, "success", true, "offerData", obj(seed(), "offerData"));
            case "getProductListDetails": {
                JsonObject cooler = obj(obj(seed(), "coolers"), str(in, "macAddress"));
                if (cooler == null) throw answer(404, "success", false, "code", 404, "message", "Cooler not found");
                JsonArray data = new JsonArray();
                data.add(json("coolerId", str(cooler, "coolerId"), "macAddress", str(in, "macAddress"), "products", cooler.get("products")));
                return json("currencyCode", str(cooler, "currencyCode"), "data", data,
                        "paymentMethods", new JsonArray(), "uniqueId", str(cooler, "uniqueId"), "vendStatusTimeout", cooler.get("vendStatusTimeout"),
                        "success", true, "code", 0);
            }
            case "authorize":
            case "authorizeGPay": {
                boolean gpay = op.equals("authorizeGPay");
                if (gpay ? str(in, "paymentToken") == null || str(in, "paymentToken").isEmpty() : card(account, str(in, "cardId")) == null)
                    throw answer(404, "success", false, "code", 404, "message", gpay ? "No payment token" : "Card not found");
                String amount = in.get("amount").getAsString();
                if (!paymentsGoThrough) return gpay ? declined(Double.parseDouble(amount)) : declined(amount);
                String tx = store.newId("tx-");
                account.getAsJsonObject("transactions").add(tx, json("amount", amount, "currencyCode", str(in, "currencyCode"),
                        "cardId", str(in, "cardId"), "status", "authorized"));
                JsonObject out = json("success", true, "code", 0, "message", "Authorized", "transactionID", tx);
                if (gpay) { out.addProperty("amount", Double.parseDouble(amount)); out.addProperty("callbackURL", ""); }
                else out.addProperty("amount", amount);
                return out;
            }
            case "addConsumerPurchase": {
                String tx = str(in, "transactionId");
                JsonObject t = obj(account.getAsJsonObject("transactions"), tx);
                double amount = in.get("totalAmountCharged").getAsDouble();
                // An authorized transaction is captured; a Televend card purchase (no authorization) is charged here.
                boolean paid = t != null ? "authorized".equals(str(t, "status")) : card(account, str(in, "cardId")) != null && paymentsGoThrough;
                if (!paid) return json("success", false, "code", 402, "message", "Payment declined", "amount", amount);
                if (t != null) t.addProperty("status", "captured");
                JsonObject purchase = in.deepCopy();
                purchase.addProperty("purchaseDate", now());
                account.getAsJsonArray("purchases").add(purchase);
                for (java.util.Map.Entry<String, JsonElement> c : obj(seed(), "coolers").entrySet()) {
                    JsonObject cooler = c.getValue().getAsJsonObject();
                    if ("televend".equals(str(in, "coolerType")) && str(in, "uniqueDeviceId").equals(str(cooler, "uniqueId")) && bool(cooler, "online")) vend(tx, purchase);
                }
                return json("success", true, "code", 0, "message", "Purchase added", "amount", amount);
            }
            case "cancelTransaction": {
                JsonObject t = obj(account.getAsJsonObject("transactions"), str(in, "transactionId"));
                if (t == null) return json("success", false, "code", 404, "message", "Transaction not found");
                t.addProperty("status", "cancelled");
                return json("success", true, "code", 0, "message", "Transaction cancelled");
            }
            case "fetchStoredPayment":
                return json("cardList", account.getAsJsonArray("cards"), "paymentGateway", str(seed(), "paymentGateway"),
                        "returnCode", 0, "success", true, "transactionGoingOn", false);
            case "addPayment": {
                String token = store.newId("alias-");
                store.pendingCards.put(token, json("email", str(user, "email")));
                return json("paymentResponseData", json("saferPayAliasData", token), "redirectURL", base + "talmero/cardPage?token=" + token,
                        "returnCode", 0, "returnFailUrl", base + "talmero/cardPage/fail", "returnSuccessUrl", base + "talmero/cardPage/success",
                        "success", true, "token", token);
            }
            case "fetchAliasPayment": {
                JsonObject pending = store.pendingCards.get(str(in, "token"));
                if (pending == null || !pending.has("card") || !str(user, "email").equals(str(pending, "email")))
                    return json("code", 404, "message", "No card entered for this token", "success", false);
                store.pendingCards.remove(str(in, "token"));
                account.getAsJsonArray("cards").add(pending.get("card"));
                return json("code", 0, "message", "Card added", "success", true);
            }
            case "deleteCard": {
                JsonObject c = card(account, str(in, "cardId"));
                if (c == null) throw answer(404, "message", "Card not found");
                account.getAsJsonArray("cards").remove(c);
                return new JsonObject();
            }
            default:
                throw answer(404, "message", "No route talmero/" + op);
        }
    }

    /** The Televend machine: once its backend has the purchase, it vends and reports on the broker's topic. */
    private void vend(String tx, JsonObject purchase) {
        JsonObject broker = obj(seed(), "broker");
        JsonObject product = purchase.getAsJsonArray("products").get(0).getAsJsonObject();
        JsonObject message = json("TxID", tx, "UId", 1, "basketId", store.newId("basket-"), "clientCode", "", "code", 0,
                "coolerType", "televend", "deviceId", str(purchase, "uniqueDeviceId"), "isSuccess", true,
                "sku", str(product, "productSKU"), "t", (int) (now() / 1000), "transactionId", tx);
        Thread machine = new Thread(() -> {
            try {
                Thread.sleep(200); // the machine vends after the backend has answered the app
                MqttClient client = new MqttClient("tcp://" + str(broker, "brokerUrl") + ":1883", MqttClient.generateClientId(), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setUserName(str(broker, "userName"));
                options.setPassword(str(broker, "password").toCharArray());
                client.connect(options);
                client.publish(str(broker, "topic"), message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
                client.disconnect();
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "televend-machine");
        machine.setDaemon(true);
        machine.start();
    }

    /** The add-card page of a token: a card number form that posts back here. */
    static String cardPage(String token) {
        return "<html><body><form method=\"post\" action=\"cardPage\"><input type=\"hidden\" name=\"token\" value=\"" + token
                + "\"><input name=\"number\" inputmode=\"numeric\"><button type=\"submit\">Add card</button></form></body></html>";
    }

    /** A card number sent from the add-card page: kept for its token; the answer is the page's success or fail URL. */
    String enterCard(String token, String number, String base) {
        JsonObject pending = store.pendingCards.get(token);
        if (pending == null || number == null || !number.matches("\\d{13,19}")) return base + "talmero/cardPage/fail";
        String type = number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : number.startsWith("3") ? "AMEX" : "CARD";
        pending.add("card", json("campus", str(seed(), "paymentGateway"), "cardID", store.newId("card-"), "cardType", type,
                "isDefault", false, "lastDigits", number.substring(number.length() - 4)));
        return base + "talmero/cardPage/success";
    }

    /** The connect SDK's broker configuration for an app token. */
    JsonElement configuration(String token) {
        if (token == null || token.isEmpty()) throw answer(401, "message", "token is required");
        return obj(seed(), "broker");
    }
}
