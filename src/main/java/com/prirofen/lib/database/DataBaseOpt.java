/*
 * Replaces the credentials kept in the provider's system info table. saveToken first queries that
 * table only to count rows, deletes every row if any exist, then inserts one new row built from
 * its four arguments, all through the ContentResolver of the held Context.
 */
package com.prirofen.lib.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.prirofen.lib.config.LauncerSetting;

import org.json.JSONException;

public class DataBaseOpt {

	/**
	 * Only used to reach getContentResolver, which is fetched again on every saveToken call.
	 */
	Context mcontext;
	public DataBaseOpt(Context context){
		this.mcontext=context;
	}
	
	/**
	 * Only the row count of a query with this projection is read, so the column choice does not
	 * change what saveToken does.
	 */
	public static String [] PROJECTION={

		 LauncerSetting.SystemInfo.ACCESS_TOKEN,LauncerSetting.SystemInfo.TOKEN_SECRET,LauncerSetting.SystemInfo.CONSUMER_KEY,
		 LauncerSetting.SystemInfo.CONSUMER_SECRET
		};
	
	/**認證信息寫入SystemInfo表**/

	public void saveToken(String ACCESS_TOKEN,String REFRESH_TOKEN,String CONSUMER_KEY,String CONSUMER_SECRET ) throws JSONException {
		
		ContentResolver mResolver = mcontext.getContentResolver();
		Cursor mCursor = mResolver.query(LauncerSetting.SystemInfo.CONTENT_URI,
									PROJECTION, null, null, null);
		
		// A null cursor (no provider, or one that answers null) skips the delete; the insert still runs.
		if(mCursor != null && mCursor.getCount()!=0){
			mCursor.close();
			// The delete has a null selection, so it clears every row at this URI. The cursor is
			// closed first because it is not used after the count.
			mResolver.delete(LauncerSetting.SystemInfo.CONTENT_URI, null,null);
		} else if(mCursor != null) {
			mCursor.close();
		}
		
		ContentValues values=new ContentValues();
		values.put(LauncerSetting.SystemInfo.ACCESS_TOKEN, ACCESS_TOKEN);
		// The REFRESH_TOKEN argument is stored under the TOKEN_SECRET column.
		values.put(LauncerSetting.SystemInfo.TOKEN_SECRET, REFRESH_TOKEN);
		values.put(LauncerSetting.SystemInfo.CONSUMER_KEY, CONSUMER_KEY);
		values.put(LauncerSetting.SystemInfo.CONSUMER_SECRET, CONSUMER_SECRET);
		mResolver.insert(LauncerSetting.SystemInfo.CONTENT_URI, values);
		
	}
	
}
