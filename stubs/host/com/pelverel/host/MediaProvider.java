/*
 * Stand-in for the device's media store (Android's MediaProvider, which Robolectric does not have):
 * the gallery's pictures, one row each (_data = the file, mime_type, date_added), in an in-memory
 * SQLite table. The launcher registers it under MediaStore.AUTHORITY; its "picture" line inserts.
 */
package com.pelverel.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaProvider extends ContentProvider {
	private SQLiteDatabase images;

	@Override
	public boolean onCreate() {
		images = SQLiteDatabase.create(null);
		images.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, date_added INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return images.query("images", projection, selection, args, null, null, order);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/image";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, images.insert("images", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return images.delete("images", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return images.update("images", values, selection, args);
	}
}
