/*
 * Exposes localized dialog texts, such as query type labels, language form names and data loss
 * warnings, as public static String fields. When the class is first initialized, the static block
 * asks Eclipse NLS to load the properties bundle and give each field the text stored under the key
 * of the same name. Callers then read the fields directly, and nothing is computed after loading.
 */
package com.miremex.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Messages used by dialogs.
 */
public class DialogsMessages extends NLS {
	/**
	 * The bundle must define a key for each public static field name; initializeMessages fills the
	 * fields by matching names.
	 */
	private static final String BUNDLE_NAME = "com.miremex.internal.core.resources.properties.dialogs_messages"; //$NON-NLS-1$

	/**
	 * No instances are created; all access goes through the static fields.
	 */
	private DialogsMessages() {
	}

	/**
	 * Each field stays null until the static initializer below loads the bundle.
	 */
	public static String message1;
	/**
	 * Field names are the bundle keys and are matched case-sensitively, so renaming any field here
	 * also means renaming its key in the properties file. NLS can only assign fields that stay
	 * public, static and non-final. A field whose key is absent gets an NLS placeholder text
	 * instead of the real message.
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

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DialogsMessages.class);
	}

	/**
	 * These fields are still filled even though they come after the static block, because
	 * initializeMessages sets every matching field of the class by reflection. Fields without an
	 * initializer are not assigned again afterwards. Giving any of them an initializer would
	 * overwrite the loaded text, since static initializers run in textual order.
	 */
	public static String CHOOSE_ACTION;
	public static String CREATE_OR_IMPORT_TABLE;
	/**
	 * DatabaseTitle and databaseDialogTitle are separate fields, so each needs its own entry in
	 * the bundle.
	 */
	public static String DatabaseTitle;
	public static String DeleteColumnQuestion;
	public static String IMPORT_TABLES;
	public static String LANGUAGE_FORM;
	public static String PREVIEW;
	public static String PrimaryKeyColumnMoveError;
	public static String QUERY_TYPE_COUNT;
	public static String QUERY_TYPE_EXISTS;
	public static String QUERY_TYPE_ITERATE_OVER_RECORDS;
	public static String QUERY_TYPE_LIST_OF_VALUES;
	public static String QUERY_TYPE_RECORDS;
	public static String QUERY_TYPE_VALUE;
	public static String cannotRemoveIndexMessage;
	public static String columnTypeDataLossMessage;
	public static String databaseDialogTitle;
	public static String doNotShowAgain;
	public static String foreignKeyValuesMissingMessage;
	public static String libraryNotFoundMessage;
	public static String nonUniqueValuesMessage;
	public static String notNullDataLossMessage;
	public static String nullValuesPresentMessage;
	public static String queryCheckExists;
	public static String queryDslLanguageForm;
	public static String queryIterateOverRecords;
	public static String querySelectCount;
	public static String querySelectListOfValues;
	public static String querySelectRecords;
	public static String querySelectValue;
	public static String sqlLanguageForm;
}
