package com.prirodor.babelfish.ui;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Rich button for JToolBar.
 * 
 * <p>The button is created from Action. If action's Action.SMALL_ICON value is not null, text is set to null. 
 * Text alignment and button margin is set for quadratic button. Tooltip text is set from Action's 
 * Action.SHORT_DESCRIPTION value. All these parameters can be changed after instantiating.
 * 
 * <p>If rolloverEnabled is set to <i>true</i>, border is painted only when mouse hovers over the button. 
 * It is painted always elsewhere. By default rolloverEnabled is set to <i>false</i>, that is border is 
 * painted always. rolloverEnabled can be set only on instantiating.
 * 
 * <p>ToolBarButton cannot be instantiated without Action object. Button's focus 
 * or focusing ability is disabled (ToolBarButton cannot get focused).
 * 
 */
public class ToolBarButton extends JButton {

  /**
   * Used to determine whether the border should be painted.
   */
  private boolean rolloverEnabled;
  
  /**
   * Used to determine whether the border should be painted.
   */
  private boolean hovered;
  

  /**
   * Creates a new ToolBarButton.
   */
  public ToolBarButton(Action action) {
    this(action, false);
  }


  /**
   * Creates a new ToolBarButton.
   */
  public ToolBarButton(Action action, boolean rolloverEnabled) {
    super(action);
    
    // Must be set before any setEnabled call. The override skips border updates while this is
    // false.
    this.rolloverEnabled = rolloverEnabled;
    this.hovered = false;

		// When the action has an icon, the text is cleared so the button shows the icon only.
		Icon icon = (Icon)action.getValue(Action.SMALL_ICON);
		if (icon != null) {
			setText(null);
		}
		setHorizontalTextPosition(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.BOTTOM);
    // This runs the overridden setEnabled, so with rollover on the border matches the enabled
    // state.
    setEnabled(action.isEnabled());
    setToolTipText((String)action.getValue(Action.SHORT_DESCRIPTION));
    
		applyZeroMargin();

		if (rolloverEnabled) {
			addMouseListener(new LocalMouseListener());
			// The button is not hovered yet, so with rollover on the border starts hidden.
			updateBorderPainted();
		}

    // The button never takes keyboard focus, so clicking it leaves focus where it was.
    setFocusable(false);
    setFocusPainted(false);
  }


  /**
   * Adjusts border painting according to enabled state.
   */
  @Override
	public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    
		if (rolloverEnabled) {
			updateBorderPainted();
		}
  }

  
  /**
   * Applies zero margin to the button when UI is updated.
   */
  @Override
	public void updateUI() {
    super.updateUI();
    // Installing a look and feel can reset the margin, so the zero margin is applied again after
    // each UI update.
    applyZeroMargin();
  }


  /**
   * Adjust margin making button possibly quadratic (icon only, no text).
   */
	private void applyZeroMargin() {
		setMargin(new Insets(0, 0, 0, 0));
	}


  /**
   * Updates border according to <i>rolloverEnabled</i>, button enablement and whether the cursor in over the component.
   */
	private void updateBorderPainted() {
		// With rollover on, the border shows only while the button is enabled and under the mouse.
		// Otherwise it always shows.
		if (rolloverEnabled) {
			if (isEnabled() && hovered) {
				setBorderPainted(true);
			} else {
				setBorderPainted(false);
			}
		} else {
			setBorderPainted(true);
		}
	}


	/**
	 * MouseAdapter class working with its host on the border painting.
	 */
	private class LocalMouseListener extends MouseAdapter {

		@Override
		public void mouseEntered(MouseEvent event) {
			// This listener is only installed when rollover is enabled.
			hovered = true;
			updateBorderPainted();
		}

		@Override
		public void mouseExited(MouseEvent event) {
			hovered = false;
			updateBorderPainted();
		}

	}

}
