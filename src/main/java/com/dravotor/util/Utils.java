package com.dravotor.util;

import android.content.Context;

import java.util.List;

public class Utils {

    /**
     * The lines of the newest copy of an encrypted list file. The app ships no such file and this
     * build has no decoder for one, so there is never a list: null, which callers take as empty.
     */
    public static List<String> parseEncryptLatestFile(Context context, String name) {
        return null;
    }
}
