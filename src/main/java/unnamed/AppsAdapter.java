/*
 * Turns a three-level tree of nodes for an app list into row views. getItemType picks a row type
 * from each node's value class and level: null values give a top spacer, GroupHeader gives an
 * expandable header, Spacer gives a hidden row, and AppInfo gives an app row, with the first app
 * of the fragment's current group typed separately. getView creates or reuses a view for that
 * type, and bindApp fills app rows with icon, name, size and checked state, plus a click listener
 * that toggles selection and tells the fragment. setFragment must be called before level-1 AppInfo
 * nodes are typed or any app row is clicked.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratetor.cleansdk.sdk.utils.SystemUtils;
import com.quanenia.mobilesafe.ui.common.row.CommonListRowC1;
import com.dravotor.MainApplication;
import com.dravotor.app.AppsFragment;
import com.dravotor.app.AppsItemView;

import java.util.HashSet;

public class AppsAdapter extends TreeListView.Adapter {

    /**
     * The seven types run from 0 to 6, matching getViewTypeCount, so that recycled views are only
     * handed back to rows of the same type.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_HEADER_SPACE = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_APP_ITEM_HEADER = 3;
    private static final int TYPE_APP_ITEM = 4;
    private static final int TYPE_SPACE = 5;
    private static final int TYPE_APP_ITEM_FIRST = 6;
    public final Context context;
    public final PackageManager packageManager;
    public AppsFragment fragment;

    /**
     * Uses the application context, so rows do not depend on any activity; setLevelCount(3) sets
     * the tree depth.
     */
    public AppsAdapter() {
        this.context = MainApplication.getAppContext();
        this.packageManager = this.context.getPackageManager();
        final HashSet<String> expandedIds = new HashSet<>();
        setLevelCount(3);
    }


    private AppsFragment getFragment() {
        return fragment;
    }

    @Override
    public int getItemType(TreeListView.Node node) {
        // Both this check and the null check after it return TYPE_TOP, so every null-valued node
        // becomes a top row whatever its level.
        if (node.isRoot() && node.getLevel() == 1) {
            Object val = node.getValue();
            if(val == null) {
                return TYPE_TOP;
            }
        }

        Object val = node.getValue();
        if(val == null) {
            return TYPE_TOP;
        }
        if(val instanceof GroupHeader) {
            return TYPE_HEADER;
        }
        if(val instanceof Spacer) {
            // Level-1 spacers and deeper spacers get different types, but getView renders both the
            // same way.
            if(node.getLevel() == 1) {
                return TYPE_HEADER_SPACE;
            }else {
                return TYPE_SPACE;
            }
        }
        // The first app of the fragment's current group is matched by identity, so an equal but
        // distinct AppInfo still gets TYPE_APP_ITEM. The fragment must be set before the first
        // call, or getFragment() returns null here.
        if(val instanceof AppInfo && node.getLevel() == 1) {
            AppGroup group = getFragment().getData();
            if(group != null && !FileSizeUtils.isEmpty(group.apps) && val == group.apps.get(0)) {
                return TYPE_APP_ITEM_HEADER;
            }
            return TYPE_APP_ITEM;
        }
        // Anything left, including an AppInfo below level 1, gets this type, and getView casts its
        // value to AppInfo.
        return TYPE_APP_ITEM_FIRST;
    }

    public void setFragment(AppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent, TreeListView.Node node) {
        int itemType = getItemType(node);
        switch (itemType) {
            case TYPE_TOP: {
                LinearLayout lv;
                // A new top row is a vertical layout holding one blank child 2dp high; a recycled
                // top row is returned unchanged.
                if (convertView == null) {
                    lv = new LinearLayout(context);
                    convertView = lv;
                    lv.setOrientation(LinearLayout.VERTICAL);
                    lv.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dp2px(context, 2.0F)));
                }
                break;
            }
            case TYPE_HEADER_SPACE:
            case TYPE_SPACE: {
                Spacer value = (Spacer) node.getValue();
                // The cast assumes the recycler only passes back a view created for a spacer type.
                LinearLayout lv = (LinearLayout) convertView;
                if (lv == null) {
                    lv = new LinearLayout(context);
                    convertView = lv;
                    lv.setOrientation(LinearLayout.VERTICAL);
                }
                // Spacer rows are always GONE, so they take no space whatever their Spacer value
                // holds.
                lv.setVisibility(View.GONE);
                break;
            }
            case TYPE_HEADER: {
                GroupHeader header = (GroupHeader) node.getValue();
                CommonListRowC1 lv = (CommonListRowC1) convertView;
                if (convertView == null) {
                    lv = new CommonListRowC1(context);
                    convertView = lv;
                }
                lv.setLeftVisible(false);
                lv.setText(header.title);
                // A size of zero shows empty right text instead of a formatted size.
                if (header.size != 0) {
                    lv.setRightText(FileSizeFormatter.format(header.size));
                } else {
                    lv.setRightText("");
                }

                // A header with no apps and no extra shows no divider and leaves its arrow
                // untouched; otherwise an expanded header shows an up arrow and a padded divider,
                // and a collapsed one shows a down arrow and no divider.
                if (FileSizeUtils.isEmpty(header.apps) && header.extra == null) {
                    lv.setDividerLeftPadding(false);
                    lv.setDividerVisible(false);
                } else {
                    if (node.isExpanded()) {
                        lv.applyArrowUp();
                        lv.setDividerLeftPadding(true);
                        lv.setDividerVisible(true);
                    } else {
                        lv.applyArrowDown();
                        lv.setDividerLeftPadding(false);
                        lv.setDividerVisible(false);
                    }
                }
                break;
            }

            // This case and TYPE_APP_ITEM_HEADER bind in the same way; the separate types only
            // keep their recycled views apart.
            case TYPE_APP_ITEM_FIRST: {
                final AppInfo appInfo = (AppInfo) node.getValue();
                AppsItemView lv = (AppsItemView) convertView;
                if (convertView == null) {
                    lv = new AppsItemView(context);
                    convertView = lv;
                }
                bindApp(appInfo, lv);
                break;
            }

            case TYPE_APP_ITEM_HEADER: {
                AppInfo appInfo = (AppInfo) node.getValue();
                AppsItemView lv = (AppsItemView) convertView;
                if (convertView == null) {
                    lv = new AppsItemView(context);
                    convertView = lv;
                }
                bindApp(appInfo, lv);
                break;
            }
            case TYPE_APP_ITEM: {
                AppInfo appInfo = (AppInfo) node.getValue();
                if(convertView == null) {
                    // Uses the parent's context for new views here, where the other cases use the
                    // adapter's application context.
                    convertView = new AppsItemView(parent.getContext());
                }
                bindApp(appInfo, (AppsItemView) convertView);
                break;
            }
        }
        // Every row takes its layout direction from the application's current configuration, so a
        // right-to-left locale mirrors the rows.
        final Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        int level = configuration.getLayoutDirection();
        convertView.setLayoutDirection(level);
        return convertView;
    }

    public final void bindApp(final AppInfo appInfo, AppsItemView parent) {
        // The name is trimmed before display, so getAppName must return a non-null string.
        final String appName = SystemUtils.getAppName(appInfo.packageName, packageManager);
        parent.setImageDrawable(loadIcon(appInfo.packageName));
        parent.setText(appName.trim());
        parent.setSize(FileSizeFormatter.format(appInfo.size));
        parent.setChecked(appInfo.selected);
        // The tag holds the AppInfo, and the click handler reads it back, so a recycled view
        // always acts on the last AppInfo bound to it.
        parent.setTag(appInfo);

        // A new listener is set on each bind. It flips selected before notifying the fragment, so
        // onAppClick sees the new state.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInfo tag = (AppInfo) v.getTag();
                tag.selected = !tag.selected;
                getFragment().onAppClick(tag);
            }
        });
    }

    public final Drawable loadIcon(String packageName) {
        // The icon is looked up synchronously on every bind.
        return SystemUtils.getAppIcon(packageName, packageManager);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of TYPE_ constants (7), or getItemType would return a type
        // outside the range the list recycles.
        return 7;
    }
}
