/*
 * Builds six textured boxes once, in the constructor, and redraws them every frame. step advances
 * a sine swing while running. draw turns the whole figure by rotationY, then turns each part about
 * its pivot by its swing sign times limbAngle. The caller must already have set the modelview
 * matrix, bound the texture and enabled the vertex and texture arrays.
 */
package render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player figure: six boxes in skin pixels, standing on y = 0 and facing +z, each face mapped
 * to its part of the 64x64 skin texture.
 */
public class PlayerModel {
    // Corner i of a box lies at x1 when bit 0 is set, y1 for bit 1, z1 for bit 2; each face lists
    // its corners top-left, top-right, bottom-right, bottom-left as seen from outside.
    private static final int[][] FACE_CORNERS = {{2, 6, 4, 0}, {6, 7, 5, 4}, {7, 3, 1, 5}, {3, 2, 0, 1}, {2, 3, 7, 6}, {4, 5, 1, 0}};
    /**
     * Peak angle in degrees, so limbAngle stays within ±45.
     */
    private static final float MAX_SWING = 45f;

    public float limbAngle;
    /**
     * Degrees about the vertical axis, applied before every part's own transform.
     */
    public float rotationY;
    private float phase;
    private boolean running;
    private final List<Part> parts = new ArrayList<>();

    public PlayerModel() {
        // Head, body, right arm, left arm, right leg, left leg; the limbs pivot at the shoulders
        // and hips, each arm swinging against its leg and against the other arm.
        this.parts.add(new Part(0, 24, -4, 0, 8, 8, 8, 0, 0, 0));
        this.parts.add(new Part(0, 12, -4, 0, 8, 12, 4, 16, 16, 0));
        // Right arm: its pivot is at (-6, 24), so the box spans x -8 to -4 and y 12 to 24, with
        // its texture at (40, 16). The head and body have swing 0 and never turn.
        this.parts.add(new Part(-6, 24, -2, -12, 4, 12, 4, 40, 16, 1));
        this.parts.add(new Part(6, 24, -2, -12, 4, 12, 4, 32, 48, -1));
        this.parts.add(new Part(-2, 12, -2, -12, 4, 12, 4, 0, 16, -1));
        this.parts.add(new Part(2, 12, -2, -12, 4, 12, 4, 16, 48, 1));
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void resetPose() {
        this.phase = 0;
        this.limbAngle = 0;
        this.rotationY = 0;
    }

    // Advances the run by one frame; speed is the phase step in radians.
    public void step(float speed) {
        // When not running, limbAngle keeps its last value, and only resetPose puts it back to 0.
        if (this.running) {
            this.phase += speed;
            // From phase 0, one step of 0.15 gives sin(0.15)·45 ≈ 6.7 degrees, and one step of
            // 0.35 gives ≈ 15.4.
            this.limbAngle = (float) Math.sin(this.phase) * MAX_SWING;
        }
    }

    public void draw(GL10 gl) {
        gl.glRotatef(this.rotationY, 0, 1, 0);
        for (Part part : this.parts) {
            // Push and pop keep one part's pivot and swing from carrying into the next part.
            gl.glPushMatrix();
            gl.glTranslatef(part.pivotX, part.pivotY, 0);
            gl.glRotatef(part.swing * this.limbAngle, 1, 0, 0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, part.vertices);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, part.texCoords);
            // 36 vertices: six faces, two triangles each, three corners per triangle.
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 36);
            gl.glPopMatrix();
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        // GL reads these from native memory, so the buffer is direct and in native byte order, at
        // four bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 after put lets GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    private static class Part {
        final float pivotX;
        final float pivotY;
        final float swing;
        final FloatBuffer vertices;
        final FloatBuffer texCoords;

        // A w x h x d box from (x0, y0, -d/2) relative to its pivot, its texture at (u, v).
        Part(float pivotX, float pivotY, float x0, float y0, float w, float h, float d, float u, float v, float swing) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            this.swing = swing;
            // This centres the depth on the pivot. For the head (w = h = d = 8, texture at 0, 0)
            // the faces land at right (0, 8), front (8, 8), left (16, 8), back (24, 8), top (8, 0)
            // and bottom (16, 0), each 8 by 8.
            float z0 = -d / 2;
            // Right, front, left, back, top, bottom: u, v, width, height of each face in the skin.
            float[] rects = {0, d, d, h, d, d, w, h, d + w, d, d, h, 2 * d + w, d, w, h, d, 0, w, d, d + w, 0, w, d};
            float[] vertices = new float[108];
            float[] texCoords = new float[72];
            // Each face's four slots form two triangles: top-left, top-right, bottom-right, then
            // top-left, bottom-right, bottom-left.
            int[] quad = {0, 1, 2, 0, 2, 3};
            for (int face = 0; face < 6; face++) {
                for (int k = 0; k < 6; k++) {
                    int index = face * 6 + k;
                    int corner = FACE_CORNERS[face][quad[k]];
                    vertices[index * 3] = (corner & 1) != 0 ? x0 + w : x0;
                    vertices[index * 3 + 1] = (corner & 2) != 0 ? y0 + h : y0;
                    vertices[index * 3 + 2] = (corner & 4) != 0 ? z0 + d : z0;
                    // Slots 1 and 2 lie on the rectangle's right edge and slots 2 and 3 on its
                    // bottom edge. So the head front's top-left maps to (8, 8), which is (0.125,
                    // 0.125) after dividing by 64.
                    float faceU = u + rects[face * 4] + (quad[k] == 1 || quad[k] == 2 ? rects[face * 4 + 2] : 0);
                    float faceV = v + rects[face * 4 + 1] + (quad[k] >= 2 ? rects[face * 4 + 3] : 0);
                    texCoords[index * 2] = faceU / 64f;
                    texCoords[index * 2 + 1] = faceV / 64f;
                }
            }
            this.vertices = toBuffer(vertices);
            this.texCoords = toBuffer(texCoords);
        }
    }
}
