/*
 * On surface creation it decodes the chosen skin, uploads it as RGBA and enables the states that
 * PlayerModel.draw needs. On resize it sets a perspective projection. Each frame it clears, places
 * the figure, steps the run and draws.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the player figure with the current skin, through the GL10 each callback is handed
 * (OpenGL ES 1.x).
 */
public class SkinRenderer implements GLSurfaceView.Renderer {
    private static final float RUN_SPEED = 0.15f;
    private static final float SUPER_RUN_SPEED = 0.35f;

    /**
     * Public so that the view can turn the figure directly.
     */
    public PlayerModel model = new PlayerModel();
    private final Context context;
    private final int defaultTextureId;
    private boolean superRun;
    private final int[] textures = new int[1];

    public SkinRenderer(Context context, int defaultTextureId, boolean running) {
        this.context = context;
        this.defaultTextureId = defaultTextureId;
        this.model.setRunning(running);
    }

    public void setSuperRun(boolean superRun) {
        this.superRun = superRun;
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A SkinState.textureId of 0 means no choice has been made, so the default passed in is
        // shown.
        int textureId = SkinState.textureId != 0 ? SkinState.textureId : this.defaultTextureId;
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), textureId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer rgba = ByteBuffer.allocateDirect(pixels.length * 4);
        for (int pixel : pixels) {
            // getPixels gives ARGB ints and each cast keeps the low byte, so 0xFF1565C0 is written
            // as 15 65 C0 FF. That is the order GL_RGBA with unsigned bytes expects.
            rgba.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        // The puts moved the position to the end, and GL must read from the start.
        rgba.position(0);
        // GLSurfaceView calls this again whenever its GL context is remade, and the skin is then
        // decoded and uploaded anew.
        gl.glGenTextures(1, this.textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[0]);
        // Nearest filtering keeps the skin's pixels sharp.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, rgba);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The aspect is width over height, so 1.2 at 480 by 400. Depth is kept from 1 to 200
        // units.
        GLU.gluPerspective(gl, 45f, (float) width / height, 1f, 200f);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onDrawFrame(GL10 gl) {
        // Transparent, as the view lies translucent over the layout.
        gl.glClearColor(0, 0, 0, 0);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // onSurfaceChanged leaves the projection matrix current, so the modelview is selected and
        // reset every frame.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // The figure is 32 units tall, so moving it 16 down brings its middle to eye level, 50
        // units away.
        gl.glTranslatef(0, -16, -50);
        // One step per frame, so the run's pace follows the frame rate.
        this.model.step(this.superRun ? SUPER_RUN_SPEED : RUN_SPEED);
        this.model.draw(gl);
    }
}
