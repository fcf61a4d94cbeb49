/*
 * Lets the user pick up to maxSelectable photos or videos, as set by the SelectionSpec extra, and
 * hands their file paths back through setResult. onCreate sizes the grid from the screen width and
 * asks for read permission. Once the permission is granted, loadMedia queries MediaStore on a
 * worker thread and hands the list to MediaAdapter on the UI thread. MediaAdapter shows an
 * optional camera cell first, then mItems, and marks the picked ones from mSelected. Clicks go
 * through onItemClick, which keeps mSelected and the done button in step, and the camera's result
 * path comes from MediaStoreCompat or from the saved state.
 */
package com.obravik.imageselector.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QuareTo.integrate.R;
import com.obravik.imageselector.MimeType;
import com.obravik.imageselector.internal.entity.SelectionSpec;
import com.obravik.imageselector.internal.utils.MediaStoreCompat;
import com.obravik.imageselector.internal.utils.SingleMediaScanner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Selector screen: a grid of the device's photos/videos from MediaStore, newest first, optionally
 * led by a camera cell. "完成" returns the picked files' paths (EXTRA_RESULT_SELECTION_PATH, in the
 * order picked); a photo taken here is returned alone right away.
 */
public class ImageSelectorActivity extends Activity {
    /**
     * Required; without it the screen finishes at once.
     */
    public static final String EXTRA_SPEC = "extra_selection_spec";
    /**
     * An ArrayList<String> of paths, taken from the MediaStore DATA column or from the capture.
     */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CODE_CAPTURE = 24;
    private static final int REQUEST_CODE_PERMISSION = 25;
    private static final int CHECKED_COLOR = Color.parseColor("#4BC732");
    private static final int UNCHECKED_COLOR = Color.parseColor("#66000000");

    private SelectionSpec mSpec;
    /**
     * Everything the grid lists, in query order; the camera cell is not in this list, so adapter
     * positions are offset by captureCells().
     */
    private final List<MediaItem> mItems = new ArrayList<>();
    /**
     * Picked items, in the order picked.
     */
    private final List<MediaItem> mSelected = new ArrayList<>();
    private MediaStoreCompat mMediaStoreCompat;
    private MediaAdapter mAdapter;
    private TextView mTvDone;
    private TextView mTvEmpty;
    private int mCellSize;
    private int mThumbnailSize;
    /**
     * Path of the photo being taken, kept across recreation of this screen.
     */
    private String mCapturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = (SelectionSpec) getIntent().getSerializableExtra(EXTRA_SPEC);
        // The theme is set before super.onCreate so that it applies to the window and the views
        // created afterwards.
        if (mSpec != null && mSpec.themeId != 0) {
            setTheme(mSpec.themeId);
        }
        super.onCreate(savedInstanceState);
        // Checked only after super.onCreate, which has to run even when the screen finishes at
        // once, or the framework throws.
        if (mSpec == null) {
            finish();
            return;
        }
        setRequestedOrientation(mSpec.orientation);
        setContentView(R.layout.activity_image_selector);

