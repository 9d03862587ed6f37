package com.dratetor.cleansdk.processclear;

public interface ICallbackClear {
    void onStart();

    /**
     * memory is what the item freed, in kB.
     */
    void onProgress(int current, int total, String name, int memory, String extra);

    void onFinished(int result);
}
