/*
 * Notified before and after each JavaResource is generated, with totalNumber passed alongside.
 */
package com.miremex.codegen;

import com.miremex.codegen.markup.JavaResource;

public interface IGenerationListener {
	public void beforeGenerate(JavaResource javaResource, int totalNumber);
	public void afterGenerate(JavaResource javaResource, int totalNumber);
}
