package com.prirodor.util.prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * A PreferencesFactory whose user and system trees live in memory only. It is chosen through the
 * "java.util.prefs.PreferencesFactory" system property; Preferences.importPreferences and
 * exportSubtree are then the only way values are read from or written to a file.
 */
public class MemoryPreferencesFactory implements PreferencesFactory {

    /**
     * Instance fields, not static ones: loading this class must not initialize Preferences, which
     * reads the factory property once, on its first use. Preferences makes one factory only.
     */
    private final Preferences userRoot = new MemoryPreferences(null, "");
    private final Preferences systemRoot = new MemoryPreferences(null, "");

    public Preferences userRoot() {
        return userRoot;
    }

    public Preferences systemRoot() {
        return systemRoot;
    }

    /**
     * AbstractPreferences keeps every child it creates, so the node only has to hold its own
     * values.
     */
    private static class MemoryPreferences extends AbstractPreferences {

        private final Map values = new HashMap();

        MemoryPreferences(AbstractPreferences parent, String name) {
            super(parent, name);
        }

        protected void putSpi(String key, String value) {
            values.put(key, value);
        }

        protected String getSpi(String key) {
            return (String) values.get(key);
        }

        protected void removeSpi(String key) {
            values.remove(key);
        }

        protected void removeNodeSpi() {
            values.clear();
        }

        protected String[] keysSpi() {
            return (String[]) values.keySet().toArray(new String[values.size()]);
        }

        protected String[] childrenNamesSpi() {
            return new String[0];
        }

        protected AbstractPreferences childSpi(String name) {
            return new MemoryPreferences(this, name);
        }

        protected void syncSpi() {
        }

        protected void flushSpi() {
        }
    }
}
