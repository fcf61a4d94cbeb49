/*
 * Shows the device's picture folders and hands the choice on to AlbumPicActivity. onCreate wires
 * the list and starts a background thread that runs scanDirs over the media store. It then posts
 * the grouped folders back to the UI thread, which is the only place mDirs is changed and the
 * adapter told about it. A tap forwards the pending result and finishes this screen. The header's
 * back button and the system back key both go through cancel.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.selectpic.PicSelecterBuilder;
import com.QuareTo.integrate.view.HeadView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹：lists the folders that hold pictures (from the media store, newest first) with a
 * cover and a count. Choosing one opens AlbumPicActivity with its "path"; a pending result is
 * passed on, so the picked picture goes back to the screen that opened the picker.
 */
public class PicDirActivity extends BaseActivity {

    /**
     * Shows progress text while the scan runs, then either the no-permission or the nothing-found
     * message; it is hidden as soon as at least one folder is listed.
     */
    private TextView mTvEmpty;
    /**
     * Read by the adapter and the click listener and replaced only on the UI thread, so the list
     * view never sees a half-filled list.
     */
    private final List<PicDir> mDirs = new ArrayList<>();
    private DirAdapter mAdapter;

    /**
     * 一个图片文件夹
     */
    private static class PicDir {
        /**
         * Absolute folder path: the grouping key in scanDirs and the "path" extra given to
         * AlbumPicActivity.
         */
        String path;
        String name;
        String coverPath;
        /**
         * Number of media-store rows seen in this folder, shown as e.g. "12张".
         */
        int count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_dir);
        HeadView header = findViewById(R.id.header);
        header.setTitle("选择相册");
        header.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mTvEmpty = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_pic_dir);
        mAdapter = new DirAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PicDirActivity.this, AlbumPicActivity.class);
                intent.putExtra("path", mDirs.get(position).path);
                // With this flag the result AlbumPicActivity sets goes to whoever started this
                // screen for a result, which matters because this screen finishes at once and
                // could not pass it on itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                // Removing the folder list from the stack means back from the album screen returns
                // past it to the screen below.
                finish();
            }
        });
        mTvEmpty.setText("正在扫描图片...");
        // The query and the walk over every picture row run off the main thread; only the finished
        // list crosses back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PicDir> dirs = scanDirs();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null scan result (no permission) still clears the list, leaving it
                        // empty.
                        mDirs.clear();
                        if (dirs != null) {
                            mDirs.addAll(dirs);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The message is picked from the scan result but shown only when the list
                        // is empty; for example, three folders found means the text is set but
                        // hidden.
                        mTvEmpty.setText(dirs == null ? "没有读取相册的权限" : "一张图片没扫描到");
                        mTvEmpty.setVisibility(mDirs.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Groups the pictures of the media store by folder. Returns null when the store may not be
     * read.
     */
    private List<PicDir> scanDirs() {
        // Insertion order is kept, and rows arrive newest first, so folders end up ordered by
        // their newest picture.
        Map<String, PicDir> dirs = new LinkedHashMap<>();
        Cursor cursor;
        try {
            // Only the file path column is asked for, which is why it is read as column 0 below.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (SecurityException e) {
            // A missing read permission gives null, which the caller tells apart from an empty
            // list.
            return null;
        }
        if (cursor == null) {
            // A null cursor counts as no pictures, not as a permission problem.
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(0);
                // Rows with no path or no parent folder are skipped and not counted anywhere.
                if (filePath == null) {
                    continue;
                }
                File parent = new File(filePath).getParentFile();
                if (parent == null) {
                    continue;
                }
                // Pictures in the same folder share one entry: /a/b/1.jpg then /a/b/2.jpg give one
                // PicDir with count 2 and 1.jpg as cover.
                PicDir dir = dirs.get(parent.getAbsolutePath());
                if (dir == null) {
                    dir = new PicDir();
                    dir.path = parent.getAbsolutePath();
                    dir.name = parent.getName();
                    // Newest first, so the first picture seen is the newest one.
                    dir.coverPath = filePath;
                    dirs.put(dir.path, dir);
                }
                dir.count++;
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return new ArrayList<>(dirs.values());
    }

    /**
     * When nobody waits for the picker's result, goes back to PicSelecterBuilder.cancelReturnClass.
     */
    private void cancel() {
        if (getCallingActivity() == null && PicSelecterBuilder.cancelReturnClass != null) {
            Intent intent = new Intent(this, PicSelecterBuilder.cancelReturnClass);
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of that class back to the
            // front and drops the screens above it, rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Finishing without setResult gives a waiting caller RESULT_CANCELED.
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Reads mDirs directly, so notifyDataSetChanged must follow any change to that list.
     */
    private class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDirs.size();
        }

        @Override
        public PicDir getItem(int position) {
            return mDirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row layout is inflated only when no recycled view is offered; every call then
                // rebinds all three views.
                convertView = LayoutInflater.from(PicDirActivity.this).inflate(R.layout.list_item_pic_dir, parent, false);
            }
            PicDir dir = getItem(position);
            ImageView cover = convertView.findViewById(R.id.iv_dir_cover);
            // Glide replaces any earlier load on a recycled ImageView, so a reused row does not
            // end up with a stale cover.
            Glide.with(PicDirActivity.this).load(new File(dir.coverPath)).centerCrop().into(cover);
            ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(dir.name);
            ((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(dir.count + "张");
            return convertView;
        }
    }
}
