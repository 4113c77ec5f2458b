/*
 * Shows drawable resource ids as square thumbnails, each with an overlay layout shown or hidden by
 * a per-position flag. onCreateViewHolder inflates bg_img_layout and sizes it once to a tenth of
 * the screen width. onBindViewHolder loads the drawable with Glide and reads the flag for the same
 * position from Utilities.checkStatus_ads, which is held outside this adapter.
 */
package com.solsalin.echomagicmirroreffect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.classes.Utilities;

public class All_Image_Adapter extends RecyclerView.Adapter<All_Image_Adapter.AdapterViewHolder> {
    private Context context;
    private int[] items_img;

    public All_Image_Adapter(Context context, int[] items_img) {
        this.items_img = items_img;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items_img.length;
    }

    class AdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout whitespaceLayout;

        AdapterViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            whitespaceLayout = (RelativeLayout) itemView.findViewById(R.id.whitespace_rel);
        }
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        Glide.with(context).load(items_img[position]).placeholder(R.drawable.load_icon).error(R.mipmap.ic_launcher).into(holder.imageView);
        // The flag is looked up by the same index as the image, so entries in checkStatus_ads must
        // line up one to one with items_img.
        boolean isAdsVisible = Utilities.checkStatus_ads.get(position);

        // Visibility is set both ways on every bind so a recycled holder cannot keep the overlay
        // state of the position it showed before.
        holder.whitespaceLayout.setVisibility(isAdsVisible ? View.VISIBLE : View.GONE);

    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_img_layout, parent, false);
        // Height and width both come from widthPixels, so each cell is square; a 1080 pixel wide
        // screen gives 108 by 108.
        mView.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / 10;
        mView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels / 10;
        return new AdapterViewHolder(mView);
    }
}
