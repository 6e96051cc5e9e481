/*
 * Tests PropertyTextComponent joined to a PropertyTreeComponent, so that selecting a key in the
 * tree shows its values in one JTextArea per locale. setUp writes a two-locale bundle in which
 * app.quit has no German value and opens it on the event thread. Each test body runs there too,
 * and files are read back only after the Callable returns. Text inputs and toolbar actions are
 * found by searching the component hierarchy with SwingDriver.findAll.
 */
package com.prirodor.babelfish.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirodor.babelfish.SwingDriver;
import com.prirodor.babelfish.controller.text.AddTextInputComponentRowAction;
import com.prirodor.babelfish.controller.text.ClipboardAction;
import com.prirodor.babelfish.controller.text.RemoveTextInputComponentRowAction;
import com.prirodor.babelfish.model.tree.PropertyTreeModel;
import com.prirodor.babelfish.ui.ToolBarButton;
import com.prirodor.babelfish.ui.tree.PropertyTreeComponent;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Editing values and the text tools, through the value pane as the main window joins it to the
 * tree.
 */
public class PropertyTextComponentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PropertyTreeComponent treeComponent;
    private PropertyTreeModel model;
    private PropertyTextComponent textComponent;

    @Before
    public void setUp() throws Exception {
        // newFile creates each file empty; writeFile then fills it.
        SwingDriver.writeFile(folder.newFile("Msg.properties"), "app.title=Hello\napp.quit=Quit\n");
        SwingDriver.writeFile(folder.newFile("Msg_de.properties"), "app.title=Hallo\n");
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                treeComponent = new PropertyTreeComponent(SwingDriver.newUser());
                model = treeComponent.getPropertyTreeModel();
                textComponent = new PropertyTextComponent(SwingDriver.newUser(), treeComponent);
                // Opening through the template also reads Msg_de.properties.
                model.open(null, new File(folder.getRoot(), "Msg.properties"));
                return null;
            }
        });
    }

    /**
     * The false flag finds the path without creating the key; the selection change makes the text
     * pane show that key.
     */
    private void select(String key) {
        treeComponent.getPropertyTree().setSelectionPath(model.getTreePath(key, false));
    }

    /**
     * The text inputs, the template's first.
     */
    private List<JTextArea> inputs() {
        return SwingDriver.findAll(textComponent, JTextArea.class);
    }

    /**
     * isInstance lets a subclass of the given type match; when no toolbar button carries such an
     * action, the error names the type.
     */
    private Action toolBarAction(Class type) {
        for (ToolBarButton button : SwingDriver.findAll(textComponent, ToolBarButton.class)) {
            if (type.isInstance(button.getAction())) {
                return button.getAction();
            }
        }
        throw new AssertionError(type.getName());
    }

    /**
     * Replaces the whole text through the document, the way typing does, so the component's
     * listeners see the change.
     */
    private static void type(JTextArea area, String text) {
        area.selectAll();
        area.replaceSelection(text);
    }

    private Properties read(String name) throws Exception {
        return SwingDriver.readProperties(new File(folder.getRoot(), name));
    }

    @Test
    public void anEditedValueGoesIntoTheModelAndIsSaved() throws Exception {
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                select("app.quit");
                // Before the edit, app.quit lacks its German value, which makes it the one
                // incomplete key.
                assertEquals(1, model.getIncompletePropertyCount());
                List<JTextArea> inputs = inputs();
                assertEquals("Quit", inputs.get(0).getText());
                assertEquals("", inputs.get(1).getText());

                // The value reaches the model as it is typed: the model is modified and complete
                // before editing stops or the file is saved.
                type(inputs.get(1), "Beenden");
                assertTrue(model.isModified());
                assertEquals(0, model.getIncompletePropertyCount());
                textComponent.stopEditing();
                assertTrue(model.save(null));
                return null;
            }
        });
        // The file is read after the event-thread work has finished.
        assertEquals("Beenden", read("Msg_de.properties").getProperty("app.quit"));
        assertEquals("Hallo", read("Msg_de.properties").getProperty("app.title"));
    }

    /**
     * A new selection shows its own values and keeps the edit with the key it was made on; an
     * emptied value makes the key incomplete and leaves it out of that locale's file; nothing is
     * editable while the root is selected.
     */
    @Test
    public void editsStayWithTheirKeyAndAnEmptiedValueIsDropped() throws Exception {
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() {
                select("app.title");
                // Emptying the template value of app.title makes it incomplete as well, so the
                // count goes from 1 to 2.
                type(inputs().get(0), "");
                assertEquals(2, model.getIncompletePropertyCount());
                select("app.quit");
                assertEquals("Quit", inputs().get(0).getText());
                // "app" is an inner node with no value of its own, so its input is empty.
                select("app");
                assertEquals("", inputs().get(0).getText());
                // Row 0 is the root, for which the inputs are disabled.
                treeComponent.getPropertyTree().setSelectionRow(0);
                assertFalse(inputs().get(0).isEnabled());
                model.save(null);
                return null;
            }
        });
        // The emptied value is left out of the file rather than written as an empty string.
        assertNull(read("Msg.properties").getProperty("app.title"));
        assertEquals("Quit", read("Msg.properties").getProperty("app.quit"));
        assertEquals("Hallo", read("Msg_de.properties").getProperty("app.title"));
    }

    @Test
    public void rowActionsStopAtTenAndOneAndCopyXmlWritesCharacterReferences() throws Exception {
        SwingDriver.onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                Action addRow = toolBarAction(AddTextInputComponentRowAction.class);
                Action removeRow = toolBarAction(RemoveTextInputComponentRowAction.class);
                // Twelve tries against a limit of ten, so the cap must come from the action
                // disabling itself.
                for (int i = 0; i < 12; i++) {
                    if (addRow.isEnabled()) {
                        addRow.actionPerformed(null);
                    }
                }
                assertEquals(10, textComponent.getTextRowCount());
                // Every input takes the new row count; the German one is checked here.
                assertEquals(10, inputs().get(1).getRows());
                assertFalse(addRow.isEnabled());
                for (int i = 0; i < 12; i++) {
                    if (removeRow.isEnabled()) {
                        removeRow.actionPerformed(null);
                    }
                }
                // Removing stops at one row, and adding is then enabled again.
                assertEquals(1, inputs().get(0).getRows());
                assertFalse(removeRow.isEnabled());
                assertTrue(addRow.isEnabled());

                select("app.title");
                JTextArea german = inputs().get(1);
                type(german, "Men\u00fc <\u20ac>");
                german.selectAll();
                // The event's source is the German text area, so its selection is what gets
                // copied.
                toolBarAction(ClipboardAction.CopyXML.class).actionPerformed(
                        new ActionEvent(german, ActionEvent.ACTION_PERFORMED, null));
                // ü (252) is written in decimal and the euro sign (0x20ac) in lower-case hex,
                // while '<' and '>' stay literal.
                assertEquals("Men&#252; <&#x20ac;>", Toolkit.getDefaultToolkit().getSystemClipboard()
                        .getData(DataFlavor.stringFlavor));
                return null;
            }
        });
    }
}
