package com.prirodor.babelfish.ui.tree;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.controller.tree.DeletePropertyTreeNodeAction;
import com.prirodor.babelfish.controller.tree.NewPropertyTreeNodeAction;
import com.prirodor.babelfish.controller.tree.RenamePropertyTreeNodeAction;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.ToolBarButton;
import com.prirodor.babelfish.ui.ToolBarSeparator;
import com.prirodor.swing.PopupInvokerManager;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The <code>tree</code> panel containing all the property
 * tree nodes contained in the current list.
 *
 */
public class PropertyTreeComponent extends JPanel {


  private final User user;
  private final PropertyTreeModel treeModel;
  private final TreeSelectionModel selectionModel;
  private final PropertyTree tree;


  /**
   * Constructor allowing this panel to be easily
   * connected with this application's user.
   */
  public PropertyTreeComponent(User user) {
    // Zero gaps. The toolbar goes north, the scrolling tree in the center and the status bar
    // south.
    super(new BorderLayout(0, 0));

    this.user = user;

    // One model per panel, shared by the tree, the actions and the status bar.
    treeModel = new PropertyTreeModel(this.user);

    // Single-node selection only.
    selectionModel = new DefaultTreeSelectionModel();
    // Single selection keeps getSelectionPath unambiguous, and the drag listener uses that path as
    // the source of a drag.
    selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    tree = new PropertyTree(treeModel);
    tree.setSelectionModel(selectionModel);

    PropertyTreeCellRenderer renderer = new PropertyTreeCellRenderer();
    tree.setCellRenderer(renderer);
    // The editor gets the same renderer instance, so editing shows the icon the node is displayed
    // with.
    tree.setCellEditor(new PropertyTreeCellEditor(tree, renderer));
    tree.putClientProperty("JTree.lineStyle", "Angled");
    // Adds the drag listener, which gives drag-and-drop move, and copy with Ctrl.
    tree.setDragEnabled(true);

    // Expands the first row, so the root's children are visible from the start.
    tree.expandRow(0);

    // JTree shows tool tips only when registered here. Without this, the getToolTipText override
    // is never consulted.
    ToolTipManager.sharedInstance().registerComponent(tree);

    JScrollPane scrollPane = new JScrollPane(tree);

    // Actions for creating, renaming and deleting nodes.
    final NewPropertyTreeNodeAction newAction = new NewPropertyTreeNodeAction(this.user, this, tree);
    final RenamePropertyTreeNodeAction renameAction = new RenamePropertyTreeNodeAction(this.user, this, tree);
    final DeletePropertyTreeNodeAction deleteAction = new DeletePropertyTreeNodeAction(this.user, this, tree);

    JToolBar treeToolBar = new JToolBar();
    treeToolBar.setOrientation(JToolBar.HORIZONTAL);
    treeToolBar.setFloatable(false);
    treeToolBar.add
      (new ToolBarButton(newAction, true));
    treeToolBar.add
      (new ToolBarButton(renameAction, true));
    treeToolBar.add
      (new ToolBarSeparator(true));
    treeToolBar.add
      (new ToolBarButton(deleteAction, true));

    JPopupMenu popupMenu = new JPopupMenu();

    // Ctrl+N creates, F2 renames and Ctrl+Delete deletes.
    popupMenu.add
      (createMenuItem(newAction)).setAccelerator(
          KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
    popupMenu.add
      (createMenuItem(renameAction)).setAccelerator(
          KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
    popupMenu.addSeparator();
		popupMenu.add
      (createMenuItem(deleteAction)).setAccelerator(
          KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK));

    PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popupMenu);
    // Registered on both the tree and its scroll pane.
    popupInvokerManager.addPopupInvoker(tree);
    popupInvokerManager.addPopupInvoker(scrollPane);

    add(treeToolBar, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    // StatusBar reads treeModel in its constructor, so it must be created after treeModel is
    // assigned.
    add(new StatusBar(), BorderLayout.SOUTH);
  }


  /**
   * Utility method to create a menu item from the given
   * action.  The tool tip does not apply to menu items,
   * and so, we remove it.
   */
  private JMenuItem createMenuItem(Action action) {
    JMenuItem result = new JMenuItem(action);
    // The action's tool tip is kept for toolbar buttons and cleared only on menu items.
    result.setToolTipText(null);
    return result;
  }


  /**
   * Returns the tree component this panel manages.
   */
  public PropertyTree getPropertyTree() {
    return tree;
  }


  /**
   * To allow listeners to connect with us, API
   * is supported for exposing this deeper in the
   * object model.
   */
  public PropertyTreeModel getPropertyTreeModel() {
    return treeModel;
  }


  /**
   * To allow listeners on selection change to connect with us,
   * API is supported for exposing this deeper in the object
   * model.
   */
  public TreeSelectionModel getTreeSelectionModel() {
    return selectionModel;
  }


  /**
   * Label for obtaining user feedback on number of properties
   * and number of incomplete properties.
   */
  private class StatusBar extends JLabel {

    /**
     * Constructor provides user with initial feedback
     * and then also starts this off by registering
     * listeners.
     */
    public StatusBar() {
      super();
      setBorder(BorderFactory.createCompoundBorder(
                                                   BorderFactory.createLoweredBevelBorder(),
                                                   BorderFactory.createEmptyBorder(0, 4, 0, 4)));

      // Either count changing rebuilds the whole text.
      treeModel.addPropertyChangeListener
        ("propertyCountProperty",
         new PropertyChangeListener() {
           public void propertyChange(PropertyChangeEvent e) {
             refresh();
           }
         });
      treeModel.addPropertyChangeListener
        ("incompletePropertyCountProperty",
         new PropertyChangeListener() {
           public void propertyChange(PropertyChangeEvent e) {
             refresh();
           }
         });

      // Sets the text once here, so the label shows the counts before the first change event
      // arrives.
      updateText();
    }

    /**
     * Convenience method for setting toolbar label
     * text from the current property and incomplete
     * properties count.
     */
    private void updateText() {
      // Single or multiple properties, followed by single or
      // multiple incomplete ones when there are any.
      StringBuffer buf = new StringBuffer();
      int propertyCount =
        treeModel.getPropertyCount();
      // A count of 1 uses the single text, and 0 or 3 use the multiple text. The incomplete part
      // is added in parentheses only when that count is above zero.
      if (propertyCount == 1) {
        buf.append(Resources.getText("PropertyTreeComponent.StatusBar.single", new Integer(propertyCount)));
      } else {
        buf.append(Resources.getText("PropertyTreeComponent.StatusBar.multiple", new Integer(propertyCount)));
      }
      int incompletePropertyCount =
        treeModel.getIncompletePropertyCount();
      if (incompletePropertyCount > 0) {
        buf.append(" (");
        if (incompletePropertyCount == 1) {
          buf.append(Resources.getText("PropertyTreeComponent.StatusBar.singleIncomplete", new Integer(incompletePropertyCount)));
        } else {
          buf.append(Resources.getText("PropertyTreeComponent.StatusBar.multipleIncomplete", new Integer(incompletePropertyCount)));
        }
        buf.append(")");
      }
      setText(buf.toString());
    }

    /**
     * Update our text to match tree model state.
     */
    private void refresh() {
      updateText();
    }

  }


}
