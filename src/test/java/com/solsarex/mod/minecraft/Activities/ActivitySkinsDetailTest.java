/*
 * Robolectric tests of the skin detail screen. Each opens the screen with a skin index, drives it
 * through clicks, then checks written files, toasts, view visibility, started intents and the
 * banner.
 */
package com.solsarex.mod.minecraft.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.solsarex.mod.minecraft.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import helper.BannerHelper;
import storage.StorageHelper;

@RunWith(RobolectricTestRunner.class)
public class ActivitySkinsDetailTest {
    /**
     * The game's options file in external storage, which the add button rewrites. A test creates
     * it to stand for an installed game.
     */
    private final File options = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/options.txt");

    private ActivitySkinsDetail open(int skinIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySkinsDetail.class).putExtra(ActivitySkinsDetail.skinExtraKey, skinIndex);
        // setup runs the screen through create, start and resume, so its views, renderer and
        // banner exist before any click.
        return Robolectric.buildActivity(ActivitySkinsDetail.class, intent).setup().get();
    }

    private File savedFile(ActivitySkinsDetail detail) {
        // Where a saved skin is expected: the app's Pictures folder plus the screen's own
        // screenshot name.
        return new File(StorageHelper.getSkinDirectory(detail), detail.getScreenshotFileName());
    }

    @Test
    public void saveWritesPreviewToGalleryFolder() {
        // Index 2 is the third skin. The gallery copy is expected to be 128 px wide and to be
        // handed to the media scanner.
        ActivitySkinsDetail detail = open(2);
        detail.findViewById(R.id.saveToGallery).performClick();
        File saved = savedFile(detail);
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(128, png.getWidth());
        assertEquals(0xFF6A1B9A, png.getPixel(5, 5));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals(detail.getString(R.string.skin_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addRewritesSkinTypeAndOpensGameStore() throws Exception {
        options.getParentFile().mkdirs();
        // Three lines, with the skin type line between two others.
        Files.write(options.toPath(), "mp_username:Steve\ngame_skintypefull:Standard_Steve\ngfx_fov:70\n".getBytes(StandardCharsets.UTF_8));
        ActivitySkinsDetail detail = open(1);
        detail.findViewById(R.id.Add_to_Mcpe).performClick();
        // Only the skin type value changes, to Standard_Custom. The other lines and the final
        // newline stay as they were.
        assertEquals("mp_username:Steve\ngame_skintypefull:Standard_Custom\ngfx_fov:70\n", new String(Files.readAllBytes(options.toPath()), StandardCharsets.UTF_8));
        // The skin itself is also written, at its 64 px width.
        assertEquals(64, BitmapFactory.decodeFile(savedFile(detail).getPath()).getWidth());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The market link for the game's package is what gets started.
        assertEquals(Uri.parse("market://details?id=com.mojang.minecraftpe"), started.getData());
    }

    @Test
    public void addWithoutOptionsOnlySaysGameIsMissing() {
        ActivitySkinsDetail detail = open(0);
        detail.findViewById(R.id.Add_to_Mcpe).performClick();
        assertEquals(detail.getString(R.string.minecraft_no_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storeFallsBackToWebWhenNothingHandlesMarket() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.mojang.minecraftpe");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
        // that nothing resolves. Only the web address is registered, so the market intent fails
        // and the web one is expected to follow.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivitySkinsDetail.openAppOrStore(RuntimeEnvironment.getApplication(), "com.mojang.minecraftpe");
        assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void previewShowsAndHidesGameBackground() {
        ActivitySkinsDetail detail = open(0);
        // Tapping the unpressed button shows the pressed one and the game background, and tapping
        // the pressed one hides both again.
        detail.buttonPreviewUnpressed.performClick();
        assertEquals(View.VISIBLE, detail.buttonPreviewPressed.getVisibility());
        assertEquals(View.VISIBLE, detail.gameBg.getVisibility());
        detail.buttonPreviewPressed.performClick();
        assertEquals(View.GONE, detail.buttonPreviewPressed.getVisibility());
        assertEquals(View.GONE, detail.gameBg.getVisibility());
    }

    @Test
    public void backDestroysBannerAndOpensSkinsList() {
        ActivitySkinsDetail detail = open(0);
        // The screen made a banner during setup, so the banner has a parent until it is destroyed.
        View banner = BannerHelper.getBanner(detail);
        assertTrue(banner.getParent() != null);
        // Both the back button and the system back must remove the banner from the screen, open
        // the skin list again and finish.
        detail.backButton.performClick();
        assertNull(banner.getParent());
        assertEquals(ActivitySkins.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());

        // A fresh screen checks the system back, and getBanner now returns the banner made for it.
        ActivitySkinsDetail again = open(0);
        again.onBackPressed();
        assertNull(BannerHelper.getBanner(again).getParent());
        assertEquals(ActivitySkins.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensMainScreen() {
        ActivitySkinsDetail detail = open(0);
        detail.homeButton.performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
