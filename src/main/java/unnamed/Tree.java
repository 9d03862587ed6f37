package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The node tree behind the collapsible list (com.quanenia.mobilesafe.ui.common.list.TreeView),
 * with its adapter and listener types.
 */
public class Tree {

    /**
     * A node of the tree. A node made with null content under a parent is a hidden node: it is
     * owned by that parent, takes the parent's depth and always shows its children, so it groups
     * them without adding a level.
     */
    public static class Node {
        public final List<Node> children = new ArrayList<Node>();
        public final Object content;
        public Node parent;
        /** The parent of a hidden node; null for every other node. */
        public final Node owner;
        public boolean expanded;

        /**
         * Adds the new node as the last child of parent (none for the root).
         */
        public Node(Object content, Node parent) {
            this.content = content;
            this.owner = content == null ? parent : null;
            // Shown open, so a top-level hidden node's children show too.
            this.expanded = owner != null;
            if (parent != null) {
                parent.addChild(this);
            }
        }

        /**
         * Moves child here from any parent it had.
         */
        public void addChild(Node child) {
            if (child.parent != null) {
                child.parent.children.remove(child);
            }
            child.parent = this;
            children.add(child);
        }

        public Object getContent() {
            return content;
        }

        /** The content, as the scan and app lists read it. */
        public Object getData() {
            return content;
        }

        public Object getValue() {
            return content;
        }

        public Node getParent() {
            return parent;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public Node getChild(int index) {
            return children.get(index);
        }

        /** Whether this is a top-level node, a child of the tree's root. */
        public boolean isRoot() {
            return parent != null && parent.parent == null;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isHidden() {
            return owner != null;
        }

        public boolean isLeaf() {
            return children.isEmpty();
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void toggleExpanded() {
            expanded = !expanded;
        }

        /**
         * 0 for the root, 1 for top-level nodes; a hidden node has its parent's depth.
         */
        public int getDepth() {
            if (parent == null) {
                return 0;
            }
            return isHidden() ? parent.getDepth() : parent.getDepth() + 1;
        }

        public int getLevel() {
            return getDepth();
        }

        /**
         * Adds the descendants that show, in display order: every child, and the children of
         * expanded or hidden ones.
         */
        public void collectVisibleChildren(List<Node> nodes) {
            for (Node child : children) {
                nodes.add(child);
                if (child.isExpanded() || child.isHidden()) {
                    child.collectVisibleChildren(nodes);
                }
            }
        }

        /**
         * Removes node from this subtree; returns how many nodes went (it and its descendants),
         * 0 when it is not here.
         */
        public int removeNode(Node node) {
            for (int i = 0; i < children.size(); i++) {
                Node child = children.get(i);
                if (child == node) {
                    children.remove(i);
                    child.parent = null;
                    return child.countNodes();
                }
                int removed = child.removeNode(node);
                if (removed > 0) {
                    return removed;
                }
            }
            return 0;
        }

        /**
         * Removes every node of this subtree whose content equals content (null matches null),
         * with its descendants; returns how many nodes went.
         */
        public int removeByContent(Object content) {
            int removed = 0;
            for (int i = children.size() - 1; i >= 0; i--) {
                Node child = children.get(i);
                if (child.content == content || (child.content != null && child.content.equals(content))) {
                    children.remove(i);
                    child.parent = null;
                    removed += child.countNodes();
                } else {
                    removed += child.removeByContent(content);
                }
            }
            return removed;
        }

        public boolean hasAncestorWithContent(Object content) {
            for (Node node = parent; node != null; node = node.parent) {
                if (node.content == content || (node.content != null && node.content.equals(content))) {
                    return true;
                }
            }
            return false;
        }

        public final int countNodes() {
            int count = 1;
            for (Node child : children) {
                count += child.countNodes();
            }
            return count;
        }
    }

    /**
     * What the list shows for each node. -1 from the view type methods leaves the choice to the
     * list (by depth).
     */
    public abstract static class TreeAdapter {
        /** The list's own adapter, set when this adapter is given to the list. */
        public BaseTreeAdapter listAdapter;

        public void notifyDataSetChanged() {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        public int getNodeViewTypeCount() {
            return -1;
        }

        public int getNodeViewType(Node node) {
            return -1;
        }

        public abstract View getNodeView(int position, View convertView, ViewGroup parent, Node node);
    }

    public abstract static class BaseTreeAdapter extends BaseAdapter {
        /** Whether the row at position is the last of its group. */
        public abstract boolean isLastOfGroup(int position);
    }

    public interface OnTreeItemClickListener {
        /**
         * expanded is true when the click expanded the node.
         */
        void onTreeItemClick(View treeView, Node node, int position, boolean expanded);
    }

    /**
     * Supplies the pinned header and fills it for the node at nodeIndex (-1 for none).
     */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View header, int nodeIndex);
    }
}
