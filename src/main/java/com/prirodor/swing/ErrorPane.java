package com.prirodor.swing;

import com.prirodor.util.Windows;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Reports an error in a modal dialog.
 */
public class ErrorPane {

    private ErrorPane() {
    }

    /**
     * Shows the throwable's message, or the throwable itself when it has none, in a
     * MultilineLabel, so a message of several lines keeps them.
     */
    public static void showErrorDialog(Component parent, String title, Throwable throwable) {
        String message = throwable.getMessage();
        if (message == null || message.length() == 0) {
            message = throwable.toString();
        }
        JOptionPane.showMessageDialog(Windows.getWindowForComponent(parent),
                new MultilineLabel(message), title, JOptionPane.ERROR_MESSAGE);
    }
}
