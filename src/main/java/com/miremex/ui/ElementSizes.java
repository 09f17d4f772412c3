/*
 * Shared size constants for element figures; auxiliary variables reuse the parameter size, 14.
 */
package com.miremex.ui;

public class ElementSizes {
    
    public static final int PARAMETER_SIZE = 14;
    
    public static final int AUX_VARIABLE_SIZE = PARAMETER_SIZE;
    
    public static final int MODEL_ELEMENT_SIZE = 16;
}
