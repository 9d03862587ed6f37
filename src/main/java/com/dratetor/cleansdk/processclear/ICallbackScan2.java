package com.dratetor.cleansdk.processclear;

import com.dratetor.cleansdk.trashclear.TrashInfo;

/**
 * What a TrashScanner or TrashCleaner scan reports: the selected size found so far, each entry's
 * size, and the end.
 */
public interface ICallbackScan2 {
    void onStart();

    void onFoundJunk(long totalSize, long size, TrashInfo info);

    void onFinished(int result);
}
