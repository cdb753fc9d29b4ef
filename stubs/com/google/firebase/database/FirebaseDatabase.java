/*
 * Stand-in for Firebase Realtime Database, which is not served here: one in-memory tree of values
 * for the process. Only the members the app calls, plus DatabaseReference.setValue to put data in.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new HashMap<>();
    private final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    /**
     * No FirebaseApp has to be set up first here, unlike Firebase, where getInstance throws when
     * no default app was initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String[] path, Object value) {
        Map<String, Object> parent = root;
        for (int i = 0; i < path.length - 1; i++) {
            Object child = parent.get(path[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                parent.put(path[i], child);
            }
            parent = (Map<String, Object>) child;
        }
        if (path.length == 0) {
            root.clear();
            // A value that is not a Map written at the root just empties the tree here, whereas
            // Firebase stores it as the root's value.
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else if (value == null) {
            parent.remove(path[path.length - 1]);
        } else {
            parent.put(path[path.length - 1], value);
        }
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : listeners.entrySet()) {
            if (entry.getValue().overlaps(path)) {
                tell(entry.getValue(), entry.getKey());
            }
        }
    }

    synchronized void listen(DatabaseReference ref, ValueEventListener listener) {
        listeners.put(listener, ref);
        tell(ref, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Hands the node's value to the listener on the main thread, after the current call. */
    private void tell(DatabaseReference ref, ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(read(ref.path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
