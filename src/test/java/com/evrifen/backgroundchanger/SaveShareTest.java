/*
 * Follows the editor's save button to the share screen, and also covers a failed save. The first
 * test sets a frame, a background and a sticker, saves, and checks the dialog, the written JPEG,
 * the media scan, the share screen and its chooser intent. The second blocks the save folder with
 * a plain file and checks that the editor reports the failure and stays open.
 */
package com.evrifen.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrifen.backgroundchanger.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void saveWritesThePictureAndShareSendsIt() throws Exception {
        EditorActivity editor = TestApp.openEditor(TestApp.photo(40, 20));
        editor.findViewById(R.id.frame9).performClick();
        editor.findViewById(R.id.backgrond4).performClick();
        editor.findViewById(R.id.ivStricker).performClick();
        // Idling the main looper lets the sticker RecyclerView lay out its rows before the first
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) editor.findViewById(R.id.rvStickerThumb)).getChildAt(0).performClick();
        ViewGroup zoom = (ViewGroup) editor.findViewById(R.id.ZoomPan_Layout);
        // Takes the last child of the zoom layout as the sticker just added by the tap.
        StickerView sticker = (StickerView) zoom.getChildAt(zoom.getChildCount() - 1);

        editor.findViewById(R.id.save).performClick();
        // The progress dialog must already be showing right after the click; idling for a second
        // then runs the work posted to the main looper within that time.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(StickerTest.inEdit(sticker));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(editor.isFinishing());
        // Exactly one file must be in folderpath, named "Mirror" plus digits with a .jpg suffix;
        // its path must be the one handed to the media scanner, and its size must equal
        // rootRelative's.
        File[] saved = new File(MainActivity.folderpath).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Mirror\\d+\\.jpg"));
        assertEquals(saved[0].getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        View root = editor.findViewById(R.id.rootRelative);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(root.getWidth(), picture.getWidth());
        assertEquals(root.getHeight(), picture.getHeight());

        // TestApp.next starts the activity the editor launched; it must carry the file's path as
        // "ipath" and decode its preview from that same path.
        ShareingActivity share = TestApp.next(editor, ShareingActivity.class);
        assertEquals(saved[0].getPath(), share.getIntent().getStringExtra("ipath"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivSaved)).getDrawable()).getBitmap();
        assertEquals(saved[0].getPath(), shadowOf(shown).getCreatedFromPath());

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedWriteIsToldAndKeepsTheEditor() throws Exception {
        EditorActivity editor = TestApp.openEditor(TestApp.photo(40, 20));
        File folder = new File(MainActivity.folderpath);
        folder.getParentFile().mkdirs();
        folder.createNewFile(); // a file where the folder should be: the write fails

        editor.findViewById(R.id.save).performClick();
        // On failure, the dialog is still dismissed, and the editor stays open, starts nothing and
        // scans nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Image not saved. Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
