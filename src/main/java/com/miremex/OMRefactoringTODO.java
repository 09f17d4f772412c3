/*
 * Source-only annotation holding one required text note; the compiler drops it, so class files
 * never carry it.
 */
package com.miremex;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OMRefactoringTODO
{
    String value();
}
