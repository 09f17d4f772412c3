package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Java annotation for field/method to change default widget.
 * @see PropertyOrderEntry
 * @see Widget
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomWidget {

    /**
     * A type of the widget
     *
     */
    WidgetType value();

    /**
     * Widget for labeled element will be placed at the same row as id identifier with this propertyName.
     *
     */
    String dualWith() default "";

    /**
     * In case of using WidgetType.MODEL_ELEMENT this value may be restricted
     * to a specific interface. By default, all MireMex model elements can be chosen in MODEL_ELEMENT field.
     * For example, only agents or similar objects can be chosen for @Widget(MODEL_ELEMENT)
     *
     */
    Class<? extends AbstractModelElement>[] classes() default {};

    /**
     * Column in which widget will be placed
     *
     */
    Column labelColumn() default Column.FIRST;

    /**
     * Bar widget for labeled element will be placed at the same row as label
     * if this value is true.
     *
     */
    boolean verticalyCentered() default false;

    /**
     * Defines the width of widget.
     * By default (for WidthPolicy.NONE), the width of widget is defined by its type.
     */
    @NonNull WidthPolicy widthPolicy() default WidthPolicy.NONE;
}
