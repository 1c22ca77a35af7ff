/*
 * Robolectric tests of the editor's stickers. Each test opens EditorActivity on a 40 by 20 photo,
 * shows rlStricker with ivStricker and taps thumbnails in rvStickerThumb; each tap adds a sticker
 * as the last child of ZoomPan_Layout. Touches are sent as window points through TestApp.drag.
 * Sticker state is read by reflection from private fields: isInEdit, bounds and mBitmap of
 * StickerView, and mViews of EditorActivity. The main looper is idled after clicks so the
 * RecyclerView lays out its children and posted work runs.
 */
package com.evrifen.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrifen.backgroundchanger.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * Rebuilt before every test by openEditor, so no sticker or panel state carries over between
     * tests.
     */
    private EditorActivity editor;
    private ViewGroup zoom;
    private RecyclerView thumbs;

    @Before
    public void openEditor() throws Exception {
        editor = TestApp.openEditor(TestApp.photo(40, 20));
        zoom = (ViewGroup) editor.findViewById(R.id.ZoomPan_Layout);
        thumbs = (RecyclerView) editor.findViewById(R.id.rvStickerThumb);
    }

    /**
     * The field is looked up on StickerView itself because getDeclaredField skips inherited
     * fields, which lets TextTest reuse this for CustomTextView.
     */
    static boolean inEdit(View sticker) {
        return TestApp.<Boolean>field(sticker, StickerView.class, "isInEdit");
    }

    /**
     * The tests compare these bounds with zoom's width and height, so they are in ZoomPan_Layout's
     * coordinates.
     */
    static RectF bounds(View sticker) {
        return TestApp.field(sticker, StickerView.class, "bounds");
    }

    /**
     * The editor's own list of added stickers; the tests check its size and order against zoom's
     * children.
     */
    private List<View> mViews() {
        return TestApp.field(editor, EditorActivity.class, "mViews");
    }

    /** Opens the panel if needed and taps thumbnail i; returns the sticker it adds. */
    private StickerView tapThumbnail(int i) {
        // ivStricker toggles the panel, so it is clicked only when the panel is hidden; a second
        // click would close it.
        if (editor.findViewById(R.id.rlStricker).getVisibility() != View.VISIBLE) {
            editor.findViewById(R.id.ivStricker).performClick();
        }
        // Without this idle the RecyclerView has no laid-out children and getChildAt(i) returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        thumbs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A newly added sticker is expected as zoom's last, topmost child.
        return (StickerView) zoom.getChildAt(zoom.getChildCount() - 1);
    }

    @Test
    public void stickerButtonTogglesThePanelOfAllStickersInOrder() {
        View panel = editor.findViewById(R.id.rlStricker);
        // mirror is clicked first so the panel check runs after another tool; the sticker button
        // must still show rlStricker and leave Frames_Scroll invisible.
        editor.findViewById(R.id.mirror).performClick();
        editor.findViewById(R.id.ivStricker).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.Frames_Scroll).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // 31 thumbnails are expected, the first four showing s1 to s4 in that order.
        assertEquals(31, thumbs.getAdapter().getItemCount());
        int[] first = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4};
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], shadowOf(((ImageView) thumbs.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        editor.findViewById(R.id.ivStricker).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void thumbnailAddsItsStickerInEditTakingEditFromTheOneBefore() {
        StickerView first = tapThumbnail(0);
        // Thumbnail index 2 holds s3, which the mBitmap check below relies on.
        StickerView third = tapThumbnail(2);
        assertEquals(R.drawable.s3, shadowOf(TestApp.<Bitmap>field(third, StickerView.class, "mBitmap")).getCreatedFromResId());
        assertTrue(inEdit(third));
        assertFalse(inEdit(first));
        assertEquals(2, mViews().size());
    }

    @Test
    public void stickersDragTakeEditComeToTopAndDelete() {
        StickerView first = tapThumbnail(0);
        StickerView second = tapThumbnail(1);
        // Both stickers start at zoom's centre, so a touch there lands on the topmost one, second.
        float[] c = TestApp.centre(zoom);
        // Dragging by 80 and 60 must move second's centre by the same amounts.
        TestApp.drag(editor, c[0], c[1], c[0] + 80, c[1] + 60);
        assertEquals(zoom.getWidth() / 2f + 80, bounds(second).centerX(), 0.5f);
        assertEquals(zoom.getHeight() / 2f + 60, bounds(second).centerY(), 0.5f);

        // With second moved aside, a tap at the centre hits first, which must take edit and move
        // to the top of zoom and to the end of mViews.
        TestApp.drag(editor, c[0], c[1], c[0], c[1]);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));
        assertSame(first, zoom.getChildAt(zoom.getChildCount() - 1));
        assertSame(first, mViews().get(1));

        // A tap 24 pixels up and left of the centre, at the corner of first, which is in edit,
        // must delete it from zoom and from mViews.
        TestApp.drag(editor, c[0] - 24, c[1] - 24, c[0] - 24, c[1] - 24);
        assertEquals(-1, zoom.indexOfChild(first));
        assertFalse(mViews().contains(first));
        assertEquals(1, mViews().size());
    }

    @Test
    public void touchOutsideStickersHidesPanelAndClearsBorders() {
        StickerView sticker = tapThumbnail(0);
        // The window point 20, 120 is expected to miss every sticker; such a touch must hide the
        // panel and clear edit.
        TestApp.drag(editor, 20, 120, 20, 120);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.rlStricker).getVisibility());
        assertFalse(inEdit(sticker));
    }

    @Test
    public void resultWithRequestThreeAddsThatSticker() {
        // Request code 3 with an "ID" extra adds that drawable as a sticker without the thumbnail
        // panel.
        editor.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("ID", R.drawable.s5));
        shadowOf(Looper.getMainLooper()).idle();
        StickerView sticker = (StickerView) zoom.getChildAt(zoom.getChildCount() - 1);
        assertTrue(inEdit(sticker));
        assertEquals(R.drawable.s5, shadowOf(TestApp.<Bitmap>field(sticker, StickerView.class, "mBitmap")).getCreatedFromResId());
    }
}
