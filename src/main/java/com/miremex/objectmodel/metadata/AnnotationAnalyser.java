/*
 * Uses reflection to read the annotations on the fields and methods of a model element class, its
 * superclasses and the types of its complex property fields. Each member marked with Property or
 * Generate becomes one PropertyEntry holding its layout, label, visibility, override, indication,
 * reference and code generation settings, and the class-level Name annotation becomes one
 * ElementEntry. The static getters all go through analyserFor, which builds one analyser per class
 * and keeps it unless the core plugin is missing or debugging. Most lookups let a nested Custom
 * annotation that lists the analysed class replace the general values for that class only.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.MireMexCorePlugin;
import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.CustomWidget;
import com.miremex.objectmodel.metadata.annotation.DefaultValue;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneClassSelection;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Overridable;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.AMEDependableFunction;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.Indent;
import com.miremex.objectmodel.metadata.util.IndicationInfo;
import com.miremex.objectmodel.metadata.util.LabelInfo;
import com.miremex.objectmodel.metadata.util.NameInfo;
import com.miremex.objectmodel.metadata.util.OverrideInfo;
import com.miremex.objectmodel.metadata.util.ReferenceInfo;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.ShowCondition;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.util.CollectionUtils;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.NonNull;

/**
 * 
 * Utility class to process the property annotations of model element classes.
 * Use the static methods to get the property entry lists from the classes or element's objects.
 * 
 */
public class AnnotationAnalyser<T extends AbstractModelElement> {
    
    /**
     * One analyser per analysed class. Entries are added only when the core plugin is loaded and
     * not debugging, so in debug mode every getter call rebuilds the analyser from scratch.
     */
    private static Map<Class<? extends AbstractModelElement >, AnnotationAnalyser<?>> analyserCache = new HashMap<>();
    
    /**
     * The concrete class being analysed. Every per-class override (Custom annotations, hideFor,
     * ignore, DefaultValue classes) is matched against this class, not against the class that
     * declares the member.
     */
    private Class<T> elementClass;
    /**
     * Non-null only while the members of a ComplexProperty field's type are being collected, so
     * entries made during that walk record that type; it is null for the element's own members.
     */
    private Class<?> complexPropertyClass;

    /**
     * Used only while analyserFor builds the analyser; addPropertyEntry writes into it and build()
     * turns it into propertyEntryList.
     */
    private PropertyEntryListBuilder<T> entryListBuilder;
    private PropertyEntryList<T> propertyEntryList;
    private ElementEntry<T> elementEntry;
    
    /**
     * The element overloads use the runtime class, so an instance of a subclass gets the
     * subclass's entries rather than those of the declared type.
     */
    public static <T extends AbstractModelElement> List<PropertyEntry<T>> getPropertyEntries(T element) {
        return getPropertyEntries(((Class<T>)element.getClass()));
    }
    
    public static <T extends AbstractModelElement> List<PropertyEntry<T>> getPropertyEntries(Class<T> elementClass) {
        return getPropertyEntryList(elementClass).getPropertyEntries();
    }
    
    public static <T extends AbstractModelElement> PropertyEntryList<T> getPropertyEntryList(T element)
    {
        return getPropertyEntryList(((Class<T>) element.getClass()));
    }
    
    /**
     * The list comes from the cached analyser when there is one; otherwise a new analyser is built
     * first.
     */
    public static <T extends AbstractModelElement> PropertyEntryList<T> getPropertyEntryList(Class<T> elementClass) {
        return analyserFor(elementClass).propertyEntryList;
    }
    
    public static <T extends AbstractModelElement> ElementEntry<T> getElementEntry(T element) {
        return getElementEntry(((Class<T>)element.getClass()));
    }
    
    public static <T extends AbstractModelElement> ElementEntry<T> getElementEntry(Class<T> elementClass) {
        return analyserFor(elementClass).elementEntry;
    }
    
