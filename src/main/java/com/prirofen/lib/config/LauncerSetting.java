/*
 * Holds the content-provider authority, table URIs and column names for a system info table and a
 * user info table, so that callers such as DataBaseOpt can query and write both tables with the
 * same strings.
 */
package com.prirofen.lib.config;

import android.net.Uri;
import android.provider.BaseColumns;

public class LauncerSetting {

	public static final String AUTHORITY = "com.punica.launcherprovider";

	public interface SystemInfo extends BaseColumns {
		/**
		 * This URI repeats the authority text of AUTHORITY rather than building on it, so changing
		 * one means changing the other by hand.
		 */
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.punica.launcherprovider/systeminfo");
		public static final String ACCESS_TOKEN = "access_token";
		public static final String TOKEN_SECRET = "token_secret";
		public static final String CONSUMER_KEY = "consumer_key";
		public static final String CONSUMER_SECRET = "consumer_secret";

	}
 public interface UserInfo extends BaseColumns {
		
		/**
		 * Extending BaseColumns also gives these rows the standard _ID and _COUNT column names
		 * alongside the ones listed here.
		 */
		public static final Uri CONTENT_URI = 
				Uri.parse("content://com.punica.launcherprovider/userinfo");
		public static final String USERNAME = "userName";
		public static final String PASSWORD = "passWord";
		public static final String ISBIND = "isbind";
		public static final String USEREMAIL = "userEmail";
		public static final String UUID = "userUid";
		public static final String USERACCOUNT = "userAccount";
		public static final String UID = "userId";
	}
}
