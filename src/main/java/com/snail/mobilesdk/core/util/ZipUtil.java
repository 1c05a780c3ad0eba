/*
 * Writes a zip archive of one file or a whole folder tree, recursing through add so that each
 * regular file becomes one entry named by its path under the source's own name. Folders add no
 * entries of their own, so empty folders leave nothing in the archive.
 */
package com.snail.mobilesdk.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Zips a file, or a folder with everything below it, into zipPath.
     */
    public static void zipFolder(String srcPath, String zipPath) throws IOException {
        File source = new File(srcPath);
        if (!source.exists()) {
            throw new IOException(srcPath + " does not exist");
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // The source's name is the root of every entry: zipping "/data/logs" that holds
            // "a.txt" gives the entry "logs/a.txt", and a single file gives an entry named just
            // after the file.
            add(zip, source, source.getName());
        }
    }

    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children == null ? new File[0] : children) {
                add(zip, child, name + "/" + child.getName());
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                zip.write(buffer, 0, read);
            }
        }
        zip.closeEntry();
    }
}
