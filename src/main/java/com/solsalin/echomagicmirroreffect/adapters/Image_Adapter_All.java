/*
 * Shows drawable resource ids as square thumbnails using the img_layout item. Sizing happens once
 * per inflated view in onCreateViewHolder, a tenth of the screen width on each side. Binding just
 * loads the id at that position through Glide with load_icon as placeholder.
 */
package com.solsalin.echomagicmirroreffect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solsalin.echomagicmirroreffect.R;

public class Image_Adapter_All extends RecyclerView.Adapter<Image_Adapter_All.AdapterViewHolder> {
    private Context context;
    private int[] items_img;

    public Image_Adapter_All(Context context, int[] items_img) {
        this.items_img = items_img;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items_img.length;
    }

    class AdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        AdapterViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        // Recycled holders keep their size and only get a new image request; Glide drops any
        // earlier pending load for the same ImageView.
        Glide.with(context).load(items_img[position]).placeholder(R.drawable.load_icon).error(R.mipmap.ic_launcher).into(holder.imageView);

    }

    @Override

    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_layout, parent, false);
        // Both dimensions use widthPixels, so the cell is square in any orientation; a 1080 pixel
        // wide screen gives 108 by 108.
        mView.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / 10;
        mView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels / 10;
        return new AdapterViewHolder(mView);
    }
}
