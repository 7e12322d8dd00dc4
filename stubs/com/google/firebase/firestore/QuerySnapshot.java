// Stand-in for Cloud Firestore's QuerySnapshot: the documents of one collection read from the
// stand-in's JSON file, iterable and mapped to objects with Gson. Not the real library.
package com.google.firebase.firestore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();

    QuerySnapshot(JsonArray docs) {
        for (JsonElement doc : docs) documents.add(new QueryDocumentSnapshot(doc.getAsJsonObject()));
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> objects = new ArrayList<>();
        for (QueryDocumentSnapshot doc : documents) objects.add(doc.toObject(clazz));
        return objects;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
