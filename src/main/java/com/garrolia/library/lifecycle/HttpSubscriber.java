package com.garrolia.library.lifecycle;

import retrofit2.HttpException;
import retrofit2.Response;
import rx.Subscriber;

/**
 * Hands a result to onSuccess and any failure to onHttpError: the HTTP response when the server
 * answered with an error code, null for a failed connection or any other error.
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public abstract void onHttpError(Response<T> response);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Throwable e) {
        e.printStackTrace();
        onHttpError(e instanceof HttpException ? (Response<T>) ((HttpException) e).response() : null);
    }

    @Override
    public void onCompleted() {
    }
}
