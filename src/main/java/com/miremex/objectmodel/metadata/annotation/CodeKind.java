package com.miremex.objectmodel.metadata.annotation;

/**
 * Kinds of code a CodeField holds; CodeField defaults to EXPRESSION when no value is given.
 */
public enum CodeKind {
    /**
     * It indicates a regular custom code property that contains a single Java expression.
     */
    EXPRESSION,

    /**
     * It indicates a regular custom code property that contains a fragment of Java code.
     */
    STATEMENTS,

    /**
     * It indicates that CodeKind is not known -- it means that it can be determined later and
     * it may be determined, for example, by another related field.
     */
    UNKNOWN
}