    /**
     * Returns the instance of this class with the given class members collected based on their annotations.
     * The method only works with the classes extending {@code AbstractModelElement}.
     * To prevent re-checking annotation on element classes the results of the parsing are cached
     * while the core plugin is not in debugging mode.
     * @param elementClass the class to investigate for annotations
     * @return the instance of this class with the given class members collected based on their annotations
     */
    private static <T extends AbstractModelElement> AnnotationAnalyser<T> analyserFor(Class<T> elementClass) {
        AnnotationAnalyser<T> analyser;
        // A miss, or a class whose analyser was never cached, leads to a full rebuild in the else
        // branch.
        if(analyserCache.get(elementClass) != null) {
            analyser = (AnnotationAnalyser<T>) analyserCache.get(elementClass); 
        }
        else
        {
            analyser = new AnnotationAnalyser<>();
            // elementClass must be set before getNameInfo and the collectors run, because they all
            // match against it.
            analyser.elementClass = elementClass;
            analyser.elementEntry = new ElementEntry<>(elementClass, analyser.getNameInfo());
            // The builder must exist before collectPropertyEntries, since every property entry is
            // added to it during the walk.
            analyser.entryListBuilder = PropertyEntryListBuilder.create();
            analyser.collectPropertyEntries(elementClass);
            analyser.propertyEntryList = analyser.entryListBuilder.build(); 
            MireMexCorePlugin plugin = MireMexCorePlugin.getDefault();
            // When getDefault returns null the analyser is still returned but not cached.
            if(plugin != null && !plugin.isDebugging()) {
                analyserCache.put(elementClass, analyser);
            }
        }
        return analyser;
    }
    
    /**
     * Instances are created only by analyserFor, which fills in all fields.
     */
    private AnnotationAnalyser() {};

    /**
     * Without a Name annotation the shared EMPTY info is returned. With internalTypeName set, the
     * display name is derived from the class's simple name through StringUtilities; otherwise the
     * display name of typeName is used. The renameable flag is passed through in both cases.
     */
    private NameInfo getNameInfo() {
        Name nameAnnotation = elementClass.getAnnotation(Name.class);
        if (nameAnnotation == null) {
            return NameInfo.EMPTY;
        } else {
            return new NameInfo(nameAnnotation.internalTypeName() ? StringUtilities.classNameToReadableString(elementClass.getSimpleName()) : nameAnnotation.typeName().getDisplayName(), nameAnnotation.renameable());
        }
    }
    
    /**
     * The recursion reaches the top of the hierarchy before collecting anything, so superclass
     * members are added before subclass members, and within one class fields come before methods.
     */
    private void collectPropertyEntries(Class<?> clazz) {
        if (clazz != Object.class) {
            collectPropertyEntries(clazz.getSuperclass());
            collectFieldEntries(clazz);
            collectMethodEntries(clazz);
        }
    }
    
    private void collectFieldEntries(Class<?> clazz) {
        // getDeclaredFields returns only this class's own fields, including private ones;
        // inherited fields are reached through the recursion in collectPropertyEntries.
        for (Field field : clazz.getDeclaredFields()) {
            if(hasPropertyAnnotation(field)) {
                addPropertyEntry(clazz, field);
            }
            // A field may be both a property and a complex property. Its type's whole hierarchy is
            // walked with complexPropertyClass set to that type, and the field is cleared again
            // afterwards so later members of this class are not tagged with it.
            if (field.isAnnotationPresent(ComplexProperty.class)) {
                complexPropertyClass = field.getType();
                collectPropertyEntries(complexPropertyClass);
                complexPropertyClass = null;
            }
        }
    }
    
    private void collectMethodEntries(Class<?> clazz) {
        for (Method method : clazz.getDeclaredMethods()) {
            if(hasPropertyAnnotation(method)) {
                addPropertyEntry(clazz, method);
            }
        }
    }
    
    /**
     * Either annotation is enough; a member with only Generate gets a null property name from
     * getPropertyName.
     */
    private static boolean hasPropertyAnnotation(AnnotatedElement el) {
        return el.isAnnotationPresent(Property.class) || el.isAnnotationPresent(Generate.class);
    }
    
    /**
     * ownerClass is the class whose declared members are being walked, which is a complex property
     * type while its members are collected.
     */
    protected void addPropertyEntry(Class<?> ownerClass, AnnotatedElement el) {
        entryListBuilder.addPropertyEntry(createPropertyEntry(el, ownerClass));
    }
    
