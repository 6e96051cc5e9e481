package com.prirodor.babelfish.ui.about;

import com.prirodor.babelfish.App;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * About dialog.
 *
 * <p>Shows an AboutComponent; a click on it or closing the window
 * hides the dialog.</p>
 *
 */
public class AboutDialog extends JDialog {
  
  /**
   * Creates and shows AboutDialog.
   *
   * @param owner  the dialog's owner.
   */
  public static void execute(Component owner) {
   AboutDialog dialog = new AboutDialog(owner);
   dialog.setVisible(true);
   dialog.dispose();
  }

  
 /**
  * Creates and positions the dialog.
  *
  * @param owner  the dialog's owner.
  */
  private AboutDialog(Component owner) {
    // The dialog is modal, so execute disposes it only after it is hidden.
    super(Windows.getFrameForComponent(owner), App.title, true);

    final AboutComponent aboutComponent = new AboutComponent();

    // Clears the compound line border that AboutComponent sets itself.
    aboutComponent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    aboutComponent.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A click anywhere on the component hides the dialog; execute then disposes it.
        setVisible(false);
      }
    });

    this.getContentPane().setLayout(new BorderLayout(0, 0));
    this.getContentPane().add(aboutComponent, BorderLayout.CENTER);

    /*
     * Listeners
     */
    addWindowListener(
      new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          setVisible(false);
        }
    });

    // Packing first gives the dialog its final size, which centering relies on.
    this.pack();
    Windows.centerWindow(this, owner);
  }
  
  
  /**
   * Repaints the owner when the dialog is hidden.
   */
  public void setVisible(boolean b) {
    super.setVisible(b);
    
    // After hiding, the owner is repainted so the area the dialog covered is redrawn.
    if (!b && getOwner() != null)
      getOwner().repaint();
  }

  
}
