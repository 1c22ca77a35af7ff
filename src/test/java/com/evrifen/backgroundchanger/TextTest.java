/*
 * Robolectric tests of adding text to the picture. ivfont starts AddTextActivity for a result; the
 * test builds that screen from the request intent, types into etText and clicks done. The editor
 * then receives RESULT_OK with null data and is expected to add a CustomTextView whose mBitmap is
 * the static AddTextActivity.textBitmap. Edit state and bounds are read with StickerTest's
 * reflection helpers, since text is handled as a sticker.
 */
package com.evrifen.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrifen.backgroundchanger.sticker.CustomTextView;
import com.evrifen.backgroundchanger.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    private EditorActivity editor;
    private ViewGroup zoom;

    @Before
    public void openEditor() throws Exception {
        editor = TestApp.openEditor(TestApp.photo(40, 20));
        zoom = (ViewGroup) editor.findViewById(R.id.ZoomPan_Layout);
    }

    /** The font button, then the text screen with this text typed and done tapped. */
    private AddTextActivity type(String text) {
        editor.findViewById(R.id.ivfont).performClick();
        // Peeks rather than consumes, so addText can later take the same request and answer it.
        ShadowActivity.IntentForResult request = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(AddTextActivity.class.getName(), request.intent.getComponent().getClassName());
        // Built from the request intent, so whatever the editor sent reaches the text screen.
        AddTextActivity screen = Robolectric.buildActivity(AddTextActivity.class, request.intent).setup().get();
        ((EditText) screen.findViewById(R.id.etText)).setText(text);
        screen.findViewById(R.id.done).performClick();
        return screen;
    }

    private CustomTextView addText(String text) {
        AddTextActivity screen = type(text);
        // With non-blank text, done must finish the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries no data; the editor is expected to take the picture from the static
        // textBitmap.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return (CustomTextView) zoom.getChildAt(zoom.getChildCount() - 1);
    }

    @Test
    public void typedTextComesBackOnThePictureInEdit() {
        CustomTextView hello = addText("Hello");
        // The text sticker must hold the same bitmap instance that AddTextActivity made.
        assertSame(AddTextActivity.textBitmap, TestApp.field(hello, StickerView.class, "mBitmap"));
        assertTrue(StickerTest.inEdit(hello));
        int helloWidth = AddTextActivity.textBitmap.getWidth();
        CustomTextView world = addText("World, again");
        // Each done replaces textBitmap, and the longer text must give a wider one.
        assertTrue(AddTextActivity.textBitmap.getWidth() > helloWidth);
        assertTrue(StickerTest.inEdit(world));
        assertFalse(StickerTest.inEdit(hello));
    }

    @Test
    public void textMovesAndDeletesAsAStickerDoes() {
        CustomTextView text = addText("Move me across the picture");
        float[] c = TestApp.centre(zoom);
        // The drag moves x by -50 from a touch 10 pixels right of the centre where the text
        // starts, so its centre must end 50 left of zoom's middle.
        TestApp.drag(editor, c[0] + 10, c[1], c[0] - 40, c[1] + 40);
        RectF bounds = StickerTest.bounds(text);
        assertEquals(zoom.getWidth() / 2f - 50, bounds.centerX(), 0.5f);

        // c[0] minus half of zoom's width is zoom's left edge in the window, so this turns the
        // bounds' left into a window x; top is converted the same way.
        float left = c[0] - zoom.getWidth() / 2f + bounds.left;
        float top = c[1] - zoom.getHeight() / 2f + bounds.top;
        // A tap at the top-left corner of the text in edit is expected to delete it from zoom.
        TestApp.drag(editor, left, top, left, top);
        assertEquals(-1, zoom.indexOfChild(text));
    }

    @Test
    public void emptyTextShowsToastAndStays() {
        // Two spaces count as empty text: the screen must stay open and show a toast.
        AddTextActivity screen = type("  ");
        assertFalse(screen.isFinishing());
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
    }
}
