/*
 * Robolectric tests of EditorActivity, each opened by TestApp.openEditor on a 40x20 photo. They
 * check which frame and background show at start and after each button, that flip mirrors the
 * photo slots, and how ZoomPan_Layout reacts to a pinch and a drag. Views are found by R.id or by
 * names built at runtime. Drawables are traced back to their source through Robolectric shadows
 * instead of by comparing pixels.
 */
package com.evrifen.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Index i holds frame i+1; assertOnlyFrameShown and StartApp number frames in this order.
     */
    static final int[] FRAMES = {R.id.First_Frame, R.id.Second_Frame, R.id.Third_Frame, R.id.Fourth_Frame,
            R.id.Five_Frame, R.id.Sixth_Frame, R.id.Seven_Frame, R.id.Eight_Frame, R.id.Nine_Frame,
            R.id.Ten_Frame, R.id.Leven_Frame, R.id.Twelve_Frame};

    private EditorActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = TestApp.openEditor(TestApp.photo(40, 20));
    }

    private int id(String name, String type) {
        // Resolves ids built from strings such as "imagef1_3" or "background_7", so loops can
        // cover numbered views; getIdentifier gives 0 for a name that does not exist.
        return editor.getResources().getIdentifier(name, type, editor.getPackageName());
    }

    private Bitmap slot(String name) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id(name, "id"))).getDrawable()).getBitmap();
    }

    private int backgroundResource() {
        // The shadow records the resource id the drawable was created from, which identifies the
        // background.
        return shadowOf(((ImageView) editor.findViewById(R.id.background)).getDrawable()).getCreatedFromResId();
    }

    private void assertOnlyFrameShown(int shown) {
        for (int i = 0; i < FRAMES.length; i++) {
            assertEquals("frame " + (i + 1), i == shown ? View.VISIBLE : View.INVISIBLE,
                    editor.findViewById(FRAMES[i]).getVisibility());
        }
    }

    @Test
    public void opensOnFrameOneOverBackgroundOne() {
        assertOnlyFrameShown(0);
        // Slots 1 to 6 of frame one all hold the same bitmap object as Constant.bitmap, checked by
        // identity.
        for (int s = 1; s <= 6; s++) {
            assertSame(Constant.bitmap, slot("imagef1_" + s));
        }
        assertEquals(R.drawable.background_1, backgroundResource());
    }

    @Test
    public void mirrorTogglesFramesAndEachChoiceShowsItsFrameAlone() {
        View frames = editor.findViewById(R.id.Frames_Scroll);
        editor.findViewById(R.id.mirror).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Clicks run from frame 12 down to 1, so each click must also hide the frame that the
        // previous, higher-numbered button showed.
        for (int i = 11; i >= 0; i--) {
            editor.findViewById(id("frame" + (i + 1), "id")).performClick();
            assertOnlyFrameShown(i);
        }
        editor.findViewById(R.id.mirror).performClick();
        assertEquals(View.INVISIBLE, frames.getVisibility());
    }

    @Test
    public void backgroundButtonTogglesStripAndThumbnailsSetTheBackground() {
        View strip = editor.findViewById(R.id.backgrounds);
        // The frames and sticker panels are opened first to check that the background button
        // closes both while it shows its own strip.
        editor.findViewById(R.id.mirror).performClick();
        editor.findViewById(R.id.ivStricker).performClick();
        editor.findViewById(R.id.backgrond_button).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.Frames_Scroll).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.rlStricker).getVisibility());
        for (int i = 11; i >= 1; i--) {
            editor.findViewById(id("backgrond" + i, "id")).performClick();
            assertEquals(id("background_" + i, "drawable"), backgroundResource());
        }
        editor.findViewById(R.id.backgrond_button).performClick();
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    /** Robolectric's bitmaps keep where they come from: here, a left-right mirror of that bitmap. */
    private static void assertMirrorOf(Bitmap source, Bitmap bitmap) {
        assertSame(source, shadowOf(bitmap).getCreatedFromBitmap());
        float[] point = {1, 1};
        // Maps the point (1, 1) through the recorded matrix and expects (-1, 1): x is negated and
        // y kept, which pins a left-right mirror with no shift.
        shadowOf(bitmap).getCreatedFromMatrix().mapPoints(point);
        assertEquals(-1f, point[0], 0f);
        assertEquals(1f, point[1], 0f);
    }

    @Test
    public void flipMirrorsEverySlotAndKeepsFramesNineAndTenMirrored() {
        Bitmap photo = slot("imagef1_1");
        // Frame 9 slot 4 already holds a mirror of the photo before any flip.
        assertMirrorOf(photo, slot("imagef9_4"));
        Bitmap mirror = slot("imagef9_4");
        editor.findViewById(R.id.flip).performClick();
        for (String name : new String[]{"imagef1_1", "imagef5_9", "imagef12_9", "imagef9_3", "imagef10_1"}) {
            assertMirrorOf(photo, slot(name));
        }
        // After the flip, that slot holds a mirror of its own earlier mirror, and frame 10 slot 6
        // holds the same bitmap object.
        assertMirrorOf(mirror, slot("imagef9_4"));
        assertSame(slot("imagef9_4"), slot("imagef10_6"));
    }

    private void fingers(int action, float... xy) {
        // Creates one pointer per x,y pair, with ids counting up from 0. The trailing arguments to
        // obtain set meta and button state to 0, both precisions to 1, and device, edge flags,
        // source and flags to 0.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(now, now, action, properties.length, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchZoomsAboutItsFocusThenADragPans() {
        View zoom = editor.findViewById(R.id.ZoomPan_Layout);
        // A one-finger drag before any zoom leaves the translation at 0.
        TestApp.drag(editor, 100, 200, 150, 250);
        assertEquals(0f, zoom.getTranslationX(), 0f);

        fingers(MotionEvent.ACTION_DOWN, 60, 200);
        // Pointer index 1 is shifted into the action, as ACTION_POINTER_DOWN requires.
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 200, 260, 200);
        for (int step = 1; step <= 5; step++) {
            // The fingers start 200 apart around x 160 and spread by 20 per step until they are
            // 300 apart. The focus stays at 160, which the pivot check expects within 20.
            fingers(MotionEvent.ACTION_MOVE, 60 - 10 * step, 200, 260 + 10 * step, 200);
        }
        // the second finger lifts first
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 200, 310, 200);
        fingers(MotionEvent.ACTION_UP, 10, 200);
        assertNotEquals(1f, zoom.getScaleX(), 0f);
        assertEquals(zoom.getScaleX(), zoom.getScaleY(), 0f);
        assertEquals(160f, zoom.getPivotX(), 20f);

        TestApp.drag(editor, 100, 200, 130, 180);
        // Once zoomed, a drag of +30, -20 moves the layout by exactly that amount.
        assertEquals(30f, zoom.getTranslationX(), 0f);
        assertEquals(-20f, zoom.getTranslationY(), 0f);
    }

    @Test
    public void tappingTheZoomHintHidesIt() {
        editor.findViewById(R.id.close_zoom_pan).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.close_zoom_pan).getVisibility());
    }
}
