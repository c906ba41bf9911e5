/*
 * Publishes friend and blacklist changes to registered ContactChangedObservers. Each notify method
 * wraps its observer call in an Event and hands it to notifyObservers. notifyObservers copies the
 * observer list under the object's lock and posts one main-thread task that sends the event to
 * each copied observer. Because registration and copying share that lock, any thread may notify.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.contact;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ContactChangedObservers; the notify methods hand a change to each of them on the main
 * thread.
 */
public class ContactChangedObservable {

    private final List<ContactChangedObserver> observers = new ArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * register true adds the observer (once), false removes it.
     */
    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // The contains check keeps each observer in the list at most once, so it is called
            // once per event; equality is decided by equals.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyAddedOrUpdated(final List<String> accounts) {
        notifyObservers(new Event() {
            @Override
            public void send(ContactChangedObserver observer) {
                observer.onAddedOrUpdatedFriends(accounts);
            }
        });
    }

    public void notifyDelete(final List<String> accounts) {
        notifyObservers(new Event() {
            @Override
            public void send(ContactChangedObserver observer) {
                observer.onDeletedFriends(accounts);
            }
        });
    }

    public void notifyAddToBlackList(final List<String> accounts) {
        notifyObservers(new Event() {
            @Override
            public void send(ContactChangedObserver observer) {
                observer.onAddUserToBlackList(accounts);
            }
        });
    }

    public void notifyRemoveFromBlackList(final List<String> accounts) {
        notifyObservers(new Event() {
            @Override
            public void send(ContactChangedObserver observer) {
                observer.onRemoveUserFromBlackList(accounts);
            }
        });
    }

    /**
     * Lets the four notify methods share one delivery path, each supplying only which observer
     * method to call.
     */
    private interface Event {
        void send(ContactChangedObserver observer);
    }

    private void notifyObservers(final Event event) {
        final List<ContactChangedObserver> targets;
        synchronized (this) {
            // The copy lets observers register or unregister while the posted task walks the list;
            // an observer removed after this copy still gets this event, and one added after it
            // does not.
            targets = new ArrayList<>(observers);
        }
        // Delivery is asynchronous: notify returns before any observer runs, and observers get the
        // caller's list object itself, with any later changes to it.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ContactChangedObserver observer : targets) {
                    event.send(observer);
                }
            }
        });
    }
}
