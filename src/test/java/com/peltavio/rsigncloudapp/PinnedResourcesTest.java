/*
 * Guards the integer resource ids that app code writes as literals: each literal must still equal
 * its generated R constant and still resolve to the expected type and name, so a change that
 * renumbers resources fails here. A second test loads the button and tab art behind some of those
 * literals and checks that each pair of states differs at its centre pixel.
 */
package com.peltavio.rsigncloudapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric resource ids that the code writes as literals still name the resources meant. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    /**
     * Each row pairs a literal with the R constant it must equal and the type/name it must resolve
     * to.
     */
    @Test
    public void literalIdsResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // literal, the R constant, and the resource name the literal must resolve to at run time
        Object[][] pinned = {
            {2131231024, R.id.ivBack, "id/ivBack"},
            {2131361889, R.layout.fragment_modifying_certificate_password, "layout/fragment_modifying_certificate_password"},
            {2131165439, R.drawable.bg_btn_combshape, "drawable/bg_btn_combshape"},
            {2131165440, R.drawable.bg_btn_no_combshape, "drawable/bg_btn_no_combshape"},
            {2131165447, R.drawable.bg_get_code, "drawable/bg_get_code"},
            {2131165448, R.drawable.bg_get_code_counting, "drawable/bg_get_code_counting"},
            {2131034387, R.color.loginTextGray, "color/loginTextGray"},
            {2131165369, R.drawable.scene_1, "drawable/scene_1"},
            {2131165362, R.drawable.scene_2, "drawable/scene_2"},
            {2131165371, R.drawable.scene_3, "drawable/scene_3"},
            {2131165365, R.drawable.scene_4, "drawable/scene_4"},
            {2131165379, R.drawable.scene_5, "drawable/scene_5"},
            {2131165370, R.drawable.scene_6, "drawable/scene_6"},
            {2131427354, R.mipmap.tab_home_select, "mipmap/tab_home_select"},
            {2131427355, R.mipmap.tab_home_unselect, "mipmap/tab_home_unselect"},
            {2131427363, R.mipmap.tab_me_select, "mipmap/tab_me_select"},
            {2131427364, R.mipmap.tab_me_unselect, "mipmap/tab_me_unselect"},
        };
        for (Object[] p : pinned) {
            int literal = (Integer) p[0];
            // Fails when the build has given the resource a new number, which would leave the
            // literal in app code naming another resource.
            assertEquals(p[2] + " constant", literal, (int) (Integer) p[1]);
            // getResourceName returns package:type/name, so the expected value is the app's
            // package joined to the pinned type/name.
            assertEquals("com.peltavio.rsigncloudapp:" + p[2], res.getResourceName(literal));
        }
    }

    @Test
    public void placeholderArtLoadsAndTellsStatesApart() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Drawable enabled = res.getDrawable(2131165439, null);
        // A positive intrinsic width shows that the id loads as art with a real size.
        assertTrue(enabled.getIntrinsicWidth() > 0);
        // the enabled and disabled looks of one button differ, as do the chosen and other tab icons
        assertTrue(colorOf(2131165439) != colorOf(2131165440));
        assertTrue(colorOf(2131427354) != colorOf(2131427355));
    }

    /**
     * Decodes the resource and returns its centre pixel. decodeResource returns null for a
     * resource that is not a bitmap image, so only bitmap ids may be passed; the comparison
     * assumes each state's art differs at its centre.
     */
    private static int colorOf(int id) {
        android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), id);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
