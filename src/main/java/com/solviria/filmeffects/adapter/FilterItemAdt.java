/*
 * Binds a list of FilterItem thumbnails and names to RecyclerView rows and tracks one selected
 * row, which starts at position 0. Each row draws its bitmap with rounded corners and is
 * highlighted when its index equals selected. A tap on a different row moves the selection,
 * reports onClickItem to the listener and rebinds every row. A second tap on the already selected
 * row, unless it is row 0, reports onClick2Item instead. The seekbar flag only decides whether the
 * selected row shows its marker icon.
 */
package com.solviria.filmeffects.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviria.filmeffects.R;
import com.solviria.filmeffects.model.FilterItem;
import com.solviria.filmeffects.utils.MethodUtils;

import java.util.ArrayList;

public class FilterItemAdt extends RecyclerView.Adapter<FilterItemAdt.ViewHolder> {

    private Context context;
    private ArrayList<FilterItem> listFilterItem;
    /**
     * Index of the highlighted row; it defaults to 0 and is kept as is when setListFilterItem
     * swaps the list.
     */
    private int selected;
    private onListenerFilterItem listener;
    private boolean isShowSeekbarProgress = false;

    public FilterItemAdt(Context context, onListenerFilterItem listener) {
        this.context = context;
        this.listener = listener;
        listFilterItem = new ArrayList<>();
        selected = 0;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setShowSeekbarProgress(boolean showSeekbarProgress) {
        isShowSeekbarProgress = showSeekbarProgress;
        notifyDataSetChanged();
    }

    public boolean isShowSeekbarProgress() {
        return isShowSeekbarProgress;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Stores the given list object itself rather than a copy, so later edits to it appear after
     * the next notify.
     */
    public void setListFilterItem(ArrayList<FilterItem> listFilterItem) {
        this.listFilterItem = listFilterItem;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FilterItem filterItem = listFilterItem.get(position);
        Bitmap bitmap = filterItem.getBitmap();
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // The corner radius is 4 dp, turned into pixels for this context through
        // MethodUtils.dpToPx.
        roundedBitmapDrawable.setCornerRadius(MethodUtils.dpToPx(context, 4));
        holder.imgBitmap.setImageDrawable(roundedBitmapDrawable);
        holder.tvName.setText(filterItem.getName());

        if (position == selected) {
            holder.bg.setBackgroundResource(R.drawable.bg_selected);
            holder.tvName.setTextColor(Color.WHITE);
            // The marker is hidden for row 0 and while the seekbar is shown, so only a selected
            // row at index 1 or more, with the flag off, shows it.
            if (isShowSeekbarProgress || position == 0){
                holder.imgFilterSelected.setVisibility(View.GONE);
            }else {
                holder.imgFilterSelected.setVisibility(View.VISIBLE);
            }
        } else {
            holder.bg.setBackgroundColor(Color.TRANSPARENT);
            holder.tvName.setTextColor(Color.BLACK);
            holder.imgFilterSelected.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when the row was bound; every row is rebound
                // after a change, which clears the old highlight. A tap on the selected row 0 does
                // nothing.
                if (selected != position){
                    selected = position;
                    listener.onClickItem(position, filterItem);
                    notifyDataSetChanged();
                }else if (position != 0){
                    listener.onClick2Item(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFilterItem.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBitmap, imgFilterSelected;
        TextView tvName;
        LinearLayout bg;
        public ViewHolder(View itemView) {
            super(itemView);
            imgBitmap = itemView.findViewById(R.id.imgBitMap);
            imgFilterSelected = itemView.findViewById(R.id.imgFilterSelected);
            tvName = itemView.findViewById(R.id.tvName);
            bg = itemView.findViewById(R.id.bg);
        }
    }

    public interface onListenerFilterItem {
        void onClickItem(int position, FilterItem filterItem);
        void onClick2Item(int position);
    }
}
