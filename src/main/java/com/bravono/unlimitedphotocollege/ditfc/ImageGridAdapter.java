/*
 * Binds the shared list of ImageItem entries to grid cells and turns cell taps into listener
 * callbacks. Each cell loads its file with Glide as a 200 by 200 center-cropped thumbnail, shows
 * progressLayout until the load ends, and shows selectedOverlay only for items whose flag is set.
 * In multi-select mode a tap flips the item's flag, adjusts selectedCount against maxSelect,
 * redraws every cell and calls onItemSelect; otherwise a tap only calls onItemClick. The list is
 * the caller's own object, so flags set here are visible to the caller.
 */
package com.bravono.unlimitedphotocollege.ditfc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravono.unlimitedphotocollege.R;

import java.io.File;
import java.util.ArrayList;

class ImageGridAdapter extends RecyclerView.Adapter {

    private ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    private Context context;
    private OnImageClickListener listener;
    /**
     * Counts selections made through taps in this adapter, starting from 0; it is compared with
     * maxSelect before a new selection is allowed.
     */
    private int selectedCount;
    private int maxSelect;
    private boolean multiSelect;

    /**
     * Implemented by the host: onItemClick fires in single-select mode, and onItemSelect fires
     * after each accepted toggle in multi-select mode, carrying the item's new state.
     */
    interface OnImageClickListener {
        void onItemClick(View view, int position);

        void onItemSelect(View view, int position, boolean isChecked);
    }

    ImageGridAdapter(Context context, ArrayList<ImageItem> items, boolean isMultiSelect, int maxSelect, OnImageClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.multiSelect = isMultiSelect;
        this.maxSelect = maxSelect;
        this.items = items;
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private RelativeLayout progressLayout;
        private FrameLayout selectedOverlay;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.picFrameIV);
            progressLayout = (RelativeLayout) itemView.findViewById(R.id.layoutProgress);
            selectedOverlay = (FrameLayout) itemView.findViewById(R.id.layout125);
            // Hidden at creation; bindViewHolder then sets it on every bind from the item's flag.
            selectedOverlay.setVisibility(View.GONE);
        }
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ditfc_a_r, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiSelect) {
                    // A tap is accepted if the cap is not reached or the item is already selected,
                    // so deselecting always works. For example, with maxSelect 10 and 10 selected,
                    // a tap on an unselected cell is ignored and no callback fires.
                    if (selectedCount < maxSelect || items.get(holder.getLayoutPosition()).isSelected()) {
                        items.get(holder.getLayoutPosition()).setSelected(!items.get(holder.getLayoutPosition()).isSelected());
                        // Rebinds every cell so the overlay reflects the new flag; the count is
                        // then adjusted from the flag's new value and is never decremented below
                        // 0.
                        notifyDataSetChanged();
                        if (items.get(holder.getLayoutPosition()).isSelected()) {
                            selectedCount++;
                        } else if (selectedCount > 0) {
                            selectedCount--;
                        }
                        listener.onItemSelect(v, holder.getLayoutPosition(), items.get(holder.getLayoutPosition()).isSelected());
                    }
                } else {
                    // Single-select mode forwards the holder's current layout position, which the
                    // host uses to index its list.
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public void bindViewHolder(final ImageViewHolder holder, int position) {
        holder.progressLayout.setVisibility(View.VISIBLE);
        // Progress shows before the request starts, and both listener callbacks hide it. Returning
        // false lets Glide carry on with its usual handling of the result or error.
        // DiskCacheStrategy.NONE means each thumbnail is decoded from the file again rather than
        // read from Glide's disk cache.
        Glide.with(context.getApplicationContext())
                .load(new File(items.get(position).getPath()))
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).override(200, 200).placeholder(R.drawable.no_media_100px))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressLayout.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressLayout.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.image);
        // Both branches are needed because holders are recycled and would otherwise keep the
        // overlay state of a previous item.
        if (items.get(position).isSelected()) {
            holder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.selectedOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ImageViewHolder instances.
        bindViewHolder((ImageViewHolder) holder, position);
    }
}
