package com.miremex.ui;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Generates unique names with a given prefix and an increasing integer suffix. */
public abstract class UniqueNameGenerator<T> {

    private String prefix;
    private Collection<T> items;

    /**
     * @param prefix prefix joined with numeric suffix to form unique name
     * @param items unique name is made to be different from names of these items
     */
    public UniqueNameGenerator(String prefix, Collection<T> items) {
        this.prefix = prefix;
        this.items = items;
    }

    /**
     * Computes a number suffix larger than any numeric suffix found in the item names,
     * or an empty suffix if no item is named exactly as the prefix
     */
    public String nextNumberSuffix() {
        // The prefix is used as a regex, so prefixes containing regex metacharacters change what
        // matches.
        Pattern pattern = Pattern.compile(prefix + "(\\d+)", Pattern.DOTALL); //NON-NLS
        long largestNum = 0;
        // Stays true unless some item is named exactly the prefix; then the bare prefix is free
        // and the suffix is empty.
        boolean needZeroPrefix = true;
        // Locks on the collection so callers that also synchronize on it cannot change it while
        // names are scanned.
        synchronized (items) {
            for (T item : items) {
                String currentName = nameOf(item);

                if (currentName == null) {
                    continue;
                }

                if (currentName.equals(prefix)) {
                    needZeroPrefix = false;
                }

                if (currentName != null) {
                    Matcher m = pattern.matcher(currentName);
                    // find() matches anywhere, so "xQueue12" also yields 12 for prefix "Queue".
                    if (m.find() && m.groupCount() > 0) {
                        String currentNum = m.group(1);
                        int longLength = new Long(Long.MAX_VALUE).toString().length();
                        // Digit strings longer than Long.MAX_VALUE's 19 digits are skipped; a
                        // 19-digit value above the maximum still makes parseLong throw.
                        if (currentNum.length() <= longLength) {
                            long longNum = Long.parseLong(currentNum);
                            if (longNum > largestNum) {
                                largestNum = longNum;
                            }
                        }
                    }
                }
            }
        }
        // With items "Queue" and "Queue3" the suffix is "4"; with only "Queue" it is "1"; with
        // none named "Queue" it is "".
        return needZeroPrefix ? "" : String.valueOf(largestNum + 1);
    }

    /** Returns a name made of the prefix and the suffix computed by nextNumberSuffix() */
    public String nextName() {
        return prefix + nextNumberSuffix();
    }

    /** Gets name of an item to be compared */
    public abstract String nameOf(T item);
};
