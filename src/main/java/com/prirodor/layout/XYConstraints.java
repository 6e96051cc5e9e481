package com.prirodor.layout;

/**
 * The point at which XYLayout places a component.
 */
public class XYConstraints {

    private final int x;
    private final int y;

    public XYConstraints(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
