/*
 * Takes on-site photos for six separate image grids and adds each photo to the grid whose add
 * button started the capture. Each add button stores the grid number in mIndex and opens the
 * camera through MediaStoreCompat. It also keeps the file path the helper prepared in
 * mCurrentPhotoPath. When the camera returns successfully, onActivityResult passes that path to
 * compressImg. compressImg compresses the photo and Base64-encodes it on an IO thread, then calls
 * addPhoto on the main thread. addPhoto uses mIndex to choose the grid. mIndex and
 * mCurrentPhotoPath are saved and restored across recreation, so a result that arrives after the
 * activity was rebuilt still reaches the right grid.
 */
package com.QuareTo.integrate.activity.offline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.bean.PhotoBean;
import com.QuareTo.integrate.luban.Luban;
import com.QuareTo.integrate.utils.FileUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.view.AddImgRecyclerview;
import com.QuareTo.integrate.view.CommonHead;
import com.obravik.imageselector.internal.entity.CaptureStrategy;
import com.obravik.imageselector.internal.utils.MediaStoreCompat;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 *离线包-现场拍照界面
 * */

public class OfflineAddPhotoActivity extends BaseActivity {

    /**
     * One request code is shared by all six grids, so the result itself cannot tell which grid
     * asked. mIndex carries that information instead.
     */
    public static final int REQUEST_CODE_CAPTURE = 259;
    private AddImgRecyclerview<PhotoBean> mRvVehicle;
    private AddImgRecyclerview<PhotoBean> mRvMP;
    private AddImgRecyclerview<PhotoBean> mRvFDJ;
    private AddImgRecyclerview<PhotoBean> mRvRC;
    private AddImgRecyclerview<PhotoBean> mRvZJC;
    private AddImgRecyclerview<PhotoBean> mRvGZZ;
    private CommonHead mCommonHead;

    private List<PhotoBean> mVehicleImgs = new ArrayList<>();

