/*
 * A ListView that shows a collapsible tree: rootNode holds the tree, and visibleNodes is the
 * flattened list of rows now shown, which NodeAdapter exposes with one empty bottom row appended.
 * Expanding or collapsing splices a node's visible descendants into or out of visibleNodes and
 * flips its expanded flag. Item clicks go through NodeClickListener, which does this before
 * calling the user's listeners. When a header listener is set, a pinned header view that is not a
 * child of the list is measured in onMeasure, placed in updateHeader on each scroll, drawn over
 * the rows in dispatchDraw and given touches in dispatchTouchEvent. setAdapter(TreeAdapter) must
 * run before any expand or collapse that notifies.
 */
package com.quanenia.mobilesafe.ui.common.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtils;
import unnamed.Tree;

/**
 * 可折叠的树形列表, 支持置顶 header.
 */
public class TreeView extends ListView implements AbsListView.OnScrollListener {

    public NodeClickListener nodeClickListener = null;
    public Tree.OnTreeItemClickListener treeItemClickListener = null;
    /**
     * Content-less root whose children are the depth-1 nodes; refreshVisibleNodes walks them to
     * rebuild visibleNodes.
     */
    public final Tree.Node rootNode = new Tree.Node(null, null);
    /**
     * Index i here matches adapter position i and list position i plus getHeaderViewsCount();
     * toNodeIndex converts between the two.
     */
    public final List<Tree.Node> visibleNodes = new ArrayList<Tree.Node>();
    public NodeAdapter nodeAdapter = null;
    /**
     * expandNode, collapseNode and clicks act only on nodes whose depth is below this, so with the
     * default of 1 no depth-1 node expands until setMaxDepth raises it.
     */
    public int maxDepth = 1;                             //树的最大展开深度, 也就是允许显示的最大层数.
    public boolean clickItemEnableExpand = true;
    public OnScrollListener scrollListener = null;               //记录用户注册的listener.
    public Tree.OnHeaderUpdateListener headerUpdateListener = null;
    public View pinnedHeader;                                    //当前置顶的view
    public int headerWidth;                                      //pinnedHeader's width
    public int headerHeight;                                     //pinnedHeader's height
    public boolean headerCanCollapse = true;                     //是否可以点击header折叠
    public View touchedView;                                     //当前触摸事件到达的view
    /**
     * Set on a down inside the pinned header and cleared on the next up there; an up toggles a
     * group only when the down also landed in the header.
     */
    public boolean touching = false;
    public boolean expandOnClick = true;                         //是否允许点击header展开或收缩节点.
    /**
     * When false, onTouchEvent turns each event into a cancel so the list does not scroll; touches
     * on the pinned header are handled before that and still work.
     */
    public boolean scrollEnabled = true;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 得到适配器(可能为null).
     */
    @Override
    public ListAdapter getAdapter() {
        // After setAdapter(TreeAdapter) this is the NodeAdapter, whose count includes the trailing
        // bottom row.
        return super.getAdapter();
    }

    /**
     * 设置适配器。注意, setAdapter(ListAdapter)被隐藏了, 不能够被使用。
     */
    public void setAdapter(Tree.TreeAdapter adapter) {
        if (adapter == null) {
            throw new RuntimeException("invalid adapter!");
        }
        // One NodeAdapter is kept across calls; only its delegate changes.
        if (nodeAdapter == null) {
            nodeAdapter = new NodeAdapter();
        }
        nodeAdapter.delegate = adapter;
        // The two adapters are linked both ways: NodeAdapter asks the delegate for node views and
        // types, and the tree adapter gets a reference to the list adapter.
        adapter.listAdapter = nodeAdapter;
        super.setAdapter(nodeAdapter);
    }

