/*
 * Starts the application by running the whole setup on the Swing event thread. It prints the
 * title, version and Java/OS details, and stops early with a usage line if "-?" is given. It then
 * installs MemoryPreferencesFactory, imports saved preferences from preferences.xml in a per-user
 * directory, applies the stored look and feel, and builds and shows the main frame. Any throwable
 * during setup is printed and shown in an error dialog, and the process ends with status 1.
 */
package com.prirodor.babelfish;

import com.prirodor.swing.ErrorPane;
import com.prirodor.util.prefs.MemoryPreferencesFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class BabelFish {

    public static void main(final String[] args) {
        try {
            // invokeAndWait blocks main until the constructor has finished on the event thread;
            // anything escaping run arrives wrapped in InvocationTargetException and is only
            // printed.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    new BabelFish(args);
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private BabelFish(String[] args) {
        System.out.println(App.title + "\n" + "Version " + App.getVersion() + "\n");

        if (args != null && args.length > 0) {
            for (int argi = 0; argi < args.length; argi++) {
                // "-?" at any position prints usage and exits with status 0 before preferences or
                // windows are touched.
                if ("-?".equals(args[argi])) {
                    System.out.println("Usage: BabelFish [file]");
                    System.exit(0);
                }
            }
        }

        System.out.println("Java version " + System.getProperty("java.version"));
        System.out.println("Java vendor " + System.getProperty("java.vendor"));
        System.out.println("OS name " + System.getProperty("os.name") + "\n");

        // This must precede the first Preferences.userRoot() call below, because the preferences
        // factory is chosen when Preferences is first used.
        System.setProperty("java.util.prefs.PreferencesFactory",
                MemoryPreferencesFactory.class.getName());

        try {
            String className = BabelFish.class.getName();
            // "com.prirodor.babelfish.BabelFish" gives "BabelFish", so the directory becomes
            // "~/.BabelFish".
            String appName = className.substring(className.lastIndexOf('.') + 1);
            File internalDir = new File(System.getProperty("user.home"), "." + appName);
            // If the directory is missing and cannot be created, preferences.xml is placed
            // directly in the home directory instead.
            if (!internalDir.isDirectory()) {
                if (!internalDir.mkdirs()) {
                    internalDir = new File(System.getProperty("user.home"));
                }
            }
            File preferencesFile = new File(internalDir, "preferences.xml");

            Preferences rootPreferences = Preferences.userRoot();
            // Import failures are only reported and startup continues; with no file at all the
            // preferences start empty and every lookup falls back to its default.
            if (preferencesFile.exists()) {
                try {
                    FileInputStream preferencesInputStream = new FileInputStream(preferencesFile);
                    try {
                        Preferences.importPreferences(preferencesInputStream);
                    } finally {
                        preferencesInputStream.close();
                    }
                } catch (FileNotFoundException e) {
                    System.err.println(preferencesFile + " not found");
                } catch (IOException e) {
                    System.err.println(e.getMessage());
                } catch (InvalidPreferencesFormatException e) {
                    System.err.println(e.getMessage());
                }
            }

            // User carries both the file that exit writes the preferences back to and the root
            // node they are read from.
            User user = new User(preferencesFile, rootPreferences);

            try {
                // The class name stored under display/lookAndFeel is used if present, otherwise
                // the platform look and feel; it is set before the frame is built so every
                // component picks it up.
                UIManager.setLookAndFeel(rootPreferences.node("display/lookAndFeel").get("className",
                        UIManager.getSystemLookAndFeelClassName()));
            } catch (Exception e) {
                e.printStackTrace();
                // go with default
            }

            BabelFishFrame babelFishFrame = new BabelFishFrame(this, user, args);
            babelFishFrame.setVisible(true);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorPane.showErrorDialog(null, App.title, e);
            System.exit(1);
        }
    }
}
