/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.fileparser;

import java.io.File;
import java.util.Arrays;

/**
 * Lists a folder's files.
 */
public class DirectoryReader {

    /**
     * @return the folder's files whose names end with the extension, by name; null when there is
     *         no such folder
     */
    public static File[] readDirectory(String dirPath, String extension) {
        File[] files = new File(dirPath).listFiles(f -> f.isFile() && f.getName().endsWith(extension));
        if (files != null) {
            Arrays.sort(files);
        }
        return files;
    }
}
