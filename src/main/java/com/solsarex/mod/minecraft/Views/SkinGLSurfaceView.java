/*
 * Holds the SkinRenderer it is given, which GLSurfaceView drives on its render thread. Drags are
 * written straight into the renderer's model.
 */
package com.solsarex.mod.minecraft.Views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import render.SkinRenderer;

/**
 * Shows the skin renderer's figure; a horizontal drag turns it, one degree per dp.
 */
public class SkinGLSurfaceView extends GLSurfaceView {
    private SkinRenderer skinRenderer;
    private float density;
    private float previousX;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * GLSurfaceView accepts setRenderer only once, so call this one time, before the view is
     * attached.
     */
    public void setSkinRenderer(SkinRenderer skinRenderer, float density) {
        this.skinRenderer = skinRenderer;
        this.density = density;
        setRenderer(skinRenderer);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && this.skinRenderer != null) {
            // The pixel distance is divided by density, so a 60 px move at density 2 adds 30
            // degrees.
            this.skinRenderer.model.rotationY += (event.getX() - this.previousX) / this.density;
        }
        // This is recorded on every event, DOWN included, so the first MOVE measures from the
        // touch point.
        this.previousX = event.getX();
        return true;
    }
}