    /**
     * 相机拍照得到照片的存储地址
     */
    private String mCurrentPhotoPath;
    /**
     * -1 means no capture has started. Values 0 to 5 match the grids in the order their listeners
     * are set up below. Any other value matches no case in addPhoto, so the photo is not added to
     * any grid.
     */
    private int mIndex = -1;
    /**
     * Holds the compression subscriptions so onDestroy can drop any that are still running.
     */
    private CompositeDisposable mDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is destroyed and recreated. Restoring the
        // index and path here lets the pending result find its target grid and file.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("offline_photo_index", -1);
            mCurrentPhotoPath = savedInstanceState.getString("offline_photo_path");
        }
        setContentView(R.layout.activity_offline_add_photo);
        setStatusBarColor(getColor(R.color.white));
        // Created before initView and before any result can arrive, because compressImg adds to it
        // without a null check.
        mDisposable = new CompositeDisposable();
        initView();
    }

    @Override
    public void initView() {
        mCommonHead = (CommonHead)findViewById(R.id.head);
        mCommonHead.setBgColor(getResources().getColor(R.color.white));
        mCommonHead.setTitle(getResources().getColor(R.color.txt_51),"现场拍照");
        mCommonHead.setLeftClickListener(R.drawable.back_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCommonHead.setRightClickListener(getColor(R.color.color_primary), "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mRvVehicle = (AddImgRecyclerview)findViewById(R.id.rv_vehicle);
        mRvMP = (AddImgRecyclerview)findViewById(R.id.rv_mp);
        mRvFDJ = (AddImgRecyclerview)findViewById(R.id.rv_fdj);
        mRvRC = (AddImgRecyclerview)findViewById(R.id.rv_rc);
        mRvZJC = (AddImgRecyclerview)findViewById(R.id.rv_zjc);
        mRvGZZ = (AddImgRecyclerview)findViewById(R.id.rv_gzz);


        // Every add listener follows the same steps and differs only in the index: 0 vehicle, 1
        // MP, 2 FDJ, 3 RC, 4 ZJC, 5 GZZ.
        mRvVehicle.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is set before the camera opens, so it is already in place when
                // onActivityResult runs.
                mIndex = 0;
                MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(OfflineAddPhotoActivity.this);
                // The capture file is exposed through this FileProvider authority. The authority
                // has to match the provider declared for the app, or the camera cannot receive a
                // writable file location.
                mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"));
                mediaStoreCompat.dispatchCaptureIntent(OfflineAddPhotoActivity.this, REQUEST_CODE_CAPTURE);
                // The path is read after the dispatch call, so it refers to the file that call
                // prepared for the camera.
                mCurrentPhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            }
        });

        mRvMP.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 1;
                MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(OfflineAddPhotoActivity.this);
                mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"));
                mediaStoreCompat.dispatchCaptureIntent(OfflineAddPhotoActivity.this, REQUEST_CODE_CAPTURE);
                mCurrentPhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            }
        });

        mRvFDJ.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 2;
                MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(OfflineAddPhotoActivity.this);
                mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"));
                mediaStoreCompat.dispatchCaptureIntent(OfflineAddPhotoActivity.this, REQUEST_CODE_CAPTURE);
                mCurrentPhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            }
        });

        mRvRC.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 3;
                MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(OfflineAddPhotoActivity.this);
                mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"));
                mediaStoreCompat.dispatchCaptureIntent(OfflineAddPhotoActivity.this, REQUEST_CODE_CAPTURE);
                mCurrentPhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            }
        });

        mRvZJC.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 4;
                MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(OfflineAddPhotoActivity.this);
                mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"));
                mediaStoreCompat.dispatchCaptureIntent(OfflineAddPhotoActivity.this, REQUEST_CODE_CAPTURE);
                mCurrentPhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            }
        });

        mRvGZZ.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 5;
                MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(OfflineAddPhotoActivity.this);
                mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"));
                mediaStoreCompat.dispatchCaptureIntent(OfflineAddPhotoActivity.this, REQUEST_CODE_CAPTURE);
                mCurrentPhotoPath = mediaStoreCompat.getCurrentPhotoPath();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored, and no grid changes.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The single path is wrapped in a list because the compression step loads a list of
            // paths.
            List<String> paths = new ArrayList<>();
            paths.add(mCurrentPhotoPath);
            compressImg(paths);
        }
    }

    @SuppressLint("CheckResult")
    private void compressImg(List<String> imgPaths) {
        // Flowable.just emits on the calling thread. The following observeOn moves the compression
        // and encoding in map onto an IO thread, away from the UI thread.
        mDisposable.add(Flowable.just(imgPaths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<PhotoBean>>() {
                    @Override
                    public List<PhotoBean> apply(@NonNull List<String> list) throws Exception {
                        // get() compresses synchronously on the IO thread and writes the results
                        // into the thumbnail directory. It returns one file per input path.
                        List<File> files = Luban.with(OfflineAddPhotoActivity.this)
                                .setTargetDir(FileUtils.getImgThumbPath())
                                .load(list).get();
                        List<PhotoBean> beans = new ArrayList<>();
                        for (File file : files) {
                            String imagePath = file.getAbsolutePath();
                            // Each bean carries both the compressed file path and its Base64 text,
                            // so later code does not need to read the file again.
                            String base64Str = SystemUtil.imageToBase64(imagePath);
                            PhotoBean bean = new PhotoBean(imagePath,base64Str);
                            beans.add(bean);
                        }
                        return beans;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
                .onErrorResumeNext(Flowable.<List<PhotoBean>>empty())
                .subscribe(new Consumer<List<PhotoBean>>() {
                    @Override
                    public void accept(@NonNull List<PhotoBean> list) {
                        // Exactly one path was passed in, so the first bean is the photo that was
                        // just captured.
                        addPhoto(list.get(0));
                    }
                })
        );
    }

    /**
     * Routes a finished photo to the grid chosen by the last add click. For example, after a tap
     * on the MP grid, mIndex is 1 and the photo goes to mRvMP.
     */
    private void addPhoto(PhotoBean bean){
        switch (mIndex){
            case 0:
                mRvVehicle.addImg(bean);
                break;
            case 1:
                mRvMP.addImg(bean);
                break;
            case 2:
                mRvFDJ.addImg(bean);
                break;
            case 3:
                mRvRC.addImg(bean);
                break;
            case 4:
                mRvZJC.addImg(bean);
                break;
            case 5:
                mRvGZZ.addImg(bean);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back. Otherwise a recreated activity would
        // start with index -1 and a null path.
        outState.putInt("offline_photo_index", mIndex);
        outState.putString("offline_photo_path", mCurrentPhotoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            // clear disposes any compression still in progress, so its result never reaches the
            // views of a destroyed activity.
            mDisposable.clear();
        }
    }
}
