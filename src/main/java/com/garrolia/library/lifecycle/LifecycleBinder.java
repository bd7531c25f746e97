package com.garrolia.library.lifecycle;

import rx.subjects.BehaviorSubject;

public class LifecycleBinder {

    /**
     * The subject must replay the latest lifecycle event, as a BehaviorSubject does.
     */
    public static <T> UntilEventTransformer<T> bindToLifecycle(BehaviorSubject<Integer> lifecycle) {
        return new UntilEventTransformer<>(lifecycle);
    }
}
