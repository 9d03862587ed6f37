/*
 * Relays trash scan, clear and expand events from whatever thread reports them to listeners on the
 * main thread. Worker code calls the proxy objects held in scanCallback, clearCallback and
 * expandCallback. Each proxy packs its arguments into a Message and posts it to a handler bound to
 * the main looper. The handler unpacks the message and calls every listener in the matching list.
 * Registration and removal go through the same queue, so within this class the listener lists are
 * read and changed on the main thread, in the order the messages were enqueued.
 */
package com.dravotor.impl.trashclear;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TrashClearCallbackHelper {

    /**
     * Bound to the main looper, so every listener call below runs on the main thread no matter
     * which thread invoked a proxy.
     */
    public final Handler handler;

    /**
     * Duplicates are kept: a callback registered twice is called twice per event, and one
     * unregister removes only the first equal entry.
     */
    public final ArrayList<TrashScanCallback> scanCallbacks;
    public final ArrayList<TrashClearCallback> clearCallbacks;
    public final ArrayList<TrashClearExpandCallback> expandCallbacks;

    /**
     * Proxy handed to the scanning code. It does no work itself and only posts messages, so it may
     * be called from a worker thread.
     */
    public TrashScanCallback scanCallback;
    public TrashClearCallback clearCallback;
    public TrashClearExpandCallback expandCallback;

    public TrashClearCallbackHelper() {
        handler = new UiMessageHandler(this);

        scanCallbacks = new ArrayList<>(2);
        clearCallbacks = new ArrayList<>(2);
        expandCallbacks = new ArrayList<>(2);

        scanCallback = new TrashScanCallback() {
            @Override
            public void onStart() {
                // Start carries no payload. Start and finish codes are shared between scan and
                // clear, so arg1 tells the handler which list to notify.
                Message msg = handler.obtainMessage(UiMessageHandler.MS_CALLBACK_START);
                msg.arg1 = UiMessageHandler.MS_SCAN_TRASH;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgressUpdate(int progress, int max) {
                // Example: onProgressUpdate(30, 100) on a worker builds what=MS_PROGRESS_UPDATE,
                // arg1=MS_SCAN_TRASH and a bundle {progress=30, max=100}. The handler later calls
                // onProgressUpdate(30, 100) on each registered scan listener.
                Message msg = handler.obtainMessage(UiMessageHandler.MS_PROGRESS_UPDATE);
                Bundle data = msg.getData();
                data.putInt("progress", progress);
                data.putInt("max", max);
                msg.setData(data);
                msg.arg1 = UiMessageHandler.MS_SCAN_TRASH;
                handler.sendMessage(msg);
            }

            @Override
            public void onDataUpdate(int type, long size, long checkedLength) {
                // These bundle keys must match the ones read in the MS_DATA_UPDATE branch. A
                // mismatched key reads back as 0 instead of failing.
                Message msg = handler.obtainMessage(UiMessageHandler.MS_DATA_UPDATE);
                Bundle data = msg.getData();
                data.putInt("trashType", type);
                data.putLong("length", size);
                data.putLong("checkedLength", checkedLength);
                msg.setData(data);
                msg.arg1 = UiMessageHandler.MS_SCAN_TRASH;
                handler.sendMessage(msg);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                Message msg = handler.obtainMessage(UiMessageHandler.MS_CALLBACK_FINISH);
                Bundle data = msg.getData();
                data.putBoolean("isCanceled", isCanceled);
                msg.setData(data);
                msg.arg1 = UiMessageHandler.MS_SCAN_TRASH;
                handler.sendMessage(msg);
            }
        };

        clearCallback = new TrashClearCallback() {
            @Override
            public void onStart() {
                // Clear events reuse the shared start and finish codes with arg1 = MS_CLEAR_TRASH.
                // The handler sends any arg1 other than MS_SCAN_TRASH to the clear listeners.
                Message msg = handler.obtainMessage(UiMessageHandler.MS_CALLBACK_START);
                msg.arg1 = UiMessageHandler.MS_CLEAR_TRASH;
                handler.sendMessage(msg);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                Message msg = handler.obtainMessage(UiMessageHandler.MS_CALLBACK_FINISH);
                Bundle data = msg.getData();
                data.putBoolean("isCanceled", isCanceled);
                msg.setData(data);
                msg.arg1 = UiMessageHandler.MS_CLEAR_TRASH;
                handler.sendMessage(msg);
            }
        };

        expandCallback = new TrashClearExpandCallback() {
            @Override
            public void onDataChanged() {
                // Carries neither payload nor arg1. The handler fans it out to every expand
                // listener.
                Message msg = handler.obtainMessage(UiMessageHandler.MS_EXPAND_DATA_CHANGED);
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * Queues one MS_REGISTER message per non-null argument instead of adding directly. This keeps
     * list changes on the main thread, and a listener that registers from inside a callback does
     * not alter the list being iterated. Null arguments are skipped, so a caller can register any
     * subset.
     */
    public void register(TrashScanCallback scanCallback, TrashClearCallback clearCallback, TrashClearExpandCallback expandCallback) {
        Message newMsg = handler.obtainMessage(UiMessageHandler.MS_REGISTER);

        if (scanCallback != null) {
            newMsg.arg1 = UiMessageHandler.MS_SCAN_TRASH;
            newMsg.obj = scanCallback;
            handler.sendMessage(newMsg);
        }
        if (clearCallback != null) {
            // A fresh message is obtained for each kind because a sent Message belongs to the
            // queue and must not be reused.
            newMsg = handler.obtainMessage(UiMessageHandler.MS_REGISTER);
            newMsg.arg1 = UiMessageHandler.MS_CLEAR_TRASH;
            newMsg.obj = clearCallback;
            handler.sendMessage(newMsg);
        }
        if (expandCallback != null) {
            newMsg = handler.obtainMessage(UiMessageHandler.MS_REGISTER);
            newMsg.arg1 = UiMessageHandler.MS_EXPAND_CALLBACK;
            newMsg.obj = expandCallback;
            handler.sendMessage(newMsg);
        }
    }

    /**
     * Mirrors register. Removal is also deferred, so events queued before this call still reach
     * the listener.
     */
    public void unregister(TrashScanCallback scanCallback, TrashClearCallback clearCallback, TrashClearExpandCallback expandCallback) {
        Message newMsg = handler.obtainMessage(UiMessageHandler.MS_UNREGISTER);

        if (scanCallback != null) {
            newMsg.arg1 = UiMessageHandler.MS_SCAN_TRASH;
            newMsg.obj = scanCallback;
            handler.sendMessage(newMsg);
        }
        if (clearCallback != null) {
            newMsg = handler.obtainMessage(UiMessageHandler.MS_UNREGISTER);
            newMsg.arg1 = UiMessageHandler.MS_CLEAR_TRASH;
            newMsg.obj = clearCallback;
            handler.sendMessage(newMsg);
        }
        if (expandCallback != null) {
            newMsg = handler.obtainMessage(UiMessageHandler.MS_UNREGISTER);
            newMsg.arg1 = UiMessageHandler.MS_EXPAND_CALLBACK;
            newMsg.obj = expandCallback;
            handler.sendMessage(newMsg);
        }
    }

    /**
     * Runs on the main looper; within this class it is where the three listener lists are changed
     * and iterated.
     */
    public static class UiMessageHandler extends Handler {

        public static final int MS_REGISTER = 1;
        public static final int MS_UNREGISTER = 2;

        /**
         * These are what codes. The target codes below go in arg1, so their numeric overlap with
         * MS_REGISTER and MS_UNREGISTER causes no clash.
         */
        public static final int MS_CALLBACK_START = 3;
        public static final int MS_DATA_UPDATE = 4;
        public static final int MS_PROGRESS_UPDATE = 5;
        public static final int MS_CALLBACK_FINISH = 6;
        public static final int MS_EXPAND_DATA_CHANGED = 7;

        public static final int MS_SCAN_TRASH = 2;
        public static final int MS_CLEAR_TRASH = 3;
        public static final int MS_EXPAND_CALLBACK = 1;

        /**
         * Held weakly so a queued message does not keep the helper alive. Once the helper is
         * collected, pending messages are dropped at the null check in handleMessage.
         */
        public final WeakReference<TrashClearCallbackHelper> helperRef;

        public UiMessageHandler(TrashClearCallbackHelper helper) {
            super(Looper.getMainLooper());
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            TrashClearCallbackHelper helper = helperRef.get();
            if (helper == null) return;

            switch (msg.what) {
                case MS_REGISTER:
                    // An unknown arg1 falls through and has no effect.
                    switch (msg.arg1) {
                        case MS_SCAN_TRASH:
                            helper.scanCallbacks.add((TrashScanCallback) msg.obj);
                            break;
                        case MS_CLEAR_TRASH:
                            helper.clearCallbacks.add((TrashClearCallback) msg.obj);
                            break;
                        case MS_EXPAND_CALLBACK:
                            helper.expandCallbacks.add((TrashClearExpandCallback) msg.obj);
                            break;
                    }
                    break;
                case MS_UNREGISTER:
                    switch (msg.arg1) {
                        case MS_SCAN_TRASH:
                            // remove(Object) matches by equals and removes one entry. Removing a
                            // callback that was never registered does nothing.
                            helper.scanCallbacks.remove(msg.obj);
                            break;
                        case MS_CLEAR_TRASH:
                            helper.clearCallbacks.remove(msg.obj);
                            break;
                        case MS_EXPAND_CALLBACK:
                            helper.expandCallbacks.remove(msg.obj);
                            break;
                    }
                    break;
                case MS_CALLBACK_START:
                    // Any arg1 other than MS_SCAN_TRASH is treated as clear.
                    if (MS_SCAN_TRASH == msg.arg1) {
                        for (TrashScanCallback scanCallback : helper.scanCallbacks) {
                            scanCallback.onStart();
                        }
                    } else {
                        for (TrashClearCallback clearCallback : helper.clearCallbacks) {
                            clearCallback.onStart();
                        }
                    }
                    break;
                case MS_DATA_UPDATE:
                    Bundle dataBundle = msg.getData();
                    int currentType = dataBundle.getInt("trashType");
                    long currentSize = dataBundle.getLong("length");
                    long checkedSize = dataBundle.getLong("checkedLength");
                    // Data updates go only to scan listeners. A message with another arg1 is
                    // consumed without effect.
                    if (MS_SCAN_TRASH == msg.arg1) {
                        for (TrashScanCallback scanCallback : helper.scanCallbacks) {
                            scanCallback.onDataUpdate(currentType, currentSize, checkedSize);
                        }
                    }
                    break;
                case MS_PROGRESS_UPDATE:
                    Bundle bundle = msg.getData();
                    int progress = bundle.getInt("progress");
                    int max = bundle.getInt("max");
                    // Same rule as data updates: progress is delivered to scan listeners only.
                    if (MS_SCAN_TRASH == msg.arg1) {
                        for (TrashScanCallback scanCallback : helper.scanCallbacks) {
                            scanCallback.onProgressUpdate(progress, max);
                        }
                    }
                    break;
                case MS_CALLBACK_FINISH:
                    Bundle data = msg.getData();
                    boolean isCanceled = data.getBoolean("isCanceled");
                    if (MS_SCAN_TRASH == msg.arg1) {
                        for (TrashScanCallback scanCallback : helper.scanCallbacks) {
                            scanCallback.onFinish(isCanceled);
                        }
                    } else {
                        for (TrashClearCallback clearCallback : helper.clearCallbacks) {
                            clearCallback.onFinish(isCanceled);
                        }
                    }
                    break;
                case MS_EXPAND_DATA_CHANGED:
                    // A listener may call register or unregister here without disturbing the loop,
                    // since those calls only enqueue messages that are handled after this loop
                    // returns.
                    for (TrashClearExpandCallback expandCallback : helper.expandCallbacks) {
                        expandCallback.onDataChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Listener contract for scan events. When a listener is registered through this helper, all
     * four methods arrive on the main thread.
     */
    public interface TrashScanCallback {
        void onStart();
        void onProgressUpdate(int progress, int max);
        void onDataUpdate(int type, long length, long checkedLength);
        void onFinish(boolean isCanceled);
    }

    public interface TrashClearCallback {
        void onStart();
        void onFinish(boolean isCanceled);
    }

    public interface TrashClearExpandCallback {
        void onDataChanged();
    }
}
