/*
 * Shows scanned apps as a one-level tree of groups plus ungrouped apps, lets the user toggle
 * selection, and runs a one-at-a-time uninstall queue. showData copies a ScanResult into data,
 * builds the tree nodes and sets each app's selected flag from the queue in apps. Taps flip
 * selection, and updateDeleteButton recomputes the selected total. Confirming the delete dialog
 * refills apps from the selection and calls uninstallNextApp(true), which passes packages one by
 * one to the UninstallCallback through nextPendingApp. onCreate must run before onCreateView,
 * which uses treeView, and the views must exist before showData or updateDeleteButton runs.
 */
package com.dravotor.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanenia.mobilesafe.ui.common.list.TreeView;
import com.dravotor.MainApplication;
import com.dravotor.activity.AppsActivity;
import com.dravotor.dialog.AppDeleteDlg;

import free.clean.phone.turbo.cleaner.R;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.AppGroup;
import unnamed.AppInfo;
import unnamed.AppsAdapter;
import unnamed.Analytics;
import unnamed.CommonDialog;
import unnamed.FileSizeFormatter;
import unnamed.FileSizeUtils;
import unnamed.FirstRunFlags;
import unnamed.TreeManager;
import unnamed.PackageUtils;
import unnamed.ScanResult;
import unnamed.SelfPackageHelper;
import unnamed.StatsManager;
import unnamed.TextHighlighter;
import unnamed.UninstallCallback;

public class AppsFragment extends Fragment implements TreeManager.OnTreeItemClickListener {
    /**
     * Orders apps by size, largest first. sortApps uses it for the ungrouped apps.
     */
    public static final Comparator<AppInfo> bySize;

    static {
        new Comparator<AppInfo>() {
            private final Collator collator = Collator.getInstance(Locale.getDefault());

            public int compare(AppInfo app0, AppInfo app1) {
                return this.collator.compare(app0.label, app1.label);
            }
        };
        // Largest apps first
        bySize = new Comparator<AppInfo>() {
            public int compare(AppInfo app0, AppInfo app1) {
                int rc = Long.compare(app0.size, app1.size);
                // Long.compare yields only -1, 0 or 1, so swapping the two nonzero results
                // reverses the order. For example, sizes 10 and 50 give -1, which is returned as
                // 1, so the 50 comes first.
                if (rc == 1) {
                    return -1;
                }
                if (rc == -1) {
                    return 1;
                }
                return rc;
            }
        };
        new Comparator<AppInfo>() {
            public int compare(AppInfo app0, AppInfo app1) {
                return Long.compare(app0.time, app1.time);
            }
        };
    }

    /**
     * Number of apps placed in the tree: group members plus ungrouped apps. showData resets it on
     * each call.
     */
    public int count = 0;
    public AppsAdapter adapter;
    public UninstallCallback callback;
    public final Context context = MainApplication.getAppContext();
    public boolean created = false;
    public ViewGroup emptyView;
    /**
     * Counts uninstallNextApp calls made without clear since the last reset.
     */
    public int retryCount = 0;
    public View rootView;
    public TextView uninstallButton;
    public StatsManager settings = null;
    public TreeManager treeView;
    /**
     * Sum of the sizes of every app placed in the tree, selected or not.
     */
    public long totalSize = 0;
    /**
     * Apps already handed out in the current uninstall run; nextPendingApp skips them.
     */
    public final ArrayList<AppInfo> processedApps = new ArrayList<>();
    /**
     * The uninstall queue. It is filled on confirm, pruned by retainApps, and read by containsApp
     * to restore selection after a rescan.
     */
    public final ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Per group key, whether the group is kept in the tree; updateExpanded writes it.
     */
    public final Map<String, Boolean> groupExpanded = new HashMap<>();
    /**
     * The fragment's own copy of the latest scan. It is the source for getSelectedApps and
     * updateDeleteButton.
     */
    public final ScanResult data = new ScanResult();

