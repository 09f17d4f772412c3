/*
 * Tests a property value; a Link's value check runs only when this holds.
 */
package com.miremex.objectmodel.support.indication.checking;

public interface Condition {

	boolean isTrue(Object value);
}
