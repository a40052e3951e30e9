/*
 * Stand-in for the launcher app's content provider (authority com.punica.launcherprovider), which
 * this machine lacks. It keeps rows in memory, one list per table, for tests and the example,
 * registered with Robolectric.setupContentProvider(LauncherProvider.class, LauncerSetting.AUTHORITY).
 */
package com.prirofen.lib.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LauncherProvider extends ContentProvider {

	private final Map<String, List<ContentValues>> tables = new HashMap<String, List<ContentValues>>();

	private List<ContentValues> rows(Uri uri) {
		return tables.computeIfAbsent(uri.getLastPathSegment(), table -> new ArrayList<ContentValues>());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Answers with the columns asked for: the library always names them. */
	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : rows(uri)) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row.get(columns[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = rows(uri);
		rows.add(new ContentValues(values));
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	/** Removes every row of the table: the library deletes with no selection only. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (selection != null) {
			throw new UnsupportedOperationException("selection is not supported");
		}
		List<ContentValues> rows = rows(uri);
		int count = rows.size();
		rows.clear();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update is not supported");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
