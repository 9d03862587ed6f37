package com.dratetor.cleansdk.processclear;

import android.os.Bundle;

/**
 * One running app as the process cleaner reports it. Memory figures are in kB.
 */
public class AppPackageInfo {
    public String packageName;
    /**
     * 1 marks a protected app, which is never selected.
     */
    public int flag;
    public int type;
    public int clearType;
    /**
     * 1 when the app is selected unless the user stored another choice.
     */
    public int isDefaultChoosen;
    public int usedMemory;
    public int clearMemory;
    /**
     * Pids that are cleared one by one, or null.
     */
    public int[] clearablePids;
    public Bundle bundle = new Bundle();

    public int getClearType() {
        return clearType;
    }
}
