/*
 * Lists app entries held as Model_Class objects, each shown as an icon and a name. The screen
 * width is read once in the constructor, and every bind sizes the icon and the label's width to a
 * sixth of it. Glide loads the icon from whatever getApp_icon returns, using the application
 * context, and shows loading_icon both while waiting and on failure.
 */
package com.solsalin.echomagicmirroreffect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.classes.Model_Class;

import java.util.List;

public class AppsParkAdsAdapter extends RecyclerView.Adapter<AppsParkAdsAdapter.AppsViewHolder> {
    Context context;
    List<Model_Class> appModels;
    /**
     * Screen width in pixels as it was when the adapter was built; the value is not read again
     * later.
     */
    int width;

    public AppsParkAdsAdapter(Context context, List<Model_Class> appsList) {
        this.context = context;
        this.appModels = appsList;
        width = context.getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    public int getItemCount() {
        return appModels.size();
    }

    public class AppsViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconImage;

        public AppsViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt);
            iconImage = (ImageView) itemView.findViewById(R.id.img);

        }
    }

    @Override
    public void onBindViewHolder(AppsViewHolder holder, int position) {
        // On a 1080 pixel wide screen the icon becomes 180 by 180 and the label is held to 180
        // pixels wide.
        holder.iconImage.getLayoutParams().height = width / 6;
        holder.iconImage.getLayoutParams().width = width / 6;
        holder.nameText.getLayoutParams().width = width / 6;
        // A TextView set to marquee ellipsizing only scrolls while selected, so this lets names
        // longer than the fixed label width scroll when the layout uses that mode.
        holder.nameText.setSelected(true);
        holder.nameText.setText(appModels.get(position).getApp_name());
        Glide.with(context.getApplicationContext()).load(appModels.get(position).getApp_icon()).placeholder(R.drawable.loading_icon).error(R.drawable.loading_icon).into(holder.iconImage);
    }

    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView =
                LayoutInflater.from(context).inflate(R.layout.apps_park_ads_adapter, parent, false);

        return new AppsViewHolder(mView);
    }


}
