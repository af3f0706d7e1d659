/*
 * Robolectric tests of the skin preview. The renderer is fed a recording GL10 instead of a real
 * context, and the tests check the uploaded texture, the draw calls, the run modes and turning by
 * drag.
 */
package render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solsarex.mod.minecraft.Activities.ActivitySkinsDetail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinPreviewTest {
    // Every GL call made through the recording GL10, with its arguments.
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * A dynamic proxy implements every GL10 method as a recorder that does nothing and returns
     * null. That suits the void GL calls the renderer makes; a method returning a primitive would
     * fail on the null.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            // args is null for a method without parameters.
            if (args != null) {
                for (Object arg : args) {
                    call.add(arg);
                }
            }
            SkinPreviewTest.this.calls.add(call.toArray());
            return null;
        }
    });

    private ActivitySkinsDetail open(int skinIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySkinsDetail.class).putExtra(ActivitySkinsDetail.skinExtraKey, skinIndex);
        ActivitySkinsDetail detail = Robolectric.buildActivity(ActivitySkinsDetail.class, intent).setup().get();
        // The surface callbacks are called by hand with the recorder, as a 480 by 400 surface, so
        // the texture upload is captured.
        detail.skinRenderer.onSurfaceCreated(this.gl, null);
        detail.skinRenderer.onSurfaceChanged(this.gl, 480, 400);
        return detail;
    }

    private List<Object[]> callsNamed(String name) {
        List<Object[]> named = new ArrayList<>();
        for (Object[] call : this.calls) {
            if (call[0].equals(name)) {
                named.add(call);
            }
        }
        return named;
    }

    @Test
    public void previewUploadsChosenSkinAndDrawsSixBoxes() {
        ActivitySkinsDetail detail = open(1);
        List<Object[]> uploads = callsNamed("glTexImage2D");
        assertEquals(1, uploads.size());
        // Element 0 is the method name, so glTexImage2D's width, height and pixel buffer sit at 4,
        // 5 and 9.
        assertEquals(64, uploads.get(0)[4]);
        assertEquals(64, uploads.get(0)[5]);
        ByteBuffer pixels = (ByteBuffer) uploads.get(0)[9];
        // skin2 is #1565C0, opaque, handed on as RGBA.
        assertEquals(0x1565C0FF, pixels.getInt(4 * (64 * 20 + 20)));
        // Cleared so that only one frame's calls are counted: one glDrawArrays per part.
        this.calls.clear();
        detail.skinRenderer.onDrawFrame(this.gl);
        assertEquals(6, callsNamed("glDrawArrays").size());
    }

    @Test
    public void runSwingsLimbsSuperRunFasterAndThreeDStandsStill() {
        ActivitySkinsDetail detail = open(0);
        PlayerModel model = detail.skinRenderer.model;
        detail.buttonRunUnpressed.performClick();
        detail.skinRenderer.onDrawFrame(this.gl);
        // The super-run check needs one 0.35 step to swing wider than one 0.15 step: about 15.4
        // against 6.7 degrees when both start at phase 0.
        float runStep = model.limbAngle;
        detail.skinRenderer.onDrawFrame(this.gl);
        assertNotEquals(runStep, model.limbAngle, 0.01f);
        detail.button3dUnpressed.performClick();
        detail.skinRenderer.onDrawFrame(this.gl);
        assertEquals(0, model.limbAngle, 0);
        detail.superRunUnpressed.performClick();
        detail.skinRenderer.onDrawFrame(this.gl);
        assertTrue(Math.abs(model.limbAngle) > Math.abs(runStep));
    }

    @Test
    public void dragTurnsFigure() {
        ActivitySkinsDetail detail = open(0);
        long now = SystemClock.uptimeMillis();
        float density = detail.getResources().getDisplayMetrics().density;
        detail.skinView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // A 30 dp move (30 × density px) from x = 100 must turn the figure 30 degrees.
        detail.skinView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + 30 * density, 50, 0));
        assertEquals(30, detail.skinRenderer.model.rotationY, 0.01f);
    }
}
