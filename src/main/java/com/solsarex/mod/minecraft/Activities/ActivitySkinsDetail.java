/*
 * Shows one skin from a fixed set as a rotating 3D model and lets the user save its image or hand
 * it to the game. onCreate binds the views, wires each button and reads the skin index from the
 * launching intent. skinIndex then picks a drawable from exportSkinIds or previewSkinIds, wrapped
 * by each array's length. Pressed and unpressed button images act as toggles by switching
 * visibility, while the run and super-run buttons drive the renderer's model directly. Saving and
 * exporting both write a PNG under one per-visit file name into the same skin directory, then ask
 * the media scanner to index it.
 */
package com.solsarex.mod.minecraft.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.solsarex.mod.minecraft.R;
import com.solsarex.mod.minecraft.Views.SkinGLSurfaceView;

import base.BaseActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import helper.BannerHelper;
import helper.InterstitialHelper;
import helper.SkinResources;

import render.SkinRenderer;
import render.SkinState;

import screen.ScreenHelper;

import storage.StorageHelper;

public class ActivitySkinsDetail extends BaseActivity {
    /**
     * Intent extra key carrying the skin index; onCreate falls back to 0 when the extra is absent.
     */
    public static String skinExtraKey = "skins3d";
    public ImageView backButton;
    public ImageView button3dPressed;
    public ImageView button3dUnpressed;
    public ImageView buttonPreviewPressed;
    public ImageView buttonPreviewUnpressed;
    public ImageView buttonRunPressed;
    public ImageView buttonRunUnpressed;
    public int[] exportSkinIds;
    public ImageView gameBg;
    public ImageView homeButton;
    public String optionsFileName = "options.txt";
    public int[] previewSkinIds;
    public SkinRenderer skinRenderer;
    public SkinGLSurfaceView skinView;
    public String screenshotFileName;
    /**
     * replaceLineInFile overwrites every options.txt line containing skinTypeSearch, in full, with
     * skinTypeReplacement.
     */
    public String skinTypeSearch = "game_skintypefull";
    public String skinTypeReplacement = "game_skintypefull:Standard_Custom";
    public ImageView saveToGalleryButton;
    public ImageView superRunPressed;
    public ImageView superRunUnpressed;
    public ImageView addToMcpeButton;
    /**
     * Holds the last bitmap decoded by exportToMinecraft.
     */
    public Bitmap savedBitmap;
    /**
     * Position in the skin arrays; every lookup wraps it with % length, so index 7 with 5 skins
     * picks entry 2.
     */
    public int skinIndex;

