package com.miremex.objectmodel.support;

import com.miremex.codegen.ISourceManagerFactory;

/**
 * Holds the objects needed to initialize a model work support.
 */
public class ModelWorkSupportToolkit {

	/**
	 * Null until set; ModelWorkSupport.initialize reads it to create both source managers.
	 */
	private ISourceManagerFactory sourceManagerFactory;

	public ISourceManagerFactory getSourceManagerFactory() {
		return sourceManagerFactory;
	}

	public void setSourceManagerFactory(ISourceManagerFactory sourceManagerFactory) {
		this.sourceManagerFactory = sourceManagerFactory;
	}

}
