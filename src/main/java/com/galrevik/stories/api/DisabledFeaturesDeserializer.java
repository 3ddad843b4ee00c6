/*
 * Turns a disabled_features JSON object into a DisabledFeatures whose values list holds only the
 * features that convert successfully. A plain Gson first maps the whole object, then the values
 * array is rebuilt one element at a time, and elements that convert to null are logged and
 * skipped.
 */
package com.galrevik.stories.api;

import com.galrevik.stories.Logger2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.flags.FeatureFlags.Feature;

public final class DisabledFeaturesDeserializer implements JsonDeserializer {
    private static final String JSON_FIELD_VALUES = "values";
    private static final String TAG = "[DisabledFeaturesDeserializer]";
    /**
     * A plain Gson with no custom adapters, so the fromJson calls below do not re-enter this
     * deserializer.
     */
    private final Gson gson;

    public DisabledFeaturesDeserializer() {
        this.gson = new Gson();
    }

    @Override
    public Object deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext jsonDeserializationContext) {
        final ConfigurationResponse.DisabledFeatures disabledFeatures = this.gson.fromJson(jsonElement.getAsJsonObject(), ConfigurationResponse.DisabledFeatures.class);
        final List<Feature> list = new ArrayList<Feature>();
        final JsonElement value = jsonElement.getAsJsonObject().get(JSON_FIELD_VALUES);
        if (value != null) {
            final JsonArray asJsonArray = value.getAsJsonArray();
            for (int i = 0; i < asJsonArray.size(); ++i) {
                final Feature feature = this.gson.fromJson(asJsonArray.get(i), Feature.class);
                if (feature == null) {
                    Logger2.log(TAG, null, "Unsupported configuration feature : " + asJsonArray.get(i).getAsString());
                }
                else {
                    list.add(feature);
                }
            }
        }
        disabledFeatures.setValues(list);
        return disabledFeatures;
    }
}
