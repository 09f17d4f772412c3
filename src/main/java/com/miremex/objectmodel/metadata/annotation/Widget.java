package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.Indent;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Java annotation to put the property on UI as specified.
 * See parameter descriptions for details.
 * @see PropertyOrderEntry
 * @see CustomWidget
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Widget {

    /**
     * A widget type.
     */
    WidgetType value() default WidgetType.NO_WIDGET;

    /**
     * A column in which widget will be placed
     */
    Column labelColumn() default Column.FIRST;

    /**
     * An indentation of the widget, see {@link Indent}
     */
    Indent indent() default Indent.NONE;

    /**
     * Widget for labeled element will be placed at the same row as id identifier with this propertyName.
     */
    String dualWith() default "";

    /**
     * Bar widget for labeled element will be placed at the same row as label
     * if this value is true.
     */
    boolean verticalyCentered() default false;

    /**
     * Defines the width of widget.
     * By default (for WidthPolicy.NONE), the width of widget is defined by its type.
     */
    @NonNull WidthPolicy widthPolicy() default WidthPolicy.NONE;

    /**
     * Defines the array of custom widgets for the specified class applying inheritance.
     * @see CustomWidget
     */
    CustomWidget[] customWidget() default {};

}
