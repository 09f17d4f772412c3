/*
 * Loads localized UI strings for the indicators views into public static fields. The static
 * initializer hands the bundle name and this class to NLS.initializeMessages, which reads the
 * properties file and gives each public static String field the value whose key matches the
 * field's name. Callers then read the fields directly, with no lookup call, and every value is
 * fixed from class load onward.
 */
package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Holds messages loaded by field name from the indicators bundle; it is not instantiated.
 */
public class IndicatorsMessages2 extends NLS {
	/**
	 * NLS treats this as a base name. It turns the dots into path separators, adds ".properties",
	 * and tries locale-suffixed variants before the base file.
	 */
	private static final String bundleName = "com.miremex.internal.core.resources.properties.indicators_messages";
	static {
		// Runs once on class load, before any message field is read.
		NLS.initializeMessages(bundleName, IndicatorsMessages2.class);
	}
	

	/**
	 * These fields stay non-final because NLS assigns them by reflection; names must match the
	 * bundle keys.
	 */
	public static String message1;
	/**
	 * The numbered fields follow the same key-by-name rule. If the bundle has no entry for a
	 * field's key, NLS sets that field to a placeholder text naming the missing key instead of
	 * leaving it null.
	 */
	public static String message2;
	public static String message3;
	public static String message4;
	public static String message5;
	public static String message6;
	public static String message7;
	public static String message8;
	public static String message9;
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
	public static String message61;
	public static String message62;
	public static String message63;
	public static String message64;
	public static String message65;
	public static String message66;
	public static String message67;
	public static String message68;
	public static String message69;
	public static String message70;
	
	/**
	 * The private constructor prevents instantiation, since only the static fields are used.
	 */
	private IndicatorsMessages2() {}

	/**
	 * These fields are declared after the constructor but are filled in the same way, because NLS
	 * scans every public static field whatever its position in the class.
	 */
	public static String compactRequiredWithLogger;
	public static String customProviderSelected;
	public static String exportSettingsAreInvalid;
	public static String exportSettingsInvalid;
	public static String geneticOptimizationIterationsTooltip;
	public static String gisMapDropped;
	public static String gisShowTiles;
	public static String logAlreadyCreated;
	public static String logIsCreated;
	public static String logIsNotCreatedYet;
	public static String logNotCreatedYet;
	public static String loggingIsOff;
	public static String noUniqueKey;
	public static String optimization;
	public static String showTilesOff;
	/**
	 * Near-duplicate names such as this one and noUniqueKey are separate keys and each needs its
	 * own bundle entry. Renaming any field also means renaming its key, or the placeholder text
	 * appears.
	 */
	public static String thereIsNoUniqueKey;
}
