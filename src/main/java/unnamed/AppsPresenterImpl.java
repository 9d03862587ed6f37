package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Runs the app manager's model (AppManagerModel) for an AppsView: the first scan reports start,
 * progress, its result and the finish; later reloads (after a package goes) report their result.
 */
public class AppsPresenterImpl implements AppsPresenter, ProgressListener, Callback {
    private final Context context;
    private final AppsView view;
    private AppManagerModel model;
    private boolean destroyed = false;

    public AppsPresenterImpl(Context context, AppsView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void load() {
        model = new AppManagerModel(context);
        model.setCallback(this);
        // A new state listener starts the scan.
        model.addStateListener(this);
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (model != null) {
            model.destroy();
        }
    }

    @Override
    public void startUninstall(String packageName, Activity activity, int requestCode) {
        AppManagerModel.startUninstall(packageName, activity, requestCode);
    }

    @Override
    public void onStart() {
        view.onScanAppsStart();
    }

    @Override
    public void onProgress(int progress) {
        view.onScanAppsProgress(progress);
    }

    @Override
    public void onFinish(int progress, boolean immediately) {
        showResult(progress);
        view.onScanAppsFinish(immediately);
    }

    @Override
    public boolean isCancelled() {
        return destroyed;
    }

    @Override
    public void onResult(int reason, boolean success) {
        if (success) {
            showResult(reason);
        }
    }

    private void showResult(int reason) {
        AppScanResult result = model.getRequest();
        if (result != null && !destroyed) {
            view.onRefreshAllData(reason, toScanResult(result));
        }
    }

    /**
     * Each recommendation group becomes a group of the list; the cleanable apps not in a group are
     * the list's own apps. The system apps of result.apps are only mapped, as ACTION_DELETE cannot
     * remove them.
     */
    public static ScanResult toScanResult(AppScanResult result) {
        ScanResult data = new ScanResult();
        for (SortItem item : result.groups) {
            AppGroup group = new AppGroup();
            group.key = item.typeName;
            group.title = item.title;
            group.apps.addAll(item.items);
            for (AppInfo app : item.items) {
                group.size += app.size;
            }
            data.groups.add(group);
        }
        data.apps.addAll(result.cleanableApps);
        data.packageNames.addAll(result.appsByPackage.keySet());
        return data;
    }
}
