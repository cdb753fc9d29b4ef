/*
 * Stand-in for Firebase Realtime Database (see FirebaseDatabase): a path into the in-memory tree.
 */
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = pathString;
        return new DatabaseReference(database, childPath);
    }

    /** Tells the listener the node's value now, and again on each change to it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /** Stops telling the listener. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /** Sets the node to a value, a Map of children, or null to remove it, as the console would. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** True when one path lies within the other, so a change to one changes the other's value. */
    boolean overlaps(String[] other) {
        int n = Math.min(path.length, other.length);
        return Arrays.equals(Arrays.copyOf(path, n), Arrays.copyOf(other, n));
    }
}