    /**
     * Reads each setting from the member's annotations and passes them positionally to
     * PropertyEntry, so the argument order must match that constructor.
     */
    private PropertyEntry<T> createPropertyEntry(AnnotatedElement el, Class<?> ownerClass) {
        String propertyName = getPropertyName(el);
        String dualWith = getDualWith(el);
        SectionName[] sectionName = getSectionNames(el);
        WidgetType widgetType = getWidgetType(el);
        Column labelColumn = getLabelColumn(el);
        Indent indent = getIndent(el);
        @NonNull WidthPolicy widthPolicy = getWidthPolicy(el);
        boolean isVerticallyCentered = isVerticallyCentered(el);
        LabelInfo labelInfo = getLabelInfo(el);
        String topAdjacent = getTopAdjacent(el);
        String leftAdjacent = getLeftAdjacent(el);
        ShowCondition<T> showCondition = getShowCondition(el);
        boolean isNoReport = isNoReport(el);
        boolean hasClassSelection = el.isAnnotationPresent(OneClassSelection.class);
        boolean hasElementSelection = el.isAnnotationPresent(OneElementSelection.class);
        OverrideInfo<T> overrideInfo = getOverrideInfo(el);
        IndicationInfo<T> indicationInfo = getIndicationInfo(el);
        ReferenceInfo referenceInfo = getReferenceInfo(el);
        boolean isCodeField = el.isAnnotationPresent(CodeField.class);
        List<String> generationPropertyNames = getGenerationPropertyNames(el, propertyName);
        CodegenConditionEnum[] codegenConditions = getCodegenConditions(el);
        boolean isDefaultValue = isDefaultValue(el);
        
        return new PropertyEntry<> (elementClass, complexPropertyClass, ownerClass, el, sectionName, widgetType, propertyName, dualWith, labelInfo, topAdjacent,
                leftAdjacent, showCondition, labelColumn, hasElementSelection, hasClassSelection, isNoReport, isVerticallyCentered, indent, generationPropertyNames, codegenConditions,
                indicationInfo, overrideInfo, referenceInfo, isCodeField, widthPolicy, isDefaultValue);  
    }
    
    /**
     * True when DefaultValue is present and either lists no classes, meaning all classes, or lists
     * the analysed class itself. The comparison is by identity: with classes = {A.class},
     * analysing B that extends A gives false.
     */
    private boolean isDefaultValue(AnnotatedElement el) {
        DefaultValue annotation = el.getAnnotation(DefaultValue.class);
        if (annotation != null) {
            if (annotation.classes().length == 0
                    || Arrays.stream(annotation.classes()).anyMatch(clazz -> clazz == this.elementClass)) {
                return true;
            }
        }
    
        return false;
    }
    
    /**
     * The value of Property, or null when the member is only marked with Generate.
     */
    private static String getPropertyName(AnnotatedElement el) {
        String propertyName = null;
        Property property = null;
        if((property = el.getAnnotation(Property.class))!= null) {
            propertyName = property.value();
        } 
        return propertyName;
    }
    
    /**
     * The first CustomWidget that lists the analysed class wins, even when its dualWith is empty,
     * which then yields null although the general Widget may set one. An empty string always
     * becomes null.
     */
    private String getDualWith(AnnotatedElement el) {
        Widget widgetAnnotation = el.getAnnotation(Widget.class);
        if (widgetAnnotation == null) {
            return null;
        }

        for (CustomWidget customWidget : widgetAnnotation.customWidget()) {
            for (Class<?> clazz : customWidget.classes()) {
                if (clazz.equals(elementClass)) {
                    return customWidget.dualWith().isEmpty() ? null : customWidget.dualWith();
                }
            }
        }
        
        return widgetAnnotation.dualWith().isEmpty() ? null : widgetAnnotation.dualWith();
        
    }
    
    /**
     * Custom sections are checked before hideFor, so a class named in both a CustomSection and
     * hideFor still gets the custom sections. A null result means no section, both when the
     * annotation is missing and when the class is hidden.
     */
    private SectionName[] getSectionNames(AnnotatedElement el) {
        Section sectionAnnotation = el.getAnnotation(Section.class);
        if (sectionAnnotation == null) {
            return null;
        }

        for (CustomSection customSection : sectionAnnotation.customSection()) {
            for (Class<?> clazz : customSection.classes()) {
                if (clazz.equals(elementClass)) {
                    return customSection.value();
                }
            }
        }
        for (Class<?> clazz : sectionAnnotation.hideFor()) {
            if (elementClass.equals(clazz)) {
                return null;
            }
        }
        return sectionAnnotation.value();
    }

