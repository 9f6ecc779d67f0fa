/*
 * Lists, filters, sorts and sizes files on disk. listFiles2 reads a directory through a FileFilter
 * and sorts it with FileOrderComparator, and listFilesBySize prunes that sorted list by a byte
 * threshold.
 */
package com.qiyukf.unicorn.filedownload;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileListUtils {
    public static long getFileSize(File file) {
        // Returns -1 for null, missing or non-regular files, so callers can tell them apart from
        // empty files.
        if (!isValidFile(file)) {
            return -1;
        }
        return file.length();
    }

    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unitIndex = 0;
        if (size <= 0) {
            return "0";
        } else {
            // Picks the power of 1024 by logarithm: 3000 gives log10(3000)/log10(1024) ≈ 1.15,
            // index 1, and 3000/1024 ≈ 2.93 is rounded by the "#" pattern to "3 KB".
            unitIndex = (int) (Math.log10(size) / Math.log10(1024));
        }
        DecimalFormat decimalFormat = new DecimalFormat("#");
        return decimalFormat.format((double) size / Math.pow(1024, (double) unitIndex)) + " " + units[unitIndex];

    }


    public static List<File> listFiles2(String path, FileFilter filter) {

        File fileDir = new File(path);
        File[] sortedFiles = fileDir.listFiles(filter);
        List<File> fileList = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory, and an empty list is
        // returned in that case.
        if (sortedFiles == null) {
            return new ArrayList<File>();
        } else {
            for (int i = 0; i < sortedFiles.length; i++) {
                fileList.add(sortedFiles[i]);
            }
        }
        Collections.sort(fileList, new FileOrderComparator());
        return fileList;
    }

    /**
     * 获取目录下经 filter 过滤的文件列表，isLarger 为 true 时去掉小于 fileSize 的文件，否则去掉大于 fileSize 的文件
     */
    public static List<File> listFilesBySize(String sDir, FileFilter filter, boolean isLarger, long fileSize) {
        List<File> fileList = listFiles2(sDir, filter);

        Iterator<File> iter = fileList.iterator();
        while (iter.hasNext()) {
            File currentFile = iter.next();
            // Directories are never removed by the size test, whatever the threshold, and a size
            // equal to fileSize is kept in both modes.
            if (currentFile.isFile()) {
                long size = getFileSize(currentFile);
                if (isLarger) {
                    if (size < fileSize) {
                        iter.remove();
                    }
                } else {
                    if (size > fileSize) {
                        iter.remove();
                    }
                }
            }
        }
        return fileList;
    }

    public static boolean isValidFile(File file) {
        return file != null && file.exists() && file.isFile();
    }
}
