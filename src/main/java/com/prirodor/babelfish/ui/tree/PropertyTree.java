package com.prirodor.babelfish.ui.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.model.tree.BadPropertyNameException;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.model.tree.PropertyTreeNode;
import com.prirodor.babelfish.model.tree.TreeNode;
import com.prirodor.babelfish.ui.Msg;
import com.prirodor.swing.ErrorPane;
import com.prirodor.util.Windows;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

/**
 * The <code>tree</code> panel containing all the property
 * tree nodes contained in the current list.
 * This component is used by {@link PropertyTreeComponent}
 * to provide a visual representation of the enclosed
 * tree hierarchy.
 *
 */
public class PropertyTree extends JTree {


  /**
   * Drag state shared with PropertyTreeDragListener in this package. sourcePath is the selection
   * when the mouse was pressed, and dragInfo is non-null only after a left-button drag event since
   * that press.
   */
  TreePath sourcePath = null;
  TreeDragInfo dragInfo = null;
  boolean dragging = false;
  private boolean dragEnabled = false;
  private MouseInputAdapter dragListener;

  // This manages moving over a closed node for a certain
  // duration, in order to auto-open.
  Timer expandTimer;


  /**
   * Constructor, providing building with access to the
   * model this object uses for representing the
   * tree.
   */
  public PropertyTree(PropertyTreeModel treeModel) {
    super(treeModel);

    setEditable(true);

    // A Swing Timer repeats until stopped, so the isExpanded check makes later firings do nothing
    // once the hovered node is open. The listener restarts it whenever the hovered node changes,
    // so a closed node opens after 2 seconds of hovering.
    expandTimer = new Timer(2000, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (dragInfo != null
              && !isExpanded(dragInfo.getTreePath())) {
            expandPath(dragInfo.getTreePath());
          }
        }
      });

    // Component is initially not drag-able; see setDragEnabled().
    dragListener = new PropertyTreeDragListener(this);
  }


  /**
   * Copies the given <code>from</code> tree path node to the given
   * <code>to</code> tree path node.  This method consults with the user
   * before carrying out the operation.
   */
  void copyNode(TreePath from, TreePath to) {
    PropertyTreeNode fromNode = (PropertyTreeNode)from.getLastPathComponent();
    TreeNode toNode = (TreeNode)to.getLastPathComponent();
    if (! Msg.okCancel(
             Windows.getFrameForComponent(this),
             Resources.getText(
                 "PropertyTreeComponent.msg.copyNode",
                 new Object[] {fromNode, toNode}),
             2)) {
      return;
    }
    // A BadPropertyNameException from the model is shown as an error dialog, and the tree is left
    // as it was. A null path leaves selection and scrolling untouched.
    try {
      TreePath newPath = ((PropertyTreeModel)getModel()).copyPropertyTreeNode(from, to);
      if (newPath != null) {
        // Note that selection model currently supports but a single path.
        setSelectionPath(newPath);

        // Selection comes first, then scrolling, so the copied node ends up both selected and in
        // view.
        scrollPathToVisible(newPath);
      }
    } catch (BadPropertyNameException e) {
      ErrorPane.showErrorDialog(this, getClass().getName(), e);
    }
  }


  /**
   * This method moves a node in the property tree.  This
   * method consults with the user before carrying out the
   * operation.
   *
   * @param from where the node's currently located
   * @param to where the user has dropped it
   */
  void moveNode(TreePath from, TreePath to) {

    PropertyTreeNode fromNode = (PropertyTreeNode)from.getLastPathComponent();
    TreeNode toNode = (TreeNode)to.getLastPathComponent();

    // Don't allow duplicate nodes.
    if (toNode.find(fromNode.getName()) != null) {
      Msg.ok(
          Windows.getFrameForComponent(this),
          Resources.getText(
              "PropertyTreeComponent.msg.equalNodeExists",
              new Object[] {fromNode, toNode}),
          3);
      return;
    }

    if (! Msg.okCancel(
             Windows.getFrameForComponent(this),
             Resources.getText(
                 "PropertyTreeComponent.msg.moveNode",
                 new Object[] {fromNode, toNode}),
             2)) {
      return;
    }
    TreePath newPath = ((PropertyTreeModel)getModel()).movePropertyTreeNode(from, to);
    if (newPath != null) {
      // Note that selection model currently supports but a single path.
      setSelectionPath(newPath);
      scrollPathToVisible(newPath);
    }
  }


  /**
   * Returns whether drag-able is currently enabled for the
   * property tree.
   */
  public boolean isDragEnabled() {
    return dragEnabled;
  }


  /**
   * Sets whether the property tree allows for dragging.
   *
   * @param dragEnabled whether dragging should be enabled
   */
  public void setDragEnabled(boolean dragEnabled) {
    // Acting only on a change keeps the shared listener from being added twice, which would double
    // every drag event.
    if (this.dragEnabled != dragEnabled) {
      this.dragEnabled = dragEnabled;
      if (this.dragEnabled) {
        addMouseListener(dragListener);
        addMouseMotionListener(dragListener);
      } else {
        removeMouseListener(dragListener);
        removeMouseMotionListener(dragListener);
      }
    }
  }


  /**
   * Customizes {@link JTree} method so that a tool tip with the
   * node's text is only shown when the node extends past the
   * right edge of the visible area.
   */
  public String getToolTipText(MouseEvent e) {
    if (e != null) {
      TreePath treePath = getPathForLocation(e.getX(), e.getY());
      if (treePath != null) {
        Rectangle treePathBounds = getPathBounds(treePath);
        Rectangle visibleRect = getVisibleRect();
        // For example, a path at x=20 with width 150 ends at 170. A visible area at x=0 with width
        // 160 ends at 160, so the tip is shown. Returning null shows no tip.
        if ((treePathBounds.x + treePathBounds.width) > (visibleRect.x + visibleRect.width)) {
          return treePath.getLastPathComponent().toString();
        }
      }
    } 
    return null;
  }


  /**
   * Creates drag information for a tree path at a
   * given point.  The action is 0 when there is nothing
   * to drop, 1 when a drop isn't allowed and 2 when the
   * source node may be dropped onto the target node.
   */
  TreeDragInfo computeDragInfo(TreePath sourcePath, Point p) {

    // The closest path is the nearest row even when the pointer is below or beside every row. Only
    // the r.contains(p) test below treats the pointer as being on that row.
    TreePath targetPath = getClosestPathForLocation(p.x, p.y);
    Rectangle r = getPathBounds(targetPath);

    int action;
    // Action 0 covers two cases: no selection when the press happened, or the pointer still over
    // the source node itself.
    if ((sourcePath == null) || sourcePath.equals(targetPath)) {
      action = 0;
    } else if ((r != null) && r.contains(p)) {
      if (containsNode(sourcePath, targetPath)) {
        // Don't allow a node to be moved into
        // itself or any of its children.
        action = 1;
      } else {
        action = 2;
      }
    } else {
      // The pointer lies outside the row's bounds, for example in the blank area to the right of
      // the node text.
      action = 1;
    }

    return(new TreeDragInfo(p, targetPath, r, action));
  }


  /**
   * Returns whether the last node of <code>deepPath</code>
   * lies on <code>targetPath</code>, that is, whether the
   * target is that node itself or one of its descendants.
   */
  private boolean containsNode(TreePath deepPath, TreePath targetPath) {
    // Walks from the target up to the root, comparing each node with the source's last node by
    // equals. With source /a/b, target /a/b/c gives true and target /a gives false.
    Object deep = deepPath.getLastPathComponent();
    while (targetPath != null) {
      Object target = targetPath.getLastPathComponent();
      if (deep.equals(target)) {
        return true;
      }
      targetPath = targetPath.getParentPath();
    }
    return false;
  }


  /**
   * Paints the property tree component based on any current
   * drag state.
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (dragInfo != null) {
      TreePath targetPath = dragInfo.getTreePath();
      // Only allowed drops get a highlight. Actions 0 and 1 show nothing beyond normal painting
      // and are signalled by the cursor alone.
      switch (dragInfo.getAction()) {
        case 2 :
          paintPathHighlight(g, targetPath);
          break;
      }
    }
  }


  /**
   * Paints a tree path being hovered over on top of any
   * existing background drawn.
   */
  private void paintPathHighlight(Graphics g, TreePath treePath) {

    if (treePath != null) {

      Color selectionBackground = UIManager.getColor("Tree.selectionBackground");
      // The target is painted strongest and each ancestor fainter, up to the root. Multiplying an
      // int by 0.6 truncates, giving alpha 128, 76, 45, 27 and so on.
      int colorOpacity = 128;
      while (true) {

        Rectangle nodeBounds = getNodeBounds(treePath);
        g.setColor(new Color(selectionBackground.getRed(),
                             selectionBackground.getGreen(),
                             selectionBackground.getBlue(),
                             colorOpacity));
        // Inset by one pixel on every side, so the fill stays inside the row's outline.
        g.fillRect(nodeBounds.x + 1, nodeBounds.y + 1, nodeBounds.width - 2, nodeBounds.height - 2);
        colorOpacity *= 0.6;

        treePath = treePath.getParentPath();
        if (treePath == null) {
          break;
        }
      }
    }
  }


  /**
   * Returns the bounds of the given non-null <code>treePath</code>.
   * The bounds acquired via this method omits the
   * width of the leading icon.
   */
  private Rectangle getNodeBounds(TreePath treePath) {

    // The renderer is asked for the row's component only to learn its icon, so the highlight can
    // start to the right of it.
    Component c =
      getCellRenderer().getTreeCellRendererComponent
        (this,
         treePath.getLastPathComponent(),
         false,
         false,
         false,
         getRowForPath(treePath),
         false);

    Rectangle pathBounds = getPathBounds(treePath);

    // Exclude the leading icon and one pixel after it.
    if (c instanceof JLabel) {
      Icon icon = ((JLabel)c).getIcon();
      if (icon != null) {
        // For example, a 16-pixel icon moves x right by 17 and narrows the width by 17.
        int addWidth = icon.getIconWidth() + 1;
        pathBounds.x += addWidth;
        pathBounds.width -= addWidth;
      }
    }

    return pathBounds;
  }

}
