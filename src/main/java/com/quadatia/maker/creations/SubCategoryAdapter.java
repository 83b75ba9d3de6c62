/*
 * Shows subcategory names as buttons styled by each CategoryModel's selected flag, and on a tap
 * moves the flag to the tapped row and reports its index through the callback. Binding records
 * which row carries the flag so the click handler knows which one to clear.
 */
package com.quadatia.maker.creations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.maker.R;
import com.quadatia.maker.callbacks.IntCallback;
import com.quadatia.maker.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder> {

    public List<CategoryModel> subCategories;
    public Context context;
    /**
     * Index of the selected row bound most recently; it starts at 0 before any bind.
     */
    public int selectedPosition = 0;
    private IntCallback callback;


    public SubCategoryAdapter(ArrayList<CategoryModel> subCategories, Context context, IntCallback callback) {
        this.subCategories = subCategories;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return subCategories.size();

    }

    @Override
    public void onBindViewHolder(SubCategoryHolder categoryHolder, int position) {
        CategoryModel category = subCategories.get(position);
        categoryHolder.title.setText(category.getName());
        if (subCategories.get(position).isSelected()) {
            // Recorded during binding, so it is only as current as the last bind of a selected
            // row.
            selectedPosition = position;
            categoryHolder.title.setBackground(context.getResources().getDrawable(R.drawable.shape_button));
            categoryHolder.title.setTextColor(context.getResources().getColor(R.color.colorWhite));

        } else {
            categoryHolder.title.setBackground(context.getResources().getDrawable(R.drawable.shape_button_trans));
            categoryHolder.title.setTextColor(context.getResources().getColor(R.color.colorBack));

        }
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear first, then set: if the tapped row is already selected, it ends selected.
                subCategories.get(selectedPosition).setSelected(false);
                subCategories.get(position).setSelected(true);
                notifyDataSetChanged();
                // Called after the redraw is requested, with the adapter position captured at bind
                // time.
                callback.onResult(position);
            }
        });
    }

    @Override
    public SubCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate, parent, false);
        return new SubCategoryHolder(view);
    }

    public static class SubCategoryHolder extends RecyclerView.ViewHolder {
        TextView title;


        public SubCategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_name);
        }
    }
}
