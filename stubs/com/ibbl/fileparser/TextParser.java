/*
 * Stand-in for the maker's framework, which can't be had here: own code written from this
 * project's callers, with only the members they call.
 */
package com.ibbl.fileparser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Reads a delimited text file.
 */
public class TextParser {

    private final File file;

    public TextParser(File file) {
        this.file = file;
    }

    /**
     * @return one array of fields for each line that is not blank, empty fields kept
     */
    public List<String[]> parseFile(char delimiter) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        for (String line : FileUtils.readLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                lines.add(StringUtils.splitPreserveAllTokens(line, delimiter));
            }
        }
        return lines;
    }
}
