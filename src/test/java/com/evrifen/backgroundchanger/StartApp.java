/*
 * Runs the app's first screens inside Robolectric and prints them to standard output instead of
 * asserting anything. Without a photo property it stops after describing MainActivity. With one,
 * it hands the file back as the gallery result, then describes either the toast or the editor that
 * opened.
 */
package com.evrifen.backgroundchanger;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command, not a test: mvn test -Dtest=StartApp [-Dphoto=FILE]. It does the host's part
 * only: launches MainActivity as the launcher does and, with -Dphoto, answers the gallery with
 * that file, then prints which screen shows and what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = TestApp.launch();
        Button pick = (Button) main.findViewById(R.id.pick_photo);
        System.out.println("Screen: MainActivity, with the button \"" + pick.getText() + "\"");
        String photo = System.getProperty("photo");
        if (photo == null) {
            return;
        }
        // With invalid image data disallowed, a file that is not an image decodes to null, so
        // MainActivity takes its toast path.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        pick.performClick();
        TestApp.pick(main, TestApp.serve(new File(photo).getAbsoluteFile()));
        // No started activity means MainActivity stayed on screen and showed its toast.
        if (shadowOf(main).peekNextStartedActivity() == null) {
            System.out.println("Screen: MainActivity, with the toast \""
                    + ShadowToast.getTextOfLatestToast() + "\"");
            return;
        }
        EditorActivity editor = TestApp.next(main, EditorActivity.class);
        int[] frames = EditorTest.FRAMES;
        StringBuilder shown = new StringBuilder();
        // Lists the 1-based numbers of the visible frames, in FRAMES order.
        for (int i = 0; i < frames.length; i++) {
            if (editor.findViewById(frames[i]).getVisibility() == View.VISIBLE) {
                shown.append(' ').append(i + 1);
            }
        }
        ImageView background = (ImageView) editor.findViewById(R.id.background);
        int backgroundId = shadowOf(background.getDrawable()).getCreatedFromResId();
        // width, height and copyed_Image are read directly from the editor's own fields.
        System.out.println("Screen: EditorActivity, on the photo " + editor.width + "x" + editor.height
                + "; frames shown:" + shown
                + "; background: " + editor.getResources().getResourceEntryName(backgroundId)
                + "; copy of the photo: " + editor.copyed_Image.getPath());
    }
}
