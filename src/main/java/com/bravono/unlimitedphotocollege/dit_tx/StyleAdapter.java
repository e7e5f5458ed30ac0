/*
 * Supplies the font grid, with one row per entry in TextDefaults.fontPaths. Each row shows preview
 * text drawn in that font on the sb_5 background. Taps on a row go to the StyleClickListener given
 * by the creator, along with the row's current position, which indexes fontPaths.
 */
package com.bravono.unlimitedphotocollege.dit_tx;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravono.unlimitedphotocollege.R;

class StyleAdapter extends RecyclerView.Adapter {
    private Context context;
    private StyleClickListener clickListener;

    StyleAdapter(Context context, StyleClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The click listener is attached once per holder and reads getLayoutPosition at tap time, so a
     * recycled row reports the position it now shows rather than the one it was created for.
     */
    public StyleHolder createHolder(ViewGroup parent, int viewType) {
        final View layout = LayoutInflater.from(context).inflate(R.layout.mana_txt_style_a_row, parent, false);
        final StyleHolder holder = new StyleHolder(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StyleHolder) holder, position);
    }

    public void bindHolder(StyleHolder holder, int position) {
        holder.fontPreview.setBackgroundResource(R.drawable.sb_5);
        // The typeface is loaded from assets on every bind; position stays within fontPaths
        // because getItemCount returns its length.
        holder.fontPreview.setTypeface(Typeface.createFromAsset(context.getAssets(), TextDefaults.fontPaths[position]));
    }

    @Override
    public int getItemCount() {
        return TextDefaults.fontPaths.length;
    }

    class StyleHolder extends RecyclerView.ViewHolder {
        private TextView fontPreview;

        StyleHolder(View view) {
            super(view);
            fontPreview = (TextView) view.findViewById(R.id.textViewStyle);
        }
    }

    interface StyleClickListener {
        void onItemClick(View view, int position);
    }
}
