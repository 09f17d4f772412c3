/*
 * Holds one property-section ID; the private constructor prevents instantiation.
 */
package com.miremex.ui;

public final class SectionConstants {
    public static final String PARAMETERS_RENDERING_SECTION_SECTION_ID = "com.miremex.properties.sections.old.ParametersRenderingSection";
    
    private SectionConstants(){}
}
