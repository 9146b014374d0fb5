/*
 * Mixes online entries and native ads in one list, picking a view type and layout from each item's
 * class. Movie rows load their thumbnail through Picasso and, on click, report the full image
 * address to the listener set through setOnItemClickListener. Ad rows register their headline view
 * on the NativeAdView root and then attach the ad.
 */
package com.PeldaTro.Photocollage.photoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.PeldaTro.Photocollage.photoeditor.AppUtility;
import com.PeldaTro.Photocollage.photoeditor.Movie;
import com.PeldaTro.Photocollage.photoeditor.R;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for an online list: Movie entries show their thumb from the web service, native ads
 * merged into the list show their headline. A click hands on the entry's image address.
 */
public class Viewsticker extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types; getItemViewType and onCreateViewHolder must agree on these values.
     */
    private static final int ITEM = 0, AD_INSTALL = 1, AD_CONTENT = 2;
    private Context context;
    /**
     * Each item is either a Movie or a NativeAd; any other object counts as a content ad and is
     * cast to NativeAd at bind time.
     */
    private List<Object> items;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String resId, int position);
    }

    public Viewsticker(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Builds an address from a bare file name: the server address, then the fixed attachments
     * folder, then the name, with no separator added.
     */
    private static String imageUrl(String image) {
        return AppUtility.server + "admin/attachments/app_images/" + image;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Anything that is neither a Movie nor an app-install ad falls through to the content-ad
        // type.
        return item instanceof Movie ? ITEM : item instanceof NativeAppInstallAd ? AD_INSTALL : AD_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == ITEM ? R.layout.itemst_gallery : viewType == AD_INSTALL ? R.layout.small_app_install : R.layout.smal_content;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Movie) {
            final Movie movie = (Movie) item;
            // The text view of the sticker row is hidden so only the thumbnail shows.
            holder.itemView.findViewById(R.id.text).setVisibility(View.GONE);
            Picasso.with(context).load(imageUrl(movie.getThumb())).placeholder(R.drawable.loadimg)
                    .into((ImageView) holder.itemView.findViewById(R.id.item_sticker));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read when the click happens rather than at bind, so it
                        // stays right if rows have moved since; the listener gets the full image,
                        // not the thumb.
                        mOnItemClickListener.onItemClick(v, imageUrl(movie.getImage()), holder.getAdapterPosition());
                    }
                }
            });
        } else {
            NativeAd ad = (NativeAd) item;
            // The ad layouts must have a NativeAdView as their root, or this cast fails.
            NativeAdView adView = (NativeAdView) holder.itemView;
            boolean install = ad instanceof NativeAppInstallAd;
            // The two ad layouts use different headline ids, so the id is chosen by ad type before
            // the text is set.
            adView.setHeadlineView(adView.findViewById(install ? R.id.appinstall_headline : R.id.contentad_headline));
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            // The ad is attached only after its headline view has been registered on the ad view.
            adView.setNativeAd(ad);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
