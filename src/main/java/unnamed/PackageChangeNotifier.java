/*
 * Turns package install and removal events into trash scans. Any scan module that found something
 * is stored in a map under a timestamped key. The singleton keeps the context from its first
 * getInstance call and ignores later ones. Each kind of scan is skipped when its preference is
 * off, and both preferences default to on.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.util.HashMap;
import java.util.List;

public class PackageChangeNotifier {

    public static PackageChangeNotifier instance = null;

    public synchronized static PackageChangeNotifier getInstance(Context mContext) {
        if(instance==null){
            instance = new PackageChangeNotifier(mContext);
        }
        return instance;
    }
    
    public final Context context;

    public PackageChangeNotifier(Context context) {
        this.context = context;
    }

    public void onPackageEvent(boolean replacing,String action,String packageName) {
        // Actions other than add and remove are ignored.
        if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
            onPackageAdded(packageName);
        }else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
            // A removal that is part of a replacement is skipped, so updates trigger no leftover
            // scan.
            if(replacing){
                return;
            }
            onPackageRemoved(packageName);
        }
    }

    public void onPackageRemoved(String packageName) {
        boolean enabled = PrefUtils.getBoolean(context,"sp_key_setting_notify_uninstall_trash",true);
        if(!enabled){
            return;
        }

        TrashModule module = new UninstallTrashModule(context);
        module.scan(packageName);
        // Nothing is queued when the scan produced no summary, or a summary whose size is zero or
        // less.
        if(module.getSummary()==null || module.getSummary().size<=0){
            return;
        }
        // Keys carry the time in milliseconds, so two removals in the same millisecond share a key
        // and the later module replaces the earlier one.
        String key = "CLEAR_UNINSTALL_I_" + System.currentTimeMillis();
        putTask(key, module);
    }

    public void onPackageAdded(String packageName) {
        boolean enabled = PrefUtils.getBoolean(context,"sp_key_setting_notify_uninstall_apk",true);
        if(!enabled){
            return;
        }
        TrashModule module = new ApkTrashModule(context);
        module.scan(packageName);
        List<TrashInfo> traits = module.getTrashList();
        if(traits == null || traits.size() < 1){
            return;
        }
        String key = "CLEAR_APK_I_" + System.currentTimeMillis();
        putTask(key, module);
    }

    public final HashMap<String, TrashModule> pendingTasks = new HashMap();

    public final synchronized void putTask(String key, TrashModule task) {
        // Empty or null keys and null tasks are dropped without notice.
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(task == null){
            return;
        }
        this.pendingTasks.put(key, task);
    }
}
