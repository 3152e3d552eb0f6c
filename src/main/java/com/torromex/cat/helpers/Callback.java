package com.torromex.cat.helpers;

/**
 * Interface callback with two methods
 * Result notification for an asynchronous operation that delivers no payload.
 */
public interface Callback {
    void onSuccess();
    void onFail();
}
