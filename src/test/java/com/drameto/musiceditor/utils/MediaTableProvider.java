/*
 * Backs content Uris in tests with an in-memory SQLite database. query and insert both name the
 * table after the Uri's non-numeric path segments and create it with media-store style columns on
 * first use. A trailing numeric segment narrows a query to that _id. delete and update change
 * nothing and return 0, and getType returns null.
 */
package com.drameto.musiceditor.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's media store and downloads providers: one SQLite table for each
 * collection Uri, a row picked by the id at the end of the Uri or by the query's own selection.
 */
public class MediaTableProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so every provider instance starts empty and its
		// rows go away with it.
		db = SQLiteDatabase.create(null);
		return true;
	}

	private String table(Uri uri) {
		List<String> names = new ArrayList<>();
		for (String segment : uri.getPathSegments()) {
			if (!TextUtils.isDigitsOnly(segment)) names.add(segment);
		}
		String table = TextUtils.join("_", names);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, "
				+ "title TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER)");
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = table(uri);
		// The id condition is ANDed onto any caller selection, and its value is appended after the
		// caller's arguments so the placeholders line up.
		if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
					new String[] { uri.getLastPathSegment() });
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// db.insert returns the new rowid, or -1 on failure, and that value is appended to the Uri
		// the caller passed in.
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
