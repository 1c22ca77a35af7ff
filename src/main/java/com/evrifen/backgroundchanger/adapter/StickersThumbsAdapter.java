/*
 * Binds a list of StickerDataList entries to RecyclerView rows, each an ImageView showing the
 * entry's drawable resource, and forwards taps to a StickerItemClickListener with that resource
 * id. The list and the listener come in through the constructor and are never replaced.
 */
package com.evrifen.backgroundchanger.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrifen.backgroundchanger.R;
import com.evrifen.backgroundchanger.gettersetter.StickerDataList;
import com.evrifen.backgroundchanger.helper.StickerItemClickListener;

import java.util.ArrayList;

/**
 * One thumbnail per sticker, in list order; a tap hands its drawable id to the listener.
 */
public class StickersThumbsAdapter extends RecyclerView.Adapter<StickersThumbsAdapter.ViewHolder> {
    /**
     * Kept by reference, so the item count and contents follow the caller's list.
     */
    private final ArrayList<StickerDataList> stickers;
    private final StickerItemClickListener listener;

    public StickersThumbsAdapter(ArrayList<StickerDataList> stickers, StickerItemClickListener listener) {
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_thumb_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Read and captured at bind time. A recycled holder gets a new click listener on every
        // bind, so a tap reports the sticker shown now and not one bound earlier.
        final int stickerId = stickers.get(position).getSticker_id();
        holder.thumb.setImageResource(stickerId);
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(stickerId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.ivStickerThumb);
        }
    }
}
