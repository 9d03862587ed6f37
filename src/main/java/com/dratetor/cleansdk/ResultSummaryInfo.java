package com.dratetor.cleansdk;

/**
 * Totals of a scan result: sizes in bytes and item counts, of all items and of the selected ones.
 */
public class ResultSummaryInfo {
    public long size;
    public long selectedSize;
    public long count;
    public long selectedCount;
}
