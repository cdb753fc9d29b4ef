/*
 * Stand-in for Firebase Realtime Database (see FirebaseDatabase): a node's value at one moment.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Null for a node with no value; else a new instance of the class whose fields take the node's
     * children of the same names.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        try {
            T result = valueType.getDeclaredConstructor().newInstance();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                    try {
                        Field field = valueType.getDeclaredField(String.valueOf(child.getKey()));
                        field.setAccessible(true);
                        field.set(result, child.getValue());
                    } catch (NoSuchFieldException ignored) {
                        // A child that the class does not name is left out.
                    }
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't convert the node to " + valueType.getName(), e);
        }
    }
}