    /**
     * this method is hidden, the field of `ListAdapter` can't be used in `TreeView` any more.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any plain ListAdapter is rejected, since rows must come from visibleNodes through
        // NodeAdapter.
        throw new RuntimeException("invalid adapter!");
    }

    /**
     * 把列表位置转换为可视节点的下标, 无效时返回 -1.
     */
    public int toNodeIndex(int position) {
        // Example: with 2 list header views and 4 visible nodes, position 5 maps to index 3, while
        // position 1 (a header view) and position 6 (the bottom row) give -1.
        int index = -1;
        if (position >= getHeaderViewsCount()) {
            int nodeIndex = position - getHeaderViewsCount();
            if (nodeIndex < visibleNodes.size()) {
                index = nodeIndex;
            }
        }
        return index;
    }

    /**
     * 收集明显的节点.
     */
    public void refreshVisibleNodes() {
        // Each top-level node is added, followed, when it is expanded, by what
        // collectVisibleChildren gathers from it. nodes is cleared for each node so one node's
        // children are not added twice.
        visibleNodes.clear();
        List<Tree.Node> nodes = new ArrayList<Tree.Node>(30);
        for (Tree.Node node : rootNode.children/*所有的子节点*/) {
            visibleNodes.add(node);
            if (node.isExpanded()) {
                nodes.clear();
                node.collectVisibleChildren(nodes);
                visibleNodes.addAll(nodes);
            }
        }
    }

    /**
     * 获得根节点.
     *
     * @param clear
     *            返回结果之前需不需要清空根结点
     */
    public Tree.Node getRootNode(boolean clear) {
        if (clear) {
            // Clearing drops only the tree's children; visibleNodes keeps its entries until
            // refreshVisibleNodes runs.
            rootNode.children.clear();
        }
        return rootNode;
    }

    /**
     * 为树添加一个节点.
     *
     * @param content
     *            节点内容
     * @param relate
     *            树内已存在的节点
     * @return 新增的节点, relate 为 null 时返回 null.
     */
    public Tree.Node addNode(Object content, Tree.Node relate) {
        return addNode(content, relate, false);
    }

    /**
     * 为树添加一个节点.
     *
     * @param content
     *            节点内容
     * @param relate
     *            树内已存在的节点
     * @param expandChild
     *            是否同时创建一个隐藏节点
     * @return 新增的节点, relate 为 null 时返回 null.
     */
    public Tree.Node addNode(Object content, Tree.Node relate, boolean expandChild) {
        return addNode(content, relate, expandChild, false);
    }

    /**
     * 为树添加一个节点.
     *
     * @param content
     *            节点内容
     * @param relate
     *            树内已存在的节点
     * @param expandChild
     *            是否同时创建一个隐藏节点
     * @param expand
     *            是否展开增加的这个节点.
     * @return 新增的节点, relate 为 null 时返回 null.
     */
    public Tree.Node addNode(Object content, Tree.Node relate, boolean expandChild,
                                 boolean expand) {
        Tree.Node node1A = null;
        if (relate == null) {
            // A null relate returns before any node is created.
            return null;
        }
        if (expandChild) {
            node1A = new Tree.Node(null, relate);
        }//隐藏节点
        Tree.Node node2 = new Tree.Node(content, relate);//新的子节点
        if (node1A != null) {
            node1A.addChild(node2);//为隐藏节点添加新节点作为其子节点
        }
        // The new node's expanded flag is toggled only when it differs from expand, so it ends in
        // the requested state.
        if (node2.isExpanded() != expand) {
            node2.toggleExpanded();
        }
        return node2;
    }

    /**
     * 删除一个节点.
     *
     * @param node
     *            TreeView 中已存在的一个节点
     * @return 根节点删除操作的结果.
     */
    public int removeNode(Tree.Node node) {
        // The scan runs from the end. On a match, the following rows deeper than the node are
        // removed first, and then the node itself. Example: rows A(1), B(2), C(2), D(1); removing
        // A drops B and C, stops at D, then drops A.
        for (int i = visibleNodes.size() - 1; i >= 0; --i) {
            if (visibleNodes.get(i) == node) {
                int depth = node.getDepth();
                while (i + 1 < visibleNodes.size() && visibleNodes.get(i + 1).getDepth() > depth) {
                    visibleNodes.remove(i + 1);
                }
                visibleNodes.remove(i);
                break;
            }
        }
        // The tree itself is updated by rootNode.removeNode, whose result is returned unchanged;
        // the adapter is not notified here.
        int result = rootNode.removeNode(node);
        return result;
    }

