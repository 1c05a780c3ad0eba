package com.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an ini file ("[section]" lines, then "key=value" lines) from the assets or from a path.
 */
public class IniReader {
	private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	/**
	 * @param fromAssets true: path names an asset; false: path is a file path
	 * @throws IOException when the file or asset cannot be read
	 */
	public IniReader(Context context, String path, boolean fromAssets) throws IOException {
		InputStream in = fromAssets ? context.getAssets().open(path) : new FileInputStream(path);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			Map<String, String> section = null;
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					section = new HashMap<String, String>();
					sections.put(line.substring(1, line.length() - 1).trim(), section);
				} else if (section != null && line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
					section.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
				}
			}
		}
	}

	/**
	 * The value, or null when the section or key is absent.
	 */
	public String getValue(String section, String key) {
		Map<String, String> values = sections.get(section);
		return values == null ? null : values.get(key);
	}
}
