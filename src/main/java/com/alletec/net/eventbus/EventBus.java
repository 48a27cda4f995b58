/*
 * In-process publish/subscribe with one shared default instance. register finds a subscriber's
 * public onEvent methods by reflection and records each with the ThreadMode named by its suffix.
 * post walks every subscription whose parameter type accepts the event and delivers it on the
 * caller's thread, the main thread, a single background thread or a pool, depending on that mode.
 * unregister removes the subscriptions and marks them inactive, so deliveries already queued for
 * that subscriber are skipped.
 */
package com.alletec.net.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subscribers declare public one-argument methods named onEvent + a ThreadMode name
 * (onEvent alone is PostThread); post calls each whose argument type accepts the event.
 */
public class EventBus {
    private static final String METHOD_PREFIX = "onEvent";
    /**
     * Being volatile lets the double-checked locking in getDefault publish a fully built instance
     * to other threads.
     */
    private static volatile EventBus defaultInstance;

    /**
     * A copy-on-write list lets post iterate a snapshot without locking while register and
     * unregister change it; an event posted during a change sees the list as it was before that
     * change.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread means deliveries queued from the main thread in BackgroundThread mode run
     * one at a time, in the order they were posted.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * A cached pool lets Async deliveries run at the same time as one another.
     */
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Registering an object that is already registered changes nothing, so each event still
     * reaches it once.
     */
    public synchronized void register(Object subscriber) {
        // The match is by identity (==), not equals, so two equal but distinct objects register
        // separately.
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) return;
        }
        // getMethods lists public methods only, including inherited ones, so non-public onEvent
        // methods are never registered.
        for (Method method : subscriber.getClass().getMethods()) {
            String name = method.getName();
            if (!name.startsWith(METHOD_PREFIX) || method.getParameterTypes().length != 1
                    || Modifier.isStatic(method.getModifiers()) || method.isBridge()) {
                continue;
            }
            String suffix = name.substring(METHOD_PREFIX.length());
            // A suffix that is not a ThreadMode name, for example onEventFoo, makes valueOf throw
            // IllegalArgumentException out of register.
            ThreadMode mode = suffix.isEmpty() ? ThreadMode.PostThread : ThreadMode.valueOf(suffix);
            subscriptions.add(new Subscription(subscriber, method, mode));
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                // Clearing the flag stops deliveries that were already handed to the handler or an
                // executor.
                subscription.active = false;
                // Removing while looping works because the iterator walks a snapshot of the list.
                subscriptions.remove(subscription);
            }
        }
    }

    public void post(Event event) {
        // The caller's thread is checked once per post and used for every subscription.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription subscription : subscriptions) {
            // isInstance also accepts subclasses of the parameter type, so a subscriber with two
            // matching methods, for example one taking Event and one taking a subclass, gets both
            // called.
            if (!subscription.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            Runnable delivery = subscription.deliver(event);
            switch (subscription.mode) {
                case MainThread:
                    // When the caller is already on the main thread, the delivery runs inline
                    // before post returns; otherwise it is queued to the main looper.
                    if (mainThread) delivery.run();
                    else mainHandler.post(delivery);
                    break;
                case BackgroundThread:
                    if (mainThread) backgroundExecutor.execute(delivery);
                    else delivery.run();
                    break;
                case Async:
                    asyncExecutor.execute(delivery);
                    break;
                default:
                    // PostThread delivers inline on the caller's thread.
                    delivery.run();
            }
        }
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadMode mode;
        /**
         * Written by unregister on one thread and read by the delivery on another, so it is
         * volatile.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.mode = mode;
        }

        /**
         * A subscriber unregistered before a queued delivery runs does not receive it.
         */
        Runnable deliver(final Event event) {
            return new Runnable() {
                @Override
                public void run() {
                    if (!active) return;
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        // An exception thrown by the subscriber is only logged. An inline post
                        // then goes on to the remaining subscriptions.
                        Log.e("EventBus", "Could not dispatch event to " + method, e.getCause());
                    } catch (IllegalAccessException e) {
                        // Failing to call the method is rethrown as IllegalStateException instead
                        // of being logged.
                        throw new IllegalStateException(e);
                    }
                }
            };
        }
    }
}
