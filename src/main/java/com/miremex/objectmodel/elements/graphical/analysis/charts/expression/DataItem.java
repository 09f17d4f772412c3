/*
 * A titled, colored expression whose title constructor passes null for expression2, which leaves
 * that field null instead of empty.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.util.NotEngineClass;

@Name(internalTypeName = true)
@NotEngineClass
public class DataItem extends ColoredExpression implements Cloneable {

    public DataItem() {
        super();
    }

    public DataItem(String title, String expression, Integer color) {
        super(title, expression, null, color);
        this.title = title;
    }
}
