/*
 * Kinds of Java type that a JavaClass element can represent.
 */
package com.miremex.objectmodel.elements;

public enum JavaTypeEnum {
    JAVA_CLASS,
    JAVA_INTERFACE,
    JAVA_ANNOTATION,
    JAVA_ENUM;
}
