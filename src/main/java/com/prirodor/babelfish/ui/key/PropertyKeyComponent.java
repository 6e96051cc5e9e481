/*
 * Shows the dotted key of the property tree's lead selected node in a text field and lets the user
 * type a key to jump to it. Tree model changes and selection changes both refill the field from
 * the lead selection path. Pressing Enter in the field or clicking the button runs one shared
 * action: it checks the text, asks before creating a missing node, then expands, selects and
 * scrolls to the node.
 */
package com.prirodor.babelfish.ui.key;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.model.tree.BadPropertyNameException;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.babelfish.ui.Msg;
import com.prirodor.babelfish.ui.ToolBarButton;
import com.prirodor.babelfish.ui.tree.PropertyTree;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PropertyKeyComponent extends JPanel
{
  private final PropertyTree propertyTree;
  private final PropertyTreeModel treeModel;
  private final TreeSelectionModel selectionModel;
  private final JTextField keyTextField;

  public PropertyKeyComponent(User user, PropertyTreeComponent treeComponent)
  {
    super(new BorderLayout(0, 0)); // horizontal gap, vertical gap
    this.propertyTree = treeComponent.getPropertyTree();
    this.treeModel = treeComponent.getPropertyTreeModel();
    // Only structure and node-content changes refill the field; insertions or removals on their
    // own leave the text as it was.
    this.treeModel.addTreeModelListener(new TreeModelListener()
      {
        public void treeStructureChanged(TreeModelEvent e)
        {
          updateKeyText();
        }
        public void treeNodesRemoved(TreeModelEvent e)
        {
        }
        public void treeNodesInserted(TreeModelEvent e)
        {
        }
        public void treeNodesChanged(TreeModelEvent e)
        {
          updateKeyText();
        }
      });

    this.selectionModel = treeComponent.getTreeSelectionModel();
    this.selectionModel.addTreeSelectionListener(new TreeSelectionListener()
      {
        public void valueChanged(TreeSelectionEvent e)
        {
          updateKeyText();
        }
      });

    Action changeToAction = new ChangeToAction();

    this.keyTextField = new JTextField();
    // Enter in the field fires the same action as the button, so typing a key and pressing Enter
    // jumps to it.
    this.keyTextField.addActionListener(changeToAction);

    JLabel label = new JLabel(Resources.getText("PropertyKeyComponent.field.key"));
    label.setLabelFor(this.keyTextField);
    label.setDisplayedMnemonic(Resources.getMnemonic("PropertyKeyComponent.field.key"));
    label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
    add(label, BorderLayout.WEST);
    add(this.keyTextField, BorderLayout.CENTER);

    ToolBarButton button = new ToolBarButton(changeToAction, true);
    button.setText((String)changeToAction.getValue(Action.NAME));
    // The button already shows the action name as its text, so the tooltip is cleared.
    button.setToolTipText(null);
    button.setHorizontalTextPosition(JButton.RIGHT);
    button.setVerticalTextPosition(JButton.CENTER);
    button.setMargin(new Insets(0, 0, 0, 2));
    add(button, BorderLayout.EAST);

    // Fills the field from whatever selection exists when the component is built.
    updateKeyText();
  }

  private class ChangeToAction extends AbstractAction
  {
    public ChangeToAction()
    {
      super(Resources.getText("PropertyKeyComponent.ChangeToAction.name"), IconFactory.getIcon("changeTo"));
      putValue(Action.SHORT_DESCRIPTION, Resources.getText("PropertyKeyComponent.ChangeToAction.name"));
      putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    }

    public void actionPerformed(ActionEvent ae)
    {
      try
      {
        selectKey(keyTextField.getText());
      }
      catch (BadPropertyNameException bpne)
      {
        // A key with a space or '=' ends here as a message box; nothing in the tree changes.
        Msg.ok(null, bpne.getMessage(), 3);
      }
    }
  }

  private void updateKeyText()
  {
    TreePath path = this.selectionModel.getLeadSelectionPath();

    // The root (index 0) is never part of a key, so no selection or a root-only selection gives an
    // empty field.
    if ((path == null)
      || (path.getPathCount() <= 1))
    {
      this.keyTextField.setText("");
    }
    else
    {
      // Joins the node names below the root with dots, e.g. the path root > app > title gives
      // "app.title".
      StringBuffer key = new StringBuffer();
      int count = path.getPathCount();
      for (int i = 1; i < count; i++)
      {
        if (i > 1)
          key.append('.');
        key.append(path.getPathComponent(i).toString());
      }
      this.keyTextField.setText(key.toString());
    }
  }

  private void selectKey(String keyText)
    throws BadPropertyNameException
  {
    // Empty text only beeps and does not throw.
    if ((keyText == null) || (keyText.length() == 0))
    {
      getToolkit().beep();
    }
    else if ((keyText.indexOf(' ') >= 0) || (keyText.indexOf('=') >= 0))
    {
      throw new BadPropertyNameException();
    }
    else
    {
      // The first lookup passes false; a null result means no node matches, and only after the
      // user confirms is the lookup repeated with true.
      TreePath path = this.treeModel.getTreePath(keyText, false);
      if (path == null)
      {
        // create the node?
        if (!Msg.okCancel(Windows.getFrameForComponent(this.propertyTree),
          Resources.getText("PropertyKeyComponent.msg.create", keyText),
          2))
        {
          // Cancel leaves the current selection and tree untouched.
          return;
        }
        path = this.treeModel.getTreePath(keyText, true);
      }
      // Expands, selects and then scrolls, so the node is visible once it is selected.
      this.propertyTree.expandPath(path);
      this.propertyTree.setSelectionPath(path);
      this.propertyTree.scrollPathToVisible(path);
    }
  }
}
