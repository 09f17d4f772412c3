/*
 * Exposes the wizard's user-visible texts as public static String fields that Eclipse NLS fills
 * from a resource bundle. The static initializer passes the bundle base name and this class to
 * NLS.initializeMessages. NLS then matches each field name to a key in the properties file and
 * assigns the value for the current locale. Callers read the fields directly. The first read of
 * any field triggers class initialization, so the texts are already loaded by the time one is
 * used.
 */
package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

public class WizardMessages extends NLS {

	/**
	 * Dotted base name of the properties bundle, resolved through this class's class loader.
	 * Moving or renaming the properties file means changing this string to match.
	 */
	private static final String BUNDLE_NAME = "com.miremex.internal.core.resources.wizards_messages"; //$NON-NLS-1$
	
	/**
	 * Each field name is a bundle key, so renaming a field breaks the link to its text unless the
	 * key in the properties file is renamed too. The fields stay non-final because NLS assigns
	 * them by reflection during the static initializer.
	 */
	public static String wizardMessage1;
	public static String wizardMessage2;
	public static String wizardMessage3;
	public static String wizardMessage4;
	public static String wizardMessage5;
	public static String wizardMessage6;
	public static String wizardMessage7;
	public static String wizardMessage8;
	public static String wizardMessage9;

	public static String wizardMessage10;
	public static String wizardMessage11;
	public static String wizardMessage12;
	public static String wizardMessage13;
	public static String wizardMessage14;
	public static String wizardMessage15;
	public static String wizardMessage16;
	public static String wizardMessage17;
	public static String wizardMessage18;
	public static String wizardMessage19;

	public static String wizardMessage20;
	public static String wizardMessage21;
	public static String wizardMessage22;
	public static String wizardMessage23;
	public static String wizardMessage24;
	public static String wizardMessage25;
	public static String wizardMessage26;
	public static String wizardMessage27;
	public static String wizardMessage28;
	public static String wizardMessage29;

	public static String wizardMessage30;
    public static String wizardMessage31;
    public static String wizardMessage32;
    public static String wizardMessage33;
    public static String wizardMessage34;
    public static String wizardMessage35;
    public static String wizardMessage36;
    public static String wizardMessage37;
    public static String wizardMessage38;
    public static String wizardMessage39;

	public static String wizardMessage40;
	public static String wizardMessage41;
	public static String wizardMessage42;
	public static String wizardMessage43;
	public static String wizardMessage44;
	public static String wizardMessage45;
    public static String wizardMessage46;
    public static String wizardMessage47;
    public static String wizardMessage48;
    public static String wizardMessage49;

	public static String wizardMessage50;
	public static String wizardMessage51;
    public static String wizardMessage52;
    public static String wizardMessage53;
    public static String wizardMessage54;
    public static String wizardMessage55;
    public static String wizardMessage56;
    public static String wizardMessage57;
    public static String wizardMessage58;
    public static String wizardMessage59;

    public static String wizardMessage60;
    public static String wizardMessage61;
    public static String wizardMessage62;
    public static String wizardMessage63;
    public static String wizardMessage64;
    public static String wizardMessage65;
    public static String wizardMessage66;
    public static String wizardMessage67;
    public static String wizardMessage68;
    public static String wizardMessage69;

    public static String wizardMessage70;
    public static String wizardMessage71;
    public static String wizardMessage72;
    public static String wizardMessage73;
    public static String wizardMessage74;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WizardMessages.class);
	}
}
