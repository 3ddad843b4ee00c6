// Stand-in for the AWS AppSync client runtime (not served by any registry): a ResponseReader over
// one JSON object of a response's "data", as the operations' generated mappers read it.
package com.amazonaws.mobileconnectors.appsync;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ScalarType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
final class JsonResponseReader implements ResponseReader {

    private final JSONObject object;

    JsonResponseReader(JSONObject object) {
        this.object = object;
    }

    private Object value(ResponseField field) {
        Object value = object.opt(field.responseName());
        return value == JSONObject.NULL ? null : value;
    }

    @Override public String readString(ResponseField field) { return string(value(field)); }
    @Override public Integer readInt(ResponseField field) { Number n = (Number) value(field); return n == null ? null : n.intValue(); }
    @Override public Long readLong(ResponseField field) { Number n = (Number) value(field); return n == null ? null : n.longValue(); }
    @Override public Double readDouble(ResponseField field) { Number n = (Number) value(field); return n == null ? null : n.doubleValue(); }
    @Override public Boolean readBoolean(ResponseField field) { return (Boolean) value(field); }

    @Override
    public <T> T readObject(ResponseField field, ObjectReader<T> objectReader) {
        JSONObject value = (JSONObject) value(field);
        return value == null ? null : objectReader.read(new JsonResponseReader(value));
    }

    @Override
    public <T> List<T> readList(ResponseField field, ListReader<T> listReader) {
        return list((JSONArray) value(field), listReader);
    }

    @Override
    public <T> T readCustomType(ResponseField.CustomTypeField field) {
        // Custom scalars are converted only by their Java type, and any custom type adapters
        // registered on the client are never consulted, whereas Apollo decodes them through those
        // adapters.
        return (T) custom(field.scalarType(), value(field));
    }

    /** A fragment reads the same object; an inline fragment only when __typename matches. */
    @Override
    public <T> T readConditional(ResponseField field, ConditionalTypeReader<T> conditionalTypeReader) {
        String typeName = string(value(field));
        if (typeName == null) {
            return null;
        }
        if (field.type() == ResponseField.Type.INLINE_FRAGMENT) {
            for (ResponseField.Condition condition : field.conditions()) {
                if (condition instanceof ResponseField.TypeNameCondition
                        && ((ResponseField.TypeNameCondition) condition).typeName().equals(typeName)) {
                    return conditionalTypeReader.read(typeName, this);
                }
            }
            return null;
        }
        return conditionalTypeReader.read(typeName, this);
    }

    private static String string(Object value) {
        return value == null ? null : value.toString();
    }

    /** A custom scalar as its Java type: String, a number type or Boolean; else the JSON value. */
    private static Object custom(ScalarType type, Object value) {
        if (value == null) {
            return null;
        }
        Class<?> javaType = type.javaType();
        if (javaType == String.class) return value.toString();
        if (javaType == Long.class) return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
        if (javaType == Integer.class) return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
        if (javaType == Double.class) return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString());
        if (javaType == Boolean.class) return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        return value;
    }

    private static <T> List<T> list(JSONArray array, ListReader<T> listReader) {
        if (array == null) {
            return null;
        }
        List<T> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            result.add(item == null || item == JSONObject.NULL ? null : listReader.read(new Item(item)));
        }
        return result;
    }

    private static final class Item implements ListItemReader {
        private final Object value;

        Item(Object value) {
            this.value = value;
        }

        @Override public String readString() { return string(value); }
        @Override public Integer readInt() { return ((Number) value).intValue(); }
        @Override public Long readLong() { return ((Number) value).longValue(); }
        @Override public Double readDouble() { return ((Number) value).doubleValue(); }
        @Override public Boolean readBoolean() { return (Boolean) value; }
        @Override public <T> T readCustomType(ScalarType scalarType) { return (T) custom(scalarType, value); }
        @Override public <T> T readObject(ObjectReader<T> objectReader) { return objectReader.read(new JsonResponseReader((JSONObject) value)); }
        @Override public <T> List<T> readList(ListReader<T> listReader) { return list((JSONArray) value, listReader); }
    }
}
