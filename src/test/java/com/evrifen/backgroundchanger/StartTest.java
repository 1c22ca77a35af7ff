/*
 * Robolectric tests of MainActivity's photo pick. Each test launches it, clicks pick_photo and
 * answers the request through TestApp.pick, in that order, because pick reads the request that the
 * click made. It then checks the outcome: an EditorActivity built from the decoded bitmap, a toast
 * with no new screen, or a documents-provider uri resolved by its media id. The last test calls
 * calculateInSampleSize directly on preset outWidth and outHeight.
 */
package com.evrifen.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void pickedPhotoOpensTheEditor() throws Exception {
        MainActivity main = TestApp.launch();
        main.findViewById(R.id.pick_photo).performClick();
        // pick returns the request that the click made, so the action and type checked below are
        // what MainActivity sent.
        Intent request = TestApp.pick(main, TestApp.photo(200, 100)).intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals("image/*", request.getType());

        EditorActivity editor = TestApp.next(main, EditorActivity.class);
        // assertSame requires the editor to hold the very bitmap that MainActivity put in
        // Constant.bitmap.
        assertSame(Constant.bitmap, editor.OriginalImage);
        // 200 is the photo's own width, so the 200 by 100 photo must reach the editor unscaled.
        assertEquals(200, editor.width);
        // Expects the load to leave exactly one entry in .Temp under external storage; if that
        // folder is missing, list() returns null and the test fails.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), ".Temp").list().length);
    }

    @Test
    public void unloadablePickShowsToastAndStays() throws Exception {
        MainActivity main = TestApp.launch();
        main.findViewById(R.id.pick_photo).performClick();
        TestApp.pick(main, TestApp.notAPhoto());

        assertEquals("Load Image failed. Try again", ShadowToast.getTextOfLatestToast());
        // pick has already drained the picker intent from the started queue, so null here means no
        // editor was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void documentUriIsFoundByItsMediaId() throws Exception {
        String id = TestApp.photo(30, 60).getLastPathSegment();
        MainActivity main = TestApp.launch();
        main.findViewById(R.id.pick_photo).performClick();
        // The document id is "image:" plus the media id; MainActivity is expected to look that id
        // up in the media provider, and the height of 60 below shows the 30 by 60 photo was
        // loaded.
        TestApp.pick(main, DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:" + id));

        assertEquals(60, TestApp.next(main, EditorActivity.class).height);
    }

    @Test
    public void sampleSizeKeepsBothSidesAtLeastTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 1000;
        // For 4000 by 1000 with a request of 500 by 120, halving to 2000x500, 1000x250 and 500x125
        // keeps both sides at or above the request, giving 8. For 320 by 470 only 2000x500 fits,
        // giving 2. A 5000-wide request exceeds the image, giving 1.
        assertEquals(2, MainActivity.calculateInSampleSize(options, 320, 470));
        assertEquals(8, MainActivity.calculateInSampleSize(options, 500, 120));
        assertEquals(1, MainActivity.calculateInSampleSize(options, 5000, 100));
    }
}
