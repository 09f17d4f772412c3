/*
 * Holds the metadata of one model property exactly as the constructor receives it and hands each
 * value back through a getter, with no setters and no derived state. The reflected field or method
 * it came from is kept as an AnnotatedElement, and getField and getMethod cast it only after an
 * instanceof check. No equals or hashCode is defined, so entries compare by identity.
 * PropertyEntryListBuilder indexes these entries by property name, and CompoundPropertyEntry
 * groups several of them.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.Indent;
import com.miremex.objectmodel.metadata.util.IndicationInfo;
import com.miremex.objectmodel.metadata.util.LabelInfo;
import com.miremex.objectmodel.metadata.util.OverrideInfo;
import com.miremex.objectmodel.metadata.util.ReferenceInfo;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.ShowCondition;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Дополнительная информация о свойстве
 */
public class PropertyEntry<T extends AbstractModelElement> implements IPropertyEntry<T> {

    /**
     * Тип виджета.
     */
    private WidgetType widgetType;

    /**
     * Имя свойства.
     */
    private @Nullable String propertyName;

    /**
     * Returned through getDualPropertyName; CompoundPropertyEntry takes the first non-null one
     * among its entries.
     */
    private String dualPropertyName;

    /**
     * Имя соседнего свойства сверху.
     */
    protected String topAdjacent;

    /**
     * Имя соседнего свойства слева.
     */
    protected String leftAdjacent;

    /**
     * Условие отображения свойства в редакторе.
     */
    private ShowCondition<T> showCondition;

    /**
     * Колонка, в которой отображается свойство.
     */
    private Column column;

    /**
     * Множественный выбор отключен.
     */
    private boolean oneElementSelection;

    /**
     * Разрешено отображение, если все элементы относятся к одному классу.
     */
    private boolean oneClassSelection;

    /**
     * Свойство исключено из отчета.
     */
    private boolean excludedFromReport;

    /**
     * Вертикальное центрирование виджета при отображении.
     */
    private boolean verticallyCentered;

    /**
     * Класс модели для данного свойства.
     */
    private Class<T> ameClass;

    /**
     * Имя раздела, в котором отображается свойство.
     */
    private SectionName[] sectionName;

    /**
     * Отступ у виджета
     */
    private Indent widgetIndent;

    /**
     * Имена свойств, генерируемых на основе данного свойства.
     */
    private List<String> generationPropertyNames;

    /**
     * Список условий, при которых нужно генерировать свойство.
     */
    private CodegenConditionEnum[] generateCondition;

    private Class<?> complexPropertyClass;

    private Class<?> currentClass;

    /**
     * Narrower than the interface's IIndicationInfo, so getIndicationInfo can return this concrete
     * type.
     */
    private IndicationInfo<T> indicationInfo;

    private OverrideInfo<T> overrideInfo;

    private ReferenceInfo referenceInfo;

    private boolean codeField;

    /**
     * Информация для отображения названия свойства.
     */
    private LabelInfo labelInfo;

    /**
     * The reflected member the property was read from; isField, isMethod, getField and getMethod
     * inspect its runtime type.
     */
    private AnnotatedElement annotatedElement;

    /**
     * Политика ширины виджета.
     */
    private @NonNull WidthPolicy widthPolicy;

    /**
     * Whether the property has a default value.
     */
    private boolean defaultValue;

