// Stand-in for Unity's player activity, which no registry serves.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As Unity's does, the created activity becomes the one that plug-ins use.
        UnityPlayer.currentActivity = this;
    }
}
