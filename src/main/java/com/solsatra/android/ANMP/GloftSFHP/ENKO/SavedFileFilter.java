package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names that end in the given extension, such as ".sav".
 */
public class SavedFileFilter implements FilenameFilter {
    private final String extension;

    public SavedFileFilter(final String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(final File dir, final String name) {
        return name.endsWith(this.extension);
    }
}
