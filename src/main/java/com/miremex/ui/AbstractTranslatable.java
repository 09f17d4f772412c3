/*
 * Supplies named types as Java type strings: toJavaType hands the suffix, the name fixed at
 * construction and getPackageName() to a rewriter taken from the model.
 */
package com.miremex.ui;

public abstract class AbstractTranslatable implements ParameterCodeSource {    
    
    @Override
    public String toJavaType(String suffix) {
        return translator.transform(suffix, getClassName(), getPackageName());
    }
    
    @Override
    public String getClassName() {
        return name;
    }

    //-----------------------------------------------------------------------------------------------------------------
    
    AbstractTranslatable(EmbeddedObjectSupport model, String type) {
        this.name = type;
        // The rewriter is fetched once here, so later changes to what the model returns are not
        // picked up.
        this.translator = model.getModel();
    }
    
    //-----------------------------------------------------------------------------------------------------------------

    private final String name;
    private TextRewriter translator;
}
