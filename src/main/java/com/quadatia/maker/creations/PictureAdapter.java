/*
 * Lists local images from one album at a time as a grid of toggleable tiles, capping how many can
 * be selected at once. The pictures list holds every album, categoryIndex picks which album's
 * items are counted and bound, and each item's own selected flag drives the tile border.
 * selectedCount is kept beside those flags and moves only through taps here.
 */
package com.quadatia.maker.creations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.quadatia.maker.R;
import com.quadatia.maker.model.CategoryModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {
    public Context context;
    public List<CategoryModel> pictures = new ArrayList<>();
    /**
     * Must index an existing entry of pictures before the list is laid out, since getItemCount
     * reads it directly.
     */
    public int categoryIndex = 0;
    /**
     * Count of selected items, raised and lowered only together with an item's flag in the tap
     * handler.
     */
    public int selectedCount = 0;

    public PictureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return pictures.get(categoryIndex).getItems().size();
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        // Paths are plain file paths, so the file scheme is prepended for Glide.
        Glide.with(context).load("file://" + pictures.get(categoryIndex).getItems().get(position).getPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        if (pictures.get(categoryIndex).getItems().get(position).isSelected()) {
            holder.background.setBackground(context.getResources().getDrawable(R.drawable.shape_border_cate_sele));
        } else {
            holder.background.setBackground(context.getResources().getDrawable(R.drawable.shape_border_trans));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pictures.get(categoryIndex).getItems().get(position).isSelected()) {
                    --selectedCount;
                    pictures.get(categoryIndex).getItems().get(position).setSelected(false);
                } else if (selectedCount == 8) {
                    Toast.makeText(context, "7 image is selected", Toast.LENGTH_SHORT).show();
                } else {
                    ++selectedCount;
                    pictures.get(categoryIndex).getItems().get(position).setSelected(true);
                }

                // Redraws every tile so each border follows its item's flag.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(context, "Image Viewed", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public PictureAdapter.PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
        return new PictureHolder(view);
    }

    public static class PictureHolder extends RecyclerView.ViewHolder  {
        RoundedImageView image;
        LinearLayout background;


        public PictureHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_gallery);
            background = itemView.findViewById(R.id.ll_back);
        }
    }

}
