package com.dratetor.cleansdk.processclear;

import android.content.Context;

import java.util.List;

/**
 * The process cleaner behind ProcessClearController: lists running apps and closes them.
 */
public interface IProcessCleaner {
    void init(Context context);

    void setOption(String key, String value);

    void scan(int flags, ICallbackScan callback);

    void clearByPid(List<String> pids, int type, ICallbackClear callback);

    void clearByPkg(List<String> packages, int type, ICallbackClear callback);

    void destroy();
}
