/*
 * Holds the dialog message texts as public static String fields that Eclipse NLS fills from the
 * properties bundle named in bundleName. The fill runs once, in the static block, when the class
 * is first initialized, which any read such as DialogMessages.message05 triggers. Callers read the
 * fields directly, and the private constructor keeps the class from being instantiated.
 */
package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Dialogs messages
 */
public class DialogMessages extends NLS{
	/**
	 * Bundle consulted by NLS to fill the public static message fields by field name.
	 */
	private static final String bundleName="com.miremex.internal.core.resources.properties.dialogs_messages";
	/**
	 * Field names must match keys in the bundle; renaming one leaves it unset.
	 */
	public static String message01;
	public static String message02;
	public static String message03;
	public static String message04;
	public static String message05;
	public static String message06;
	public static String message07;
	public static String message08;
	public static String message09;
	public static String message10;
	public static String message11;
	public static String message12;
	public static String message13;
	public static String message14;
	public static String message15;
	public static String message16;
	public static String message17;
	public static String message18;
	public static String message19;
	public static String message20;
	public static String message21;
	public static String message22;
	public static String message23;
	public static String message24;
	public static String message25;
	public static String message26;
	public static String message27;
	public static String message28;
	public static String message29;
	public static String message30;
	public static String message31;
	public static String message32;
	public static String message33;
	public static String message34;
	public static String message35;
	public static String message36;
	public static String message37;
	public static String message38;
	public static String message39;
	public static String message40;
	public static String message41;
	public static String message42;
	public static String message43;
	public static String message44;
	public static String message45;
	public static String message46;
	public static String message47;
	public static String message48;
	public static String message49;
	public static String message50;
	public static String message51;
	public static String message52;
	public static String message53;
	public static String message54;
	public static String message55;
	public static String message56;
	public static String message57;
	public static String message58;
	public static String message59;
	public static String message60;
	/**
	 * Last of sixty-one fields, message01 through message61. A new message needs both a public
	 * static String field declared here and a bundle key with exactly the same name, because NLS
	 * matches fields to keys by name.
	 */
	public static String message61;


	static {
		//-----------------------------------------------------------------------
		// initialize resource bundle
		//-----------------------------------------------------------------------
		NLS.initializeMessages(bundleName, DialogMessages.class);
	}

	/**
	 * Never instantiated; fields are filled only by the static initializer.
	 */
	private DialogMessages(){
		// do not instantiate
	}
}
