/*
 * Declares no fields and no methods besides a public no-argument constructor.
 */
package com.miremex.ui;

public class Empty {
    public Empty() {
    }
}
