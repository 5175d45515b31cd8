/*
 * Fills a grid of award tiles from the datas list held by the grid base adapter.
 * onCreateViewHolder inflates the tile layout and attaches its views, and onBindViewHolder writes
 * an award's title, subtitle and icon into them. Holders built through getViewHolder skip view
 * binding, so their view fields stay null. No header holder is created, and binding a header only
 * logs.
 */
package com.bravobex.mobile.android.part.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.user.X_UserAward;
import com.bravobex.mobile.android.manager.AsyncImageLoad;

public class AwardGridAdapter extends RecyclerViewGridBaseAdapter {


    public AwardGridAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new AwardItemViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_award_grid_item, parent, false);

        AwardItemViewHolder vh = new AwardItemViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only rows of view type 0 are filled; type 1 and every other type return before any view
        // is touched.
        if (getItemViewType(position) == 1)
            return;
        if (getItemViewType(position) != 0)
            return;

        holder.itemView.setClickable(true);
        // The position indexes datas directly with no header offset. A null entry skips every
        // setter, so a recycled tile keeps the texts and image it showed before.
        final X_UserAward award = (X_UserAward) datas.get(position);
        final AwardItemViewHolder itemHolder = (AwardItemViewHolder) holder;
        if (award != null) {
            itemHolder.name.setText(award.getTitle());
            itemHolder.match_name.setText(award.getSubTitle());
            // The loader is fetched from AsyncImageLoad.getInstance on each bind and puts the icon
            // into the tile with a fade-in.
            AsyncImageLoad asyncImageLoad = AsyncImageLoad.getInstance(mContext);
            asyncImageLoad.displayFadeInImage(award.getIcon(), itemHolder.imageView);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        GlobalKit.debug("onBindHeaderViewHolder");
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    public class AwardItemViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.match_name)
        TextView match_name;
        @Bind(R.id.time)
        TextView time;

        public AwardItemViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem)
                ButterKnife.bind(this, itemView);
        }
    }


}
