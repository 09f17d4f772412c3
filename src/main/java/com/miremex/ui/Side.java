/*
 * Four side constants, declared TOP, BOTTOM, RIGHT, LEFT, with ordinals 0 to 3.
 */
package com.miremex.ui;

public enum Side {
    TOP, BOTTOM, RIGHT, LEFT;
}
