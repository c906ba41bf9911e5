package com.dorsabex.zhiliaoyoufang.nim.api.model.user;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the UserInfoObservers; notifyUserInfoChanged hands the changed accounts to each of them on
 * the main thread.
 */
public class UserInfoObservable {

    private final List<UserInfoObserver> observers = new ArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * register true adds the observer (once), false removes it.
     */
    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyUserInfoChanged(final List<String> accounts) {
        final List<UserInfoObserver> targets;
        synchronized (this) {
            targets = new ArrayList<>(observers);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoObserver observer : targets) {
                    observer.onUserInfoChanged(accounts);
                }
            }
        });
    }
}
