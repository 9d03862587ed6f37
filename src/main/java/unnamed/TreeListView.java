package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter shape of the tree lists (scan result, app manager) over the quanenia TreeView: rows
 * are typed per node, and the hidden nodes that start a group show as an empty row.
 */
public class TreeListView extends Tree {

    public abstract static class Adapter extends Tree.TreeAdapter {
        /** Row types by depth when getViewTypeCount is not overridden; -1 leaves them to the list. */
        public int levelCount = -1;
        public int mode;

        public void setLevelCount(int levelCount) {
            this.levelCount = levelCount;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getViewTypeCount() {
            return levelCount;
        }

        public int getItemType(Node node) {
            return -1;
        }

        public int getItemViewType(Node node) {
            return getItemType(node);
        }

        public abstract View getView(int position, View convertView, ViewGroup parent, Node node);

        /** The visible node at position (0 is the first node, below any header). */
        public Object getItem(int position) {
            return listAdapter == null ? null : listAdapter.getItem(position);
        }

        public Node getNode(int position) {
            return (Node) getItem(position);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        public void reset() {
            notifyDataSetChanged();
        }

        @Override
        public int getNodeViewTypeCount() {
            // One more type for the rows of hidden nodes.
            int count = getViewTypeCount();
            return count < 0 ? -1 : count + 1;
        }

        @Override
        public int getNodeViewType(Node node) {
            if (node.isHidden() && getViewTypeCount() >= 0) {
                return getViewTypeCount();
            }
            return getItemViewType(node);
        }

        @Override
        public View getNodeView(int position, View convertView, ViewGroup parent, Node node) {
            boolean emptyRow = convertView != null && convertView.getClass() == View.class;
            if (node.isHidden()) {
                return emptyRow ? convertView : new View(parent.getContext());
            }
            return getView(position, emptyRow ? null : convertView, parent, node);
        }
    }
}
