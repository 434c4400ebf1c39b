/*
 * Splash plugin that only hands the context to the base splash plugin.
 */
package com.zenvoza.usdk.plugin;

import android.content.Context;

import com.zenvoza.usdk.bridge.AbsSplashPlugin;

public class HeHeSplashPlugin extends AbsSplashPlugin {

    public HeHeSplashPlugin(Context context) {
        super(context);
    }

}
