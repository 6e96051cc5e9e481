package com.prirodor.swing.tree;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Visits the nodes of a tree model in depth-first order.
 */
public class TreeWalker {

    /**
     * The value a Walker returns to stop the walk; any other value goes on.
     */
    public static final int STOP = 2;

    private final TreeModel model;

    public TreeWalker(TreeModel model) {
        this.model = model;
    }

    /**
     * Visits start and its descendants, then every node that follows start in depth-first order,
     * to the end of the tree, until the walker returns STOP.
     */
    public void walk(Walker walker, TreePath start) {
        if (walkSubtree(walker, start)) {
            return;
        }
        for (TreePath path = start; path.getParentPath() != null; path = path.getParentPath()) {
            Object parent = path.getParentPath().getLastPathComponent();
            int count = model.getChildCount(parent);
            for (int i = model.getIndexOfChild(parent, path.getLastPathComponent()) + 1; i < count; i++) {
                if (walkSubtree(walker, path.getParentPath().pathByAddingChild(model.getChild(parent, i)))) {
                    return;
                }
            }
        }
    }

    /**
     * Returns true when the walk stopped.
     */
    private boolean walkSubtree(Walker walker, TreePath path) {
        if (walker.walk(path) == STOP) {
            return true;
        }
        Object node = path.getLastPathComponent();
        int count = model.getChildCount(node);
        for (int i = 0; i < count; i++) {
            if (walkSubtree(walker, path.pathByAddingChild(model.getChild(node, i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called for each node visited; returns STOP (2) to end the walk, 0 to go on.
     */
    public interface Walker {
        int walk(TreePath path);
    }
}