    /**
     * Null when there is no Widget annotation; otherwise the first matching CustomWidget's type,
     * or the general one.
     */
    private WidgetType getWidgetType(AnnotatedElement el) {
        Widget widgetAnnotation = el.getAnnotation(Widget.class);
        if (widgetAnnotation == null) {
            return null;
        }

        for (CustomWidget customWidget : widgetAnnotation.customWidget()) {
            for (Class<?> clazz : customWidget.classes()) {
                if (clazz.equals(elementClass)) {
                    return customWidget.value();
                }
            }
        }

        return widgetAnnotation.value();
    }
    
    /**
     * Defaults to Column.FIRST when there is no Widget annotation, and follows the same
     * first-match override as the widget type.
     */
    private Column getLabelColumn(AnnotatedElement el) {
        Widget widgetAnnotation = el.getAnnotation(Widget.class);
        if (widgetAnnotation == null) {
            return Column.FIRST;
        }

        for (CustomWidget customWidget : widgetAnnotation.customWidget()) {
            for (Class<?> clazz : customWidget.classes()) {
                if (clazz.equals(elementClass)) {
                    return customWidget.labelColumn();
                }
            }
        }

        return widgetAnnotation.labelColumn();
    }
    
    /**
     * Indent has no per-class override; only the general Widget value is used.
     */
    private static Indent getIndent(AnnotatedElement el) {
        Widget widgetAnnotation = el.getAnnotation(Widget.class);
        if (widgetAnnotation == null) {
            return Indent.NONE;
        }

        return widgetAnnotation.indent();
    }
    
    /**
     * Never null: no Widget gives WidthPolicy.NONE, and the override rule is the same as for the
     * widget type.
     */
    private @NonNull WidthPolicy getWidthPolicy(AnnotatedElement el) {
        Widget widgetAnnotation = el.getAnnotation(Widget.class);
        if (widgetAnnotation == null) {
            return WidthPolicy.NONE;
        }

        for (CustomWidget customWidget : widgetAnnotation.customWidget()) {
            for (Class<?> clazz : customWidget.classes()) {
                if (clazz.equals(elementClass)) {
                    return customWidget.widthPolicy();
                }
            }
        }

        return widgetAnnotation.widthPolicy();
    }
    
    /**
     * False without a Widget annotation; otherwise the first matching CustomWidget's flag, or the
     * general one.
     */
    private boolean isVerticallyCentered(AnnotatedElement el) {
        Widget widgetAnnotation = el.getAnnotation(Widget.class);
        if (widgetAnnotation == null) {
            return false;
        }

        for (CustomWidget customWidget : widgetAnnotation.customWidget()) {
            for (Class<?> clazz : customWidget.classes()) {
                if (clazz.equals(elementClass)) {
                    return customWidget.verticalyCentered();
                }
            }
        }

        return widgetAnnotation.verticalyCentered();
    }

    /**
     * No Label annotation gives the shared EMPTY info; otherwise a matching CustomLabel is
     * applied, as described below.
     */
    private LabelInfo getLabelInfo(AnnotatedElement el) {
        Label labelAnnotation = el.getAnnotation(Label.class);
        if (labelAnnotation == null) {
            return LabelInfo.EMPTY;
        }

        for (CustomLabel customLabel : labelAnnotation.customLabel()) {
            for (Class<?> clazz : customLabel.classes()) {
                if (clazz.equals(elementClass)) {
                    // A matching CustomLabel replaces the general label and its colon setting; a
                    // label it leaves at DEFAULT_LABEL is taken from the general one.
                    return customLabel.value() == null ? LabelInfo.EMPTY
                            : new LabelInfo((customLabel.value() == LabelsRepo.DEFAULT_LABEL ? labelAnnotation.value() : customLabel.value()).getText(),
                                    (customLabel.dualLabel() == LabelsRepo.DEFAULT_LABEL ? labelAnnotation.dualLabel() : customLabel.dualLabel()).getText(),
                                    customLabel.withColons());
                }
            }
        }
        // With no matching CustomLabel, the general label, dual label and colon flag are used as
        // they are.
        return labelAnnotation.value() == null ? LabelInfo.EMPTY
                : new LabelInfo(labelAnnotation.value().getText(), labelAnnotation.dualLabel().getText(),
                        labelAnnotation.withColons());
    }
    