    /**
     * like removeNode(node), 根据节点的"内容"删除节点.
     *
     * @param content 节点内容
     * @return 根节点删除操作的结果.
     */
    public int removeNodesByData(Object content) {
        // The tree is updated first; then visibleNodes is scanned from the end so that removals do
        // not shift rows still to be checked.
        int result = rootNode.removeByContent(content);
        for (int i = visibleNodes.size() - 1; i >= 0; --i) {
            Tree.Node node = visibleNodes.get(i);
            Object data
                    = node.getContent();
            // A hidden row is dropped when its owner has the content, compared by identity or
            // equals, and the row sits at the owner's depth.
            if (node.isHidden()) {//如果是隐藏节点
                Object key = node.owner.getContent();
                if ((key == content || (key != null && key.equals(content)))
                        && node.getDepth() == node.owner.getDepth()) {
                    visibleNodes.remove(i);
                }
            } else {
                // A normal row is dropped when its own content matches, or when any ancestor holds
                // the content, so a matching node's shown descendants go too.
                if (data != content && (data == null || !data.equals(content))) {
                    if (node.hasAncestorWithContent(content)) {
                        visibleNodes.remove(i);
                    }
                } else {
                    visibleNodes.remove(i);
                }
            }
        }
        return result;
    }

    /**
     * 展开一个节点
     *
     * @param position
     *            = -1 时自动查找节点位置
     * @param notifyDataSetChanged
     *            是否通知适配器内容改变
     */
    public final boolean expandNode(Tree.Node node, int position, boolean notifyDataSetChanged) {
        // A null node, a leaf or a node at or past maxDepth gives false with no change; an already
        // expanded node gives true with no change.
        if (node == null || node.getDepth() >= maxDepth || node.isLeaf()) {
            return false;
        }
        if (node.isExpanded()) {
            return true;
        }
        // Position -1 is resolved by an identity search; a node not in visibleNodes leaves it at
        // -1, and the method returns false.
        if (position == -1) {
            for (int i = 0; i < visibleNodes.size(); ++i) {
                if (node == visibleNodes.get(i)) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            List<Tree.Node> nodes = new ArrayList<Tree.Node>(
                    30);
            node.collectVisibleChildren(nodes);
            // The children go right after the node's row, so the rows that follow move down by the
            // number collected.
            visibleNodes.addAll(position + 1, nodes);
            node.toggleExpanded();
            // 处理数据更新通知.
            if (notifyDataSetChanged) {
                // This needs setAdapter to have run, since nodeAdapter is null before that.
                nodeAdapter.delegate.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * 收缩一个节点
     *
     * @param position
     *            = -1 时自动查找节点位置
     * @param notifyDataSetChanged
     *            是否通知适配器内容改变
     */
    public final boolean collapseNode(Tree.Node node, int position, boolean notifyDataSetChanged) {
        if (node == null || node.getDepth() >= maxDepth || node.isLeaf()) {
            return false;
        }
        if (!node.isExpanded()) {
            return true;
        }
        // Descendants are found by depth: every following row deeper than the node belongs to it,
        // up to the first row at its depth or shallower.
        int depth = node.getDepth();
        if (position == -1) {
            for (int i = 0; i < visibleNodes.size(); ++i) {
                if (node == visibleNodes.get(i)) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            List<Integer> indexes
                    = new ArrayList<Integer>(30);
            for (int i = position + 1; i < visibleNodes.size()
                            && visibleNodes.get(i).getDepth() > depth; ++i) {
                indexes.add(i);
            }
            // Indexes are removed from last to first, so each removal leaves the smaller indexes
            // still to be removed in place; indexes 3, 4, 5 are removed as 5, 4, 3.
            for (int i = indexes.size() - 1; i >= 0; --i) {
                visibleNodes.remove(indexes.get(i).intValue());
            }
            node.toggleExpanded();
            // 处理数据更新通知.
            if (notifyDataSetChanged) {
                nodeAdapter.delegate.notifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * Scroll header(scroll and then header itself).
     *
     * @param canvas
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // The pinned header is drawn after the list rows, so it covers the top of the list.
            super.dispatchDraw(canvas);
            if (pinnedHeader != null) {
                drawChild(canvas, pinnedHeader, getDrawingTime());
            }
        }catch (StackOverflowError | Exception error){
        }
    }

    /**
     * Get index for touched view(floor header first, then scroll item).
     *
     * @param event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // pos is the list row under the touch; on an up it is used to find the group whose header
        // is shown.
        int pos = pointToPosition(x, y);
        // If header view is touched.
        if (pinnedHeader != null && y >= pinnedHeader.getTop()
                && y <= pinnedHeader.getBottom()) {
            // Every event in the header's vertical band is consumed here, so the list never sees
            // it, and moves in that band are ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchedView = findTouchedView(pinnedHeader, x, y);
                touching = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                View view = findTouchedView(pinnedHeader, x, y);
                boolean clicked = false;
                // A click runs only when the down and the up hit the same clickable view. A click
                // handled by the header itself, rather than by one of its children, still counts
                // as unhandled, so the group can toggle.
                if (view == touchedView && touchedView.isClickable()) {
                    clicked = touchedView.performClick();
                    if (clicked && touchedView != pinnedHeader) {
                        clicked = true;
                    } else {
                        clicked = false;
                    }
                    invalidate(new Rect(0, 0, headerWidth, headerHeight));
                }
                // 是否允许点击树收缩效果.
                if (expandOnClick && !clicked) {
                    // The group comes from the row under the touch, walking back to its nearest
                    // depth-1 node, and the list is then scrolled so that node's row comes first.
                    int topPos = findTopLevelPosition(pos);
                    if (topPos != INVALID_POSITION && touching) {
                        Tree.Node node = visibleNodes.get(toNodeIndex(topPos));
                        if (node.isExpanded()) {
                            if (headerCanCollapse) {
                                collapseNode(node, -1, true);
                                setSelection(topPos);
                            }
                        } else {
                            expandNode(node, -1, true);
                            setSelection(topPos);
                        }
                    }
                }
                touching = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Layout the pinned header.
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Throwable error){
        }
        if (pinnedHeader == null) {
            return;
        }

        // hideHeader parks the header at top -headerHeight-1, for example -61 for a 60-pixel
        // header. A header found at that top stays hidden; otherwise it keeps the top that
        // updateHeader set.
        int top = pinnedHeader.getTop();
        int offset = -headerHeight - 1;
        if (top == offset) {
            hideHeader();
        } else {
            pinnedHeader.layout(0, top, headerWidth, headerHeight + top);
        }
    }

    /**
     * Get header's width and height.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader == null) {
            return;
        }
        // The header is not a child of the list, so it is measured here with the list's own specs,
        // and its size is cached for layout and updateHeader.
        measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
        headerWidth = pinnedHeader.getMeasuredWidth();
        headerHeight = pinnedHeader.getMeasuredHeight();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With no items there is no group to pin, so the header is left as it is.
        if (totalItemCount > 0) {
            updateHeader();
        }
        // The user's listener is called after the header has been updated.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Initialize the <code>TreeView</code>.
     */
    public final void initView() {
        setScrollingCacheEnabled(false);
        setFadingEdgeLength(0);
        setDividerHeight(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // This keeps the view itself as the scroll listener; setOnScrollListener stores no user
        // listener for this argument.
        setOnScrollListener(this);
        // The click listener must exist before setOnItemClickListener is called, since that
        // override compares against it and otherwise writes its delegate.
        nodeClickListener = new NodeClickListener();
        setOnItemClickListener(nodeClickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!scrollEnabled) {
                // Turning the event into a cancel makes the list stop any drag instead of
                // scrolling.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }catch (Exception error){
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e){
            return true;
        }
    }

    /**
     * 树绑定适配器.
     */
    public class NodeAdapter extends Tree.BaseTreeAdapter {

        /**
         * Tree adapter set by setAdapter; null until then.
         */
        public Tree.TreeAdapter delegate=null;

        @Override
        public int getCount() {
            // One extra row after all visible nodes holds the bottom spacer.
            return visibleNodes.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == getCount() - 1) {
                // The bottom row has no node, so callers of getItem must check for null.
                return null;
            } else {
                return visibleNodes.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // The delegate's type count is used unless it gives -1, in which case one type per
            // depth up to maxDepth is assumed. Example: maxDepth 2 and no count give types 0 and 1
            // for nodes and 2 for the bottom row, 3 in all.
            int count = (this.delegate != null ? this.delegate.getNodeViewTypeCount()
                    : -1);//未提供时为-1
            count = count == -1 ? maxDepth : count;//未提供时按最大深度计算
            return count + 1;//添加一个bottom类型
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getCount() - 1) {
                return getViewTypeCount() - 1;
            }
            Tree.Node node = visibleNodes.get(position);
            int viewType = this.delegate != null ?
                    this.delegate.getNodeViewType(node) : -1;
            // Without a delegate type, depth 1 maps to type 0 and depth 2 to type 1, matching the
            // default count above.
            viewType = viewType == -1 ? node.getDepth() - 1 : viewType;
            return viewType;
        }

        @Override
        public boolean isLastOfGroup(int position) {
            // A row ends its group when the next row is hidden or when it is the last node.
            return position + 1 < visibleNodes.size() ? visibleNodes.get(
                    position + 1).isHidden() : true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (position == getCount() - 1) { //新增了一个bottom布局
                // The bottom row has its own view type, so a recycled view passed in for it is a
                // BottomEmptyLayout made by an earlier call.
                if (convertView == null) {
                    BottomEmptyLayout bottomEmptyLayout = new BottomEmptyLayout(parent.getContext());
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dp2px(parent.getContext(), 88.0F));
                    bottomEmptyLayout.setLayoutParams(lp);
                    view = bottomEmptyLayout;
                } else
                    view = convertView;
            } else {
                Tree.Node node = (Tree.Node) getItem(position);
                // Node rows are built by the delegate, which must be set before the list asks for
                // views.
                view = this.delegate.getNodeView(position, convertView, parent, node);
            }
            return view;
        }

    }

    /**
     * 子树的事件处理类.
     */
    public class NodeClickListener implements OnItemClickListener {

        /**
         * User listener set through setOnItemClickListener; it is called after any expand or
         * collapse.
         */
        public OnItemClickListener delegate=null;

        @Override
        public void onItemClick(AdapterView<?> precondition, View view, int position,
                                long id) {
            // position counts list header views; toNodeIndex maps header views and the bottom row
            // to -1, which skips expansion and the tree callback.
            int _position = toNodeIndex(position);
            boolean changed = false;
            Tree.Node node = null;
            if (_position != -1) {
                node = visibleNodes.get(_position);
                if (node.getDepth() < maxDepth && !node.isLeaf()
                        && clickItemEnableExpand) {
                    // changed is true only when the click expanded the node; a collapse or no
                    // action leaves it false.
                    if (!node.isExpanded()) {
                        expandNode(node, _position, true);
                        changed = true;
                    } else {
                        collapseNode(node, _position, true);
                        changed = false;
                    }
                }
            }
            // 调用用户注册的点击监听器
            if (this.delegate != null) {
                // The user's item listener runs for every click, including header views and the
                // bottom row, with the raw list position.
                this.delegate.onItemClick(precondition, view, position, id);
            }
            // The tree listener gets only real, non-hidden nodes, with the raw list position and
            // whether the node was just expanded.
            if (treeItemClickListener != null && node != null
                    && !node.isHidden()) {
                treeItemClickListener.onTreeItemClick(TreeView.this, node,
                        position, changed);
            }
        }

    }



    /**
     * See <code>pointToPosition</code>.
     *
     * @param nodeView
     * @param x
     * @param y
     */
    public final View findTouchedView(View nodeView, int x, int y) {
        if (!(nodeView instanceof ViewGroup)) {
            return nodeView;
        }
        View firtstView = nodeView;
        ViewGroup nodeGroup = (ViewGroup) nodeView;
        int nodeCount = nodeGroup.getChildCount();
        int drawOrder;
        View touchedView = null;
        boolean useCustomOrder = isChildrenDrawingOrderEnabled();
        // Children are tried from the last drawn to the first, so the topmost one under the point
        // wins; with no hit, the group view itself is returned.
        for (drawOrder = nodeCount - 1; drawOrder >= 0; --drawOrder) {
            int childIndex = useCustomOrder ? getChildDrawingOrder(nodeCount, drawOrder) : drawOrder;
            View child = nodeGroup.getChildAt(childIndex);
            if (isViewHit(child, x, y)) {
                touchedView = child;
                break;
            }
        }
        touchedView = touchedView != null ? touchedView : firtstView;
        return touchedView;
    }

    /**
     * See <code>pointToPosition</code>.
     *
     * @param view
     * @param x
     * @param y
     */
    public final boolean isViewHit(View view, int x, int y) {
        // Bounds are inclusive on all sides, and a view that is not clickable never counts as hit.
        return view.isClickable() && y >= view.getTop() && y <= view.getBottom() && x >=
                view.getLeft() && x <= view.getRight();
    }

    /**
     * Hide header view.
     */
    public void hideHeader() {
        if (pinnedHeader != null) {
            // Placing the header fully above and to the left of the view, ending at -1, keeps it
            // off screen, and onLayout recognizes this top as hidden.
            pinnedHeader.layout(-headerWidth - 1, -headerHeight - 1, -1, -1);
            pinnedHeader.setVisibility(GONE);
        }
    }


    /**
     * Get top-level node's first position of specified position.(top-level node's depth == 1)
     *
     * @param position
     * @return return the position of firstly moved top-level node
     */
    public final int findTopLevelPosition(int position) {
        int bottom = getLastVisiblePosition();
        // 寻找所见的最上层可见节点的位置
        while (position <= bottom) {
            int _position = toNodeIndex(position);
            if (_position != -1) {
                // From the row's node the walk goes back to the nearest depth-1 node that is
                // neither hidden nor a leaf. Example: one list header view and nodes G1(1, with
                // children), a(2), b(2); position 3 gives index 2, the walk checks b, a and then
                // G1, and returns 1.
                for (; _position >= 0; _position--) {
                    Tree.Node node = visibleNodes.get(_position);//从下到上找.
                    if (node.getDepth() == 1 && !node.isHidden() && !node.isLeaf()) {
                        return _position + getHeaderViewsCount();
                    }
                }
            }
            position++;
        }
        // Returns -1, the same value as INVALID_POSITION, when no group is found.
        return -1;
    }

    public void setMaxDepth(int maxDepth) {
        // Depth 1 is the top level, so a limit below 1 is rejected.
        if (maxDepth < 1) {
            throw new RuntimeException("invalid depth!");
        }
        this.maxDepth = maxDepth;
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Passing this view itself clears the stored listener, so onScroll does not call itself in
        // a loop.
        if (scrollListener != this) {
            this.scrollListener = scrollListener;
        } else {
            this.scrollListener = null;
        }
        // The view stays registered as the real scroll listener, so the header keeps updating.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (listener == nodeClickListener) {
            // Only the internal click listener is registered with the list; any other listener,
            // null included, becomes its delegate.
            super.setOnItemClickListener(listener);
        } else {
            nodeClickListener.delegate = listener;
        }
    }

    /**
     * set whether or not a click should expand or collapse a list view node
     * (default is {@code true}).
     * @param clickItemEnableExpand {@code true} if a click should expand or
     *                             collapse a list view node, else {@code false}.
     */
    public void setClickItemEnableExpand(boolean clickItemEnableExpand) {
        this.clickItemEnableExpand = clickItemEnableExpand;
    }

    /**
     * 根据当前可见位置更新置顶的header.
     */
    public void updateHeader() {
        if (pinnedHeader == null) {//置顶view不存在则返回
            return;
        }
        // Positions below this are list header views, for which no header is pinned.
        int topPosition = getHeaderViewsCount();//顶部的位置index，之上就是header
        int firstPosition = getFirstVisiblePosition();//第一个可见
        if (firstPosition < 0) { firstPosition = 0; }
        int nextFirstPosition = firstPosition + 1;
        // The row after the first visible one skips a single hidden node, so the next group is
        // searched from a real row.
        int nextNodeIndex = toNodeIndex(nextFirstPosition);
        // 考虑到隐藏节点，特殊处理.
        nextFirstPosition = nextNodeIndex != -1 && visibleNodes.get(nextNodeIndex).isHidden() ?
                nextFirstPosition + 1 : nextFirstPosition;
        // Both calls walk back to the nearest depth-1 node, so they return the same position while
        // the first two rows share a group.
        int topLevelPosition = findTopLevelPosition(firstPosition);    //分组的头数据项.
        int nextTopLevelPosition = findTopLevelPosition(nextFirstPosition);    //下一个top view
        // 更新header
        if (headerUpdateListener != null) {
            // The listener refills the header for the current group's node index. The header is
            // then remeasured at the list's exact size, since new content may change its height.
            headerUpdateListener.updatePinnedHeader(pinnedHeader,
                    toNodeIndex(topLevelPosition));
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
        }
        // 判断具体需要哪些操作.
        if (topLevelPosition == INVALID_POSITION
                || topLevelPosition > firstPosition) {
            // 如果Header View没有可推动的直接隐藏
            hideHeader();
        } else if (firstPosition < topPosition) {//默认顶部view不显示header
            hideHeader();
        } else {
            // Reached only when the group's row is at or above the first visible row, so its own
            // row has scrolled away and the header stands in for it.
            pinnedHeader.setVisibility(View.VISIBLE);
            if (nextTopLevelPosition != INVALID_POSITION) {
                // 配合dispatchDraw来推动挤出屏幕
                View child = getChildAt(nextTopLevelPosition - firstPosition);
                // The next group's row is not on screen; the header is reset to the top only if it
                // is offset and that group lies above the first row.
                if (child == null) {
                    if (nextTopLevelPosition < firstPosition && pinnedHeader.getTop() != 0) {
                        pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                    }
                    return;
                }
                int bottom = child.getTop();
                // The header is pushed up only when the next group's row has reached the header's
                // bottom and is a later row than the first.
                if (bottom <= headerHeight && (nextTopLevelPosition - firstPosition) > 0) {//下一个分组即将把header顶出
                    // Example: headerHeight 60 and the next group's row top at 40 give pinnedTop
                    // 20, so the header spans -20 to 40 and its bottom meets that row.
                    int pinnedTop = headerHeight - child.getTop();
                    pinnedHeader.layout(0, -pinnedTop, headerWidth, headerHeight
                            - pinnedTop);
                } else {
                    pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                }
            } else {
                pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            }
        }
    }

    public void setOnHeaderUpdateListener(Tree.OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // 通知改变header
        if (headerUpdateListener == null) {
            // Clearing the header and its size makes measure, layout, draw and touch handling skip
            // it.
            pinnedHeader = null;
            headerHeight = 0;
            headerWidth = 0;
            return;
        }
        // The header comes from the listener and is filled for the group at the first visible row;
        // requestLayout makes onMeasure size it, and postInvalidate redraws it.
        pinnedHeader = headerUpdateListener.getPinnedHeader();
        int firstPosition = findTopLevelPosition(getFirstVisiblePosition());
        headerUpdateListener.updatePinnedHeader(pinnedHeader,
                toNodeIndex(firstPosition));
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置用户点击树节点时间
     *
     * @param treeItemClickListener
     */
    public void setOnTreeItemClickListener(Tree.OnTreeItemClickListener treeItemClickListener) {
        this.treeItemClickListener = treeItemClickListener;
    }

    /**
     * 设置是否可以点击header折叠.
     *
     * @param headerCanCollapse
     */
    public void setHeaderCanCollapse(boolean headerCanCollapse) {
        // Expanding through the header stays possible when this is false; only collapsing is
        // blocked.
        this.headerCanCollapse = headerCanCollapse;
    }

    public void setScroll(boolean enable){
        this.scrollEnabled =enable;
    }

    }
