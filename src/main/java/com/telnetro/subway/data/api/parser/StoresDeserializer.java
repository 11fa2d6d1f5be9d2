/*
 * Gson deserializer that unwraps a store-list response nested as data.items, hands that array to
 * the context for conversion into Store objects, and wraps the result in a StoreList.
 */
package com.telnetro.subway.data.api.parser;

import com.telnetro.subway.data.api.model.Store;
import com.telnetro.subway.data.api.model.StoreList;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StoresDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseStores(json, typeOfT, context);
    }

    /**
     * A missing data or items key makes the chained lookups fail with an exception rather than
     * produce an empty StoreList.
     */
    public StoreList parseStores(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Stores are nested under data.items
        Store[] storesArray = context.deserialize(
                json.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items"),
                Store[].class);

        return new StoreList(storesArray);
    }
}