    /**
     * The ignore list is checked before customAdjacent, so a class listed in both gets null.
     * getLeftAdjacent checks in the opposite order, so the same listing there returns the custom
     * value.
     */
    public String getTopAdjacent(AnnotatedElement el) {
        TopAdjacent topAdjacent = el.getAnnotation(TopAdjacent.class);
        if (topAdjacent == null) {
            return null;
        }
        
        for (Class<?> clazz : (topAdjacent.ignore())) {
            if (this.elementClass == clazz) {
                return null;
            }
        }

        for (CustomAdjacent customAdjacent : topAdjacent.customAdjacent()) {
            for (Class<?> clazz : customAdjacent.classes()) {
                if (clazz.equals(this.elementClass)) {
                    return customAdjacent.value().isEmpty() ? null : customAdjacent.value();
                }
            }
        }

        return topAdjacent.value().isEmpty() ? null : topAdjacent.value();

    }
    
    /**
     * Custom adjacents come first here, then the ignore list, which is the reverse of
     * getTopAdjacent. An empty value on either level becomes null.
     */
    public String getLeftAdjacent(AnnotatedElement el) {
        LeftAdjacent leftAdjacent = el.getAnnotation(LeftAdjacent.class);
        if (leftAdjacent == null) {
            return null;
        }
        
        for (CustomAdjacent customAdjacent : leftAdjacent.customAdjacent()) {
            for (Class<?> clazz : customAdjacent.classes()) {
                if (clazz.equals(this.elementClass)) {
                    return "".equals(customAdjacent.value()) ? null : customAdjacent.value();
                }
            }
        }

        for (Class<?> clazz : (leftAdjacent.ignore())) {
            if (this.elementClass == clazz) {
                return null;
            }
        }

        return "".equals(leftAdjacent.value()) ? null : leftAdjacent.value();
    }

    /**
     * Combines hide conditions, disable conditions and the dependency names into one ShowCondition
     * for the entry.
     */
    private ShowCondition<T> getShowCondition(AnnotatedElement el) {
        return new ShowCondition<>(getHideConditions(el), getDisableConditions(el), getDependencyNames(el));
    }
    
    private List<ShowCondition.StateCondition<T>> getHideConditions(AnnotatedElement el) {
        Hide hide = el.getAnnotation(Hide.class);
        if (hide != null) {
            return buildStateConditions(hide.conditions(), hide.ruleConditions(), hide.customCondition());
        } else {
            // Without Hide this returns a new empty list, while getDisableConditions returns the
            // shared immutable Collections.emptyList().
            return new LinkedList<>();
        }
    }

    /**
     * Converts annotation {@link Condition} + {@link RuleCondition} arrays to the list of {@link ShowCondition.StateCondition}
     *  @param conditions - array of {@link Condition} annotations
     *  @param ruleConditions - array of {@link RuleCondition} annotations
     * @param customConditions - array of {@link CustomCondition CustomConditions}
     * @return list of state conditions obtained from the annotation arrays 
     */
    private List<ShowCondition.StateCondition<T>> buildStateConditions(Condition[] conditions,
            RuleCondition[] ruleConditions, CustomCondition[] customConditions) {
        // A matching CustomCondition replaces both the condition and rule-condition arrays
        // together, even when it leaves one of them empty.
        List<ShowCondition.StateCondition<T>> result = new LinkedList<>();

        // The loop does not stop at the first match, so when several CustomConditions list the
        // analysed class the last one wins, unlike the first-match rule used for widgets, sections
        // and labels.
        for (CustomCondition customCondition : customConditions) {
            for (Class<?> clazz : customCondition.classes()) {
                if (clazz.equals(elementClass)) {
                    conditions = customCondition.conditions();
                    ruleConditions = customCondition.ruleConditions();
                }
            }
        }
        for (Condition cond : conditions) {

            // Conditions with an empty property name are skipped; each remaining one becomes a
            // state condition whose values are the getValue results of its value entries, in
            // order.
            if (!cond.propertyName().isEmpty()) {
                Object[] values = new Object[cond.values().length];

                for (int i = 0; i < values.length; i++) {
                    values[i] = cond.values()[i].getValue();
                }
                result.add(new ShowCondition.StateCondition<>(cond.propertyName(), values));
            }
        }

        // Each rule is paired with each property name. For example, rules {R1, R2} and names {a,
        // b} give four conditions: (a, R1), (b, R1), (a, R2), (b, R2). A RuleCondition without
        // names adds one name-free condition per rule.
        for (RuleCondition cond : ruleConditions) {
            for (RuleEnum rule : cond.rules()) {
                if (cond.propertyNames().length != 0) {
                    for (String name : cond.propertyNames()) {
                        result.add(new ShowCondition.StateCondition<>(name, rule));
                    }
                } else {
                    result.add(new ShowCondition.StateCondition<>(rule));
                }
            }
        }

        return result;
    }
    
