// Stand-in for Cloud Firestore's FirebaseFirestore: a small read-only document store. Collections
// come from the JSON file named by the JVM system property "firestore.data", shaped
// {"<collection>": [ {"id": "...", ...fields...}, ... ]}. Not the real library.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
