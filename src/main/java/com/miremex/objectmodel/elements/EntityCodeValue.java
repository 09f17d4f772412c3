/*
 * Holds an agent class reference inside an embedded object and converts it both from and to code
 * text. The static builders find either a "new X()" constructor call or an "X.class" literal in a
 * code string and split and resolve the name. When the owner's context database table resolves,
 * they also read parameter-to-column pairs back from "_result_xjal" assignment lines. The
 * isAgenEntity flag then picks which form getCode and getJavaString print. In constructor form
 * with a non-empty mapping, the output is a braced block whose assignment lines have the shape
 * `_result_xjal.p = M( "col", T.class );`, the same shape MAPPING_PARSER looks for.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.database.DatabaseContextTableColumnCodeValue;
import com.miremex.objectmodel.elements.graphical.EntityEmbeddedObject;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.NotEngineClass;
import com.miremex.util.Pair;
import com.miremex.util.generic.GenericParamUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Code value referring to an agent class: either an agent constructor expression or a class literal.</p>
 * <p>Consists from {@link EntityEmbeddedObject}</p>
 */
@NotEngineClass
@Name(internalTypeName = true)
public class EntityCodeValue extends AbstractModelElement implements IAMECodeValue, ICodeNotUnitValue, IReadContainer {
    
    /**
     * True selects the constructor-expression form and false the class-literal form;
     * buildAgentFromCodeString passes true, buildAgentClassFromCodeString passes false, and equals
     * does not compare it.
     */
    @Clone
    private boolean isAgenEntity = true;
    
    /**
     * Holds the class reference and the parameter-to-column mapping; it is final, is given this
     * value as parent in the constructor, and getChildren returns it as the only child.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.AME_WIDGET)
    @Property(value = "EMBEDDED_OBJECT_CODE_VALUE_EMBEDDED_OBJECT", readOnly = true)
    private final EntityEmbeddedObject entityEmbeddedObject;
    
    public EntityCodeValue() {
        // Same as EntityCodeValue(true): constructor form with a freshly created embedded object.
        this(true);
    }
    
    public EntityCodeValue(boolean isAgenEntity) {
        this(new EntityEmbeddedObject(), isAgenEntity);
    }
    
    /**
     * Makes this value the parent of the given embedded object, so a null argument fails here with
     * a NullPointerException.
     */
    public EntityCodeValue(EntityEmbeddedObject entityEmbeddedObject, boolean isAgenEntity) {
        this.entityEmbeddedObject = entityEmbeddedObject;
        this.entityEmbeddedObject.setParent(this);
        this.isAgenEntity = isAgenEntity;
    }
    
    /**
     * Matches "new", at least one whitespace, a dotted Java name (spaces allowed around the dots)
     * and empty parentheses with optional space before them; group 1 is the name, so "new
     * a.b.Truck()" gives "a.b.Truck", while a call with arguments does not match.
     */
    private static final Pattern AGENT_CREATOR_PARSER = Pattern.compile(
            "new\\s+(\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*" +
                    "(?:\\s*\\.\\s*\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*)\\s*\\(\\)");
    /**
     * Matches a dotted name directly followed by ".class"; the repetition backs off the final
     * segment, so "a.b.Truck.class" gives group 1 "a.b.Truck".
     */
    public static final Pattern AGENT_CLASS_PARSER = Pattern.compile(
            "(\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*" +
                    "(?:\\s*\\.\\s*\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*)\\.class");
    
    /**
     * Group 1 is the parameter after "_result_xjal." and group 2 is the first quoted identifier
     * after the next "("; since "." does not match line breaks, each assignment must sit on one
     * line, as getAgentConstructorCode writes them. For `_result_xjal.speed = m( "col", T.class
     * );` the groups are "speed" and "col".
     */
    private static final Pattern MAPPING_PARSER = Pattern.compile(
            "_result_xjal\\s*\\.\\s*(\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)\\s*\\=" +
                    ".*?\\(\\s*\\\"(\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)\\\"");
    
