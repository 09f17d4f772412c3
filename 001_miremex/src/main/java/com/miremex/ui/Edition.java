package com.miremex.ui;

/**
 * Edition of the running application.
 */
public enum Edition {
	UNKNOWN,
	PRO,
	UNIVERSITY,
	PLE;

	private static Edition current = UNKNOWN;
	
	/**
	 * Returns current edition of the running application.
	 */
	public static final Edition getCurrent() {
		return current;
	}
	
	/**
	 * Sets current running edition; it can be set up only once.
	 */
	public static final void setCurrent(Edition edition) {
		// Only the first change away from UNKNOWN is accepted. Passing UNKNOWN leaves the edition
		// open for a later call.
		if (current == UNKNOWN)
			current = edition;
		else
			throw new IllegalAccessError("Edition is already set up"); //$NON-NLS-1$
	}
	
	/**
	 * Parses a known edition from a string.
	 * 
	 * @throws IllegalArgumentException
	 *          if provided argument equals null
	 * @param name
	 *          literal name of <i>Edition</i>
	 * @return <i>UNKNOWN</i> if name is unknown
	 */
	public static final Edition parse(String name) {
		if (name == null)
			throw new IllegalArgumentException();
		// Matching is exact and case-sensitive, on display names rather than constant names:
		// "Professional" maps to PRO, while "PRO" gives UNKNOWN.
		if (name.equals("Professional")) { //$NON-NLS-1$
			return PRO;
		} else if (name.equals("University")) { //$NON-NLS-1$
			return UNIVERSITY;
		} else if (name.equals("PLE")) { //$NON-NLS-1$
			return PLE;
		} else {
			return UNKNOWN;
		}
	}
}
