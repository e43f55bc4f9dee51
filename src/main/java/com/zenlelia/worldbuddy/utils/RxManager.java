package com.zenlelia.worldbuddy.utils;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

/**
 * Runs the request Observables of a page and keeps their subscriptions, so that
 * releaseDisposable() drops every pending answer when the page goes away.
 *
 * The Observables are subscribed on the calling thread (they start asynchronous requests
 * themselves) and their results are delivered on the main thread.
 */
public class RxManager {

    private static final String TAG = "RxManager";

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public <T> void executeNetwork(Consumer<T> onNext, Consumer<Throwable> onError, Observable<T> observable) {
        mDisposables.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    /**
     * Waits for one result of each of the three Observables, combines them with zipper and hands
     * the combination to onNext. A failure of any of them is logged.
     */
    public <T1, T2, T3, R> void executeNetwork(Consumer<R> onNext, Observable<T1> first, Observable<T2> second,
                                               Observable<T3> third, Function3<T1, T2, T3, R> zipper) {
        mDisposables.add(Observable.zip(first, second, third, zipper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "request failed", throwable);
                    }
                }));
    }

    /** Drops all subscriptions; answers still on their way are no longer delivered. */
    public void releaseDisposable() {
        mDisposables.clear();
    }
}
