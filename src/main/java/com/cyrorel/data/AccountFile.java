/*
 * Reads and writes the whole account text in a single file, account.dat, under the directory that
 * OsUtil.getDirPath gives for "cyrorel". getAccount returns "" when the file is absent or any step
 * fails. setAccount replaces the file's contents, writes "" for a null account, and only prints
 * failures.
 */
package com.cyrorel.data;

import com.cyrorel.utils.OsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The second copy of the encrypted account list, in a file on external storage, so that it
 * outlives the app's preferences.
 */
public class AccountFile {
    private static final String DIR = "cyrorel";
    private static final String NAME = "account.dat";

    /**
     * "" when the file is missing or unreadable.
     */
    public String getAccount() {
        try {
            File file = new File(OsUtil.getDirPath(DIR), NAME);
            if (!file.exists()) {
                return "";
            }
            FileInputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file's length. The loop repeats because one read
                // may return fewer bytes than asked for, and it stops early at end of stream.
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                // Decodes only the bytes actually read, so a file that shrank mid-read gives a
                // shorter string, not trailing zeros.
                return new String(data, 0, read, StandardCharsets.UTF_8);
            } finally {
                // Closing in finally releases the stream even when reading throws.
                in.close();
            }
        } catch (Exception e) {
            // Any failure, including I/O and permission errors, is reported to the caller as "".
            return "";
        }
    }

    public void setAccount(String account) {
        try {
            // FileOutputStream opened this way truncates an existing file, so each call replaces
            // the previous contents.
            FileOutputStream out = new FileOutputStream(new File(OsUtil.getDirPath(DIR), NAME));
            try {
                // A null account is stored as an empty file.
                out.write((account == null ? "" : account).getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Failures are only printed, so callers cannot tell whether the write succeeded.
            e.printStackTrace();
        }
    }
}
