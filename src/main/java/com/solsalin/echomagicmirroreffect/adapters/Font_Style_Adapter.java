/*
 * Shows one sample text per font asset path, each drawn in its own typeface. The holder finds the
 * fontstyle TextView once, and every bind builds a Typeface from the asset path at that position.
 * The shown text comes from the inflated layout, since only the typeface is changed.
 */
package com.solsalin.echomagicmirroreffect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsalin.echomagicmirroreffect.R;

public class Font_Style_Adapter extends RecyclerView.Adapter<Font_Style_Adapter.ImgViewHolder> {

    Context context;
    String[] fontFiles;

    public Font_Style_Adapter(Context context, String[] fontFiles, int width, int height) {
        this.fontFiles = fontFiles;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ImgViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.fontstyle);
        }
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position) {
        // createFromAsset reads the font from assets on every bind, including each time a holder
        // is rebound while scrolling, and throws if the path does not name a loadable font.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.fonstylelayout, parent, false);

        return new ImgViewHolder(mView);
    }


}
