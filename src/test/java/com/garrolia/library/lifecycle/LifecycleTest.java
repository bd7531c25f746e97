/*
 * Checks two Rx helpers. HttpSubscriber passes a stream's values to onSuccess and its failures to
 * onHttpError. LifecycleBinder.bindToLifecycle completes a stream when the lifecycle subject emits
 * the event that ends the one the stream was bound at. Recorder keeps what reaches each callback
 * so the test can count and compare it.
 */
package com.garrolia.library.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.observers.TestSubscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

// Under Robolectric: with android-all on the class path, RxJava reads android.os.Build.
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /** Records what HttpSubscriber routes to its two callbacks. */
    private static class Recorder extends HttpSubscriber<String> {
        final List<String> results = new ArrayList<>();
        final List<Response<String>> errors = new ArrayList<>();

        @Override
        public void onSuccess(String s) {
            results.add(s);
        }

        @Override
        public void onHttpError(Response<String> response) {
            errors.add(response);
        }
    }

    @Test
    public void httpSubscriberRoutesResultsAndFailures() {
        Recorder ok = new Recorder();
        // Both values reach onSuccess, and nothing goes to onHttpError.
        Observable.just("a", "b").subscribe(ok);
        assertEquals(2, ok.results.size());
        assertTrue(ok.errors.isEmpty());

        Response<String> notFound = Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), "gone"));
        Recorder http = new Recorder();
        // The Response wrapped in an HttpException is handed on as the same object, not a copy, as
        // assertSame checks.
        Observable.<String>error(new HttpException(notFound)).subscribe(http);
        assertEquals(1, http.errors.size());
        assertSame(notFound, http.errors.get(0));

        // I/O and other failures arrive with no response, and nothing is thrown back.
        Recorder io = new Recorder();
        Observable.<String>error(new IOException("offline")).subscribe(io);
        // A failure that is not an HttpException still calls onHttpError, with a null response.
        assertEquals(1, io.errors.size());
        assertNull(io.errors.get(0));
        Recorder other = new Recorder();
        Observable.<String>error(new IllegalStateException()).subscribe(other);
        assertNull(other.errors.get(0));
    }

    /**
     * The event is pushed before subscribing because BehaviorSubject replays its latest value to a
     * new subscriber, so the binder sees the event it is bound at. The PublishSubject never emits,
     * so only the binder can complete the stream.
     */
    private static TestSubscriber<String> bindAt(BehaviorSubject<Integer> lifecycle, int event) {
        lifecycle.onNext(event);
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        PublishSubject.<String>create().compose(LifecycleBinder.<String>bindToLifecycle(lifecycle)).subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void streamEndsAtTheMatchingTeardownEvent() {
        BehaviorSubject<Integer> lifecycle = BehaviorSubject.create();
        // Bound at 1, 3 and 4, the streams end at 8, 6 and 5 respectively. Each later event ends
        // exactly one binding, and onNext(5) leaves the two earlier ones running.
        TestSubscriber<String> atCreate = bindAt(lifecycle, 1);
        TestSubscriber<String> atStart = bindAt(lifecycle, 3);
        TestSubscriber<String> atResume = bindAt(lifecycle, 4);

        lifecycle.onNext(5);
        atResume.assertCompleted();
        atStart.assertNotCompleted();
        lifecycle.onNext(6);
        atStart.assertCompleted();
        atCreate.assertNotCompleted();
        lifecycle.onNext(8);
        atCreate.assertCompleted();
        // The stream ends by completing, not with an error.
        atCreate.assertNoErrors();
    }
}
