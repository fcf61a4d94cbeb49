/*
 * Shows the details of a dispatch order at the point the engineer has arrived and collects a site
 * photo, the GPS position and, for some order types, a solved or unsolved result with a reason
 * code. onCreate calls initView, which copies the order fields from the launching Intent, fills
 * the labels and wires two reason spinners, the picture picker and the submit button. A chosen
 * picture comes back through onActivityResult, which sets portraitFilePath and shows it through
 * setAddedPics. Submit writes everything into the shared "user" MaintainDataUtil store, starts
 * UploadMessageService and moves on to AlreadReturnOrCancelActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.PicBean;
import com.QuareTo.integrate.common.AsyncImageLoadUtil;
import com.QuareTo.integrate.common.ImageLoadOperateHandler;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.service.UploadMessageService;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.HeadView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ArriveOrderActivity extends BaseActivity {

    /**
     * Every value the submit handler collects is written into this "user" store under fixed keys
     * such as "dispatchId", "reason" and "portraitFilePathArrive".
     */
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    TextView myswitch_receive_msg, myswitch_receive_msg1, myswitch_receive_msg2, myswitch_receive_msg3, myswitch_receive_msg4, myswitch_receive_msg5, myswitch_receive_msg6,
            myswitch_receive_msg7;
    Button btn_submit_register;
    RelativeLayout cantRea;
    RelativeLayout vis_rea;
    RelativeLayout canRea;
    ImageView img_add_pics;
    Spinner spinner;
    Spinner change_spinner_cant;
    Spinner change_spinner_can;
    ArrayList<String> data_list;
    ArrayList<String> case_list;
    ArrayList<String> case_list_can;
    ArrayAdapter<String> arr_adapter;
    ArrayAdapter<String> case_adapter;
    String selected;
    String selectTwice;
    /**
     * "01" means solved and "02" unsolved; the default "01" matches the first item of the result
     * spinner, which is also what is sent if the user never touches it.
     */
    String solveResult = "01";
    /**
     * Written by both reason spinners: "01".."06" from the unsolved spinner and "01".."04" from
     * the solved spinner. Submit does not read it: the unsolved code is taken from
     * change_spinner_cant's position.
     */
    String reason = "01";
    ObraVikUtil obraVikUtil;
    Intent intent;
    /**
     * Stays null until a picture is taken or picked, and submit refuses to continue while it is
     * null.
     */
    String portraitFilePath;
    private static final int REQUEST_CODE_SELECT_PIC1 = 1;
    /**
     * Holds at most one picture, because both result branches clear it before adding, which is
     * what setAddedPics relies on with its single image view.
     */
    ArrayList<PicBean> selectPicLists = new ArrayList<>();
    SimpleDateFormat simpleDateFormat;
    LocationOpenHelper locationOpenHelper;
    String dispatchIdNet;// 派工单号
    String serviceIdNet;// 服务单号
    String serviceContentNet;// 维修类型
    String mainFrameCodeNet;// 设备编号
    String deviceModleNet;// 设备型号
    String customerNameNet;// 客户名称
    String dispatchStartTimeNet;// 预约开始时间
    String dispatchStatusNet;// 派工状态
    String engineerAddressNet;// 作业地点地址
    String engineerLngNet;// 作业地点经度
    String engineerLatNet;// 作业地点纬度
    String engineHours;// 发动机小时
    String runningHours;// 运转小时
    String actual;// 实际工作量
    String workVolume;// 服务工作量
    String carPlate;

    String serviceType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_order);
        initView();
    }

    @Override
    public void initView() {

        obraVikUtil = new ObraVikUtil();
        obraVikUtil.openGPSAndLocation(ArriveOrderActivity.this);
        intent = getIntent();
        HeadView headView = findViewById(R.id.header);
        headView.setTitle("已到达");
        // The "serviceType" extra must be present, since equals is called on it directly; for
        // "ZHZQ" orders the header gets no cancel action.
        serviceType = intent.getStringExtra("serviceType");
        if (!serviceType.equals("ZHZQ")) {
            headView.setRightText("取消");
            headView.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ArriveOrderActivity.this, CancelOrderActivity.class);
                    // Only the dispatch number is passed, so the cancel screen identifies the
                    // order by it alone.
                    intent.putExtra("dispatchIdNet", dispatchIdNet);
                    startActivity(intent);
                }
            });
        }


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

        engineHours = intent.getStringExtra("engineHours");
        runningHours = intent.getStringExtra("runningHours");
        actual = intent.getStringExtra("actual");
        workVolume = intent.getStringExtra("workVolume");
        carPlate = intent.getStringExtra("carPlate");

        myswitch_receive_msg = findViewById(R.id.myswitch_receive_msg);
        myswitch_receive_msg1 = findViewById(R.id.myswitch_receive_msg1);
        myswitch_receive_msg2 = findViewById(R.id.myswitch_receive_msg2);
        myswitch_receive_msg3 = findViewById(R.id.myswitch_receive_msg3);
        myswitch_receive_msg4 = findViewById(R.id.myswitch_receive_msg4);
        myswitch_receive_msg5 = findViewById(R.id.myswitch_receive_msg5);
        myswitch_receive_msg6 = findViewById(R.id.myswitch_receive_msg6);
        myswitch_receive_msg7 = findViewById(R.id.myswitch_receive_msg7);

        myswitch_receive_msg.setText(serviceIdNet);
        myswitch_receive_msg1.setText(dispatchIdNet);
        myswitch_receive_msg2.setText(serviceContentNet);
        myswitch_receive_msg3.setText(mainFrameCodeNet);
        myswitch_receive_msg4.setText(deviceModleNet);
        myswitch_receive_msg5.setText(customerNameNet);
        myswitch_receive_msg6.setText(dispatchStartTimeNet);
        myswitch_receive_msg7.setText(dispatchStatusNet);

        cantRea = findViewById(R.id.cantRea);
        canRea = findViewById(R.id.canRea);
        spinner = findViewById(R.id.change_spinner);
        change_spinner_cant = findViewById(R.id.change_spinner_cant);
        change_spinner_can = findViewById(R.id.change_spinner_can);

        data_list = new ArrayList<String>();
        data_list.add("已解决");
        data_list.add("未解决");


        arr_adapter = new ArrayAdapter<String>(ArriveOrderActivity.this, R.layout.spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(arr_adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The choice is made by the item text, so the strings here must stay identical to
                // those added to data_list.
                selected = parent.getItemAtPosition(position).toString();

                if (selected.equals("已解决")) {
                    solveResult = "01";
                    cantRea.setVisibility(View.GONE);
                    canRea.setVisibility(View.VISIBLE);
                } else {
                    // Any item other than solved counts as unsolved; the unsolved reason panel is
                    // shown and the solved one hidden.
                    solveResult = "02";
                    cantRea.setVisibility(View.VISIBLE);
                    canRea.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        case_list = new ArrayList<>();
        case_list.add("缺件");
        case_list.add("召请中断");
        case_list.add("客户时间不足");
        case_list.add("技能不足");
        case_list.add("技术支持");
        case_list.add("外协服务");

        case_list_can = new ArrayList<>();
        case_list_can.add("厂家维修");
        case_list_can.add("厂家更换配件");
        case_list_can.add("客户自行解决");
        case_list_can.add("外协服务解决");

        case_adapter = new ArrayAdapter<String>(ArriveOrderActivity.this, R.layout.spinner_item, case_list);

        case_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        change_spinner_cant.setAdapter(case_adapter);
        change_spinner_cant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectTwice = parent.getItemAtPosition(position).toString();

                // Each branch maps a list text to a code by its position in case_list, e.g. the
                // third item gives "03".
                if (selectTwice.equals("缺件")) {

                    reason = "01";

                } else if (selectTwice.equals("召请中断")) {

                    reason = "02";

                } else if (selectTwice.equals("客户时间不足")) {

                    reason = "03";
                } else if (selectTwice.equals("技能不足")) {

                    reason = "04";
                } else if (selectTwice.equals("技术支持")) {

                    reason = "05";
                } else if (selectTwice.equals("外协服务")) {

                    reason = "06";
                }


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // The same adapter field is reused for the solved list; the unsolved spinner keeps the
        // adapter it was given above.
        case_adapter = new ArrayAdapter<String>(ArriveOrderActivity.this, R.layout.spinner_item, case_list_can);

        case_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        change_spinner_can.setAdapter(case_adapter);
        change_spinner_can.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectTwice = parent.getItemAtPosition(position).toString();

                if (selectTwice.equals("厂家维修")) {

                    reason = "01";

                } else if (selectTwice.equals("厂家更换配件")) {

                    reason = "02";

                } else if (selectTwice.equals("客户自行解决")) {

                    reason = "03";
                } else if (selectTwice.equals("外协服务解决")) {

                    reason = "04";
                }


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        vis_rea = findViewById(R.id.vis_rea);
        // Reason panels appear only for "ZHZQ" orders or for "ZHZD" orders whose content is
        // "设备升级"; the same test at submit decides whether solveResult and reason are sent, so the
        // two must change together.
        if (("设备升级".equals(serviceContentNet) && "ZHZD".equals(serviceType)) || "ZHZQ".equals(serviceType)) {
            cantRea.setVisibility(View.VISIBLE);
            canRea.setVisibility(View.VISIBLE);
            vis_rea.setVisibility(View.VISIBLE);

        } else {
            cantRea.setVisibility(View.GONE);
            canRea.setVisibility(View.GONE);
            vis_rea.setVisibility(View.GONE);
        }

        img_add_pics = findViewById(R.id.img_add_pics);
        img_add_pics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArriveOrderActivity.this, WantedSelectPicBottomPopDialogActivity.class);
                // startActivityForResult routes the answer to onActivityResult with
                // REQUEST_CODE_SELECT_PIC1.
                intent.putExtra("dispatch", 1);
                startActivityForResult(intent, REQUEST_CODE_SELECT_PIC1);
            }
        });
        btn_submit_register = findViewById(R.id.btn_submit_register);
        btn_submit_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选完照片之后添加进入userdata
                if (portraitFilePath != null) {
                    // The picture is stored as Base64 text rather than as a path.
                    String picdata = SystemUtil.imageToBase64(portraitFilePath);
                    userdata.putString("portraitFilePathArrive", picdata);
                    // Takes the text after the last dot, e.g. "a.jpg" gives "jpg"; with no dot
                    // lastIndexOf returns -1, so the whole path is stored.
                    String type = portraitFilePath.substring((portraitFilePath.lastIndexOf(".") + 1));
                    userdata.putString("typeArrive", type);
                } else {
                    Toast.makeText(ArriveOrderActivity.this, "现场拍照", Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取点击提交按钮时的GPS信息
                Location location = obraVikUtil.getLocation();
                // Without a location the submit stops after the picture has already been written
                // to the store.
                if (location == null) {
                    Toast.makeText(ArriveOrderActivity.this, "暂无GPS位置信息，请到开阔地带操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                userdata.putString("finishlongitude", String.valueOf(location.getLongitude()));
                userdata.putString("finishlatitude", String.valueOf(location.getLatitude()));
                userdata.putString("dispatchId", dispatchIdNet);
                userdata.putString("mainFrameCode", mainFrameCodeNet);
                userdata.putString("carPlate", carPlate);
                userdata.putString("workVolume", workVolume);
                if (("设备升级".equals(serviceContentNet) && "ZHZD".equals(serviceType)) || "ZHZQ".equals(serviceType)) {
                    userdata.putString("solveResult", solveResult);
                    if(solveResult.equals("02")) {
                        // The code is derived from the spinner position rather than the reason
                        // field, e.g. position 2 gives 2 + 1 = 3, formatted as "03".
                        userdata.putString("reason", String.format(Locale.US, "%02d", change_spinner_cant.getSelectedItemPosition() + 1));
                    }else {
                        // A solved result sends an empty reason even though the solved spinner
                        // sets a code.
                        userdata.putString("reason", "");
                    }
                } else {
                    // Orders without the reason panels send empty solveResult and reason.
                    userdata.putString("solveResult", "");
                    userdata.putString("reason", "");
                }
                userdata.putString("actual", actual);
                userdata.putString("runningHours", runningHours);
                userdata.putString("engineHours", engineHours);
                userdata.putString("address", engineerAddressNet);
                //将当前状态设置为已返回
                locationOpenHelper.updateOffLine(dispatchIdNet, "已返回");
                // All order values are written to the store before the upload service is started
                // below.
                userdata.putString("sub", "submit");
                Intent intent = new Intent(ArriveOrderActivity.this, UploadMessageService.class);
                startService(intent);
                Date date = new Date();
                // Pattern "yyyyMMddHHmmss" uses a 24-hour clock, so 14:05:09 ends in "140509".
                simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String str = simpleDateFormat.format(date);
                userdata.putString("ArriveUpdateTime", str);
                Intent intent1 = new Intent(ArriveOrderActivity.this, AlreadReturnOrCancelActivity.class);
                intent1.putExtra("serviceIdNet", serviceIdNet);
                intent1.putExtra("dispatchIdNet", dispatchIdNet);
                intent1.putExtra("serviceContentNet", serviceContentNet);
                intent1.putExtra("mainFrameCodeNet", mainFrameCodeNet);
                intent1.putExtra("deviceModleNet", deviceModleNet);
                intent1.putExtra("customerNameNet", customerNameNet);
                intent1.putExtra("dispatchStartTimeNet", dispatchStartTimeNet);
                intent1.putExtra("dispatchStatusNet", dispatchStatusNet);
                startActivity(intent1);
                // finish removes this screen so back does not return to an order that has been
                // submitted.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_PIC1) {
            if (resultCode == RESULT_OK) {
                // Without mounted external storage the camera result is dropped and the previous
                // picture stays.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }
                DateFormat df = new DateFormat();
                // "hh" is the 12-hour clock, so a photo at 14:05:09 gets a name ending
                // "_020509.jpg".
                String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                Bundle bundle = data.getExtras();
                // The camera returns its image as a Bitmap in the "data" extra, not as a file.
                Bitmap bitmap = (Bitmap) bundle.get("data");//get bitmap
                FileOutputStream b = null;
                File file = new File(FinalData.FILE_PATH);
                if (!file.exists()){
                    // The folder must exist before FileOutputStream can create the file inside it.
                    file.mkdirs();// create the folder
                }
                String fileName = FinalData.FILE_PATH + name;
                // The path is set before the write, so it stays set even if opening the stream
                // fails.
                portraitFilePath = fileName;
                try {
                    b = new FileOutputStream(fileName);
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                    portraitFilePath = fileName;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (b != null) {
                            b.flush();
                            b.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                PicBean picBean = new PicBean();
                picBean.selectPic = portraitFilePath;
                picBean.isLocalData = true;
                // Clearing first keeps a single picture; a new choice replaces the previous one.
                selectPicLists.clear();
                selectPicLists.add(picBean);
                setAddedPics(selectPicLists);

            }
            // The picker answers with result code 1 for a gallery choice, passing a file path in
            // "selectPic" instead of a Bitmap.
            if (resultCode == 1) {//相册选取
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

    //设置上传的图片
    public void setAddedPics(ArrayList<PicBean> picLists) {

        // Only one view exists, the same one used as the add button, so picLists must hold no more
        // than one item or get(i) goes out of range.
        final ArrayList<ImageView> imageViews = new ArrayList<>();
        imageViews.add((ImageView) findViewById(R.id.img_add_pics));


        ImageView addedPicImageView;
        for (int i = 0; i < 1; i++) {
            addedPicImageView = imageViews.get(i);
            // Hidden first so that with an empty list nothing is shown.
            addedPicImageView.setVisibility(View.GONE);
        }
        for (int i = 0; i < picLists.size(); i++) {
            addedPicImageView = imageViews.get(i);
            addedPicImageView.setVisibility(View.VISIBLE);

            if (picLists.get(i).isLocalData) {

                // Local pictures are decoded from the file path on the calling thread.
                addedPicImageView.setImageBitmap(BitmapFactory.decodeFile(picLists.get(i).selectPic));
            } else {

                final int finalI = i;
                // Remote pictures load asynchronously with caching on; finalI lets the callback
                // find the view, and a failed load leaves the view unchanged.
                AsyncImageLoadUtil imageLoadUtil = new AsyncImageLoadUtil(picLists.get(i).selectPic, new ImageLoadOperateHandler() {
                    @Override
                    public void netSuccess(Bitmap bitmap) {
                        imageViews.get(finalI).setImageBitmap(bitmap);
                    }

                    @Override
                    public void netFail(String url) {

                    }
                });
                imageLoadUtil.openCache(true).start();
            }

        }
    }
}
