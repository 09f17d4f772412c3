/*
 * Contract for a string engine constant; the getter carries @CodeGenMethod.
 */
package com.miremex.ui;

import com.miremex.util.CodeGenMethod;

public interface EngineConstantProvider
{
	@CodeGenMethod
	public String getEngineConstant();
}
