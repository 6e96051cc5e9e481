/*
 * Base for modal dialogs with up to three buttons, chosen by bit flags given at construction.
 * buildDialog creates the requested buttons, wires Enter to OK and Escape to cancel, and routes
 * the window's close box to cancel. On opening it moves focus to the default focusable component.
 * A subclass supplies ok and cancel, and calls setComponent to install its content, size the
 * dialog and centre it over the owner. Button clicks pass through SemaphoreAction, which ignores a
 * click while the same button's handler is still running or when the dialog is not showing.
 */
package com.prirodor.babelfish.ui;

import com.prirodor.babelfish.Resources;
import com.prirodor.layout.BarLayout;
import com.prirodor.swing.Components;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Modal dialog with optional OK, Cancel and Apply buttons.
 */
public abstract class OptionDialog extends JDialog {
  private JPanel contentPane;
  private JPanel mainPane;
  private JPanel buttonPane;
  private JButton okButton;
  private JButton cancelButton;
  private JButton applyButton;
  /**
   * Content installed by setComponent. It stays null until that call and is used to choose the
   * component that gets focus on opening.
   */
  private Component component;

  public OptionDialog(Dialog owner, String title) {
    // 3 sets bits 1 and 2, so these constructors give OK and Cancel but no Apply.
    this(owner, title, 3);
  }

  public OptionDialog(Dialog owner, String title, int options) {
    super(owner, title, true);
    buildDialog(options);
  }

  public OptionDialog(Frame owner, String title) {
    this(owner, title, 3);
  }

  public OptionDialog(Frame owner, String title, int options) {
    super(owner, title, true);
    buildDialog(options);
  }

  /**
   * Option bits: 1 OK, 2 Cancel, 4 Apply.
   */
  private void buildDialog(int options) {
    buttonPane = new JPanel(new BarLayout(SwingConstants.HORIZONTAL, SwingConstants.RIGHT, 1, 8));

    buttonPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    if ((options & 1) != 0) {
      ActionListener okHandler = new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            ok();
          }
        };

      // Making OK the root pane's default button lets Enter trigger it from anywhere in the
      // dialog.
      okButton = new JButton(new SemaphoreAction(OptionDialog.this,
                                                 Resources.getText("global.ok"),
                                                 okHandler));
      getRootPane().setDefaultButton(okButton);
      buttonPane.add(okButton);
    }

    if ((options & 2) != 0) {
      ActionListener cancelHandler = new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            cancel();
          }
        };

      cancelButton =
        new JButton(
          new SemaphoreAction(this,
                              Resources.getText("global.cancel"),
                              cancelHandler));
      buttonPane.add(cancelButton);
      // Escape is bound to the bare cancel handler, not to the SemaphoreAction. It therefore calls
      // cancel() even while the Cancel button's action is running.
      getRootPane().registerKeyboardAction(
        cancelHandler,
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    if ((options & 4) != 0) {
      ActionListener applyHandler = new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            apply();
          }
        };

      applyButton =
        new JButton(
          new SemaphoreAction(this, Resources.getText("global.apply"),
                              applyHandler));
      buttonPane.add(applyButton);
    }

    mainPane = new JPanel(new BorderLayout(0, 0));
    // No bottom inset, because the button pane's own 8-pixel border already separates the content
    // from the buttons.
    mainPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));

    contentPane = new JPanel(new BorderLayout(0, 0));
    contentPane.add(mainPane, BorderLayout.CENTER);
    contentPane.add(buttonPane, BorderLayout.SOUTH);

    setContentPane(contentPane);

    setResizable(false);

    // Closing the window by the title bar goes through cancel(), so subclasses handle every way of
    // dismissing the dialog in one place.
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
          cancel();
        }

        public void windowOpened(WindowEvent event) {
          Component component = getDefaultFocusableComponent();

          if (component != null) {
            component.requestFocus();
          }
        }
      });
  }

  /**
   * Reads and replaces the border of the inner content panel, not of the dialog window itself.
   */
  public Border getBorder() {
    return mainPane.getBorder();
  }

  public void setBorder(Border border) {
    mainPane.setBorder(border);
  }

  protected JPanel getButtonPane() {
    return buttonPane;
  }

  protected Component getDefaultFocusableComponent() {
    return Components.getFocusableComponentAfter(component);
  }

  /**
   * Repaints the owner when the dialog is hidden.
   */
  public void setVisible(boolean isVisible) {
    super.setVisible(isVisible);

    // Repainting on hide redraws the owner area the dialog covered.
    if (!isVisible && getOwner() != null) {
      getOwner().repaint();
    }
  }

  protected abstract void ok();

  protected abstract void cancel();

  protected void apply() {
  }

  protected JButton getOkButton() {
    return okButton;
  }

  /**
   * These accessors work only when the matching option bit was set. Otherwise the button field is
   * null and the call throws NullPointerException.
   */
  protected boolean isOkEnabled() {
    return okButton.isEnabled();
  }

  protected void setOkEnabled(boolean isEnabled) {
    okButton.setEnabled(isEnabled);
  }

  protected JButton getCancelButton() {
    return cancelButton;
  }

  protected boolean isCancelEnabled() {
    return cancelButton.isEnabled();
  }

  protected void setCancelEnabled(boolean isEnabled) {
    cancelButton.setEnabled(isEnabled);
  }

  protected JButton getApplyButton() {
    return applyButton;
  }

  protected boolean isApplyEnabled() {
    return applyButton.isEnabled();
  }

  protected void setApplyEnabled(boolean isEnabled) {
    applyButton.setEnabled(isEnabled);
  }

  /**
   * Sets the content, using the look and feel's minimum option pane size.
   */
  protected void setComponent(JComponent component) {
    setComponent(component, UIManager.getDimension("OptionPane.minimumSize"));
  }

  protected void setComponent(
    JComponent component,
    Dimension minimumSize) {
    this.component = component;

    mainPane.add(this.component, BorderLayout.CENTER);

    // pack gives the preferred size, which is then raised to the minimum and capped at the screen.
    // For example, a packed 200x100 with minimum 262x90 on a 1024x768 screen becomes 262x100.
    pack();

    Dimension size = getSize();

    if (minimumSize != null) {
      size.width = Math.max(minimumSize.width, size.width);
      size.height = Math.max(minimumSize.height, size.height);
    }

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    size.width = Math.min(screenSize.width, size.width);
    size.height = Math.min(screenSize.height, size.height);
    setSize(size);

    // Centring happens after the final size is set, so the computed position uses that size.
    Windows.centerWindow(this, getOwner());
  }

  private static class SemaphoreAction extends AbstractAction {
    /**
     * True only while the listener is running. It is reset in finally, even if the listener
     * throws.
     */
    private boolean running = false;
    private Component component;
    private ActionListener listener;

    public SemaphoreAction(
      Component component,
      String name,
      ActionListener listener) {
      super(name);
      this.component = component;
      this.listener = listener;
    }

    public void actionPerformed(ActionEvent event) {
      // A second event arriving before the first handler returns, for example from a nested event
      // loop while a modal message is shown, is dropped rather than run again.
      if (!running) {
        running = true;

        try {
          // Events that arrive after the dialog has been hidden are ignored, so ok, cancel or
          // apply never run for an invisible dialog.
          if (component.isShowing()) {
            listener.actionPerformed(event);
          }
        }
        finally {
          running = false;
        }
      }
    }
  }
}
