package com.miremex.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts every file while recording each name passed to accept, so a listing call gathers all
 * names. The getter returns them as a fresh array in call order.
 */
public class CustomFilenameFilter implements FilenameFilter {

    protected List<String> filenamesToCopy = new ArrayList<>();

    public String[] getFilenamesToCopy() {
        return filenamesToCopy.toArray(new String[filenamesToCopy.size()]);
    }

    @Override
    public boolean accept(File dir, String name) {
        // Names are never cleared, so reusing one filter for two listings accumulates both,
        // duplicates included.
        filenamesToCopy.add(name);
        return true;
    }
}