    /**
     * Returns a value with the resolved reference, or, when the class does not resolve, a plain
     * value with a new embedded object and the parsed name dropped. The unqualified branch casts
     * parameterized to AbstractModelElement.
     */
    private static EntityCodeValue resolveAgentReference(IParameterized parameterized, String fullName,
                                                         String Code, boolean isAgenEntity) {
        // Unqualified names are looked up in the model's own package
        int index = fullName.lastIndexOf('.');
        String packageName, elementName;
        // Splits at the last dot: "com.a.Truck" gives package "com.a" and element "Truck".
        if (index >= 0) {
            packageName = fullName.substring(0, index);
            elementName = fullName.substring(index + 1);
        } else {
            packageName = ((AbstractModelElement) parameterized).getModel().getJavaPackageName();
            elementName = fullName;
        }
        //make resolution before null checking
        ClassReference aocRef = new ClassReference<>(packageName, elementName).doResolve();
        if (ReferenceUtil.isOK(aocRef)) {
            EntityEmbeddedObject entityEmbeddedObject = new EntityEmbeddedObject();
            entityEmbeddedObject.setAocReference(aocRef);
            ClassReference contextTableRef = (ClassReference) parameterized.getContextDatabaseTableReference();
            // The mapping is scanned only when the context table resolves; otherwise
            // setMappingParameterToDatabaseColumn is not called at all.
            if (ReferenceUtil.isOK(contextTableRef)) {
                List parameterMapping = new ArrayList<>();
                Matcher m = MAPPING_PARSER.matcher(Code);
                // Pairs keep the order they appear in Code; a pair is dropped when either the
                // agent parameter or the table column fails to resolve, and repeated assignments
                // are not merged.
                while (m.find()) {
                    String paramName = m.group(1);
                    String fieldName = m.group(2);
                    ItemReference paramRef =
                            new ItemReference<>(aocRef.getPackageName(), aocRef.getElementName(), paramName)
                                    .doResolve();
                    ItemReference fieldRef =
                            new ItemReference<>(contextTableRef.getPackageName(), contextTableRef.getElementName(),
                                    fieldName)
                                    .doResolve();
                    if (ReferenceUtil.isOK(fieldRef) && ReferenceUtil.isOK(paramRef)) {
                        parameterMapping.add(new Pair(paramRef, fieldRef));
                    }
                }
                entityEmbeddedObject.setMappingParameterToDatabaseColumn(parameterMapping);
            }
            return new EntityCodeValue(entityEmbeddedObject, isAgenEntity);
        }
        return new EntityCodeValue(isAgenEntity);
    }
    
    /**
     * Uses find, so the first class literal anywhere in codeString counts; whitespace inside the
     * name is removed, turning "a . b.Truck.class" into "a.b.Truck". With no match the result is a
     * class-literal value with a new embedded object.
     */
    public static EntityCodeValue buildAgentClassFromCodeString(IParameterized parameterized, String codeString) {
        Matcher matcher = AGENT_CLASS_PARSER.matcher(codeString);
        if (!matcher.find()) {
            return new EntityCodeValue(false);
        }
        String fullWithSpaces = matcher.group(1);
        String full = StringUtilities.WHITESPACES_PATTERN.matcher(fullWithSpaces).replaceAll("");
        return resolveAgentReference(parameterized, full, codeString, false);
    }
    
    /**
     * Like buildAgentClassFromCodeString but for the first "new X()" call; the name is passed on
     * as matched, and no match gives a constructor-form value with a new embedded object.
     */
    public static EntityCodeValue buildAgentFromCodeString(IParameterized parameterized, String codeString) {
        Matcher m = AGENT_CREATOR_PARSER.matcher(codeString);
        if (!m.find()) {
            return new EntityCodeValue(true);
        }
        String fullMaybe = m.group(1);
        return resolveAgentReference(parameterized, fullMaybe, codeString, true);
    }
    
    /**
     * Passes false, so a class from this model is written by its short name; getCode passes true
     * and always writes the full name.
     */
    public String getJavaString() {
        return isAgenEntity ? getAgentConstructorCode(false) : getAgentClassCode(false);
    }

    @Override
    public String getCode() {
        return isAgenEntity ? getAgentConstructorCode(true) : getAgentClassCode(true);
    }
    
    /**
     * A null reference yields "Agent.class", a resolved reference with a non-empty mapping also
     * yields "Agent.class", and an unresolved reference always uses its full name. The mapping
     * list must not be null.
     */
    public String getAgentClassCode(boolean parseFormat) {
        @SuppressWarnings({"unchecked", "rawtypes"}) ClassReference<ActiveObjectClass> aocRef =
                (ClassReference) entityEmbeddedObject.getAocReference();
        if (aocRef == null) {
            return "Agent.class";
        }
        if (aocRef.isResolved()) {
            // Because "|" binds looser than "!=", this is parseFormat OR (the class's model
            // differs from this value's model), so classes from another model always get their
            // full name.
            parseFormat = parseFormat | ((ActiveObjectClass) aocRef.getElement()).getModel() != entityEmbeddedObject
                    .getModel();
            List mapping = entityEmbeddedObject
                    .getMappingParameterToDatabaseColumn();
            
            String elementName = parseFormat ? aocRef.getFullName() : aocRef.getElementName();
            return mapping.isEmpty() ? String.format("%s.class", elementName) : "Agent.class";
        }
        return String.format("%s.class", aocRef.getFullName());
    }
    
