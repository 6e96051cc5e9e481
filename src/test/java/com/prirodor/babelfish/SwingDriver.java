package com.prirodor.babelfish;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs code on the event thread and finds the components of the modal dialogs the
 * program opens, so a test can answer them as a user would.
 */
public final class SwingDriver {

    private SwingDriver() {
    }

    public static User newUser() {
        return new User(new File("preferences.xml"), Preferences.userRoot());
    }

    public static void writeFile(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
    }

    /**
     * Runs the task on the event thread; a task that hangs, as on a dialog nobody answers, fails
     * after 30 seconds.
     */
    public static <T> T onEdt(final Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        return later(task).get(30, TimeUnit.SECONDS);
    }

    /**
     * Queues a task that opens a modal dialog; the returned future ends when the task does.
     */
    public static <T> FutureTask<T> later(Callable<T> task) {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeLater(future);
        return future;
    }

    /**
     * Waits up to ten seconds for a showing dialog that holds a component of the type.
     */
    public static <T> T waitForDialogWith(final Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            T found = onEdt(new Callable<T>() {
                public T call() {
                    Window[] windows = Window.getWindows();
                    for (int w = 0; w < windows.length; w++) {
                        if (windows[w] instanceof Dialog && windows[w].isShowing()) {
                            T component = find(windows[w], type);
                            if (component != null) {
                                return component;
                            }
                        }
                    }
                    return null;
                }
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with a " + type.getName() + " showed");
    }

    public static <T> T find(Component component, Class<T> type) {
        List<T> found = findAll(component, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The component and those inside it that are of the type, depth first.
     */
    public static <T> List<T> findAll(Component component, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                found.addAll(findAll(children[i], type));
            }
        }
        return found;
    }

    /**
     * Clicks the button with the text in the window that holds the component.
     */
    public static void click(final Component inWindow, final String text) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                Window window = SwingUtilities.getWindowAncestor(inWindow);
                for (AbstractButton button : findAll(window, AbstractButton.class)) {
                    if (text.equals(button.getText())) {
                        button.doClick();
                        return null;
                    }
                }
                throw new AssertionError("no button " + text + " in " + window);
            }
        });
    }

    public static Properties readProperties(File file) throws IOException {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    public static void clearPreferences() throws Exception {
        String[] children = Preferences.userRoot().childrenNames();
        for (int i = 0; i < children.length; i++) {
            Preferences.userRoot().node(children[i]).removeNode();
        }
    }
}
