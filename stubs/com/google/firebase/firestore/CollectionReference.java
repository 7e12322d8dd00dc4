// Stand-in for Cloud Firestore's CollectionReference: get() reads the collection from the JSON
// file named by the system property "firestore.data" (see FirebaseFirestore). No property, an
// unreadable file or no such collection fails the task. Not the real library.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        String file = System.getProperty("firestore.data");
        try {
            if (file == null) throw new IllegalStateException("firestore.data is not set");
            JsonObject root = JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray docs = root.has(path) ? root.getAsJsonArray(path) : null;
            if (docs == null) throw new IllegalArgumentException("No collection " + path);
            source.setResult(new QuerySnapshot(docs));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
