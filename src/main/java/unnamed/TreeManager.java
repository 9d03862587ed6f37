package unnamed;

import android.content.Context;
import android.view.View;

import com.quanenia.mobilesafe.ui.common.list.TreeView;

/**
 * Builds a tree list: binds a quanenia TreeView to its adapter and listeners and adds the nodes.
 * The scan result (ScanRootView) and the app manager (AppsFragment) use it.
 */
public class TreeManager extends Tree {

    /** Reported for a row's checkbox; level is the node depth less one (0 for a category). */
    public interface OnNodeCheckListener {
        void onCheckBoxClick(Node node, boolean checked, int level);
    }

    /** Node clicks, plus the pinned header that shows the top-level node at the top of the list. */
    public interface OnNodeClickListener extends OnTreeItemClickListener {
        View getPinnedHeader();

        void bindPinnedHeader(View header, int nodeIndex);
    }

    public final Context context;
    public TreeView treeView;
    public OnNodeCheckListener checkListener;

    public TreeManager(Context context) {
        this.context = context;
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    public void attachTreeView(TreeView treeView) {
        setTreeView(treeView);
    }

    public TreeView getTreeView() {
        return treeView;
    }

    /** How many levels can expand: nodes below the last level stay leaves. */
    public void setLevelCount(int levelCount) {
        treeView.setMaxDepth(levelCount);
    }

    public void setMaxDepth(int maxDepth) {
        treeView.setMaxDepth(maxDepth);
    }

    public void setVisibility(int visibility) {
        treeView.setVisibility(visibility);
    }

    public void setAdapter(TreeAdapter adapter) {
        treeView.setAdapter(adapter);
    }

    public void setOnNodeCheckListener(OnNodeCheckListener listener) {
        this.checkListener = listener;
    }

    public void setClickListener(OnTreeItemClickListener listener) {
        treeView.setOnTreeItemClickListener(listener);
    }

    public void setOnNodeClickListener(final OnNodeClickListener listener) {
        setClickListener(listener);
        treeView.setOnHeaderUpdateListener(new OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                return listener.getPinnedHeader();
            }

            @Override
            public void updatePinnedHeader(View header, int nodeIndex) {
                listener.bindPinnedHeader(header, nodeIndex);
            }
        });
    }

    /** The tree's root; clear drops every node first. */
    public Node getRoot(boolean clear) {
        return treeView.getRootNode(clear);
    }

    public Node addRootNode(boolean clear) {
        return getRoot(clear);
    }

    /**
     * Adds content under parent. group puts it behind a hidden node, which starts a new group
     * (an empty row); expand opens the new node.
     */
    public Node addNode(Object content, Node parent, boolean group, boolean expand) {
        return treeView.addNode(content, parent, group, expand);
    }

    public Node addGroupNode(Object content, Node parent, boolean group, boolean expand) {
        return addNode(content, parent, group, expand);
    }

    public Node addChildNode(Object content, Node parent) {
        return addNode(content, parent, false, false);
    }

    public Node addChildNode(Object content, Node parent, boolean group) {
        return addNode(content, parent, group, false);
    }

    /** Shows the nodes added since the last refresh. */
    public void refresh() {
        treeView.refreshVisibleNodes();
        if (treeView.nodeAdapter != null) {
            treeView.nodeAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChanged() {
        refresh();
    }
}
