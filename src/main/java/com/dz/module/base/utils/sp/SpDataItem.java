package com.dz.module.base.utils.sp;

import com.dz.lib.utils.data.SpStore;

/**
 * One stored value of an SpData group: read and written under its key in the group's store.
 */
public class SpDataItem<T> {

    private final SpStore store;
    private final String key;
    private final T defaultValue;

    public SpDataItem(SpStore store, String key, T defaultValue) {
        this.store = store;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public T getValue() {
        return store.get(key, defaultValue);
    }

    /** A null value is stored as the default. */
    public void setValue(T value) {
        store.put(key, value == null ? defaultValue : value);
    }
}
