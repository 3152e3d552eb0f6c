package com.torromex.cat.helpers;

/**
 * Interface callback with two methods
 */
public interface Callback {
    /**
     * Result notification for an asynchronous operation that delivers no payload.
     */
    void onSuccess();
    void onFail();
}
