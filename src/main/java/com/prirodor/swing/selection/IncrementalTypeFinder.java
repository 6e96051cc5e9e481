package com.prirodor.swing.selection;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Selects the first combo box item that starts with the keys typed in quick succession, ignoring
 * case. A pause of more than a second starts a new prefix.
 */
public class IncrementalTypeFinder implements JComboBox.KeySelectionManager {

    private static final long DELAY = 1000L;

    private final StringBuffer prefix = new StringBuffer();
    private long lastKeyTime = 0L;

    public int selectionForKey(char key, ComboBoxModel model) {
        long now = System.currentTimeMillis();
        if (now - lastKeyTime > DELAY) {
            prefix.setLength(0);
        }
        lastKeyTime = now;
        prefix.append(Character.toLowerCase(key));

        String text = prefix.toString();
        for (int i = 0; i < model.getSize(); i++) {
            Object item = model.getElementAt(i);
            if (item != null && item.toString().toLowerCase().startsWith(text)) {
                return i;
            }
        }
        return -1;
    }
}
