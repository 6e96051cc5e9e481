/*
 * Declares an empty package-private class with no members.
 */
package com.prirodor.babelfish.ui;

class IconFactoryMarker {
}
