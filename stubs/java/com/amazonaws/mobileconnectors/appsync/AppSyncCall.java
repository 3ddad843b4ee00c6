// Stand-in for the AWS AppSync client runtime (not served by any registry): the query and
// mutation call. It POSTs {query, variables, operationName}, parses "data" with the operation's
// own responseFieldMapper and "errors" into Error objects, and applies the fetch policy.
package com.amazonaws.mobileconnectors.appsync;

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ScalarType;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.fetcher.ResponseFetcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
final class AppSyncCall<T> implements AppSyncQueryCall<T>, AppSyncMutationCall<T> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final AWSAppSyncClient client;
    private final Operation operation;
    private final boolean mutation;
    private ResponseFetcher fetcher = AppSyncResponseFetchers.CACHE_FIRST;

    AppSyncCall(AWSAppSyncClient client, Operation operation, boolean mutation) {
        this.client = client;
        this.operation = operation;
        this.mutation = mutation;
    }

    @Override
    public AppSyncQueryCall<T> responseFetcher(ResponseFetcher fetcher) {
        this.fetcher = fetcher;
        return this;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        client.dispatcher.execute(() -> run(callback != null ? callback : new Callback<T>() {
            @Override
            public void onResponse(Response<T> response) {
            }

            @Override
            public void onFailure(ApolloException e) {
            }
        }));
    }

    private void run(Callback<T> callback) {
        String key;
        try {
            key = AWSAppSyncClient.cacheKey(operation);
        } catch (RuntimeException e) {
            callback.onFailure(new ApolloException("Failed to write the variables", e));
            return;
        }
        // Mutations here always go to the network and their results are never put in the cache,
        // whereas the AppSync client also writes mutation results into its normalized store.
        ResponseFetcher policy = mutation ? AppSyncResponseFetchers.NETWORK_ONLY : fetcher;
        // The cache is one entry per operation and variables holding the whole data, unlike
        // Apollo's normalized cache, which splits responses into records that different queries
        // can share.
        Operation.Data cached = mutation ? null : client.cache.get(key);
        if (policy == AppSyncResponseFetchers.CACHE_ONLY) {
            callback.onResponse(Response.<T>builder(operation).data(cached == null ? null : (T) operation.wrapData(cached)).fromCache(true).build());
            return;
        }
        boolean cacheServed = cached != null && (policy == AppSyncResponseFetchers.CACHE_FIRST || policy == AppSyncResponseFetchers.CACHE_AND_NETWORK);
        if (cacheServed) {
            callback.onResponse(fromCache(cached));
            if (policy == AppSyncResponseFetchers.CACHE_FIRST) {
                return;
            }
        }
        Response<T> response;
        try {
            response = fetch(key);
        } catch (ApolloException e) {
            if (policy == AppSyncResponseFetchers.NETWORK_FIRST && cached != null) {
                callback.onResponse(fromCache(cached));
            } else if (!cacheServed) {
                callback.onFailure(e);
            }
            return;
        }
        callback.onResponse(response);
    }

    private Response<T> fromCache(Operation.Data data) {
        return Response.<T>builder(operation).data((T) operation.wrapData(data)).fromCache(true).build();
    }

    private Response<T> fetch(String key) throws ApolloException {
        String text;
        try {
            JSONObject body = new JSONObject();
            body.put("query", operation.queryDocument());
            body.put("variables", new JSONObject(variablesJson(operation)));
            body.put("operationName", operation.name().name());
            Request request = new Request.Builder().url(client.serverUrl).post(RequestBody.create(body.toString(), JSON)).build();
            try (okhttp3.Response http = client.okHttpClient.newCall(request).execute()) {
                if (!http.isSuccessful()) {
                    // A non-2xx status becomes a plain ApolloException, whereas Apollo raises
                    // ApolloHttpException, which keeps the status code and the HTTP response.
                    throw new ApolloException("HTTP " + http.code() + " " + http.message());
                }
                text = http.body().string();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            throw new ApolloException("Failed to execute http call", e);
        }
        try {
            JSONObject json = new JSONObject(text);
            JSONObject dataJson = json.optJSONObject("data");
            Operation.Data data = dataJson == null ? null : (Operation.Data) operation.responseFieldMapper().map(new JsonResponseReader(dataJson));
            List<Error> errors = new ArrayList<>();
            JSONArray errorsJson = json.optJSONArray("errors");
            for (int i = 0; errorsJson != null && i < errorsJson.length(); i++) {
                JSONObject error = errorsJson.getJSONObject(i);
                Map<String, Object> attributes = new HashMap<>();
                for (Iterator<String> names = error.keys(); names.hasNext(); ) {
                    String name = names.next();
                    if (!name.equals("message") && !name.equals("locations")) {
                        attributes.put(name, error.get(name));
                    }
                }
                // Error locations are always an empty list here, while Apollo's own parser fills
                // them from each error's "locations" array.
                errors.add(new Error(error.optString("message"), Collections.<Error.Location>emptyList(), attributes));
            }
            if (data != null && !mutation) {
                client.cache.put(key, data);
            }
            return Response.<T>builder(operation).data(data == null ? null : (T) operation.wrapData(data)).errors(errors).fromCache(false).build();
        } catch (JSONException | RuntimeException e) {
            throw new ApolloException("Failed to parse http response", e);
        }
    }

    /** The operation's variables as a JSON object text, written through their own marshaller. */
    static String variablesJson(Operation operation) throws IOException {
        JSONObject json = new JSONObject();
        operation.variables().marshaller().marshal(new JsonInputWriter(json));
        return json.toString();
    }

    private static final class JsonInputWriter implements InputFieldWriter, InputFieldWriter.ListItemWriter {
        private final JSONObject object;
        private final JSONArray array;

        JsonInputWriter(JSONObject object) {
            this.object = object;
            this.array = null;
        }

        JsonInputWriter(JSONArray array) {
            this.object = null;
            this.array = array;
        }

        private void put(String name, Object value) throws IOException {
            try {
                object.put(name, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }

        private static Object object(InputFieldMarshaller marshaller) throws IOException {
            if (marshaller == null) {
                return null;
            }
            JSONObject value = new JSONObject();
            marshaller.marshal(new JsonInputWriter(value));
            return value;
        }

        private static Object list(ListWriter listWriter) throws IOException {
            if (listWriter == null) {
                return null;
            }
            JSONArray value = new JSONArray();
            listWriter.write(new JsonInputWriter(value));
            return value;
        }

        @Override public void writeString(String name, String value) throws IOException { put(name, value); }
        @Override public void writeInt(String name, Integer value) throws IOException { put(name, value); }
        @Override public void writeLong(String name, Long value) throws IOException { put(name, value); }
        @Override public void writeDouble(String name, Double value) throws IOException { put(name, value); }
        @Override public void writeBoolean(String name, Boolean value) throws IOException { put(name, value); }
        @Override public void writeCustom(String name, ScalarType type, Object value) throws IOException { put(name, value); }
        @Override public void writeObject(String name, InputFieldMarshaller marshaller) throws IOException { put(name, object(marshaller)); }
        @Override public void writeList(String name, ListWriter listWriter) throws IOException { put(name, list(listWriter)); }

        @Override public void writeString(String value) { array.put(value == null ? JSONObject.NULL : value); }
        @Override public void writeInt(Integer value) { array.put(value == null ? JSONObject.NULL : value); }
        @Override public void writeLong(Long value) { array.put(value == null ? JSONObject.NULL : value); }
        @Override public void writeDouble(Double value) { array.put(value == null ? JSONObject.NULL : value); }
        @Override public void writeBoolean(Boolean value) { array.put(value == null ? JSONObject.NULL : value); }
        @Override public void writeCustom(ScalarType type, Object value) { array.put(value == null ? JSONObject.NULL : value); }
        @Override public void writeObject(InputFieldMarshaller marshaller) throws IOException { Object v = object(marshaller); array.put(v == null ? JSONObject.NULL : v); }
    }
}
