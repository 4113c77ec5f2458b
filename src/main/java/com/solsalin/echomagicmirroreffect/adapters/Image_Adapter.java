/*
 * Shows drawable resource ids as rectangular thumbnails. onCreateViewHolder inflates bg_img_layout
 * and sizes the root once from the screen width alone. onBindViewHolder loads the drawable by id
 * with Glide, showing load_icon until it is ready and the launcher icon on failure.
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

public class Image_Adapter extends RecyclerView.Adapter<Image_Adapter.AdapterViewHolder> {
    private Context context;
    private int[] items_img;

    public Image_Adapter(Context context, int[] items_img) {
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
        Glide.with(context).load(items_img[position]).placeholder(R.drawable.load_icon).error(R.mipmap.ic_launcher).into(holder.imageView);

    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_img_layout, parent, false);
        // Both sides derive from widthPixels, not the height: a 1080 pixel wide screen gives cells
        // 216 wide by 135 high, a fixed 8 to 5 ratio.
        mView.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / 8;
        mView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels / 5;
        return new AdapterViewHolder(mView);
    }
}