    public AppsFragment() {
        context.getPackageManager();
        new UiHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tree from calling back into a destroyed fragment. The catch covers a treeView
        // that is still null because onCreate never ran.
        try {
            treeView.setClickListener((TreeManager.OnTreeItemClickListener) null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTreeItemClick(View view, TreeManager.Node node, int position, boolean expanded) {
        // Only AppInfo leaf nodes toggle. Nodes holding other data, such as group nodes, are
        // ignored.
        if (node != null && node.getData() != null) {
            if (!(node.getData() instanceof AppInfo)) return;
            AppInfo app = (AppInfo) node.getData();
            app.selected = !app.selected;
            adapter.refresh();
            updateDeleteButton();
        }
    }

    public void onAppClick(final AppInfo app) {
        FragmentActivity activity = getActivity();
        FileSizeUtils.requireNotNull((Object) activity);
        // The host must be an AppsActivity or this cast throws. The list is refreshed only while
        // the host is not finishing, but the click is logged either way.
        Activity act = (AppsActivity) activity;
        if (act != null && !act.isFinishing()) {
            onItemChanged(app);
        }
        Analytics.logEvent(getContext(), "apps_manage_click");
    }

    public void uninstallNextApp(boolean clear) {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        // clear starts a new run. Otherwise, once the calls exceed the queue size, every queued
        // package is killed and the counter resets. For example, with 2 queued apps the third call
        // without clear makes retryCount 3, which is greater than 2.
        if (clear) {
            processedApps.clear();
            retryCount = 0;
        } else if (++retryCount > apps.size() && retryCount != 0) {
            for (AppInfo app : apps) {
                PackageUtils.killPackage(context, app.packageName);
            }
            retryCount = 0;
        }
        AppInfo app2 = nextPendingApp();
        // A null result means the queue is used up and nothing more happens. Device-admin packages
        // get the failure dialog instead of the callback, which receives request code 12820.
        if (app2 != null) {
            if (SelfPackageHelper.isDeviceAdmin(context, app2.packageName)) {
                showUninstallFailedDialog(app2);
            } else {
                callback.startUninstall(app2.packageName, act, 12820);
            }
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // onCreateView and showData depend on settings and treeView being created here.
        settings = StatsManager.getInstance(context);
        this.treeView = new TreeManager(context);
        this.created = true;
        Analytics.logEvent(getContext(), "apps_manage_show");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.apps_fragment2, null, false);
        treeView.attachTreeView((TreeView) root.findViewById(R.id.same_type_listview));
        treeView.setMaxDepth(1);
        // 0 is View.VISIBLE and 8 is View.GONE wherever they are passed in this class.
        treeView.setVisibility(0);
        emptyView = (ViewGroup) root.findViewById(R.id.common_empty_view);
        this.adapter = new AppsAdapter();
        this.adapter.setFragment(this);
        treeView.setClickListener(this);
        treeView.setAdapter(adapter);
        this.uninstallButton = (TextView) root.findViewById(R.id.uninstall_app);
        this.uninstallButton.setVisibility(0);
        this.uninstallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDeleteConfirm();
                Analytics.logEvent(getContext(), "apps_manage_delete");
            }
        });
        // data is still empty here, so the button starts disabled with its plain label.
        this.updateDeleteButton();
        context.getPackageManager();
        this.rootView = root;
        return root;
    }

    public void setCallback(UninstallCallback callback) {
        this.callback = callback;
    }

    /**
     * Matches by package name, so an app object from a fresh scan counts as queued if its package
     * is queued.
     */
    public final boolean containsApp(AppInfo app) {
        for (AppInfo info : apps) {
            if (info.packageName.equals(app.packageName)) return true;
        }
        return false;
    }

    public ScanResult getData() {
        return data;
    }

