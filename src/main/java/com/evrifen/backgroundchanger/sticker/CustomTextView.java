/*
 * Reuses StickerView's drawing, dragging and deletion unchanged. It adds only a listener type
 * whose callbacks receive a CustomTextView instead of a StickerView.
 */
package com.evrifen.backgroundchanger.sticker;

import android.content.Context;

/**
 * The typed text on the picture: drawn, moved and deleted as a sticker is, reporting to a
 * listener that is handed this view.
 */
public class CustomTextView extends StickerView {

    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * This overloads the parent's setter, since the parameter type differs. It installs an adapter
     * that passes each parent callback on with this view, so calling the parent's setter
     * afterwards would drop the wrapper.
     */
    public void setOperationListener(final OperationListener operationListener) {
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                operationListener.onEdit(CustomTextView.this);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop(CustomTextView.this);
            }
        });
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }
}
