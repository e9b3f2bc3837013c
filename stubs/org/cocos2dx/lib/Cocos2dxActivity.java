// Stand-in for the Cocos2d-x engine's activity: there is no GL thread or JS engine here.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /** Runs the task at once, on the caller's thread. */
    public void runOnGLThread(Runnable task) {
        task.run();
    }
}
