/*
 * Shows a list of image file paths in a RecyclerView, one image per item. onCreateViewHolder
 * inflates the albums_img layout and the holder looks up its image view once. onBindViewHolder
 * then sizes that view from the screen metrics and has Glide load the path at the given position.
 * The list is kept as the reference passed in, so its size at each getItemCount call sets how many
 * items appear.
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

import java.util.ArrayList;

public class Albums_Adapter extends RecyclerView.Adapter<Albums_Adapter.CardViewHolder> {

    private Context context;
    private ArrayList<String> filePaths;

    public Albums_Adapter(Context context, ArrayList<String> imagePaths) {
        this.filePaths = imagePaths;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        CardViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_frame);
        }
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // The image is a sixth of the screen height by half its width, so a 1920 by 1080 screen
        // gives 320 high by 540 wide, applied on every bind.
        holder.imageView.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels / 6;
        holder.imageView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels / 2;
        // The launcher icon shows while the file loads and stays if Glide cannot decode the path.
        Glide.with(context).load(filePaths.get(position)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imageView);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.albums_img, parent, false);
        return new CardViewHolder(mView);
    }
}
