/*
 * Keeps the bitmap's position in a RectF that is set once, on the first draw or touch after the
 * view has a width, and is then moved only by drag deltas. A down event either presses the delete
 * handle or grabs the bitmap. A grab calls onEdit if editing was off, then brings the view to
 * front and calls onTop. A press released on the handle calls onDeleteClick.
 */
package com.evrifen.backgroundchanger.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.evrifen.backgroundchanger.R;

/**
 * A bitmap on the picture, centred at first, that a drag moves. In edit mode it is drawn with a
 * border and a delete handle on its top-left corner. Touches outside the bitmap (and its handle
 * while in edit) are not consumed, so they reach the views beneath.
 */
public class StickerView extends View {
    private final Bitmap deleteBitmap;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Bitmap mBitmap;
    /**
     * Stays false until bounds holds a real position; setBitmap clears it so that a new bitmap is
     * centred again.
     */
    private boolean positioned;
    private boolean isInEdit;
    private boolean dragging;
    private boolean deleting;
    /**
     * The position of the previous event, so each move offsets bounds by the change since then.
     */
    private float lastX, lastY;
    /**
     * Used without a null check on touches that land in the bitmap or on the handle, so it must be
     * set before the view can be touched.
     */
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF1E88E5);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        positioned = false;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void centreOnce() {
        if (!positioned && mBitmap != null && getWidth() > 0) {
            // Centres the bitmap in the view's own size: in a 1080x1920 view, a 200x100 bitmap
            // gets left 440 and top 910. This is skipped while the width is 0, before layout.
            float left = (getWidth() - mBitmap.getWidth()) / 2f;
            float top = (getHeight() - mBitmap.getHeight()) / 2f;
            bounds.set(left, top, left + mBitmap.getWidth(), top + mBitmap.getHeight());
            positioned = true;
        }
    }

    private boolean onDeleteHandle(float x, float y) {
        // The hit area is a box the size of the delete bitmap, centred on the top-left corner.
        // With a 48-pixel handle and bounds.left at 440, any x from 416 to 464 counts.
        return Math.abs(x - bounds.left) <= deleteBitmap.getWidth() / 2f
                && Math.abs(y - bounds.top) <= deleteBitmap.getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centreOnce();
        if (!positioned) {
            return;
        }
        canvas.drawBitmap(mBitmap, bounds.left, bounds.top, null);
        if (isInEdit) {
            canvas.drawRect(bounds, borderPaint);
            canvas.drawBitmap(deleteBitmap, bounds.left - deleteBitmap.getWidth() / 2f,
                    bounds.top - deleteBitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        centreOnce();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (positioned && isInEdit && onDeleteHandle(x, y)) {
                    deleting = true;
                    return true;
                }
                if (!positioned || !bounds.contains(x, y)) {
                    // Returning false on the down event declines the rest of the gesture, so later
                    // moves go to the views below.
                    return false;
                }
                if (!isInEdit) {
                    operationListener.onEdit(this);
                }
                bringToFront();
                operationListener.onTop(this);
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    bounds.offset(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Delete fires only if the finger lifts while still on the handle; sliding off
                // first cancels it.
                if (deleting && onDeleteHandle(x, y)) {
                    operationListener.onDeleteClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                deleting = false;
                break;
        }
        // Reached for every consumed event, including the down that starts a drag, so the first
        // move measures from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
