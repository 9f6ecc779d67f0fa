/*
 * Orders files with directories first, then by name ignoring case, so a folder "b" comes before a
 * file "A.txt", and "a.txt" comes before "B.txt".
 */
package com.qiyukf.unicorn.filedownload;

import java.io.File;
import java.util.Comparator;

public class FileOrderComparator implements Comparator {

    public int compareFiles(File file1, File file2) {
        if (file1 == file2) {
            return 0;
        }
        if (file1.isDirectory() && file2.isFile()) { // Directory before file.
            return -1;
        }
        if (file1.isFile() && file2.isDirectory()) { // File after directory.
            return 1;
        }
        // Reached when both are directories, both are files, or either is neither, so only the
        // names decide.
        return file1.getName().compareToIgnoreCase(file2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFiles((File) o1, (File) o2);
    }
}
