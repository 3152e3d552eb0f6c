package com.torromex.cat.helpers;

/**
 * Interface callback with two method, method success return
 * some type of object
 * Like Callback, except that success delivers the produced object.
 */
public interface CallbackWithObject<T> {
    void onSuccess(T object);
    void onFail();
}
