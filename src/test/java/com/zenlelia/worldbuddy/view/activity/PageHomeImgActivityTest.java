/*
 * Checks PageHomeImgActivity, started through the banner helper with the b_id, b_title and b_url
 * extras. A b_url pointing at a picture shows it in iv_page_img and hides the WebView; a null
 * b_url makes the WebView load the banner page by its id instead. The BackendRule serves the
 * uploaded picture.
 */
package com.zenlelia.worldbuddy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenlelia.worldbuddy.BackendRule;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.Screens;
import com.zenlelia.worldbuddy.utils.MyUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A banner's page, opened with the banner's b_id, b_title and b_url (as the home banner and the serve tab send them). */
@RunWith(RobolectricTestRunner.class)
public class PageHomeImgActivityTest {

    /** Serves the /uploads/ pictures. */
    @Rule
    public final BackendRule server = new BackendRule();

    private static PageHomeImgActivity banner(String id, String title, String url) {
        return Screens.start(PageHomeImgActivity.class, new Intent()
                .putExtra("b_id", id).putExtra("b_title", title).putExtra("b_url", url));
    }

    @Test
    public void aPictureIsShownInsteadOfAPage() throws Exception {
        PageHomeImgActivity activity = banner("4", "开学礼包", "http://newapi.service.example/uploads/banner-pickup.png");
        ImageView picture = activity.findViewById(R.id.iv_page_img);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wv_page).getVisibility());
        // The served picture is 96x64 (fitted to the screen's width); the placeholder is square.
        assertTrue("the picture arrived", Screens.waitFor(() -> {
            Drawable shown = picture.getDrawable();
            if (!(shown instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            // The bitmap counts as the served picture once its height equals its width times
            // 64/96, rounded: at width 1080 that is 720, while a square placeholder of side 90
            // would need 60 and so fails.
            return bitmap.getHeight() == Math.round(bitmap.getWidth() * 64f / 96f);
        }, 10000));
    }

    @Test
    public void withoutAnAddressTheBannersPageIsAskedForByItsId() {
        PageHomeImgActivity activity = banner("7", "暑期活动", null);
        // With b_url null the page address is MyUrl.BANNER plus ?b_id= and the id, here ?b_id=7.
        assertEquals(MyUrl.BANNER + "?b_id=7", shadowOf((WebView) activity.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }

    @Test
    public void backClosesThePage() {
        PageHomeImgActivity activity = banner("3", "新生接机季", "http://newapi.service.example/h5/pickup");
        activity.findViewById(R.id.iv_page_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
