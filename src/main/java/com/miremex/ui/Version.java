/*
 * Parses and orders versions made of three numeric parts plus an optional fourth qualifier number.
 * A missing fourth part becomes qualifier 0. The literal "qualifier" is stored as Long.MAX_VALUE,
 * so it sorts after every numbered build of the same release and prints back by name. compareTo
 * and equals include the qualifier, while compareNumbers ignores it.
 */
package com.miremex.ui;

import com.miremex.util.ErrorHandlingUtils;

/**
 * represents a version in the following format: 1.2.3(.4)
 */
public final class Version implements Comparable {
    
    /**
     * Built from three parts, so each constant has qualifier 0 and does not equal the same numbers
     * with the "qualifier" suffix.
     */
    public final static Version VERSION_7_0_0 = parse("7.0.0");
    
    public final static Version VERSION_7_0_2 = parse("7.0.2");
    
    public final static Version VERSION_7_1_0 = parse("7.1.0");
    
    public final static Version VERSION_8_3_0 = parse("8.3.0");
    
    public static final String QUALIFIER = "qualifier";
    private final int major;
    private final int minor;
    private final int patch;
    private long qualifierValue;
    
    private Version(int major, int minor, int patch, String qualifier) {
        qualifierValue = Long.MAX_VALUE;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // A non-numeric qualifier throws NumberFormatException here, which parse turns into
        // IllegalArgumentException.
        if (!qualifier.equals(QUALIFIER)) {
            qualifierValue = Long.parseLong(qualifier);
        }
    }
    
    public static Version parse(String version) {
        if (version == null) {
            throw new IllegalArgumentException();
        }
        // Parts after the fourth are ignored; e.g. "1.2.3.4.5" gives qualifier 4, while "1.2" is
        // rejected.
        String[] split = version.split("\\.");
        if (split.length < 3) {
            throw new IllegalArgumentException("Version must have at least 3 parts divided by '.'");
        }
        try {
            int major = Integer.parseInt(split[0]);
            int minor = Integer.parseInt(split[1]);
            int patch = Integer.parseInt(split[2]);
            if (split.length == 3) {
                return new Version(major, minor, patch, "0");
            }
            return new Version(major, minor, patch, split[3]);
        } catch (NumberFormatException e) {
            ErrorHandlingUtils.log(e);
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * compares first by major, then by minor, then by patch, then by qualifier
     */
    public int compareWithQualifier(Version another) {
        int check = compareNumbers(another);
        if (check != 0) {
            return check;
        }
        if (qualifierValue != another.qualifierValue) {
            if (qualifierValue > another.qualifierValue) {
                return 1;
            }
            return -1;
        }
        return check;
    }
    
    /**
     * compares first by major, then by minor, then by patch (doesn't compare using qualifier)
     */
    public int compareNumbers(Version another) {
        // Returns the first nonzero part difference rather than just its sign; e.g. 7.0.2 against
        // 7.0.0 gives 2.
        int result = major - another.major;
        if (result != 0) {
            return result;
        }
        result = minor - another.minor;
        if (result != 0) {
            return result;
        }
        result = patch - another.patch;
        return result;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + patch;
        result = prime * result + major;
        result = prime * result + minor;
        result = prime * result + qualifierValue < Long.MAX_VALUE ? (int) qualifierValue : 0;
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Version other = (Version) obj;
        if (patch != other.patch) {
            return false;
        }
        if (major != other.major) {
            return false;
        }
        if (minor != other.minor) {
            return false;
        }
        // The qualifier takes part here, matching compareWithQualifier, which returns 0 only for
        // equal versions.
        if (qualifierValue != other.qualifierValue) {
            return false;
        }
        return true;
    }
    
    public long getQualifierValue() {
        return qualifierValue;
    }
    
    @Override
    public String toString() {
        return toNumericString() + "." + ((qualifierValue < Long.MAX_VALUE) ? qualifierValue : QUALIFIER);
    }
    
    public String toNumericString() {
        return major + "." + minor + "." + patch;
    }
    
    @Override
    public int compareTo(Object o) {
        // Comparable is raw, so a non-Version argument fails with ClassCastException.
        return compareWithQualifier((Version) o);
    }
}