    /**
     * No Disable annotation gives an immutable empty list; otherwise it is built the same way as
     * the hide conditions.
     */
    private List<ShowCondition.StateCondition<T>> getDisableConditions(AnnotatedElement el) {
        Disable disable = el.getAnnotation(Disable.class);
        if (disable != null) {
            return buildStateConditions(disable.conditions(), disable.ruleConditions(), disable.customCondition());
        } else {
            return Collections.emptyList();
        }
    }
    
    /**
     * The Dependency values are turned into a set through CollectionUtils; without the annotation
     * the set is an immutable empty one.
     */
    private static Set<String> getDependencyNames(AnnotatedElement el) {
        Dependency dependency = el.getAnnotation(Dependency.class);
        return dependency == null ? Collections.emptySet() : CollectionUtils.toSet(dependency.value());
    }
    
    private static boolean isNoReport(AnnotatedElement el) {
        return el.getAnnotation(NoReport.class) == null ? false : true;
    }

    /**
     * No Overridable gives NEVER. Overridable without any rules gives ALWAYS. Otherwise there is
     * one AMEDependableFunction per rule of each RuleCondition, and every function made from one
     * RuleCondition shares its property names.
     */
    private OverrideInfo<T> getOverrideInfo(AnnotatedElement el) {
        Overridable overridable = el.getAnnotation(Overridable.class);
        if (overridable == null) {
            return (OverrideInfo<T>) OverrideInfo.NEVER;
        } else {
            List statusFunctions = new ArrayList<>();
            for (RuleCondition ruleCondition : overridable.ruleConditions()) {
                for (RuleEnum rule : ruleCondition.rules()) {
                    statusFunctions.add(new AMEDependableFunction(
                            Arrays.asList(ruleCondition.propertyNames()), rule.getRule()));
                }
            }
            return statusFunctions.size() > 0 ? new OverrideInfo<>(statusFunctions) : (OverrideInfo<T>) OverrideInfo.ALWAYS;
        }
    }
    
    /**
     * getAnnotationsByType also collects repeated Indication annotations; each becomes one
     * function over its property names and status rule. With none, the info holds an empty list
     * rather than null.
     */
    private IndicationInfo<T> getIndicationInfo(AnnotatedElement el) {
        return new IndicationInfo<>(Arrays.stream(el.getAnnotationsByType(Indication.class)).map(
                indication -> new AMEDependableFunction<>(Arrays.asList(indication.propertyNames()),
                        indication.status().<T>getStatusRule())).collect(Collectors.toList()));
    }

    /**
     * Without a Reference annotation the shared EMPTY info is returned.
     */
    private static ReferenceInfo getReferenceInfo(AnnotatedElement el) {
        Reference referenceAnnotation = el.getAnnotation(Reference.class);
        if (referenceAnnotation == null) {
            return ReferenceInfo.EMPTY;
        } else {
            return new ReferenceInfo(referenceAnnotation.referenceClasses(),
                    referenceAnnotation.listOfReferences(), referenceAnnotation.listOfPairReferences());
        }
    }
    
    /**
     * Empty when there is no Generate annotation. Explicit generation names are used when given;
     * otherwise the single property name is used, which is null for a member without Property,
     * giving the list [null].
     */
    private static List<String> getGenerationPropertyNames(AnnotatedElement el, String propertyName) {
        List<String> result = new ArrayList<>();
        if (el.isAnnotationPresent(Generate.class)) {
            String[] names = el.getAnnotation(Generate.class).generationPropertyNames();
            if (names.length != 0) {
                result.addAll(Arrays.asList(names));
            } else {
                result.add(propertyName);
            }
        }
        return result;
    }

    /**
     * Null when there is no Generate annotation; otherwise the annotation's condition array as
     * declared.
     */
    private static CodegenConditionEnum[] getCodegenConditions(AnnotatedElement el) {
        CodegenConditionEnum[] condition = null;
        if (el.isAnnotationPresent(Generate.class)) {
            condition = el.getAnnotation(Generate.class).condition();
        }
        return condition;
    }
}
