/*
 * Gives tools whatever context and activity BaseApplication holds at each call, so a recreated
 * activity is picked up.
 */
package com.gallezo.framework.Core.Tools;

import android.app.Activity;
import android.content.Context;

import com.gallezo.framework.Core.BaseApplication;

public class ToolBase {
    public static Context getContext() {
        return BaseApplication.application;
    }

    public static Activity getActivity() {
        return BaseApplication.activity;
    }
}
