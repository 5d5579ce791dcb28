package com.belbelor.kara.listener;

/**
 * Source of reusable T instances. Callers overwrite the state of an obtained object before using
 * it.
 */
public interface ObjectRecycler<T> {

    /**
     *
     * @return object of type T
     */
    T obtain();
}
