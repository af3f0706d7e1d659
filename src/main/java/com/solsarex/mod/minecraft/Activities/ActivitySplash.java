/*
 * Shows the splash layout, then a background thread waits splashDelayMillis and opens the main
 * screen unless the splash is already finishing or destroyed.
 */
package com.solsarex.mod.minecraft.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.solsarex.mod.minecraft.R;

import base.BaseActivity;

public class ActivitySplash extends BaseActivity {
    /**
     * Read by the wait loop; once false, the loop ends after its current sleep.
     */
    public boolean keepWaiting = true;
    public int splashDelayMillis = 4000;

    public void startMainAfterDelay() {
        new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                int timeElapsed = 0;
                // An interrupt skips the rest of the wait, but the finally block still opens the
                // main screen.
                try {
                    // With the default 4000 ms the loop runs once: a single 4000 ms sleep raises
                    // timeElapsed from 0 to 4000, which ends it.
                    while (ActivitySplash.this.keepWaiting && timeElapsed < ActivitySplash.this.splashDelayMillis) {
                        sleep(ActivitySplash.this.splashDelayMillis);
                        if (ActivitySplash.this.keepWaiting) {
                            timeElapsed += ActivitySplash.this.splashDelayMillis;
                        }
                    }
                } catch (InterruptedException e) {
                } finally {
                    ActivitySplash.this.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                        }
                    });
                    // A splash that was left, or replaced after a rotation, opens nothing.
                    if (!ActivitySplash.this.isFinishing() && !ActivitySplash.this.isDestroyed()) {
                        ActivitySplash.this.startActivity(new Intent(ActivitySplash.this.getApplicationContext(), ActivityMain.class));
                        ActivitySplash.this.finish();
                    }
                }
            }
        }.start();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startMainAfterDelay();
    }
}
