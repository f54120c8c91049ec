/*
 * Opens the push database file tpad_push.db through BaseDbHelper, handing it the Android context
 * and the PushRecord and AdsRecord classes.
 */
package com.obvelia.push.config;

import android.content.Context;

import com.dbtools.orm.sqlite.helper.BaseDbHelper;

public final class PushDbHelper extends BaseDbHelper {
	private static final Class[] DB_CLASSES = {
		PushRecord.class, AdsRecord.class
	};

	public PushDbHelper(final Context context) {
		super(context, "tpad_push.db", DB_CLASSES);
	}
}
