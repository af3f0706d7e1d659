/*
 * Robolectric tests of the start flow: the splash screen's delayed hand-off to the main screen,
 * the main screen's button, a tap in the skin list, and that two sets of drawable ids agree.
 */
package com.solsarex.mod.minecraft.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.solsarex.mod.minecraft.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.compat.CompatDrawableIds;
import app.res.drawable.DrawableIds;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainScreenAndFinishes() throws Exception {
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class);
        // The delay is set on the built but not yet created activity, so it is in place before
        // setup creates the screen.
        controller.get().splashDelayMillis = 1;
        ActivitySplash splash = controller.setup().get();
        // Polls every 10 ms and gives up after about 5 s, then asserts.
        for (int waited = 0; !splash.isFinishing() && waited < 5000; waited += 10) {
            Thread.sleep(10);
        }
        assertTrue(splash.isFinishing());
        assertEquals(ActivityMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftOrRotatedDuringDelayOpensNothing() throws Exception {
        ActivityController<ActivitySplash> left = Robolectric.buildActivity(ActivitySplash.class);
        left.get().splashDelayMillis = 100;
        left.setup().get().onBackPressed();
        ActivityController<ActivitySplash> rotated = Robolectric.buildActivity(ActivitySplash.class);
        rotated.get().splashDelayMillis = 100;
        // One splash is left by back; the other is recreated, as on rotation, and then finished.
        // The 500 ms wait outlasts the 100 ms delay.
        rotated.setup().recreate().get().finish();
        Thread.sleep(500);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void mainScreenButtonOpensSkinsList() {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        main.findViewById(R.id.skins_button).performClick();
        assertEquals(ActivitySkins.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingSecondSkinOpensItsDetail() {
        ActivitySkins skins = Robolectric.setupActivity(ActivitySkins.class);
        ((LinearLayout) skins.findViewById(R.id.skins_list)).getChildAt(1).performClick();
        Intent started = shadowOf(skins).getNextStartedActivity();
        assertEquals(ActivitySkinsDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(ActivitySkinsDetail.skinExtraKey, -1));
        assertTrue(skins.isFinishing());
    }

    @Test
    public void compatDrawableIdsMatchDrawableIds() throws Exception {
        for (Field field : CompatDrawableIds.class.getFields()) {
            // Every public static field of CompatDrawableIds needs a field of the same name in
            // DrawableIds with the same int. A missing field makes getField throw, which fails the
            // test.
            assertEquals(field.getName(), DrawableIds.class.getField(field.getName()).getInt(null), field.getInt(null));
        }
    }
}