    // Rewrites the given file under external storage, replacing every line that contains the given text.
    public static void replaceLineInFile(String pathFolderMC, String fileName, String contains, String replaceWith) {
        // The whole file is buffered in memory so it can be rewritten in place once the reader is
        // closed.
        List<String> lines = new ArrayList<>();
        try {
            File externalStorageDir = Environment.getExternalStorageDirectory();
            File folder = new File(externalStorageDir.getAbsolutePath() + pathFolderMC);
            File file = new File(folder, fileName);
            BufferedReader br = new BufferedReader(new FileReader(file));
            while (true) {
                String strLine = br.readLine();
                if (strLine != null) {
                    if (strLine.contains(contains)) {
                        // Replacing the line by itself turns the entire matching line into
                        // replaceWith, not just the matched part, so a line such as
                        // game_skintypefull:x becomes game_skintypefull:Standard_Custom.
                        strLine = strLine.replace(strLine, replaceWith);
                    }
                    lines.add(strLine);
                } else {
                    br.close();
                    // Opening a FileWriter truncates the file; each kept line is written back with
                    // a \n ending, so a last line that had no newline gains one.
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                        for (String line : lines) {
                            writer.write(line);
                            writer.write("\n");
                        }
                    }
                    return;
                }
            }
        } catch (IOException e) {
            // Errors are only printed; callers get no signal whether the rewrite happened.
            e.printStackTrace();
        }
    }

    public static void openAppOrStore(Context context, String packageName) {
        try {
            // Non-null only when the package is installed and has a launcher activity; otherwise
            // the store listing is opened instead.
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (i == null) {
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + packageName));
            }
            // Required here because callers such as exportToMinecraft pass the application context
            // rather than an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the store scheme, so the same listing is opened as a web
            // page.
            Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i2);
        }
    }

    /**
     * Writes the preview image for skinIndex as a PNG and registers it with the media scanner so
     * gallery apps list it. Returns null when writing failed.
     */
    public final File saveBitmapToGallery() {
        // Decodes the preview drawable, not the export one, so the gallery copy shows the preview
        // art.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), this.previewSkinIds[this.skinIndex % this.previewSkinIds.length]);
        File file = new File(getSaveDirectory(), getScreenshotFileName());
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The quality value has no effect on PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Scanning runs asynchronously and its result is ignored; the file is returned before
            // indexing finishes.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                // android.media.MediaScannerConnection.OnScanCompletedListener
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Must run after setContentView; onCreate calls it before attaching listeners so every view
     * used below is already looked up.
     */
    public void bindViews() {
        this.buttonRunUnpressed = findViewById(R.id.button_run_unpressed);
        this.button3dUnpressed = findViewById(R.id.button_3d_unpressed);
        this.buttonRunPressed = findViewById(R.id.button_run_pressed);
        this.button3dPressed = findViewById(R.id.button_3d_pressed);
        this.buttonPreviewPressed = findViewById(R.id.button_preview_pressed);
        this.buttonPreviewUnpressed = findViewById(R.id.button_preview_unpressed);
        this.gameBg = findViewById(R.id.GameBg);
        this.superRunUnpressed = findViewById(R.id.superRun_unpressed);
        this.superRunPressed = findViewById(R.id.superRun_pressed);
        this.saveToGalleryButton = findViewById(R.id.saveToGallery);
        this.addToMcpeButton = findViewById(R.id.Add_to_Mcpe);
        this.homeButton = findViewById(R.id.home);
        this.backButton = findViewById(R.id.back);
    }

    /**
     * Writes the export drawable as a PNG, then, if the game's options file exists, switches its
     * skin type line to the custom entry and launches the game or its store page. The file is
     * returned even when writing failed. Because the name and directory match saveBitmapToGallery,
     * whichever of the two runs later replaces the other's file.
     */
    public final File exportToMinecraft() {
        this.savedBitmap = BitmapFactory.decodeResource(getResources(), this.exportSkinIds[this.skinIndex % this.exportSkinIds.length]);
        File file = new File(getExportDirectory(), getScreenshotFileName());
        try {
            FileOutputStream out = new FileOutputStream(file);
            this.savedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                // android.media.MediaScannerConnection.OnScanCompletedListener
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // Presence is tested at this fixed path, while the rewrite uses the folder from the
            // PathFolderMC string resource.
            File optionsFile = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/options.txt");
            if (optionsFile.exists()) {
                replaceLineInFile(getString(R.string.PathFolderMC), this.optionsFileName, this.skinTypeSearch, this.skinTypeReplacement);
                openAppOrStore(getApplicationContext(), getString(R.string.minecraft_pe));
            } else {
                // Without the options file nothing is edited and the game is not launched.
                Toast.makeText(getApplicationContext(), getString(R.string.minecraft_no_installed), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any write or launch failure is only logged; the user sees no message.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Idle 3D state: run highlight off, 3D highlight on, super-run offered unpressed.
     */
    public void switchToThreeDState() {
        this.buttonRunPressed.setVisibility(View.GONE);
        this.button3dPressed.setVisibility(View.VISIBLE);
        this.superRunUnpressed.setVisibility(View.VISIBLE);
        this.superRunPressed.setVisibility(View.GONE);
    }

    /**
     * Neither this nor showSuperRunState changes superRunUnpressed; only switchToThreeDState shows
     * it.
     */
    public void showRunState() {
        this.buttonRunPressed.setVisibility(View.VISIBLE);
        this.button3dPressed.setVisibility(View.GONE);
        this.superRunPressed.setVisibility(View.GONE);
    }

    public void showSuperRunState() {
        this.superRunPressed.setVisibility(View.VISIBLE);
        this.button3dPressed.setVisibility(View.GONE);
        this.buttonRunPressed.setVisibility(View.GONE);
    }

    /**
     * Save and export both resolve to the same StorageHelper directory.
     */
    public String getSaveDirectory() {
        return StorageHelper.getSkinDirectory(this);
    }

    public String getExportDirectory() {
        return StorageHelper.getSkinDirectory(this);
    }

    /**
     * Set once in onCreate, so every save during one visit reuses this name.
     */
    public String getScreenshotFileName() {
        return this.screenshotFileName;
    }

    public void initSkinView() {
        // Any failure here is swallowed and skinView may stay null, which is why onPause and
        // onResume check it.
        try {
            this.skinView = findViewById(R.id.skins3D);
            // The renderer starts with skin1; onCreate later sets SkinState.textureId to the
            // chosen skin.
            this.skinRenderer = new SkinRenderer(getApplicationContext(), R.drawable.skin1, false);
            // 8 bits each for red, green, blue and alpha with a 16-bit depth buffer and no
            // stencil; the alpha bits let the translucent surface show what lies behind it.
            this.skinView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            this.skinView.getHolder().setFormat(PixelFormat.OPAQUE);
            // TRANSLUCENT replaces the OPAQUE format set just above; together with the surface
            // placed on top, the model is drawn over the layout behind it.
            this.skinView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            this.skinView.setZOrderOnTop(true);
            // Display density scale, for example 3.0 on a 480 dpi screen (480 / 160).
            float density = getApplicationContext().getResources().getDisplayMetrics().density;
            this.skinView.setSkinRenderer(this.skinRenderer, density);
            // Continuous rendering keeps the running animations moving without explicit redraw
            // requests.
            this.skinView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            // The preview area takes half the screen height across the full width, e.g. a 1920 px
            // screen gives 960 px.
            int previewHeight = (int) Math.round(ScreenHelper.getHeight(this) * 0.5d);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, previewHeight);
            RelativeLayout relativeLayout = findViewById(R.id.relativeLayout_3D);
            relativeLayout.setLayoutParams(rlp);
        } catch (Exception e) {
        }
    }

    /**
     * Lifts all StrictMode thread checks so the decoding and file writes done by click handlers on
     * the main thread are not flagged.
     */
    public final void permitAllThreadPolicy() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Back returns to the skin list rather than the previous screen, destroying the banner
        // first.
        IronSource.destroyBanner(BannerHelper.getBanner(this));
        startActivity(new Intent(this, ActivitySkins.class));
        finish();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_detail);
        // The existing banner is destroyed before initBanner sets one up for this screen.
        IronSource.destroyBanner(BannerHelper.getBanner(this));
        InterstitialHelper.load(this);
        BannerHelper.initBanner(this);
        // Set before any handler below can run, since those handlers write files on the main
        // thread.
        permitAllThreadPolicy();
        // initSkinView looks up its own view, so it does not depend on bindViews having run.
        initSkinView();
        bindViews();
        Calendar now = Calendar.getInstance();
        // A millisecond timestamp gives a name like skins<millis>.png, distinct per visit.
        this.screenshotFileName = "skins" + now.getTimeInMillis() + ".png";
        // This listener is replaced by the one set further down, since a view keeps only one click
        // listener.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivitySkinsDetail.this.finish();
            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The main screen is started before the interstitial is shown, and this screen
                // finishes either way.
                ActivitySkinsDetail.this.startActivity(new Intent(ActivitySkinsDetail.this.getApplicationContext(), ActivityMain.class));
                InterstitialHelper.show(ActivitySkinsDetail.this);
                ActivitySkinsDetail.this.finish();
            }
        });
        this.buttonRunUnpressed.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivitySkinsDetail.this.showRunState();
                // Plain run: running on, super-run off.
                ActivitySkinsDetail.this.skinRenderer.model.setRunning(true);
                ActivitySkinsDetail.this.skinRenderer.setSuperRun(false);
            }
        });
        // The 3D button starts highlighted, so the idle pose is the initial state.
        this.button3dPressed.setVisibility(View.VISIBLE);
        this.button3dUnpressed.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivitySkinsDetail.this.switchToThreeDState();
                // Resets the pose and stops running, returning the model to its idle state.
                ActivitySkinsDetail.this.skinRenderer.model.resetPose();
                ActivitySkinsDetail.this.skinRenderer.model.setRunning(false);
            }
        });
        this.buttonPreviewUnpressed.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Preview toggles on by showing the pressed image and the game background; tapping
                // the pressed image hides both again.
                ActivitySkinsDetail.this.buttonPreviewPressed.setVisibility(View.VISIBLE);
                ActivitySkinsDetail.this.gameBg.setVisibility(View.VISIBLE);
                InterstitialHelper.show(ActivitySkinsDetail.this);
            }
        });
        this.buttonPreviewPressed.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivitySkinsDetail.this.buttonPreviewPressed.setVisibility(View.GONE);
                ActivitySkinsDetail.this.gameBg.setVisibility(View.GONE);
            }
        });
        this.superRunUnpressed.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivitySkinsDetail.this.showSuperRunState();
                InterstitialHelper.show(ActivitySkinsDetail.this);
                ActivitySkinsDetail.this.skinRenderer.model.setRunning(true);
                // Super run sets the model running and the renderer's super-run flag together.
                ActivitySkinsDetail.this.skinRenderer.setSuperRun(true);
            }
        });
        this.saveToGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The file is written before the interstitial is shown; the toast appears only
                // when a file was written.
                File saved = ActivitySkinsDetail.this.saveBitmapToGallery();
                InterstitialHelper.show(ActivitySkinsDetail.this);
                if (saved != null) {
                    Toast.makeText(ActivitySkinsDetail.this.getApplicationContext(), ActivitySkinsDetail.this.getString(R.string.skin_save), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.addToMcpeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                ActivitySkinsDetail.this.exportToMinecraft();
            }
        });
        // This handler is the one that stays: like onBackPressed it destroys the banner, opens the
        // skin list and finishes.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                IronSource.destroyBanner(BannerHelper.getBanner(ActivitySkinsDetail.this));
                ActivitySkinsDetail.this.startActivity(new Intent(ActivitySkinsDetail.this, ActivitySkins.class));
                ActivitySkinsDetail.this.finish();
            }
        });
        // Read after the listeners are attached; they only use it on later clicks, by which time
        // it is set.
        this.skinIndex = getIntent().getIntExtra(skinExtraKey, 0);
        this.exportSkinIds = SkinResources.exportSkinIds;
        this.previewSkinIds = SkinResources.previewSkinIds;
        // Wraps the index, e.g. 12 with 10 skins gives 2, and stores that drawable id in the
        // static SkinState.
        SkinState.textureId = this.exportSkinIds[this.skinIndex % this.exportSkinIds.length];
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // GLSurfaceView needs these calls to pause and resume its render thread along with the
        // activity.
        if (this.skinView != null) {
            this.skinView.onPause();
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (this.skinView != null) {
            this.skinView.onResume();
        }
    }
}
