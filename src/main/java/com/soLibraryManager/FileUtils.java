/*
 * Small file helpers: copying an asset or a file through a shared 8 KB buffer loop, reading a
 * UTF-8 text file into trimmed non-empty lines, and deleting a path. The public methods absorb
 * failures instead of throwing them, while the package-level File copy passes IOException on to
 * its caller.
 */
package com.soLibraryManager;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FileUtils {

	public static void deleteFile(String path) {
		// Returns nothing either way; a path that does not exist is left as it is.
		new File(path).delete();
	}

	/**
	 * Copies an asset to destPath, making its folder; a missing asset copies nothing.
	 */
	public static void assetToFile(Context context, String assetName, String destPath) {
		File dest = new File(destPath);
		dest.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
			copy(in, out);
		} catch (IOException e) {
			// Removes whatever is at destPath after a failure, so no partial copy remains.
			dest.delete();
		}
	}

	/**
	 * The file's non-empty lines, trimmed; null when it cannot be read.
	 */
	public static ArrayList<String> readFileToList(String path) {
		ArrayList<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				// Blank and whitespace-only lines are dropped; "  a  " is kept as "a".
				if (line.trim().length() > 0) {
					lines.add(line.trim());
				}
			}
			return lines;
		} catch (IOException e) {
			return null;
		}
	}

	static void copy(File from, File to) throws IOException {
		// The target is overwritten if it already exists.
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			copy(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, read);
		}
	}
}
