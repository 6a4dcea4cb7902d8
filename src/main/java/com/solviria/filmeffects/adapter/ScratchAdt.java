/*
 * Lists the scratch thumbnail files found under the asset folder scratches/thumb and lets the user
 * pick one, with none selected at the start (-1). Each row loads its thumbnail with Glide and gets
 * a highlight background only while it is the selected row. A tap reports the full-size asset path
 * to the listener first, then marks that row selected and rebinds all rows.
 */
package com.solviria.filmeffects.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solviria.filmeffects.R;
import com.solviria.filmeffects.utils.MethodUtils;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ScratchAdt extends RecyclerView.Adapter<ScratchAdt.ViewHolder> {
    private Context context;
    private ArrayList<String> listScratch;
    private int selected;
    private OnClickListener listener;

    public ScratchAdt(Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        listScratch = MethodUtils.getAllFileAssets(context, "scratches/thumb");
        selected = -1;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_scratch, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String name = listScratch.get(position);
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/scratches/thumb/" + name))
                .into(holder.imgScratch);
        if (position == selected) {
            holder.bg.setBackgroundResource(R.drawable.bg_selected_scratch);
        } else {
            holder.bg.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported path swaps the thumb folder for scratches/scratches and keeps the
                // file name, e.g. a.png gives scratches/scratches/a.png. A repeat tap on the
                // selected row still reports.
                listener.onClickItemScratch(position, "scratches/scratches/" + name);
                selected = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listScratch.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgScratch;
        LinearLayout bg;

        public ViewHolder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.bg);
            imgScratch = itemView.findViewById(R.id.imgScratch);
        }
    }

    public interface OnClickListener {
        void onClickItemScratch(int position, String path);
    }
}
