/*
 * Collects a find pattern and a case-sensitivity flag, loading their last accepted values from the
 * user's preferences for this class. showDialog wraps the same pane in a new FindDialog each time
 * and returns that dialog's result. Only ok writes the field values back to the preferences, so a
 * cancelled edit is not reloaded by the next FindPane, though the fields keep it for the getters.
 */
package com.prirodor.babelfish.ui.find;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.ui.OptionDialog;
import com.prirodor.layout.BarLayout;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Pane for entering a find pattern and case sensitivity, shown in a dialog.
 *
 */
public class FindPane extends JPanel {
  
  private User user;
  private JTextField patternField;
  private JCheckBox caseSensitiveBox;

  
  public FindPane(User user) {
    super(new BarLayout(SwingConstants.VERTICAL, -1, 1, 4));
    
    this.user = user;
    patternField = new JTextField(30);
    caseSensitiveBox = new JCheckBox(Resources.getText("FindPane.field.caseSensitive"));

    // Defaults are an empty pattern and case-insensitive search when nothing has been stored yet.
    patternField.setText(this.user.getPreferences(FindPane.class).get("findPattern", ""));
    caseSensitiveBox.setSelected(this.user.getPreferences(FindPane.class).getBoolean("caseSensitive", false));
    
    final JPanel panel = new JPanel(new BorderLayout(4, 4));
    panel.add(new JLabel(Resources.getText("FindPane.field.findPattern") + ":"), BorderLayout.WEST);
    panel.add(patternField, BorderLayout.CENTER);

    add(panel);
    add(caseSensitiveBox);
  }
 

  public String getFindPattern() {
    return patternField.getText();
  }

  public void setFindPattern(String pattern) {
    patternField.setText(pattern);
  }
  
  public boolean isCaseSensitive() {
    return caseSensitiveBox.isSelected();
  }
  
  public void setCaseSensitive(boolean caseSensitive) {
    caseSensitiveBox.setSelected(caseSensitive);
  }
  
  public int showDialog(Component owner) {
    final Window parent;
    final FindDialog dialog;
    
    parent = Windows.getFrameOrDialogForComponent(owner);
    // the dialog is created with the owner as Dialog or as Frame, matching its type
    if (parent instanceof Dialog)
      dialog = new FindDialog((Dialog)parent);
    else
      dialog = new FindDialog((Frame)parent);
    
    // Selecting the old pattern lets typing replace it outright.
    patternField.selectAll();
    dialog.setVisible(true);
    
    // result is read once setVisible returns; it starts at 0, the value of YES_OPTION, until ok
    // sets YES_OPTION or cancel sets NO_OPTION.
    return dialog.getResult();
  }
  

  private class FindDialog extends OptionDialog {

    private int result;

    
    private FindDialog(Dialog owner) {
      super(owner, Resources.getText("FindPane.title"));
      
      initDialog();
    }

    
    private FindDialog(Frame owner) {
      super(owner, Resources.getText("FindPane.title"));
      
      initDialog();
    }

    
    private void initDialog() {
      // The outer pane itself is the dialog's content, so the fields edited there are the ones ok
      // reads.
      setComponent(FindPane.this);
      setResizable(true);
      Windows.centerWindow(this, getOwner());
    }



    public int getResult() {
      return result;
    }
    
    
    protected void ok() {
      // Both values go under the same preferences node the constructor reads from.
      user.getPreferences(FindPane.class).put("findPattern", patternField.getText());
      user.getPreferences(FindPane.class).putBoolean("caseSensitive", caseSensitiveBox.isSelected());
      result = JOptionPane.YES_OPTION;
      dispose();
    }
    
    
    protected void cancel() {
      result = JOptionPane.NO_OPTION;
      dispose();
    }
    

  }
  
  
}
