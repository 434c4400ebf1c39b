/*
 * Package-private helper that writes info messages to the Android log under the tag usdk.
 */
package com.zenvoza.usdk.report;

import android.util.Log;

class Logger {

	static void log(String msg) {
		Log.i("usdk", msg);
	}
}
