/*
 * Plays an exit and the next start within one JVM. Values are stored the way the recent menu, the
 * frame bounds and the find pane store them, and the user subtree is exported to XML bytes. The
 * preferences are then cleared and the bytes imported, and a second User reads everything back
 * through new components.
 */
package com.prirodor.babelfish;

import static org.junit.Assert.assertEquals;

import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.RecentMenu;
import com.prirodor.babelfish.ui.find.FindPane;
import com.prirodor.babelfish.ui.tree.PropertyTree;
import com.prirodor.util.prefs.UIPreferences;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * What Exit writes to preferences.xml comes back at the next start: window bounds, recent
 * files and the find pattern, through the in-memory store, exportSubtree and importPreferences.
 */
public class PreferencesTest {

    @Test
    public void exitWritesWhatTheNextStartReads() throws Exception {
        // Starts from empty preferences so entries from other tests cannot add items to the recent
        // list counted below.
        SwingDriver.clearPreferences();
        User user = SwingDriver.newUser();
        PropertyTree tree = new PropertyTree(new PropertyTreeModel(user));
        // Setting the template file on the tree's model puts it into this menu's recent list,
        // which is what gets stored.
        new RecentMenu(user, tree, null);
        File file = new File("/data/Msg.properties");
        ((PropertyTreeModel) tree.getModel()).setTemplateFile(file);
        new UIPreferences(user.getPreferences(BabelFishFrame.class))
                .putRectangle("bounds", new Rectangle(10, 20, 640, 480));
        user.getPreferences(FindPane.class).put("findPattern", "title");

        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        user.getPreferences().exportSubtree(xml);
        // Clearing between export and import shows that the values come back from the XML alone.
        SwingDriver.clearPreferences();
        Preferences.importPreferences(new ByteArrayInputStream(xml.toByteArray()));

        User next = SwingDriver.newUser();
        RecentMenu recent = new RecentMenu(next, new PropertyTree(new PropertyTreeModel(next)), null);
        assertEquals(1, recent.getItemCount());
        // An item's text is its position, starting at 1, a space and the file's path.
        assertEquals("1 " + file.getPath(), recent.getItem(0).getText());
        assertEquals(new Rectangle(10, 20, 640, 480), new UIPreferences(next.getPreferences(BabelFishFrame.class))
                .getRectangle("bounds", null));
        assertEquals("title", new FindPane(next).getFindPattern());
    }
}
