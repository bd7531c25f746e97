/*
 * Runs a splash countdown with an RxJava interval, showing the seconds left on a button and
 * opening the home screen when the count ends or fails. The one subscription field is what cancel
 * stops. skip opens home at once without cancelling, so a caller must also call cancel or the
 * count will open home a second time.
 */
package com.garrolia.topline.components.splash.presenter;

import android.app.Activity;
import android.widget.Button;

import com.garrolia.topline.R;
import com.garrolia.topline.components.home.ui.HomeActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashCountdown {

    private Subscription subscription;

    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void skip(Activity activity) {
        goHome(activity);
    }

    public void startCountdown(final Activity activity, final int seconds, final Button button) {
        // Only the latest subscription is kept, so cancel can stop only the count started last.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // interval emits 0, 1, 2 and so on, so with seconds = 5 the button shows
                        // 5, 4, 3, 2, 1, 0.
                        return seconds - aLong.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .take(seconds + 1)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        goHome(activity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        goHome(activity);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        showCountdown(integer);
                    }

                    void showCountdown(Integer countdown) {
                        button.setText(String.format(activity.getString(R.string.skip), countdown));
                    }
                });
    }

    /**
     * The activity is finished after home starts, so back does not return to the splash.
     */
    void goHome(Activity activity) {
        HomeActivity.start(activity);
        activity.finish();
    }
}
