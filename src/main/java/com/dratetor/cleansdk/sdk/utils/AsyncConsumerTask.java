package com.dratetor.cleansdk.sdk.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A queue with one consumer thread: products are handed to the callback in order, off the
 * caller's thread. The thread ends after waiting mWaitTime ms without a product and starts again
 * with the next one.
 */
public class AsyncConsumerTask<T> {

    public interface ConsumerCallback<T> {
        void consumeProduct(T value);
    }

    public static class Builder<T> {
        public long waitTime = 10000L;
        public ConsumerCallback<T> callback;

        public Builder<T> mWaitTime(long waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public Builder<T> mCallback(ConsumerCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public AsyncConsumerTask<T> build() {
            return new AsyncConsumerTask<T>(waitTime, callback);
        }
    }

    public final long waitTime;
    public final ConsumerCallback<T> callback;
    public final LinkedBlockingQueue<T> products = new LinkedBlockingQueue<T>();
    public Thread consumer;

    public AsyncConsumerTask(long waitTime, ConsumerCallback<T> callback) {
        this.waitTime = waitTime;
        this.callback = callback;
    }

    public synchronized void addProduct(T value) {
        products.offer(value);
        if (consumer == null) {
            consumer = new Thread(new Runnable() {
                @Override
                public void run() {
                    consume();
                }
            }, "AsyncConsumerTask");
            consumer.setDaemon(true);
            consumer.start();
        }
    }

    public final void consume() {
        while (true) {
            T value;
            try {
                value = products.poll(waitTime, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                value = null;
            }
            if (value == null) {
                synchronized (this) {
                    // A product added while the wait ran out is still taken by this thread.
                    if (products.isEmpty()) {
                        consumer = null;
                        return;
                    }
                }
                continue;
            }
            try {
                callback.consumeProduct(value);
            } catch (Throwable e) {
                // One failing product does not stop the queue.
            }
        }
    }
}
