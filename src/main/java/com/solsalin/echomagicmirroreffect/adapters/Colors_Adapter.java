/*
 * Shows a row of round color buttons built from an array of color strings, where position 0 shows
 * a picker icon instead of a swatch. Each bind sizes the button to a twentieth of the size
 * argument. Every other position parses its string with Color.parseColor and applies it to the
 * circle drawable as a MULTIPLY color filter.
 */
package com.solsalin.echomagicmirroreffect.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.solsalin.echomagicmirroreffect.R;

public class Colors_Adapter extends RecyclerView.Adapter<Colors_Adapter.ImgViewHolder> {
    Context context;
    String[] colors;
    /**
     * Base length for the buttons; each side is size / 20, so a size of 1080 gives 54 pixel
     * buttons.
     */
    int size;

    public Colors_Adapter(Context context, String[] colors, int size, int width) {
        this.colors = colors;
        this.context = context;
        this.size = size;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        Button button;

        public ImgViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.circleImg);
        }
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position) {
        holder.button.getLayoutParams().width = size / 20;
        holder.button.getLayoutParams().height = size / 20;

        // Index 0 never reads colors[0], so that entry is never parsed and only counts toward
        // getItemCount.
        if (position == 0) {
            holder.button.setBackgroundResource(R.drawable.color_picker_icon);
        } else {
            // A recycled holder may still show the picker icon, so the plain circle is set again
            // before MULTIPLY tints it.
            holder.button.setBackgroundResource(R.drawable.circle);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on anything it cannot parse, so every entry from index 1 on must be a valid color
            // string. MULTIPLY multiplies the drawable's pixels by the color.
            holder.button.getBackground().setColorFilter(Color.parseColor(colors[position]), PorterDuff.Mode.MULTIPLY);
        }


    }


    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.circleimageview, parent, false);


        return new ImgViewHolder(mView);
    }


}
