/*
 * Holds the resource-based application title and the fixed version string.
 */
package com.prirodor.babelfish;

/**
 * Application constants.
 */
public class App {

    public static String title = Resources.getText("App.title");

    private App() {
    }

    public static String getVersion() {
        return "1.04";
    }
}