    // Returns the first queued app not yet handed out and marks it as processed
    public AppInfo nextPendingApp() {
        try {
            for (AppInfo app : apps) {
                // A null queue entry is returned without being recorded, and callers treat null as
                // the end of the queue.
                if (!processedApps.contains(app)) {
                    if (app != null) {
                        processedApps.add(app);
                    }

                    return app;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isCreated() {
        return created;
    }

    public void showData(ScanResult result, int scanType) {
        // Does nothing while the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        // Drops queued packages that are absent from the new result, so apps that are gone are not
        // reselected.
        retainApps(result.packageNames);
        count = 0;
        totalSize = 0;
        data.clear();
        data.id = result.id;
        // Only groups for which updateExpanded returns true, meaning large enough, enter data and
        // the tree.
        for (AppGroup group : result.groups) {
            if (updateExpanded(group)) {
                data.groups.add(group);
            }
        }
        data.apps.addAll(result.apps);
        sortApps(data.apps, scanType);
        // With no groups and no ungrouped apps, the tree and the button are hidden and the empty
        // tips are shown instead.
        if (data.groups.size() <= 0 && data.apps.size() <= 0) {
            emptyView.setVisibility(0);
            ((TextView) rootView.findViewById(R.id.empty_tips)).setText(R.string.sysclear_uninstall_list_empty);
            emptyView.setContentDescription(getString(R.string.sysclear_uninstall_list_empty));
            treeView.setVisibility(8);
            uninstallButton.setVisibility(8);
        } else {
            TreeManager.Node root = treeView.addRootNode(true);
            for (int i = 0; i < data.groups.size(); i++) {
                AppGroup group2 = data.groups.get(i);
                // A group node gets false as its last argument only when it has no apps and no
                // extra.
                boolean z = true;
                if (group2.apps.size() <= 0 && group2.extra == null) {
                    z = false;
                }
                TreeManager.Node groupNode = treeView.addGroupNode(group2, root, root.isExpanded(), z);
                count += group2.apps.size();
                for (AppInfo app : group2.apps) {
                    // Selection survives a rescan: an app starts selected exactly when its package
                    // is still queued.
                    app.selected = containsApp(app);
                    totalSize += app.size;
                    treeView.addChildNode(app, groupNode).setExpanded(true);
                }
            }
            count += data.apps.size();
            for (int i2 = 0; i2 < data.apps.size(); i2++) {
                AppInfo app2 = data.apps.get(i2);
                app2.selected = containsApp(app2);
                totalSize += app2.size;
                // The third argument is true only for the first ungrouped app, and only when the
                // root is expanded.
                treeView.addChildNode(app2, root, root.isExpanded() && i2 == 0).setExpanded(true);
            }
            treeView.notifyDataChanged();
            adapter.refresh();
            emptyView.setVisibility(8);
            treeView.setVisibility(0);
            uninstallButton.setVisibility(0);
        }
        updateDeleteButton();
    }

    public final void showDeleteConfirm() {
        List<AppInfo> selected = getSelectedApps();
        if (selected.size() <= 0) {
            TextHighlighter.showToast(getActivity(), R.string.sysclear_same_type_no_choice, 0);
            return;
        }
        getActivity();
        AppDeleteDlg dlg = new AppDeleteDlg(getActivity(), selected.size());
        dlg.setDeleteListener(new AppDeleteDlg.DeleteConfirmListener() {
            public void onConfirm() {
                Analytics.logEvent(getContext(), "apps_manage_delete_confirm");
                // The selection replaces the queue. With two or more apps the first two are
                // swapped, so [A,B,C] becomes [B,A,C]. A single app is added twice, giving [A,A].
                apps.clear();
                apps.addAll(selected);
                if (apps.size() > 1) {
                    AppInfo t = apps.get(1);
                    apps.set(1, apps.get(0));
                    apps.set(0, t);
                } else {
                    apps.addAll(selected);
                }
                FirstRunFlags.uninstallStarted = true;
                uninstallNextApp(true);
            }
        });
        dlg.show();
    }

    // Drops queued apps whose package is not in the given set
    public final void retainApps(Set<String> packageNames) {
        // A null or empty set leaves the queue untouched. Iterating backwards lets removals happen
        // without skipping entries.
        if (packageNames != null && packageNames.size() > 0) {
            for (int i = apps.size() - 1; i >= 0; i--) {
                if (!packageNames.contains(apps.get(i).packageName)) {
                    apps.remove(i);
                }
            }
        }
    }

    /**
     * Sorts in place, largest first. type has no effect on the order, and an empty list is left
     * alone.
     */
    public static void sortApps(List<AppInfo> apps, int type) {
        if (FileSizeUtils.isEmpty(apps)) {
            return;
        }
        Collections.sort(apps, bySize);
    }

    /**
     * Returns true exactly when the group has at least settings.minGroupSize apps, and records
     * that in groupExpanded. For example, with a minimum of 2, a one-app group maps to false and
     * is dropped by showData.
     */
    public final boolean updateExpanded(AppGroup group) {
        if (group.apps.size() < settings.minGroupSize) {
            groupExpanded.put(group.key, false);
        } else {
            Boolean value = groupExpanded.get(group.key);
            if (value == null) {
                groupExpanded.put(group.key, true);
            } else if (!value && group.apps.size() >= settings.minGroupSize) {
                groupExpanded.put(group.key, true);
            }
        }
        return groupExpanded.get(group.key);
    }

    /**
     * Sums the sizes of selected apps in data. A zero total, including nothing selected, disables
     * the button with its plain label. Otherwise the two parts from formatSize are joined into the
     * label. Needs uninstallButton, so it only works after onCreateView.
     */
    public void updateDeleteButton() {
        long size = 0;
        if (data.groups.size() > 0 || data.apps.size() > 0) {
            for (AppGroup group : data.groups) {
                for (AppInfo app : group.apps) {
                    if (app.selected) {
                        size += app.size;
                    }
                }
            }
            for (AppInfo app2 : data.apps) {
                if (app2.selected) {
                    size += app2.size;
                }
            }
        }
        if (size == 0) {
            uninstallButton.setText(getString(R.string.delete_new));
            uninstallButton.setEnabled(false);
            return;
        }
        String[] pair = FileSizeFormatter.formatSize(size);
        String res = getString(R.string.delete_new_selected, pair[0] + pair[1]);
        uninstallButton.setText(res);
        uninstallButton.setEnabled(true);
    }

    public void onItemChanged(AppInfo app) {
        adapter.refresh();
        updateDeleteButton();
    }

    /**
     * Grouped apps come first in group order, then ungrouped apps. This order becomes the
     * uninstall queue order.
     */
    public final List<AppInfo> getSelectedApps() {
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        if (data.groups.size() > 0 || data.apps.size() > 0) {
            for (AppGroup group : data.groups) {
                for (AppInfo app : group.apps) {
                    if (app.selected) {
                        list.add(app);
                    }
                }
            }
            for (AppInfo app2 : data.apps) {
                if (app2.selected) {
                    list.add(app2);
                }
            }
        }
        return list;
    }

    /**
     * Shown for device-admin packages. OK dismisses the dialog and passes the package to
     * SelfPackageHelper.startUninstall, while cancel only dismisses it. Neither path advances the
     * queue.
     */
    public final void showUninstallFailedDialog(final AppInfo app) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final CommonDialog dlg = new CommonDialog(activity,
                context.getString(R.string.appmgr_confirm_uninstall_title),
                context.getString(R.string.appmgr_uninstall_fail_active_admin, app.label));
        dlg.setOkText(R.string.appmgr_uninstall_fail_btn);
        dlg.setCancelText(R.string.turn_back);
        dlg.setOkListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
                SelfPackageHelper.startUninstall(getActivity(), app.packageName);
            }
        });
        dlg.setCancelListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.setCancelable(false);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 4 is KeyEvent.KEYCODE_BACK. Back still dismisses the dialog even though it is
                // not cancelable, and the key is consumed.
                if (keyCode != 4) {
                    return false;
                }
                dialog.dismiss();
                return true;
            }
        });
        if (!activity.isFinishing()) {
            dlg.show();
        }
    }

    public static class UiHandler extends Handler {
        public UiHandler(AppsFragment fragment) {
            new WeakReference<AppsFragment>(fragment);
        }
    }

}