        findViewById(R.id.tv_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvDone = findViewById(R.id.tv_selector_done);
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (MediaItem item : mSelected) {
                    paths.add(item.path);
                }
                deliver(paths);
            }
        });
        mTvEmpty = findViewById(R.id.tv_selector_empty);

        // Guards against a spanCount of 0 or below, which would divide by zero.
        int spanCount = Math.max(1, mSpec.spanCount);
        // Square cells: a 1080 px wide screen with spanCount 4 gives 270 px per cell, later used
        // as each cell's height.
        mCellSize = getResources().getDisplayMetrics().widthPixels / spanCount;
        // Thumbnails are requested at a fraction of the cell: thumbnailScale 0.5 on a 270 px cell
        // asks for 135 px, and the floor of 1 keeps a tiny scale from giving 0.
        mThumbnailSize = Math.max(1, (int) (mCellSize * mSpec.thumbnailScale));
        // MediaStoreCompat exists only with capture on, and the camera cell that uses it appears
        // only then too.
        if (mSpec.capture) {
            mMediaStoreCompat = new MediaStoreCompat(this);
            mMediaStoreCompat.setCaptureStrategy(mSpec.captureStrategy);
        }
        if (savedInstanceState != null) {
            // Restores the path saved in onSaveInstanceState, for a camera result that arrives in
            // a recreated screen whose MediaStoreCompat has no current path.
            mCapturePath = savedInstanceState.getString("state_capture_path");
        }
        RecyclerView recyclerView = findViewById(R.id.rv_selector_media);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        mAdapter = new MediaAdapter();
        recyclerView.setAdapter(mAdapter);
        updateDone();

        String[] permissions = readPermissions();
        boolean granted = true;
        for (String permission : permissions) {
            // Below Android 6 permissions are granted at install, so granted stays true and the
            // media loads at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            loadMedia();
        } else {
            // Loading then goes on in onRequestPermissionsResult.
            requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Android 13 splits storage reading into images and videos for apps that target it.
     */
    private String[] readPermissions() {
        // Both the device and the app's target must be at 33 or above; otherwise the older storage
        // permission applies.
        if (Build.VERSION.SDK_INT >= 33 && getApplicationInfo().targetSdkVersion >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // One granted permission is enough for the query to run, for example READ_MEDIA_IMAGES
        // without READ_MEDIA_VIDEO.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                loadMedia();
                return;
            }
        }
        // An empty grants array, as when the request is cancelled, also ends up here.
        Toast.makeText(this, R.string.image_selector_no_permission, Toast.LENGTH_SHORT).show();
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Queries MediaStore off the main thread, then shows the result.
     */
    private void loadMedia() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> items = queryMedia();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after the screen has started finishing are dropped.
                        if (isFinishing()) {
                            return;
                        }
                        // mItems is changed only here, on the UI thread, where the adapter reads
                        // it.
                        mItems.clear();
                        mItems.addAll(items);
                        mTvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, "ImageSelector-query").start();
    }

    /**
     * Images and/or videos with a file path, newest first. With showSingleMediaType only the
     * chosen MIME types are listed; otherwise every image and video is, and the others are marked
     * not selectable.
     */
    private List<MediaItem> queryMedia() {
        Set<String> mimeTypes = new HashSet<>();
        boolean images = false;
        boolean videos = false;
        // mimeTypes holds the allowed type strings, while images and videos say which media kinds
        // the query needs.
        for (MimeType type : mSpec.mimeTypeSet) {
            mimeTypes.add(type.toString());
            images |= type.toString().startsWith("image/");
            videos |= type.toString().startsWith("video/");
        }
        // Without showSingleMediaType both kinds are queried, and the MIME check only sets
        // selectable.
        if (!mSpec.showSingleMediaType) {
            images = true;
            videos = true;
        }
        List<MediaItem> items = new ArrayList<>();
        // A single-type spec with no image or video MIME type leaves nothing to query.
        if (!images && !videos) {
            return items;
        }
        String mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE;
        String selection;
        // With both kinds the filter reads (media_type = image OR media_type = video), and the
        // size condition is added below.
        if (images && videos) {
            selection = "(" + mediaType + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                    + mediaType + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        } else {
            selection = mediaType + "=" + (images ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }
        // Rows with size 0 are left out.
        selection += " AND " + MediaStore.MediaColumns.SIZE + ">0";
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                mediaType,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA};
        // The Files table covers images and videos in one query, sorted by DATE_ADDED descending.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 id, 1 media type, 2 MIME type, 3 path.
                // Rows without a path are skipped.
                String path = cursor.getString(3);
                if (path == null) {
                    continue;
                }
                MediaItem item = new MediaItem();
                long id = cursor.getLong(0);
                item.isVideo = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                String mimeType = cursor.getString(2);
                // A null or unlisted MIME type makes the item unselectable.
                item.selectable = mimeType != null && mimeTypes.contains(mimeType);
                if (mSpec.showSingleMediaType && !item.selectable) {
                    continue;
                }
                item.path = path;
                // The content uri, built from the id in the image or video table, is what the
                // thumbnail loader gets; the path is what is returned.
                item.uri = ContentUris.withAppendedId(item.isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    private void onItemClick(MediaItem item) {
        // A picked item is always unpicked. Otherwise the type, the limit and the mixing rule are
        // checked in turn, each with its own toast: with maxSelectable 3 and three picked, a
        // fourth click only shows the limit toast.
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (!item.selectable) {
            Toast.makeText(this, R.string.image_selector_type_not_allowed, Toast.LENGTH_SHORT).show();
            return;
        } else if (mSelected.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, getString(R.string.image_selector_max, mSpec.maxSelectable), Toast.LENGTH_SHORT).show();
            return;
        } else if (mSpec.mediaTypeExclusive && !mSelected.isEmpty() && mSelected.get(0).isVideo != item.isVideo) {
            Toast.makeText(this, R.string.image_selector_mixed, Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item);
        }
        // numbers of the other picked items may change as well
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // Shows the picked count and the limit, for example 2 and 9; at 0 the button is disabled
        // and dimmed.
        mTvDone.setText(getString(R.string.image_selector_done, mSelected.size(), mSpec.maxSelectable));
        mTvDone.setEnabled(!mSelected.isEmpty());
        mTvDone.setAlpha(mSelected.isEmpty() ? 0.5f : 1f);
    }

    private void deliver(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The live path from MediaStoreCompat wins; otherwise the restored mCapturePath is saved
        // again, so it survives repeated recreation.
        String path = mMediaStoreCompat != null ? mMediaStoreCompat.getCurrentPhotoPath() : null;
        outState.putString("state_capture_path", path != null ? path : mCapturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE || resultCode != RESULT_OK) {
            return;
        }
        // mMediaStoreCompat is set whenever capture is on, and only then is the camera cell that
        // sends REQUEST_CODE_CAPTURE shown.
        String path = mMediaStoreCompat.getCurrentPhotoPath();
        if (path == null) {
            path = mCapturePath;
        }
        if (path == null) {
            return;
        }
        // Hands the new file to SingleMediaScanner, with no listener, before returning the path.
        new SingleMediaScanner(this, path, null);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        deliver(paths);
    }

    /**
     * Compared by identity, since equals is not overridden: mSelected.contains and indexOf match
     * only the same objects from mItems.
     */
    private static class MediaItem {
        Uri uri;
        String path;
        boolean isVideo;
        boolean selectable;
    }

    private static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView ivMedia;
        final TextView tvCapture;
        final TextView tvVideo;
        final TextView tvCheck;

        MediaHolder(View itemView) {
            super(itemView);
            ivMedia = itemView.findViewById(R.id.iv_selector_media);
            tvCapture = itemView.findViewById(R.id.tv_selector_capture);
            tvVideo = itemView.findViewById(R.id.tv_selector_video);
            tvCheck = itemView.findViewById(R.id.tv_selector_check);
        }
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {

        /**
         * 0 or 1; when present, the camera cell is always position 0.
         */
        private int captureCells() {
            return mSpec.capture ? 1 : 0;
        }

        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_selector, parent, false);
            // The height is set to the cell width, so cells are square.
            view.getLayoutParams().height = mCellSize;
            return new MediaHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
            // Holders are recycled between the camera cell and media cells, so each branch sets
            // every visibility, alpha and listener itself.
            if (position < captureCells()) {
                holder.tvCapture.setVisibility(View.VISIBLE);
                holder.tvVideo.setVisibility(View.GONE);
                holder.tvCheck.setVisibility(View.GONE);
                holder.itemView.setAlpha(1f);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMediaStoreCompat.dispatchCaptureIntent(ImageSelectorActivity.this, REQUEST_CODE_CAPTURE);
                    }
                });
                return;
            }
            // Media positions skip the camera cell: with capture on, position 1 shows mItems[0].
            final MediaItem item = mItems.get(position - captureCells());
            holder.tvCapture.setVisibility(View.GONE);
            holder.tvVideo.setVisibility(item.isVideo ? View.VISIBLE : View.GONE);
            holder.tvCheck.setVisibility(View.VISIBLE);
            int index = mSelected.indexOf(item);
            if (index >= 0) {
                // With countable the badge shows the 1-based pick order, so the third item picked
                // shows 3; otherwise it shows a check mark.
                holder.tvCheck.setText(mSpec.countable ? String.valueOf(index + 1) : "✓");
                holder.tvCheck.setBackgroundColor(CHECKED_COLOR);
            } else {
                holder.tvCheck.setText("");
                holder.tvCheck.setBackgroundColor(UNCHECKED_COLOR);
            }
            // Unselectable items are dimmed but still clickable, so onItemClick can show why they
            // can't be picked.
            holder.itemView.setAlpha(item.selectable ? 1f : 0.4f);
            mSpec.imageEngine.loadThumbnail(ImageSelectorActivity.this, mThumbnailSize, holder.ivMedia, item.uri);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return captureCells() + mItems.size();
        }
    }
}
