/*
 * Skin list: adds one tappable preview image per entry of SkinResources.previewSkinIds to the
 * skins_list layout. A tap opens the detail screen with that entry's index as an extra and closes
 * the list.
 */
package com.solsarex.mod.minecraft.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsarex.mod.minecraft.R;

import base.BaseActivity;

import helper.SkinResources;

public class ActivitySkins extends BaseActivity {

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins);
        LinearLayout list = findViewById(R.id.skins_list);
        for (int i = 0; i < SkinResources.previewSkinIds.length; i++) {
            // A fresh final copy on each pass lets each listener keep its own index, so tapping
            // the second image sends 1.
            final int skinIndex = i;
            ImageView preview = new ImageView(this);
            preview.setImageResource(SkinResources.previewSkinIds[i]);
            preview.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    Intent intent = new Intent(ActivitySkins.this, ActivitySkinsDetail.class);
                    intent.putExtra(ActivitySkinsDetail.skinExtraKey, skinIndex);
                    ActivitySkins.this.startActivity(intent);
                    // Finishing drops the list from the back stack, so the detail screen has to
                    // start it again to return to it.
                    ActivitySkins.this.finish();
                }
            });
            list.addView(preview);
        }
    }
}
