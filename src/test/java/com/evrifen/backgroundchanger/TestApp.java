/*
 * Helpers that the tests share. photo and notAPhoto write a file to the cache dir and register it
 * with MediaStoreStandIn under the "media" authority, so MainActivity reads it as it would a
 * media-store image. launch, pick and next drive the activity flow through ShadowActivity's queues
 * of started intents; the call order is launch, click, pick, next. field reads private state by
 * reflection, and centre and drag synthesize window-coordinate MotionEvents.
 */
package com.evrifen.backgroundchanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Test code, not the app: does the host's part, the launcher, the gallery and the finger.
 */
final class TestApp {
    /**
     * Only static helpers; never instantiated.
     */
    private TestApp() {
    }

    /** A PNG photo of that size, served by the media stand-in. */
    static Uri photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // createTempFile picks a unique name, so several photos in one test do not overwrite each
        // other.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the decoded size equals
            // width by height.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return serve(file);
    }

    /** A file that no decoder reads, served as a photo (Robolectric's decoder told to refuse it). */
    static Uri notAPhoto() throws IOException {
        // This is a global decoder setting, so it must be set before the pick whose load should
        // fail.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("not a picture");
        }
        return serve(file);
    }

    static Uri serve(File file) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The returned uri ends in the row id that StartTest reuses as a media id.
        return MediaStoreStandIn.add(file.getAbsolutePath());
    }

    /** Starts MainActivity as the launcher does. */
    static MainActivity launch() {
        // setup runs the activity through create, start and resume, so its views exist and can be
        // clicked.
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Answers the activity's latest request for result with this uri, as the gallery does. */
    static ShadowActivity.IntentForResult pick(Activity activity, Uri uri) {
        // Consumes the pending for-result request; with no request pending this is null and the
        // next lines fail.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // startActivityForResult is also recorded as a started activity; dropping it here lets
        // next() see the editor's intent.
        shadowOf(activity).getNextStartedActivity();
        // Delivers onActivityResult with RESULT_OK and the uri as data, matched to the request by
        // its intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return request;
    }

    /** Builds the screen that the activity started last, which must be of that type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or a different screen was, rather than building the wrong
        // activity.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("no " + type.getSimpleName() + " started: " + intent);
        }
        // Built from the started intent itself, so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity, its button, the gallery's answer, then the editor that MainActivity starts. */
    static EditorActivity openEditor(Uri photo) {
        MainActivity main = launch();
        main.findViewById(R.id.pick_photo).performClick();
        pick(main, photo);
        return next(main, EditorActivity.class);
    }

    private static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at window coordinates with equal down and event times and no meta
        // keys; it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Reads a private field: the edit state and place of a sticker, the editor's mViews. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, Class<?> type, String name) {
        try {
            // Finds only fields declared by that exact class, so callers pass the declaring class,
            // not a subclass.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The cast is unchecked; a wrong T shows up as a ClassCastException at the caller.
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** The window point at the middle of a view. */
    static float[] centre(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // In window coordinates, as touch expects; a 400 by 300 view at window point 0, 100 gives
        // 200, 250.
        return new float[]{location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    /** A tap, or a drag when the two points differ. */
    static void drag(Activity activity, float x1, float y1, float x2, float y2) {
        touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
        // The move is sent even when both points match, so a tap and a drag follow the same event
        // path.
        touch(activity, MotionEvent.ACTION_MOVE, x2, y2);
        touch(activity, MotionEvent.ACTION_UP, x2, y2);
    }
}
