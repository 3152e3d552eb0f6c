package com.torromex.cat.helpers;

/**
 * Interface callback with two method, method success return
 * some type of object
 */
public interface CallbackWithObject<T> {
    /**
     * Like Callback, except that success delivers the produced object.
     */
    void onSuccess(T object);
    void onFail();
}
