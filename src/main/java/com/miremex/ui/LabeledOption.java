/*
 * Mutable label and value pair, with mode defaulting to "default" and an empty prefix.
 */
package com.miremex.ui;

public class LabeledOption {
    
    public String label;
    
    public String value;
    
    public String mode = "default";
    
    public String prefix = "";
    
}
