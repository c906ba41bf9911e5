/*
 * Publishes online-state changes to registered OnlineStateChangeObservers. Registration and the
 * snapshot share the object's lock. notifyOnlineStateChange posts one main-thread task that calls
 * each observer in the snapshot with the same account set.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.main;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Keeps the OnlineStateChangeObservers; notifyOnlineStateChange hands the changed accounts to each
 * of them on the main thread.
 */
public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * register true adds the observer (once), false removes it.
     */
    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // Duplicate registrations are ignored, so each observer is called once per change.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyOnlineStateChange(final Set<String> accounts) {
        final List<OnlineStateChangeObserver> targets;
        synchronized (this) {
            // The snapshot lets observers unregister from inside their callback without breaking
            // the running loop.
            targets = new ArrayList<>(observers);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnlineStateChangeObserver observer : targets) {
                    observer.onlineStateChange(accounts);
                }
            }
        });
    }
}
