/*
 * Shows category names as a list of buttons where one is marked active, and on a tap moves that
 * mark to the tapped row, bumps the shared play counter and reports the category name through the
 * callback. The active flag lives on each CategoryDto, and binding reads it both to style the row
 * and to record which index is currently active. Taps while offline still move the highlight but
 * report nothing.
 */
package com.quadatia.maker.creations;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.maker.R;
import com.quadatia.maker.callbacks.StringCallback;
import com.quadatia.maker.model.category.CategoryDto;
import com.quadatia.maker.storage.PrefsHelper;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private Context context;
    private List<CategoryDto> categories;
    private StringCallback callback;
    /**
     * Index of the row last bound as active; the click handler clears that row's flag before
     * setting the new one.
     */
    private int selectedIndex = 0;
    private int clickCount = 0;
    private PrefsHelper preferences;

    public CategoryAdapter(List<CategoryDto> categories, Context context, StringCallback callback, PrefsHelper preferences) {
        this.categories = categories;
        this.context = context;
        this.callback = callback;
        this.preferences = preferences;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        holder.title.setText(categories.get(position).name);
        holder.title.setSelected(true);
        if (categories.get(position).active) {
            holder.title.setBackground(context.getResources().getDrawable(R.drawable.shape_button_cate_green));
            holder.title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // Set during binding, so it names the active row bound most recently.
            selectedIndex = position;
        } else {
            holder.title.setBackground(context.getResources().getDrawable(R.drawable.shape_button_cate));
            holder.title.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categories.get(selectedIndex).active = false;
                categories.get(position).active = true;
                notifyDataSetChanged();
                if (isNetworkAvailable()) {
                    // Same "numClick" key the play cards use; capping at 4 means a stored 3
                    // becomes 4 and a stored 4 stays 4, so the next play shows an ad.
                    clickCount = preferences.getInt("numClick");
                    if (clickCount < 4) {
                        preferences.putInt("numClick", ++clickCount);
                    }
                    callback.onResult(categories.get(position).name);
                } else {
                    // The highlight has already moved above, but no category is reported.
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public CategoryAdapter.CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(view);
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {

        TextView title;

        public CategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_cate);
        }
    }

    /**
     * A null active network, as when no connection exists, counts as offline; a connecting network
     * counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
