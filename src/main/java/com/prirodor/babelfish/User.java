package com.prirodor.babelfish;

import java.io.File;
import java.util.prefs.Preferences;

public class User {

    private final File preferencesFile;
    private final Preferences preferences;

    User(File preferencesFile, Preferences preferences) {
        this.preferencesFile = preferencesFile;
        this.preferences = preferences;
    }

    public File getPreferencesFile() {
        return preferencesFile;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * The node path is the class name with slashes, so "com.prirodor.babelfish.ui.find.FindPane"
     * becomes the relative node "com/prirodor/babelfish/ui/find/FindPane" under this user's node.
     */
    public Preferences getPreferences(Class clazz) {
        return preferences.node(clazz.getName().replace('.', '/'));
    }

}
