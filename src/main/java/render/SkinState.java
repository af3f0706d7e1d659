/*
 * Static choice that SkinRenderer reads each time its surface is created.
 */
package render;

public class SkinState {
    // The drawable of the skin to show; 0 while none is chosen.
    public static int textureId;
}