    /**
     * Returns code of the AgentCode value. Here we just put qualifying package name of the object,
     * if it belongs to another model
     * @param parseFormat <code>true</code> if always need full name
     * @return code of the AgentCode value.
     */
    private String getAgentConstructorCode(boolean parseFormat) {
        // Without a mapping this is "new X()". With one pair it builds, one line each: "{", "X
        // _result_xjal = new X();", "_result_xjal.setParametersToDefaultValues();",
        // `_result_xjal.p = M( "col", T.class );`, "return _result_xjal;", "}", where M is the
        // context method name and T the parameter's generated type. Defaults are set before the
        // mapped assignments, so the table values overwrite them.
        @SuppressWarnings({"unchecked", "rawtypes"}) ClassReference<ActiveObjectClass> aocRef =
                (ClassReference) entityEmbeddedObject.getAocReference();
        if (aocRef == null) {
            return "new Agent()";
        }
        if (aocRef.isResolved()) {
            parseFormat = parseFormat | ((ActiveObjectClass) aocRef.getElement()).getModel() != entityEmbeddedObject
                    .getModel();
            List mapping = entityEmbeddedObject
                    .getMappingParameterToDatabaseColumn();
            String elementName = parseFormat ? aocRef.getFullName() : aocRef.getElementName();
            if (mapping.isEmpty()) {
                return String.format("new %s()", elementName);
            }
            String contextMethodName = DatabaseContextTableColumnCodeValue.getContextMethodName(this);
            StringBuilder result = new StringBuilder();
            result.append('{')
              .append(System.lineSeparator());
            result.append(elementName)
                  .append(" _result_xjal = ")
                  .append("new ")
                  .append(elementName)
                  .append("();")
                  .append(System.lineSeparator());
            result.append("_result_xjal.setParametersToDefaultValues();")
                  .append(System.lineSeparator());
            // The first element of each pair must resolve to an ITypedElement (the agent
            // parameter); its generated type has generics substituted against the embedded object
            // before ".class" is appended.
            for (Pair pair : (List<Pair>) mapping) {
                String type = GenericParamUtils.substituteGenericsForStandaloneEO(
                        ModelUtilities.getGeneratedType((ITypedElement) ((IReference) pair.getFirst()).getElement()),
                        entityEmbeddedObject
                );
                result.append("_result_xjal")
                      .append(".")
                      .append(ReferenceUtil.getReferenceStringCodeValue((IReference) pair.getFirst()))
                      .append(" = ").append(contextMethodName).append("( ").append("\"")
                      .append(ReferenceUtil.getReferenceStringCodeValue((IReference) pair.getSecond()))
                      .append("\", ").append(type).append(".class").append(" );")
                      .append(System.lineSeparator());
            }
            result.append("return _result_xjal;")
                  .append(System.lineSeparator()).append('}');
            return result.toString();
        }
        else {
            return String.format("new %s()", aocRef.getFullName());
        }
    }
    
    /**
     * Always false; the value never counts as empty, even with no class reference.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
    
    /**
     * Not part of the tree: it reports neither children nor a parent.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }
    
    @Override
    public ITreeNode getTreeParent() {
        return null;
    }
    
    /**
     * Has no unit form; any conversion throws UnsupportedOperationException.
     */
    @Override
    public <U extends IUnitEnum> ICodeUnitValue<?, U> toUnitValue(U newUnit) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public EntityCodeValue copy() {
        return (EntityCodeValue) clone();
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return Collections.singletonList(entityEmbeddedObject);
    }
    
    public EntityEmbeddedObject getEntityEmbeddedObject() {
        return entityEmbeddedObject;
    }
    
    public boolean isAgentEntity() {
        return isAgenEntity;
    }
    
    @Override
    public ParamValue getParent() {
        return (ParamValue) super.getParent();
    }
    
    /**
     * Equality depends only on the embedded objects, so two values that differ only in
     * isAgenEntity are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EntityCodeValue other = (EntityCodeValue) obj;
        if (entityEmbeddedObject == null) {
            if (other.entityEmbeddedObject != null) {
                return false;
            }
        }
        else if (!entityEmbeddedObject.equals(other.entityEmbeddedObject)) {
            return false;
        }
        return true;
    }
}
