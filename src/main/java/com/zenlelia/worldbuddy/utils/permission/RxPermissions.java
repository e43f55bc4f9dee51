/*
 * Turns a runtime-permission request into an Observable that emits one Boolean and then completes.
 * Each subscription picks the activity to work in, which is the fragment's host when the object
 * was built from a fragment. It answers true at once when every permission is already held, and
 * false below Android 6. Otherwise it hands its emitter to a viewless RequestFragment kept under
 * TAG in that activity. The fragment asks the system with a fresh request code, parks the emitter
 * under that code and emits from onRequestPermissionsResult; emitters that arrive before it is
 * attached wait in its queue until onCreate.
 */
package com.zenlelia.worldbuddy.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.zenlelia.worldbuddy.utils.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks for runtime permissions and answers with one Boolean: true when all of them are granted.
 * Permissions already granted are answered at once; the others are asked through the system
 * dialog (by a small fragment without a view, added to the activity), and the answer comes when
 * the user has decided.
 */
public class RxPermissions {

    /**
     * Fragment tag, so findFragmentByTag finds the RequestFragment already in the activity and
     * reuses it instead of adding another.
     */
    private static final String TAG = "RxPermissionsRequest";

    private final FragmentActivity mActivity;
    /**
     * Each constructor sets one of these two fields and leaves the other null.
     */
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        // Nothing is checked or asked until subscription, and each new subscriber runs the whole
        // check again.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Read at subscribe time, so a fragment that is not attached to an activity
                // (getActivity null) ends the stream with an error.
                FragmentActivity activity = mFragment != null ? mFragment.getActivity() : mActivity;
                if (activity == null) {
                    emitter.onError(new IllegalStateException("no activity to ask the permissions from"));
                    return;
                }
                if (allGranted(activity, permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Nothing can be asked here (before Android 6 permissions come with the install).
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = activity.getSupportFragmentManager();
                RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    // The add runs later, so the fragment is not yet added when request is called
                    // below and the emitter gets queued; commitAllowingStateLoss lets the add go
                    // through even after the activity has saved its state.
                    fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                }
                fragment.request(permissions, emitter);
            }
        });
    }

    static boolean allGranted(Context context, String... permissions) {
        return !new PermissionsChecker(context).lacksPermissions(permissions);
    }

    /** Viewless fragment that asks the system and hands each answer to its waiting emitter. */
    public static class RequestFragment extends Fragment {

        private final List<String[]> mQueued = new ArrayList<>();
        private final List<ObservableEmitter<Boolean>> mQueuedEmitters = new ArrayList<>();
        /**
         * Emitters waiting for a system answer, keyed by the request code they were asked with.
         */
        private final SparseArray<ObservableEmitter<Boolean>> mWaiting = new SparseArray<>();
        private int mNextCode = 1;

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            if (isAdded()) {
                ask(permissions, emitter);
            } else {
                // Not attached yet (the transaction runs later): asked from onCreate.
                mQueued.add(permissions);
                mQueuedEmitters.add(emitter);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (int i = 0; i < mQueued.size(); i++) {
                ask(mQueued.get(i), mQueuedEmitters.get(i));
            }
            mQueued.clear();
            mQueuedEmitters.clear();
        }

        private void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            int code = mNextCode;
            // Cycles the codes 1, 2, … 255, 1: from 7 it gives 7 % 255 + 1 = 8, and from 255 it
            // gives 255 % 255 + 1 = 1.
            mNextCode = mNextCode % 0xff + 1;
            mWaiting.put(code, emitter);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ObservableEmitter<Boolean> emitter = mWaiting.get(requestCode);
            // A code with no waiting emitter (already answered, or not asked by this fragment) is
            // ignored.
            if (emitter == null) {
                return;
            }
            mWaiting.remove(requestCode);
            // An empty result array (the request was interrupted) counts as refused; otherwise a
            // single denied entry is enough to make the answer false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
