/*
 * Mutable pair of a string key and an object value; both can be replaced after construction
 * through the setters.
 */
package com.miremex.objectmodel.support;

/**
 * Simple key-value pair for putting data to collections
 */
public class KeyValuePair {
    private String key;
    private Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
