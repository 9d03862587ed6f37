package com.dratetor.cleansdk.trashclear;

import java.util.ArrayList;

/**
 * A category of the scan result (see TrashInfo.type for the codes) with its items and the totals
 * of all and of the selected ones.
 */
public class TrashCategory {
    public final int type;
    public String desc;
    public int iconResId;
    public long size;
    public long selectedSize;
    public long count;
    public long selectedCount;
    public boolean isSelectedAll;
    public ArrayList<TrashInfo> trashInfoList;

    public TrashCategory(int type) {
        this.type = type;
    }
}
