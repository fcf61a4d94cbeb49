package com.QuareTo.integrate.common.selectpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.QuareTo.integrate.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of the pictures in one folder (AlbumPicActivity). In single-select mode a tap opens
 * PicSelecterBuilder.submitClass with the picture's path as "selectPic" (the pending result is
 * passed on to it) and closes the album. In multi-select mode a tap toggles the picture in
 * mSelectedImage, up to PicSelecterBuilder.maxMultipleCount; the album screen is told the new
 * count, or warned when the limit is reached, through its broadcasts.
 */
public class SelectpicAdapter extends BaseAdapter {

    /**
     * Both actions are delivered only inside this app (see sendBroadcast). The album screen's
     * receivers must match these exact strings and the "selectImageCount" extra.
     */
    private static final String ACTION_ALARM_SELECT_MORE = "com.obravik.broadcast.action.alarmSelectImageMore";
    private static final String ACTION_SET_SELECT_COUNT = "com.obravik.broadcast.action.setSelectPicCount";

    /**
     * 已选图片的完整路径，提交时整体返回
     */
    public static ArrayList<String> mSelectedImage = new ArrayList<>();

    private final Context mContext;
    /**
     * Holds bare file names in folder order. getItem joins each name with mDirPath, so grid
     * positions count only the kept pictures.
     */
    private final List<String> mImgs = new ArrayList<>();
    private final int mLayoutId;
    private final String mDirPath;

    /**
     * @param imgs     file names in the folder; files that are not pictures are left out
     * @param layoutId item layout holding id_item_image and id_item_select
     * @param dirPath  the folder's absolute path
     */
    public SelectpicAdapter(Context context, List<String> imgs, int layoutId, String dirPath) {
        mContext = context;
        mLayoutId = layoutId;
        mDirPath = dirPath;
        // The filter looks at the extension only. "A.JPG" is kept, "notes.txt" is dropped, and an
        // empty list gives an empty grid.
        for (String name : imgs) {
            if (isImage(name)) {
                mImgs.add(name);
            }
        }
    }

    private static boolean isImage(String name) {
        // Locale.ROOT keeps the lowercasing the same whatever the device language, so extension
        // matching does not depend on the user's locale.
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }

    @Override
    public int getCount() {
        return mImgs.size();
    }

    @Override
    public String getItem(int position) {
        // The full path is the key stored in mSelectedImage, so the same picture stays marked when
        // the grid is rebuilt or another folder is shown.
        return mDirPath + File.separator + mImgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still holds its old image, mark and listener. All three are set again
        // below for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        final String path = getItem(position);
        final ImageView image = convertView.findViewById(R.id.id_item_image);
        final ImageView select = convertView.findViewById(R.id.id_item_select);
        Glide.with(mContext).load(new File(path)).centerCrop().into(image);
        // The mark is read from the static list on every bind rather than kept in the cell, so a
        // recycled cell never shows another picture's state.
        showSelected(image, select, mSelectedImage.contains(path));
        select.setVisibility(PicSelecterBuilder.isMultipleSelect ? View.VISIBLE : View.GONE);

        // The listener captures this position's path and views, and replaces the one left by a
        // recycled cell.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PicSelecterBuilder.isMultipleSelect) {
                    submit(path);
                    return;
                }
                // Removing is always allowed, even at the limit. Only adding a new path is
                // blocked.
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                } else if (mSelectedImage.size() >= PicSelecterBuilder.maxMultipleCount) {
                    sendBroadcast(new Intent(ACTION_ALARM_SELECT_MORE));
                    return;
                } else {
                    mSelectedImage.add(path);
                }
                showSelected(image, select, mSelectedImage.contains(path));
                // Sent after both adding and removing, so the album screen's count follows every
                // toggle.
                sendBroadcast(new Intent(ACTION_SET_SELECT_COUNT).putExtra("selectImageCount", mSelectedImage.size()));
            }
        });
        return convertView;
    }

    private static void showSelected(ImageView image, ImageView select, boolean selected) {
        select.setImageResource(selected ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        if (selected) {
            // Alpha 0x77 is 119 of 255, about 47% black laid over the picture.
            image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            image.clearColorFilter();
        }
    }

    /**
     * 单选：打开提交页面并关闭相册. The album is finished directly: it stops listening to its
     * broadcasts once the next screen covers it.
     */
    private void submit(String path) {
        // The cast needs an Activity context. Any other context throws ClassCastException here.
        Activity activity = (Activity) mContext;
        // With no submitClass set, the tap only closes the album.
        if (PicSelecterBuilder.submitClass != null) {
            Intent intent = new Intent(activity, PicSelecterBuilder.submitClass);
            intent.putExtra("selectPic", path);
            // The result the album was started for is passed on to the new screen, which answers
            // the original caller after the album has finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    private void sendBroadcast(Intent intent) {
        // setPackage keeps the broadcast inside this app's package.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
