// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: the engine is not part of this project.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    private String packageName;

    public void setPackageName(String packageName) {
        // The engine's setPackageName also hands the APK path to native code; this stub only
        // stores the name.
        this.packageName = packageName;
    }
}
