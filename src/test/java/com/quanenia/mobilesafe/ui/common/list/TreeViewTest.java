/*
 * Builds a TreeView with a depth limit of 2 and four nodes under a root, apps with children cache
 * and logs, and apks as a leaf, then checks which nodes show as rows. Expanding inserts a node's
 * children right after it and collapsing removes them; tapping a row toggles it and tells the
 * listener; a hidden node groups children without adding depth; removing by content drops a node
 * with its subtree from both the row list and the tree.
 */
package com.quanenia.mobilesafe.ui.common.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.Tree;

/**
 * The collapsible list over its node tree: expanding, collapsing, grouping and removing.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeViewTest {
    private TreeView tree;
    private Tree.Node apps;
    private Tree.Node cache;
    private Tree.Node logs;
    private Tree.Node apks;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tree = new TreeView(activity);
        // With the limit at 2, cache and logs at depth 2 are as deep as nodes may expand.
        tree.setMaxDepth(2);
        tree.setAdapter(new Tree.TreeAdapter() {
            @Override
            public View getNodeView(int position, View convertView, ViewGroup parent, Tree.Node node) {
                // Each row is a TextView showing the node's content, enough to give the adapter a
                // count.
                TextView view = new TextView(parent.getContext());
                view.setText(String.valueOf(node.getContent()));
                return view;
            }
        });
        Tree.Node root = tree.getRootNode(true);
        apps = tree.addNode("apps", root);
        cache = tree.addNode("cache", apps);
        logs = tree.addNode("logs", apps);
        apks = tree.addNode("apks", root);
        // The nodes start collapsed, so after this refresh only the root's children are rows.
        tree.refreshVisibleNodes();
    }

    @Test
    public void expandAndCollapseShowAndHideChildren() {
        assertEquals(Arrays.asList(apps, apks), tree.visibleNodes);
        assertEquals(1, apps.getDepth());
        assertEquals(2, cache.getDepth());

        assertTrue(tree.expandNode(apps, -1, true));
        assertEquals(Arrays.asList(apps, cache, logs, apks), tree.visibleNodes);
        // the spacer row follows the nodes
        assertEquals(5, tree.getAdapter().getCount());
        // a leaf and a node at the depth limit do not expand
        assertFalse(tree.expandNode(apks, -1, true));
        // cache has no children and sits at the depth limit, so the call returns false.
        assertFalse(tree.expandNode(cache, -1, true));

        assertTrue(tree.collapseNode(apps, -1, true));
        assertEquals(Arrays.asList(apps, apks), tree.visibleNodes);
    }

    @Test
    public void tappingARowExpandsItAndTellsTheListener() {
        final Object[] clicked = new Object[2];
        tree.setOnTreeItemClickListener(new Tree.OnTreeItemClickListener() {
            @Override
            public void onTreeItemClick(View treeView, Tree.Node node, int position, boolean expanded) {
                clicked[0] = node;
                clicked[1] = expanded;
            }
        });
        // Position 0 is apps: the first tap expands it and reports true, and the second collapses
        // it and reports false.
        tree.performItemClick(null, 0, 0);
        assertSame(apps, clicked[0]);
        assertEquals(true, clicked[1]);
        assertTrue(apps.isExpanded());
        tree.performItemClick(null, 0, 0);
        assertFalse(apps.isExpanded());
        assertEquals(false, clicked[1]);
    }

    @Test
    public void hiddenNodeGroupsWithoutAddingALevel() {
        // Adding with true puts a hidden group node between apks and video, owned by apks and at
        // apks's depth, so video stands at depth 2 as a direct child would.
        Tree.Node video = tree.addNode("video", apks, true);
        Tree.Node group = video.parent;
        assertTrue(group.isHidden());
        assertSame(apks, group.owner);
        assertEquals(apks.getDepth(), group.getDepth());
        assertEquals(2, video.getDepth());

        tree.refreshVisibleNodes();
        // Expanding apks shows the group row and then video after it.
        tree.expandNode(apks, -1, false);
        assertEquals(Arrays.asList(apps, apks, group, video), tree.visibleNodes);
        // a hidden node ends the group before it
        assertTrue(tree.nodeAdapter.isLastOfGroup(1));
        assertFalse(tree.nodeAdapter.isLastOfGroup(2));
    }

    @Test
    public void removingByContentDropsTheNodeAndItsChildren() {
        tree.expandNode(apps, -1, false);
        // The 3 counts apps, cache and logs; afterwards only apks is left, both as a row and as
        // the root's child.
        assertEquals(3, tree.removeNodesByData("apps"));
        assertEquals(Arrays.asList(apks), tree.visibleNodes);
        assertEquals(Arrays.asList(apks), tree.getRootNode(false).children);
        assertEquals(1, tree.removeNode(apks));
        assertTrue(tree.visibleNodes.isEmpty());
    }
}
