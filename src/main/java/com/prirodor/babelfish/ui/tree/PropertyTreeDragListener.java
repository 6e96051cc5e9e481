package com.prirodor.babelfish.ui.tree;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

/**
 * Manager for mouse pressed and dragging.
 */
class PropertyTreeDragListener extends MouseInputAdapter {

  private final PropertyTree tree;


  /**
   * @param tree owner of listener
   */
  PropertyTreeDragListener(PropertyTree tree) {
    super();
    this.tree = tree;
  }


  /**
   * Every press takes the current selection as the drag source and drops any earlier drag state. A
   * press with nothing selected leaves the source null, so computeDragInfo then always reports
   * action 0.
   */
  public void mousePressed(MouseEvent e) {
    tree.sourcePath = tree.getSelectionPath();
    tree.dragInfo = null;
    tree.dragging = false;
  }


  public void mouseDragged(MouseEvent e) {
	  // Only left-button drags move or copy nodes. Other buttons leave the drag state untouched.
	  if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
		  // Not a left-click
		  return;
	  }
	  tree.dragging = true;
	  // The previous target is kept so the expand timer restarts only when the pointer reaches a
	  // different node.
	  TreePath prev = tree.dragInfo != null ? tree.dragInfo.getTreePath() : null;
	  tree.dragInfo = tree.computeDragInfo(tree.sourcePath, e.getPoint());
	  if (! tree.dragInfo.getTreePath().equals(prev)) {
		  // Moved to another node, restart timer.
		  tree.expandTimer.stop();
		  if (! tree.isExpanded(tree.dragInfo.getTreePath())) {
			  // A closed node, start countdown until open.
			  tree.expandTimer.start();
		  }
	  }
	  
	  // Keep the area around the target node visible.
	  Rectangle rect = new Rectangle(tree.dragInfo.getTreePathBounds());
	  // The scroll target starts 8 pixels left of the node's bounds, is 16 pixels wide and reaches
	  // 16 pixels below the node.
	  rect.x -= 8;
	  rect.width = 16;
	  rect.height += 16;
	  tree.scrollRectToVisible(rect);

	  switch (tree.dragInfo.getAction()) {
	  case 0:
		  tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  break;
	  case 2:
		  // Holding Ctrl means copy and a plain drag means move. mouseReleased applies the same
		  // rule.
		  if (e.isControlDown()) {
			  tree.setCursor(DragSource.DefaultCopyDrop);
		  } else {
			  tree.setCursor(DragSource.DefaultMoveDrop);
		  }
		  break;
	  default:
		  // Default is a 'no drop' cursor
		  if (e.isControlDown()) {
			  tree.setCursor(DragSource.DefaultCopyNoDrop);
		  } else {
			  tree.setCursor(DragSource.DefaultMoveNoDrop);
		  }
		  break;
	  }
	  tree.repaint();
  }


  /**
   * The timer is stopped first, so no node opens after the button is released.
   */
  public void mouseReleased(MouseEvent e) {
	  tree.expandTimer.stop();
	  // dragInfo is non-null only if a left-button drag happened since the press. A plain click
	  // releases without any copy or move.
	  if (tree.dragInfo != null) {
		  // Currently doing a drag; process
		  if (tree.dragInfo.getAction() == 2) {
			  final TreePath from = tree.sourcePath;
			  final TreePath to = tree.dragInfo.getTreePath();
			  if (e.isControlDown()) {
				  // Deferred, so the confirmation dialog opens only after this handler has cleared
				  // the drag state, reset the cursor and repainted.
				  SwingUtilities.invokeLater(new Runnable() {
					  public void run() {
						  tree.copyNode(from, to);
					  }
				  });
			  } else {
				  SwingUtilities.invokeLater(new Runnable() {
					  public void run() {
						  tree.moveNode(from, to);
					  }
				  });
			  }
		  }
		  tree.dragInfo = null;
	  }
	  if (tree.dragging) {
		  // Reset cursor.
		  tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  tree.dragging = false;
	  }
	  tree.repaint();
  }
}
