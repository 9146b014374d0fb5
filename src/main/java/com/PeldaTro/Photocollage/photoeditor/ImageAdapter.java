/*
 * Binds each gallery path to a cell that shows a 200 by 200 centre-cropped thumbnail and a
 * checkbox. The checked state lives only in the adapter's own list of paths, not in the views, so
 * recycled holders take their tick back from that list on every bind. A tap toggles the path in
 * that list and refreshes the box. The caller reads the result through getCheckedItems, which
 * hands out a copy in checking order.
 */
package com.PeldaTro.Photocollage.photoeditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of gallery images; a tap on a cell checks or unchecks its image.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> imageUrls;
    /**
     * Keyed by path, so if imageUrls holds the same path twice, both cells share one checked
     * state.
     */
    private ArrayList<String> checked = new ArrayList<String>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox check;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            check = view.findViewById(R.id.check);
        }
    }

    public ImageAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String path = imageUrls.get(position);
        Picasso.with(context).load(new File(path)).placeholder(R.drawable.loadimg).resize(200, 200).centerCrop().into(holder.image);
        // A recycled holder may still carry the tick of another row, so the box is reset from the
        // list on every bind.
        holder.check.setChecked(checked.contains(path));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Paths are kept in the order they were checked.
                if (!checked.remove(path)) {
                    // remove returns false only when the path was not checked, so a tap adds it;
                    // otherwise the tap has just unchecked it.
                    checked.add(path);
                }
                holder.check.setChecked(checked.contains(path));
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public ArrayList<String> getCheckedItems() {
        // A copy, so the caller can change its list without touching this adapter's state.
        return new ArrayList<String>(checked);
    }
}
