// Stand-in for Cloud Firestore's QueryDocumentSnapshot: one document (a JSON object) of the
// stand-in store; fields are read by key or mapped to an object with Gson. Not the real library.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class QueryDocumentSnapshot {
    private static final Gson GSON = new Gson();
    private final JsonObject data;

    QueryDocumentSnapshot(JsonObject data) {
        this.data = data;
    }

    public String getString(String field) {
        JsonElement value = data.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public <T> T toObject(Class<T> clazz) {
        return GSON.fromJson(data, clazz);
    }
}
