/*
 * Holds the localized texts as public static String fields that NLS.initializeMessages fills from
 * the bundle when the class is first loaded; callers read the fields directly, and the private
 * constructor keeps the class from being instantiated.
 */
package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the model wizard, the experiment presentations and the assistant's chat, filled by name from
 * the bundle in the static initializer, so each field name must match a key in that bundle.
 */
public class Messages extends NLS {

	/**
	 * Base name of the bundle, resolved as a properties file on the class path; renaming or moving
	 * that file leaves every field below without its text.
	 */
	private static final String BUNDLE_NAME = "com.miremex.internal.core.resources.messages"; //$NON-NLS-1$

	public static String agentBasedDescription;
	public static String agentBasedDetails;
	public static String agentBasedTitle;
	public static String bestFeasibleTitle;
	public static String bestInfeasibleTitle;
	public static String bestTitle;
	public static String createDefaultUiCommandLabel;
	public static String currentTitle;
	public static String discreteEventDescription;
	public static String discreteEventDetails;
	public static String discreteEventNetworkBasedDescription;
	public static String discreteEventNetworkBasedDetails;
	public static String discreteEventNetworkBasedTitle;
	public static String discreteEventTitle;
	public static String errorLabel;
	public static String infeasibleLabel;
	public static String iterationLabel;
	public static String objectiveLabel;
	public static String parametersTitle;
	public static String pedestrianDynamicsDescription;
	public static String pedestrianDynamicsDetails;
	public static String pedestrianDynamicsTitle;
	public static String reloadLabel;
	public static String replicationLabel;
	public static String replicationsLabel;
	public static String resultLabel;
	public static String runCountLabel;
	public static String systemDynamicsDescription;
	public static String systemDynamicsDetails;
	public static String systemDynamicsTitle;
	public static String thinkingLabel;
	public static String toolLabel;
	public static String userLabel;

	static {
		// Runs once when the class loads, before any field can be read; a field added without a
		// matching bundle key gets no text from the bundle.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
