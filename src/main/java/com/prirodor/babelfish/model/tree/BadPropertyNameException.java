package com.prirodor.babelfish.model.tree;

import com.prirodor.babelfish.Resources;

/**
 * Checked exception for a rejected property name. Its message comes from the resources.
 */
public class BadPropertyNameException extends Exception {

    /**
     * Creates a new instance of <code>BadPropertyNameException</code> with the default message.
     */
    public BadPropertyNameException() {
        super(Resources.getText("BadPropertyNameException.msg.default"));
    }
}
