/*
 * Binds a fixed array of drawable resource ids and matching names into a staggered grid. Every
 * fourth position after the first becomes a full-width "Show More" row with no image, and the
 * others load their drawable through Picasso. The adapter itself is the click listener on every
 * row view; it forwards the row's tag, the resource id, to the listener set with
 * setOnItemClickListener.
 */
package com.PeldaTro.Photocollage.photoeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Random;

public class offMainStadapter extends RecyclerView.Adapter<offMainStadapter.ViewHolder> implements  View.OnClickListener {
  /**
   * The item count comes from mResIds, so names must be at least as long, or binding will index
   * past its end.
   */
  private int[] mResIds;
  private String[] names;
  private Context context;
  private OnRecyclerViewItemClickListener mOnItemClickListener = null;

  /**
   * Palette that getRandomDrawbleColor picks from.
   */
  private ColorDrawable[] vibrantLightColorList={
          new ColorDrawable(Color.parseColor("#9ACCCD")),
          new ColorDrawable(Color.parseColor("#8FD8A0")),
          new ColorDrawable(Color.parseColor("#CBD890")),
          new ColorDrawable(Color.parseColor("#DACC8F")),
          new ColorDrawable(Color.parseColor("#D9A790")),
          new ColorDrawable(Color.parseColor("#D18FD9")),
          new ColorDrawable(Color.parseColor("#FF6772")),
          new ColorDrawable(Color.parseColor("#DDFB5C")),
  };

  public static class ViewHolder extends RecyclerView.ViewHolder
  {
    public ImageView imageView;
    public TextView text;
    FrameLayout fram;
    CardView card;
    public ViewHolder(View view)
    {
      super(view);
     card=view.findViewById(R.id.card_view);
      fram=view.findViewById(R.id.fram);
      imageView =  view.findViewById(R.id.item_sticker);
      text=view.findViewById(R.id.text);

    }


  }

  public offMainStadapter(Context context, int[] mResIds,String[] names)
  {
    this.mResIds =mResIds;
    this.names=names;
    this.context=context;
  }

  @Override
  public offMainStadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {

    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemst_gallery, parent, false);
    ViewHolder viewHolder = new ViewHolder(v);
    // One listener serves every row; the row's tag, set on each bind, tells it which item was hit.
    v.setOnClickListener(this);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder viewHolder, final int position)
  {
    // The itemView tag is the resource id that onClick casts back to int; the name is kept only as
    // the text view's tag, not as visible text.
    viewHolder.itemView.setTag(mResIds[position]);
    viewHolder.text.setTag(names[position]);
    Log.d("Resid is: "+position, "Resid is: "+mResIds[position]);
    // Positions 4, 8, 12 and so on become full-width rows; position 0 is left out, so with six ids
    // only position 4 is a Show More row.
    if(position%4==0 && position!= 0){
      Log.d("Resid is: "+position, "Resid is: "+mResIds[position]);
      final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
      layoutParams.setFullSpan(true);
      viewHolder.fram.setBackgroundColor(Color.WHITE);
      viewHolder.imageView.setBackgroundColor(Color.WHITE);
      viewHolder.text.setText("Show More");
      viewHolder.text.setVisibility(View.VISIBLE);
      // Cancels any pending Picasso load on this recycled view, so an earlier item's image cannot
      // land on the Show More row after it is cleared.
      Picasso.with(context).cancelRequest(viewHolder.imageView);
      viewHolder.imageView.setImageDrawable(null);
    }else{
      // Holders are recycled between both kinds of row, so span and visibility are set again on
      // every bind.
      ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(false);
      viewHolder.imageView.setVisibility(View.VISIBLE);
      viewHolder.text.setVisibility(View.GONE);
      // The loadimg drawable shows until Picasso has loaded the resource.
      Picasso.with(context).load(mResIds[position]).placeholder(R.drawable.loadimg).into(viewHolder.imageView);

    }

  }

  /**
   * Returns one of the eight palette entries at random, with a new Random made on each call.
   */
  public ColorDrawable getRandomDrawbleColor() {
    int idx = new Random().nextInt(vibrantLightColorList.length);
    return vibrantLightColorList[idx];
  }
  @Override
  public void onClick(final View v) {
    // With no listener set, clicks are ignored; the cast unboxes the Integer tag stored in
    // onBindViewHolder.
    if (mOnItemClickListener != null) {
      //注意这里使用getTag方法获取数据
      mOnItemClickListener.onItemClick(v,(int)v.getTag());
    }
  }
  public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }


  public static interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int resid);
  }

  @Override
  public int getItemCount()
  {
    return mResIds.length;
  }
}
