/*
 * Main screen: shows activity_main, and a tap on its skins button opens the skin list. This screen
 * is not finished, so back from the list returns here.
 */
package com.solsarex.mod.minecraft.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solsarex.mod.minecraft.R;

import base.BaseActivity;

public class ActivityMain extends BaseActivity {

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.skins_button).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivityMain.this.startActivity(new Intent(ActivityMain.this, ActivitySkins.class));
            }
        });
    }
}
