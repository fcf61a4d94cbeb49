/*
 * Shows a dispatch order in the "已出发" state from values passed in the launching Intent, and lets
 * the user attach one on-site photo before moving on to AddOrderMsgActivity. initView copies the
 * extras into fields, fills eight text views and wires the cancel, photo, map and submit actions.
 * onActivityResult stores the chosen photo's path in portraitFilePath and redraws it through
 * setAddedPics. Submitting needs that path, a matching offline "已出发" record and a GPS fix, checked
 * in that order; it then writes the photo as Base64, its extension and the end coordinates to the
 * "user" MaintainDataUtil store and forwards the same extras.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.OffLineBean;
import com.QuareTo.integrate.bean.PicBean;
import com.QuareTo.integrate.common.AsyncImageLoadUtil;
import com.QuareTo.integrate.common.ImageLoadOperateHandler;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.HeadView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps the Intent values in fields so the click listeners, created once in initView, can read
 * them later.
 */
public class DispatchOrderActivity extends BaseActivity {

    /**
     * Request code for the photo picker; onActivityResult only handles this code, so the map
     * screen's result (requested with 300) gets no handling here.
     */
    private static final int REQUEST_CODE_SELECT_PIC1 = 1;
    Button btn_submit_register;
    ImageView img_add_pics;
    /**
     * Stays null until onActivityResult sets it, and the submit button will not continue while it
     * is null.
     */
    String portraitFilePath;
    ObraVikUtil obraVikUtil;
    /**
     * Holds at most one entry: each result clears it before adding, matching the single ImageView
     * that setAddedPics can show.
     */
    ArrayList<PicBean> selectPicLists = new ArrayList<>();
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");

