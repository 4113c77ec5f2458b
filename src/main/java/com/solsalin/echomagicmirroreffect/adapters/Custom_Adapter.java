/*
 * Shows drawable resource ids as square tiles. The constructor caches the screen width and height.
 * Each holder replaces its root view's layout params with a square a quarter of the width wide at
 * creation. onBindViewHolder only swaps the image through Glide. Since sizing is done once per
 * holder, rebinding on scroll never changes a tile's size.
 */
package com.solsalin.echomagicmirroreffect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solsalin.echomagicmirroreffect.R;

public class Custom_Adapter extends RecyclerView.Adapter<Custom_Adapter.ViewHolder> {
    private Context mContext;
    int[] patterns;
    private int width, height;

    public Custom_Adapter(Context context, int[] patterns) {
        this.mContext = context;
        this.patterns = patterns;
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;

    }

    @Override
    public int getItemCount() {
        return patterns.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rel_crd_cre;
        public CardView mCardView;
        public ImageView patternIv;

        public ViewHolder(View view) {
            super(view);
            rel_crd_cre = (RelativeLayout) view.findViewById(R.id.rel_crd_cre);
            mCardView = (CardView) view.findViewById(R.id.card_view);
            patternIv = (ImageView) view.findViewById(R.id.cus_img_view);

            // A 1080 pixel wide screen gives 270 by 270 tiles; RecyclerView converts layout params
            // of another type when it adds the view, keeping these sizes.
            view.setLayoutParams(new AbsListView.LayoutParams(width / 4, width / 4));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding only loads the image, with the launcher icon shown both while loading and on
        // error.
        Glide.with(mContext).load(patterns[position]).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.patternIv);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.txt_pattern_items, parent, false);
        return new ViewHolder(mView);
    }


}
