/*
 * Backs a RecyclerView grid of chosen images that always begins with an "add" cell. Position 0 is
 * the add cell, and position p ≥ 1 shows list element p-1, so the item count is the list size plus
 * one. Each image cell loads its item's toString() with Glide, opens a preview when tapped, and
 * removes its list element when its delete icon is tapped. The list is held by reference, so
 * removals here change the caller's list as well. Cells are square, and their side is a quarter of
 * the screen width after a 71dp reduction.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.GlideApp;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.ImagePreviewActivity;
import com.QuareTo.integrate.utils.DensityUtils;

import java.util.List;

/**
 * @description: 添加图片适配器
 **/
public class AddImgAdapter<T> extends RecyclerView.Adapter {
    private Context mContext;
    private List<T> mImgs;
    /**
     * Read at bind time, so setting it after the add cell is bound has no effect until that cell
     * is bound again; null leaves the add cell without a click action.
     */
    private View.OnClickListener mAddListener;

    public AddImgAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mImgs = list;
    }

    public void setAddListener(View.OnClickListener addListener) {
        this.mAddListener = addListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false gives the item view layout params,
        // which the holder constructor then resizes.
        View view = LayoutInflater.from(mContext).inflate
                (R.layout.offline_add_photo_item, viewGroup, false);
        return new MyImgViewHolder(view);
    }

    /**
     * The add slot hides its delete icon, shows its initial image and gets the add listener, or none when unset;
     * image slots load with Glide and open a full-screen preview of the same string on tap.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MyImgViewHolder viewHolder1 = (MyImgViewHolder) viewHolder;
        if (position == 0) {
            viewHolder1.ivDelete.setVisibility(View.GONE);
            // A recycled holder may still have a Glide load pending from an image cell; clearing
            // it stops that image from replacing the add icon.
            GlideApp.with(mContext).clear(viewHolder1.ivImg);
            // addImg is the drawable the layout gave this view before any load, so the add icon
            // can be restored even after Glide has replaced the content.
            viewHolder1.ivImg.setImageDrawable(viewHolder1.addImg);
            viewHolder1.ivImg.setOnClickListener(mAddListener);
        } else {
            viewHolder1.ivDelete.setVisibility(View.VISIBLE);
            // Elements must render as a loadable path or URL through toString(); the same string
            // is passed to the preview screen.
            final String img = mImgs.get(position -1).toString();
            GlideApp.with(mContext).load(img).into(viewHolder1.ivImg);
            viewHolder1.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                    intent.putExtra("url", img);
                    intent.putExtra("isFromCall", false);
                    mContext.startActivity(intent);
                }
            });
        }
        // Set on every cell, including the add cell where the icon is hidden. It captures the
        // bound position; for example, with 3 images a delete tap at position 2 removes list index
        // 1, and the full refresh rebinds every cell so the captured positions match again (count
        // goes from 4 to 3).
        viewHolder1.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgs.remove(position - 1);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        //添加图片按钮也是一个item
        return mImgs != null ? mImgs.size() + 1 : 1;
    }

    class MyImgViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivDelete;
        Drawable addImg;

        public MyImgViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            addImg = ivImg.getDrawable();
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            //动态计算宽高
            int screenWidth = DensityUtils.getScreenWidth();
            // Integer division truncates; for example, if dp2px(71) gives 213 px on a 1080 px wide
            // screen, (1080 - 213) / 4 = 216 px per side.
            int itemWidth = (screenWidth - DensityUtils.dp2px(71)) / 4;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
        }
    }
}
