package com.miremex.objectmodel.elements.util;

import java.util.Date;

/**
 * Standard java types. This enum can be used in flowchart blocks, Port,  e.t.c to simplify work with basic types like
 * variable type, port's parameter type, e.t.c
 */
public enum StandardJavaType
{
    BOOLEAN ("boolean", boolean.class),
    INT     ("int"    , int.class),
    DOUBLE  ("double" , double.class),
    STRING  ("String" , String.class),
    DATE    ("Date"   , Date.class);

    private final String type;
    private final Class<?> clazz;

    <T> StandardJavaType(String type,Class<T> t)
    {
        this.type = type;
        this.clazz = t;
    }

    public String getType() { return type; }
}
