package com.prirodor.swing.border;

import static org.junit.Assert.assertEquals;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * The border keeps only one side's strip, whichever form asks for the insets.
 */
public class ClipBorderTest {

    @Test
    public void bothInsetQueriesReportTheKeptSide() {
        JPanel panel = new JPanel();
        panel.setBorder(new ClipBorder(BorderFactory.createEtchedBorder(), SwingConstants.BOTTOM));
        assertEquals(new Insets(0, 0, 2, 0), panel.getInsets());
        assertEquals(new Insets(0, 0, 2, 0), panel.getInsets(new Insets(9, 9, 9, 9)));
    }
}
