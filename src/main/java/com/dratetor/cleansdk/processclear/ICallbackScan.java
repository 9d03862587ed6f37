/*
 * Receives the events of IProcessCleaner.scan: start, progress, each found AppPackageInfo, end.
 */
package com.dratetor.cleansdk.processclear;

public interface ICallbackScan {
    void onStart();

    void onProgress(int current, int total, String name);

    void onFoundItem(AppPackageInfo info);

    void onFinished(int result);
}