    /**
     * Stores each argument as given, with no null checks or copies. The section array and the
     * generation name list stay shared with the caller, so later changes to them show through the
     * getters.
     */
    public PropertyEntry(Class<T> ameClass, Class<?> complexPropertyClass, Class<?> currentClass,
            AnnotatedElement annotatedElement, SectionName[] sectionName, WidgetType widgetType, String propertyName,
            String dualPropertyName, LabelInfo labelInfo, String topAdjacent, String leftAdjacent,
            ShowCondition<T> showCondition, Column column, boolean oneElementSelection, boolean oneClassSelection,
            boolean excludedFromReport, boolean verticallyCentered, Indent widgetIndent,
            List<String> generationPropertyNames, CodegenConditionEnum[] generateCondition,
            IndicationInfo<T> indicationInfo, OverrideInfo<T> overrideInfo, ReferenceInfo referenceInfo,
            boolean codeField, @NonNull WidthPolicy widthPolicy, boolean defaultValue) {
        super();
        this.ameClass = ameClass;
        this.complexPropertyClass = complexPropertyClass;
        this.currentClass = currentClass;
        this.annotatedElement = annotatedElement;
        this.sectionName = sectionName;
        this.widgetType = widgetType;
        this.propertyName = propertyName;
        this.dualPropertyName = dualPropertyName;
        this.labelInfo = labelInfo;
        this.topAdjacent = topAdjacent;
        this.leftAdjacent = leftAdjacent;
        this.showCondition = showCondition;
        this.column = column;
        this.oneElementSelection = oneElementSelection;
        this.oneClassSelection = oneClassSelection;
        this.excludedFromReport = excludedFromReport;
        this.verticallyCentered = verticallyCentered;
        this.widgetIndent = widgetIndent;
        this.generationPropertyNames = generationPropertyNames;
        this.generateCondition = generateCondition;
        this.indicationInfo = indicationInfo;
        this.overrideInfo = overrideInfo;
        this.referenceInfo = referenceInfo;
        this.codeField = codeField;
        this.widthPolicy = widthPolicy;
        this.defaultValue = defaultValue;
    }

    public Class<T> getAmeClass() {
        return ameClass;
    }

    public WidgetType getWidgetType() {
        return widgetType;
    }

    public String getDualPropertyName() {
        return dualPropertyName;
    }

    public @Nullable String getPropertyName() {
        return propertyName;
    }

    public String getTopAdjacent() {
        return topAdjacent;
    }

    public String getLeftAdjacent() {
        return leftAdjacent;
    }

    /**
     * Returns the concrete ShowCondition, a narrower type than the interface's IShowCondition.
     */
    public ShowCondition<T> getShowCondition() {
        return showCondition;
    }

    public Column getColumn() {
        return column;
    }

    public boolean isOneElementSelection() {
        return oneElementSelection;
    }

    public boolean isOneClassSelection() {
        return oneClassSelection;
    }

    public boolean isExcludedFromReport() {
        return excludedFromReport;
    }

    public boolean isVerticalyCentered() {
        return verticallyCentered;
    }

    public SectionName[] getSectionName() {
        return sectionName;
    }

    public Indent getWidgetIndent() {
        return widgetIndent;
    }

    public List<String> getGenerationPropertyNames() {
        return generationPropertyNames;
    }

    public CodegenConditionEnum[] getGenerateCondition() {
        return generateCondition;
    }

    public Class<?> getComplexPropertyClass() {
        return complexPropertyClass;
    }

    public Class<?> getCurrentClass() {
        return currentClass;
    }

    public IndicationInfo<T> getIndicationInfo() {
        return indicationInfo;
    }

    public OverrideInfo<T> getOverrideInfo() {
        return overrideInfo;
    }

    public ReferenceInfo getReferenceInfo() {
        return referenceInfo;
    }

    public LabelInfo getLabelInfo() {
        return labelInfo;
    }

    public boolean isCodeField() {
        return codeField;
    }

    public AnnotatedElement getAnnotatedElement() {
        return annotatedElement;
    }

    /**
     * Returns null unless the annotated element is a Field; isField guards the cast, and getMethod
     * works the same way for Method.
     */
    public Field getField() {
        return isField() ? (Field) annotatedElement : null;
    }

    public Method getMethod() {
        return isMethod() ? (Method) annotatedElement : null;
    }

    /**
     * Both isField and isMethod are false when the element is null or is another member kind, such
     * as a constructor.
     */
    public boolean isField() {
        return annotatedElement instanceof Field;
    }

    public boolean isMethod() {
        return annotatedElement instanceof Method;
    }

    @Override
    public @NonNull WidthPolicy getWidthPolicy() {
        return widthPolicy;
    }

    /**
     * Returns the raw name, which may be null.
     */
    @Override
    public String toString() {
        return this.propertyName;
    }

    /**
     * Returns the flag passed to the constructor; CompoundPropertyEntry reports a default only
     * when all its entries do.
     */
    @Override
    public boolean hasDefaultValue() {
        return defaultValue;
    }
}
