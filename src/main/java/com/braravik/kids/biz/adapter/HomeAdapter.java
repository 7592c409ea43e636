/*
 * Adapter with three fixed entries created in the constructor. Each entry is shown as an ImageView
 * a third of the parent's width, and a click is passed on with the item's current adapter
 * position.
 */
package com.braravik.kids.biz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.R;
import com.braravik.kids.bean.HomeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页画廊：每项一张图，类型是打开课程地图时带的课程标签
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private final Context context;
    /**
     * getData returns this live list, so a caller that changes it must notify the adapter itself.
     */
    private final List<HomeItem> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public HomeAdapter(Context context) {
        this.context = context;
        // All three entries share one default image and differ only in their label.
        data.add(new HomeItem(R.mipmap.ic_default_cover_v, "形状"));
        data.add(new HomeItem(R.mipmap.ic_default_cover_v, "数数"));
        data.add(new HomeItem(R.mipmap.ic_default_cover_v, "比较"));
    }

    public List<HomeItem> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // The width is set once, from the parent's width when the holder is created: a 900px
        // parent gives 300px items, so three fill it exactly.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(data.get(position).getImageRes());
        // A new listener is set on every bind, and getAdapterPosition is read at click time, so a
        // reused or moved view reports where it is now; during changes that can be NO_POSITION
        // (-1).
        holder.itemView.setOnClickListener(v -> {
            // The listener is looked up on each click, so it may be set after the items are bound.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
