package com.dratetor.cleansdk.plugins;

/**
 * The host app's usage statistics: counts an event of the given type.
 */
public interface IStatistician {
    void log(int type, int count);
}
