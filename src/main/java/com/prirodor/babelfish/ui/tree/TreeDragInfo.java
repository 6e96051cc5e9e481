package com.prirodor.babelfish.ui.tree;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.TreePath;

/**
 * Describes the target of a drag in progress within a
 * {@link PropertyTree}: the mouse location, the tree path
 * under it, that path's bounds and the drop action
 * (0 nothing to drop, 1 drop not allowed, 2 drop allowed).
 *
 */
public class TreeDragInfo {

  /**
   * computeDragInfo makes a new instance for every drag event, and nothing in these files changes
   * the fields afterwards. treePathBounds is null when the tree gives no bounds for the path.
   */
  public Point location;
  public TreePath treePath;
  public Rectangle treePathBounds;
  public int action;

  public TreeDragInfo(Point location, TreePath treePath, Rectangle treePathBounds, int action) {
    this.location = location;
    this.treePath = treePath;
    this.treePathBounds = treePathBounds;
    this.action = action;
  }

  public Point getLocation() {
    return location;
  }

  public TreePath getTreePath() {
    return treePath;
  }

  public Rectangle getTreePathBounds() {
    return treePathBounds;
  }

  public int getAction() {
    return action;
  }

}
