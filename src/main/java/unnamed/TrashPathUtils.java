/*
 * Returns storage path lists from FileSizeUtils, either filtered in place by StorageUtils or with
 * null replaced by an empty list.
 */
package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.util.ArrayList;

public class TrashPathUtils {

    public static ArrayList<String> getTrashPaths(Context context){
        return  getTrashPathsFor(context,null);
    }

    public static ArrayList<String> getFilteredTrashPaths(Context context){
        ArrayList<String> pathList = FileSizeUtils.getStoragePaths(context);
        StorageUtils.filter(pathList);
        return pathList;
    }

    public static ArrayList<String> getTrashPathsFor(Context context, TrashInfo trashInfo) {
        ArrayList<String> pathList = FileSizeUtils.getStoragePaths(context);
        // A null lookup becomes an empty list, so this method never returns null.
        pathList = null!=pathList?pathList:new ArrayList<String>();

        pathList.size();
        return pathList;
    }
}
