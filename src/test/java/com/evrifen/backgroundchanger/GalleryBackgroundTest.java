/*
 * Robolectric tests of the editor's gallery button, which picks a new background. A landscape
 * photo replaces the background at screen size, and a square or portrait one is refused with a
 * toast. A pick that cannot be loaded leaves background_1 in place.
 */
package com.evrifen.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryBackgroundTest {
    private EditorActivity editor;
    private ImageView background;

    @Before
    public void openEditor() throws Exception {
        editor = TestApp.openEditor(TestApp.photo(40, 20));
        background = (ImageView) editor.findViewById(R.id.background);
    }

    private void pickBackground(Uri uri) {
        editor.findViewById(R.id.gallery).performClick();
        // TestApp.pick answers the editor's pending request with the given uri; the request must
        // be an ACTION_PICK with request code 20.
        ShadowActivity.IntentForResult request = TestApp.pick(editor, uri);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(20, request.requestCode);
    }

    private int backgroundResource() {
        return shadowOf(background.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void landscapePhotoBecomesTheBackgroundAtScreenSize() throws Exception {
        pickBackground(TestApp.photo(1200, 700));
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The 1200x700 photo comes back at exactly the screen's width and height.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        assertEquals(editor.getResources().getDisplayMetrics().heightPixels, shown.getHeight());
    }

    @Test
    public void portraitOrSquarePhotoIsRefused() throws Exception {
        // 300x300 is refused, so equal sides do not count as landscape.
        pickBackground(TestApp.photo(300, 300));
        assertEquals("Incompatable Image !!! Width should be greater that height.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.background_1, backgroundResource());
    }

    @Test
    public void unloadablePickLeavesTheBackground() throws Exception {
        // A file that is not a photo gives no toast at all, while a uri from an unknown authority
        // gives the load-failure toast; in both cases the background stays background_1.
        pickBackground(TestApp.notAPhoto());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.background_1, backgroundResource());

        pickBackground(Uri.parse("content://nowhere/images/1"));
        assertEquals("Load Image failed. Try again", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.background_1, backgroundResource());
    }
}
