/*
 * Two parallel arrays of drawable ids. A skin's index in the list picks its entry in both, so both
 * arrays must keep the same length.
 */
package helper;

import com.solsarex.mod.minecraft.R;

public class SkinResources {
    // The 64x64 skin textures, in drawable-nodpi so that they are never scaled.
    public static int[] exportSkinIds = {R.drawable.skin1, R.drawable.skin2, R.drawable.skin3};
    // One preview image per skin, in the same order as exportSkinIds.
    public static int[] previewSkinIds = {R.drawable.skin1_preview, R.drawable.skin2_preview, R.drawable.skin3_preview};
}