    /**
     * Filled once from the launching Intent in initView; the submit path sends all eleven back out
     * unchanged to AddOrderMsgActivity.
     */
    String serviceIdNet, dispatchIdNet, serviceContentNet,
            mainFrameCodeNet, deviceModleNet,
            customerNameNet, dispatchStartTimeNet, dispatchStatusNet, engineerAddressNet, engineerLngNet, engineerLatNet;
    /**
     * Shown in order: the first eight of the fields above, from serviceIdNet through
     * dispatchStatusNet.
     */
    TextView myswitch_receive_msg, myswitch_receive_msg1, myswitch_receive_msg2, myswitch_receive_msg3, myswitch_receive_msg4, myswitch_receive_msg5, myswitch_receive_msg6, myswitch_receive_msg7;
    Intent intent;
    String serviceType;
    Button mBtnNavi;
    LocationOpenHelper locationOpenHelper;
    String trafficType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_order);
        // initView looks up views in this layout, so it must run after setContentView.
        initView();
    }

    @Override
    public void initView() {
        obraVikUtil = new ObraVikUtil();
        obraVikUtil.openGPSAndLocation(this);
        intent = this.getIntent();
        locationOpenHelper = new LocationOpenHelper(this);
        serviceIdNet = intent.getStringExtra("serviceIdNet");
        dispatchIdNet = intent.getStringExtra("dispatchIdNet");
        serviceContentNet = intent.getStringExtra("serviceContentNet");
        mainFrameCodeNet = intent.getStringExtra("mainFrameCodeNet");
        deviceModleNet = intent.getStringExtra("deviceModleNet");
        customerNameNet = intent.getStringExtra("customerNameNet");
        dispatchStartTimeNet = intent.getStringExtra("dispatchStartTimeNet");
        dispatchStatusNet = intent.getStringExtra("dispatchStatusNet");
        engineerAddressNet = intent.getStringExtra("engineerAddressNet");
        engineerLngNet = intent.getStringExtra("engineerLngNet");
        engineerLatNet = intent.getStringExtra("engineerLatNet");
        serviceType = intent.getStringExtra("serviceType");
        trafficType = userdata.getString("serviceType", "2");
        HeadView headView = (HeadView) findViewById(R.id.header);
        headView.setTitle("已出发");
        // serviceType must be present in the Intent or equals throws; for "ZHZQ" no cancel action
        // is added to the header.
        if (serviceType.equals("ZHZQ")) {
        } else {
            headView.setRightText("取消");
            headView.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling passes only the dispatch id to CancelOrderActivity and finishes
                    // this screen, so Back does not return here.
                    Intent intent = new Intent(DispatchOrderActivity.this, CancelOrderActivity.class);
                    intent.putExtra("dispatchIdNet", dispatchIdNet);
                    startActivity(intent);
                    finish();
                }
            });
        }
        myswitch_receive_msg = (TextView) findViewById(R.id.myswitch_receive_msg);
        myswitch_receive_msg1 = (TextView) findViewById(R.id.myswitch_receive_msg1);
        myswitch_receive_msg2 = (TextView) findViewById(R.id.myswitch_receive_msg2);
        myswitch_receive_msg3 = (TextView) findViewById(R.id.myswitch_receive_msg3);
        myswitch_receive_msg4 = (TextView) findViewById(R.id.myswitch_receive_msg4);
        myswitch_receive_msg5 = (TextView) findViewById(R.id.myswitch_receive_msg5);
        myswitch_receive_msg6 = (TextView) findViewById(R.id.myswitch_receive_msg6);
        myswitch_receive_msg7 = (TextView) findViewById(R.id.myswitch_receive_msg7);
        myswitch_receive_msg.setText(serviceIdNet);
        myswitch_receive_msg1.setText(dispatchIdNet);
        myswitch_receive_msg2.setText(serviceContentNet);
        myswitch_receive_msg3.setText(mainFrameCodeNet);
        myswitch_receive_msg4.setText(deviceModleNet);
        myswitch_receive_msg5.setText(customerNameNet);
        myswitch_receive_msg6.setText(dispatchStartTimeNet);
        myswitch_receive_msg7.setText(dispatchStatusNet);
        //选择照片
        img_add_pics = (ImageView) findViewById(R.id.img_add_pics);
        img_add_pics.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker's answer comes back to onActivityResult either as a bitmap
                // (RESULT_OK) or as a file path (result code 1).
                Intent intent = new Intent(DispatchOrderActivity.this, WantedSelectPicBottomPopDialogActivity.class);
                intent.putExtra("dispatch", 1);
                startActivityForResult(intent, REQUEST_CODE_SELECT_PIC1);
            }
        });
        btn_submit_register = (Button) this.findViewById(R.id.btn_submit_register);
        mBtnNavi = (Button) findViewById(R.id.btn_navi);
        mBtnNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linkMobile and linkman are read from the Intent at click time because no field
                // keeps them.
                OffLineBean offlinebean = new OffLineBean();
                offlinebean.dispatchId = dispatchIdNet;
                offlinebean.customerName = customerNameNet;
                offlinebean.dispatchStartTime = dispatchStartTimeNet;
                offlinebean.serviceId = serviceIdNet;
                offlinebean.serviceContent = serviceContentNet;
                offlinebean.mainFrameCode = mainFrameCodeNet;
                offlinebean.deviceModle = deviceModleNet;
                offlinebean.dispatchStatus = dispatchStatusNet;
                offlinebean.serviceType = serviceType;
                offlinebean.linkMobile = intent.getStringExtra("linkMobile");
                offlinebean.linkman = intent.getStringExtra("linkmanNet");
                Intent itReceiveMsg = new Intent(DispatchOrderActivity.this, MyMapActivity.class);
                itReceiveMsg.putExtra("offLineBean", offlinebean);
                itReceiveMsg.putExtra("offlineState", 1);
                // Request code 300 has no branch in onActivityResult, so nothing is done with the
                // map screen's result.
                startActivityForResult(itReceiveMsg, 300);
            }
        });
        // 提交图片
        btn_submit_register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (portraitFilePath != null) {
                    // Counts offline records in either state; when the sum is 0 the whole check is
                    // skipped and the click does nothing, with no message.
                    int offlineNum = locationOpenHelper.countOffLine("已出发").size() + locationOpenHelper.countOffLine("已到达").size();
                    if (offlineNum > 0) {
                        // Only the first "已出发" record is compared with this dispatch. If every
                        // offline record is "已到达", there is no "已出发" record to compare, so a single
                        // "已到达" entry is not enough to pass this check.
                        if (locationOpenHelper.countOffLine("已出发").size() > 0
                                && ((OffLineBean) locationOpenHelper.countOffLine("已出发").get(0)).getDispatchId().equals(dispatchIdNet)) {
                            // The key "portraitFilePath" receives the Base64 content of the photo,
                            // not its path.
                            String portraitFile64 = SystemUtil.imageToBase64(portraitFilePath);
                            userdata.putString("portraitFilePath", portraitFile64);
                            // The extension is whatever follows the last dot: for "a/b/photo.jpg",
                            // lastIndexOf gives 9 and substring(10) is "jpg"; a path with no dot
                            // gives -1, so the whole path is stored.
                            int lastIndexOf = portraitFilePath.lastIndexOf(".");
                            String substring = portraitFilePath.substring(lastIndexOf + 1);
                            userdata.putString("type", substring);
                            // Runs before the GPS check, so it has already been called when a
                            // missing location keeps the user on this screen.
                            BackService.doResult(300, true, "", FinalData.STATUE_ARRIVE);
                            // 获取GPS位置信息
                            Location loc = obraVikUtil.getLocation();
                            // With no fix the user stays here and can press submit again; the
                            // photo and its type are already saved by this point.
                            if (loc == null) {
                                Toast.makeText(DispatchOrderActivity.this, "暂无GPS位置信息，请到开阔地带操作", Toast.LENGTH_SHORT).show();
                            } else {
                                userdata.putString("endLongitude", String.valueOf(loc.getLongitude()));
                                userdata.putString("endLatitude", String.valueOf(loc.getLatitude()));
                                // Forwards every value this screen received plus serviceType, then
                                // finishes so the next screen replaces this one.
                                Intent intent = new Intent(DispatchOrderActivity.this, AddOrderMsgActivity.class);
                                intent.putExtra("serviceIdNet", serviceIdNet);
                                intent.putExtra("dispatchIdNet", dispatchIdNet);
                                intent.putExtra("serviceContentNet", serviceContentNet);
                                intent.putExtra("mainFrameCodeNet", mainFrameCodeNet);
                                intent.putExtra("deviceModleNet", deviceModleNet);
                                intent.putExtra("customerNameNet", customerNameNet);
                                intent.putExtra("dispatchStartTimeNet", dispatchStartTimeNet);
                                intent.putExtra("dispatchStatusNet", dispatchStatusNet);
                                intent.putExtra("engineerAddressNet", engineerAddressNet);
                                intent.putExtra("engineerLngNet", engineerLngNet);
                                intent.putExtra("engineerLatNet", engineerLatNet);
                                intent.putExtra("serviceType", serviceType);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Shown when the first "已出发" record belongs to another dispatch, or
                            // when no "已出发" record exists but an "已到达" one does.
                            Toast.makeText(DispatchOrderActivity.this, "存在其他离线派工单处于已出发、已到达状态", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Shown while no photo has been chosen yet.
                    Toast.makeText(DispatchOrderActivity.this, "现场拍照", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_PIC1) {
            if (resultCode == RESULT_OK) {
                // Without mounted external storage the result is dropped and portraitFilePath
                // keeps its old value.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    return;
                String storage = FinalData.FILE_PATH;
                DateFormat df = new DateFormat();
                // The name is the current time in the pattern yyyyMMdd_hhmmss plus ".jpg"; hh is
                // the 12-hour clock.
                String fileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                // Expects the bitmap under the "data" extra; data and its extras must be non-null
                // for this branch.
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                FileOutputStream fos = null;
                File file = new File(storage);

                // fileNameReal simply appends the name to FinalData.FILE_PATH, so that path has to
                // end with a separator for the file to land inside the folder.
                if (!file.exists()) file.mkdirs();
                String fileNameReal = storage + fileName;
                // Set before the write, so the path is kept even if opening the stream fails and
                // no file is written.
                portraitFilePath = fileNameReal;
                try {
                    fos = new FileOutputStream(fileNameReal);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    portraitFilePath = fileNameReal;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // fos stays null when the constructor throws, so flush and close are
                        // skipped in that case.
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                PicBean picBean = new PicBean();
                picBean.selectPic = portraitFilePath;
                picBean.isLocalData = true;
                // Replacing rather than appending keeps one photo: a second pick overrides the
                // first.
                selectPicLists.clear();
                selectPicLists.add(picBean);
                setAddedPics(selectPicLists);
            }
            if (resultCode == 1) {
                // Result code 1 carries an existing file path under "selectPic" instead of a
                // bitmap, so nothing is written to storage.
                portraitFilePath = data.getStringExtra("selectPic");
                PicBean picBean = new PicBean();
                picBean.selectPic = portraitFilePath;
                picBean.isLocalData = true;
                selectPicLists.clear();
                selectPicLists.add(picBean);
                setAddedPics(selectPicLists);
            }
        }
    }

    /**
     * The view list holds only img_add_pics, and callers in this class pass exactly one entry to
     * match. Local entries are decoded straight from their file path; others are fetched by
     * AsyncImageLoadUtil with its cache turned on.
     */
    public void setAddedPics(final ArrayList<PicBean> selectPicLists) {

        final ArrayList<ImageView> imgLists = new ArrayList<>();
        imgLists.add((ImageView) findViewById(R.id.img_add_pics));
        // Hides the view first, so an empty list leaves the photo button hidden.
        for (int i = 0; i < 1; i++) {
            imgLists.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < selectPicLists.size(); i++) {
            imgLists.get(i).setVisibility(View.VISIBLE);
            // Gives the callback a final copy of the loop index so it can find its view.
            final int temp = i;
            if (selectPicLists.get(i).isLocalData)
                imgLists.get(i).setImageBitmap(BitmapFactory.decodeFile(selectPicLists.get(i).selectPic));
            else
                new AsyncImageLoadUtil(selectPicLists.get(i).selectPic, new ImageLoadOperateHandler() {
                    @Override
                    public void netSuccess(Bitmap bm) {
                        imgLists.get(temp).setImageBitmap(bm);
                    }

                    @Override
                    public void netFail(String error) {
                    }
                }).openCache(true).start();
        }
    }
}
