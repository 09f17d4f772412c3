package com.miremex.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks method as the method intermediate code generator works with. <br>
 * 
 * Method with such annotation is 
 * <ul>
 * <li>a standard event handler of one of the diagram elements</li>
 * <li>a standard action method of one of the diagram elements</li>
 * </ul>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface CodeGenMethod {

}
