package com.miremex.ui;

/**
 * Edition definition
 */
public final class Edition {

	/**
	 * Advanced edition
	 */
	public final static int ADVANCED = 1;
	/**
	 * Professional edition
	 */
	public final static int PROFESSIONAL = 2;
	/*
	 * Developer edition
	 */
	public final static int DEVELOPER = 3;
	/**
	 * University edition
	 */
	public final static int UNIVERSITY = 4;
	/**
	 * PLE edition
	 */
	public final static int PLE = 5;

	/**
	 * Integer.MIN_VALUE marks the edition as not yet set, so getEdition returns it until
	 * setEdition runs.
	 */
	private static int edition = Integer.MIN_VALUE;

	/**
	 * @return reference to edition constant from this class
	 */
	public static final int getEdition() {
		return edition;
	}

	/**
	 * Set up edition. Can be done only once
	 */
	public static final void setEdition(int edition) {
		// The first call wins. Setting MIN_VALUE itself leaves the edition unset, so a later call
		// is still allowed.
		if (Edition.edition == Integer.MIN_VALUE) {
			Edition.edition = edition;
		} else {
			// Any second call, including one with the same value, throws.
			throw new IllegalAccessError("Edition is already set up");
		}
	}

	/**
	 * Provide edition constant from corresponding String
	 * @param editionId string
	 * @return edition as int
	 */
	public static final int parseEdition(String editionId) {
		// Matching is case-sensitive, and null throws instead of returning -1.
		if (editionId == null) throw new IllegalArgumentException();

		if (editionId.equals("Advanced")) {
			return Edition.ADVANCED;
		}
		if (editionId.equals("Professional")) {
			return Edition.PROFESSIONAL;
		}
		if (editionId.equals("Developer")) {
			return Edition.DEVELOPER;
		}
		if (editionId.equals("University")) {
			return Edition.UNIVERSITY;
		}
		if (editionId.equals("PLE")) {
			return Edition.PLE;
		}
		// -1 marks an unknown edition name and matches none of the constants.
		return -1;
	}

}
