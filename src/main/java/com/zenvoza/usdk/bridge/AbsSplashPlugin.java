package com.zenvoza.usdk.bridge;

import android.app.Activity;
import android.content.Context;

public abstract class AbsSplashPlugin {

	public AbsSplashPlugin(Context context) {
	}

	/** Shows no splash: runs the next step at once. */
	public void showSplash(Activity activity, Runnable next) {
		// next runs on the caller's thread before showSplash returns.
		next.run();
	}
}
