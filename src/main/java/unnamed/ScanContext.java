package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * What one trash scan covers: the storage roots (or the custom paths, when set) and the rules of
 * the rule database for the special scan.
 */
public class ScanContext {
    public final Context context;
    public ArrayList<String> customPaths;

    public ScanContext(Context context) {
        this.context = context;
    }

    public ArrayList<String> getScanPaths() {
        if (customPaths != null && !customPaths.isEmpty()) {
            return new ArrayList<String>(customPaths);
        }
        return ExternalDirs.getExternalDirs(context);
    }

    /**
     * The rules of the keyed rule database, or null when it cannot be opened (its natives are
     * not here, so this is the normal case).
     */
    public List<JunkScanTask.ScanRule> getRules() {
        CleanDatabase db = new CleanDatabase(context, TrashConst.ruleDbName, null);
        if (!db.ensureOpen()) {
            return null;
        }
        try {
            List<Integer> ids = db.getIdList();
            if (ids == null) {
                return null;
            }
            List<JunkScanTask.ScanRule> rules = new ArrayList<JunkScanTask.ScanRule>();
            for (int id : ids) {
                ProtoMessage.Record record = db.getRecord(id);
                if (record != null) {
                    rules.add(record.toRule());
                }
            }
            return rules;
        } finally {
            db.close();
        }
    }
}
