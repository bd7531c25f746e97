/*
 * Delivers an asynchronous outcome: the data on success, or an error message.
 */
package com.garrolia.topline.components.adv.interaction;

public interface Callback<T> {
    void onSuccess(T data);

    void onError(String error);
}
