package com.garrolia.library.lifecycle;

import rx.Observable;
import rx.functions.Func1;

/**
 * Ends a stream at the teardown event that matches the lifecycle event current when it is
 * subscribed: create (1) ends at destroy (8), start (3) at stop (6), resume (4) at pause (5),
 * pause at stop, stop at destroy. Bound after destroy, it ends at once.
 */
public class UntilEventTransformer<T> implements Observable.Transformer<T, T> {

    private final Observable<Integer> lifecycle;

    public UntilEventTransformer(Observable<Integer> lifecycle) {
        this.lifecycle = lifecycle;
    }

    private static int teardownOf(int event) {
        switch (event) {
            case 3:
            case 5:
                return 6;
            case 4:
                return 5;
            default:
                return 8;
        }
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        return source.takeUntil(lifecycle.take(1).flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer current) {
                final int end = teardownOf(current);
                return lifecycle.filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer event) {
                        return event == end;
                    }
                });
            }
        }));
    }
}
