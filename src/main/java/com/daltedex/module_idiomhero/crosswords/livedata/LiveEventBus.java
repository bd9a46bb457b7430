/*
 * Keeps one Channel per key in a single shared map, created on first use by with and reused after
 * that, so every caller of a key shares one LiveData. Each Channel counts its setValue calls and
 * wraps each observer so that it skips the value already held when it subscribed.
 */
package com.daltedex.module_idiomhero.crosswords.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages by key on LiveData. An observer gets the messages posted after it subscribed, not the
 * last one before.
 */
public class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, Channel<Object>> channels = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Channel<T> with(String key, Class<T> type) {
        Channel<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            channels.put(key, channel);
        }
        return (Channel<T>) channel;
    }

    public static class Channel<T> extends MutableLiveData<T> {
        private final Map<Observer<T>, Observer<T>> wrappers = new HashMap<>();
        private int version;

        /**
         * Delivers on the main thread; from another thread it is posted there.
         */
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                postValue(value);
            }
        }

        @Override
        public void setValue(T value) {
            // The count rises before delivery, so observers that subscribed earlier see a version
            // above their starting mark; postValue ends in setValue on the main thread, so posted
            // values are counted too.
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            // For example, subscribing when version is 3: the immediate redelivery of the held
            // value is skipped because 3 is not above 3, and the next setValue makes it 4 and
            // passes through.
            final int since = version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (version > since) {
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            super.observe(owner, wrapper);
        }

        @Override
        public void removeObserver(Observer<T> observer) {
            // Observers are registered as wrappers, so removal has to look up the wrapper; an
            // observer with no wrapper is passed on as it is.
            Observer<T> wrapper = wrappers.remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }
    }
}
