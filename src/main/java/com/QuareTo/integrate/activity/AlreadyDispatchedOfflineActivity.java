/*
 * Shows one offline work order that has been dispatched, lets the user pick a travel mode, and
 * records the departure when submit is tapped. onCreate reads the serialized OffLineBean extra,
 * and initView then fills the header, labels and spinner from it. On submit the code first checks
 * the local store, then needs a GPS fix. It writes start coordinates, the previous status, a
 * timestamp and the travel mode into the "user" store, and marks the local row as departed. It
 * then reports the result through BackService, opens either the map screen or
 * DispatchOrderActivity depending on the travel mode, and finishes.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.OffLineBean;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.HeadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlreadyDispatchedOfflineActivity extends BaseActivity {
    /**
     * In order, these labels show the bean's service id, dispatch id, service content, main frame
     * code, main frame type, customer name, dispatch start time, status, linkman and link mobile;
     * each is filled once in initView.
     */
    TextView myswitch_receive_msg, myswitch_receive_msg1, myswitch_receive_msg2, myswitch_receive_msg3,
            myswitch_receive_msg4, myswitch_receive_msg5, myswitch_receive_msg6, myswitch_receive_msg7,
            myswitch_receive_msg8, myswitch_receive_msg9;
    Button btn_submit_register;
    LocationOpenHelper locationOpenHelper;
    OffLineBean offLineBean;
    ObraVikUtil obraVikUtil;
    /**
     * The submit handler writes startLongitude, startLatitude, intentFow, StartUpdateTime and
     * trafficType into this shared "user" store.
     */
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    Spinner spinner;
    ArrayList<String> data_list;
    ArrayAdapter<String> arr_adapter;
    String selected;
    /**
     * "1" stands for the first spinner item (private car) and "2" for any other item; the default
     * of "1" matches the first item, which is the one shown initially.
     */
    String trafficType = "1";
    SimpleDateFormat simpleDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_dispatched_offline);

        // This must run before initView, because initView reads offLineBean in many places; the
        // key "OffLineBean" is the same one the list screen uses.
        offLineBean = (OffLineBean) getIntent().getSerializableExtra("OffLineBean");
        initView();
    }

    @Override
    public void initView() {
        HeadView headView = (HeadView) findViewById(R.id.header);
        // The title is the order's current status text, not a fixed label.
        headView.setTitle(offLineBean.getDispatchStatus());
        // The cancel action is added only when the service type is not "ZHZQ"; the cancel screen
        // receives just the dispatch id.
        if (!"ZHZQ".equals(offLineBean.getServiceType())) {
        headView.setRightText("取消");
        headView.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlreadyDispatchedOfflineActivity.this, CancelOrderActivity.class);
                intent.putExtra("dispatchIdNet", offLineBean.getDispatchId());
                startActivity(intent);
            }
        });
        }
        obraVikUtil = new ObraVikUtil();
        // Location setup starts here, before any tap on submit; the submit handler later reads
        // obraVikUtil.getLocation() and will not proceed when it returns null.
        obraVikUtil.openGPSAndLocation(this);
        locationOpenHelper = new LocationOpenHelper(this);

        //信息展示
        myswitch_receive_msg = (TextView) findViewById(R.id.myswitch_receive_msg);
        myswitch_receive_msg1 = (TextView) findViewById(R.id.myswitch_receive_msg1);
        myswitch_receive_msg2 = (TextView) findViewById(R.id.myswitch_receive_msg2);
        myswitch_receive_msg3 = (TextView) findViewById(R.id.myswitch_receive_msg3);
        myswitch_receive_msg4 = (TextView) findViewById(R.id.myswitch_receive_msg4);
        myswitch_receive_msg5 = (TextView) findViewById(R.id.myswitch_receive_msg5);
        myswitch_receive_msg6 = (TextView) findViewById(R.id.myswitch_receive_msg6);
        myswitch_receive_msg7 = (TextView) findViewById(R.id.myswitch_receive_msg7);
        myswitch_receive_msg8 = (TextView) findViewById(R.id.myswitch_receive_msg8);
        myswitch_receive_msg9 = (TextView) findViewById(R.id.myswitch_receive_msg9);

        btn_submit_register = (Button) findViewById(R.id.btn_submit_register);

        spinner = (Spinner) findViewById(R.id.traffic_spinner);
        data_list = new ArrayList<>();
        // Order matters here: position 0, "私车" (private car), maps to trafficType "1", and every
        // other entry, here "乘车", maps to "2".
        data_list.add("私车");
        data_list.add("乘车");

        arr_adapter = new ArrayAdapter<>(this, R.layout.spinner_item, data_list);
        //下拉列表样式
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        spinner.setAdapter(arr_adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The match uses the item text, not its position, so renaming the first data_list
                // entry without updating this check would send every choice to "2".
                selected = parent.getItemAtPosition(position).toString();
                if (selected.equals("私车")) {
                    trafficType = "1";
                } else {
                    trafficType = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        myswitch_receive_msg.setText(offLineBean.getServiceId());
        myswitch_receive_msg1.setText(offLineBean.getDispatchId());
        myswitch_receive_msg2.setText(offLineBean.getServiceContent());
        myswitch_receive_msg3.setText(offLineBean.getMainFrameCode());
        myswitch_receive_msg4.setText(offLineBean.getMainFrameType());
        myswitch_receive_msg5.setText(offLineBean.getCustomerName());
        myswitch_receive_msg6.setText(offLineBean.getDispatchStartTime());
        myswitch_receive_msg7.setText(offLineBean.getDispatchStatus());
        myswitch_receive_msg8.setText(offLineBean.getLinkman());
        myswitch_receive_msg9.setText(offLineBean.getLinkMobile());

        //提交-出发
        btn_submit_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled at once so repeated taps cannot run the departure twice;
                // each early exit turns it back on, while the success path finishes the activity
                // instead.
                btn_submit_register.setEnabled(false);

                // Only one order may be departed or arrived at a time: for example, 0 departed
                // rows plus 1 arrived row gives 1 > 0, so the user sees a toast and nothing is
                // written.
                if (locationOpenHelper.countOffLine("已出发").size() + locationOpenHelper.countOffLine("已到达").size() > 0) {
                    Toast.makeText(AlreadyDispatchedOfflineActivity.this, "同一时间只能有一条派工单为已出发、已到达状态", Toast.LENGTH_SHORT).show();
                    btn_submit_register.setEnabled(true);
                    return;
                }

                // A null location means there is no fix; the else branch asks the user to move to
                // open ground and turns the button back on.
                Location mylocation = obraVikUtil.getLocation();
                if (mylocation != null) {
                    // Coordinates are stored as text through String.valueOf, so a longitude of
                    // 116.3 is stored as "116.3".
                    userdata.putString("startLongitude", String.valueOf(mylocation.getLongitude()));//经度
                    userdata.putString("startLatitude", String.valueOf(mylocation.getLatitude()));//纬度

                    // This saves the status the screen was opened with, before the local row is
                    // changed to departed.
                    userdata.putString("intentFow", offLineBean.getDispatchStatus());

                    //本地更新数据
                    locationOpenHelper.updateOffLine(offLineBean.getDispatchId(), "已出发");
                    //出发结果通知
                    BackService.doResult(60, true, offLineBean.getDispatchId(), FinalData.STATUE_START);
                    //--------------------------获取时间日期-----------------------
                    Date date = new Date();
                    // Produces a 14-digit local timestamp from year down to seconds; for example,
                    // 14:05:09 appears as its last six digits, 140509.
                    simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String dateFormat = simpleDateFormat.format(date);
                    userdata.putString("StartUpdateTime", dateFormat);
                    userdata.putString("trafficType", trafficType);


                    // Private car opens MyMapActivity with the bean under the lowercase key
                    // "offLineBean" and offlineState 0; any other choice opens
                    // DispatchOrderActivity with the bean under "OffLineBean" plus separate fields
                    // whose keys end in "Net".
                    if ("1".equals(trafficType)) {
                        Intent intent = new Intent(AlreadyDispatchedOfflineActivity.this, MyMapActivity.class);
                        intent.putExtra("offLineBean", offLineBean);
                        intent.putExtra("offlineState", 0);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(AlreadyDispatchedOfflineActivity.this, DispatchOrderActivity.class);
                        intent.putExtra("OffLineBean", offLineBean);
                        intent.putExtra("serviceIdNet", offLineBean.getServiceId());
                        intent.putExtra("dispatchIdNet", offLineBean.getDispatchId());
                        intent.putExtra("serviceContentNet", offLineBean.getServiceContent());
                        intent.putExtra("mainFrameCodeNet", offLineBean.getMainFrameCode());
                        intent.putExtra("deviceModleNet", offLineBean.getDeviceModle());
                        intent.putExtra("customerNameNet", offLineBean.getCustomerName());
                        intent.putExtra("dispatchStartTimeNet", offLineBean.getDispatchStartTime());
                        intent.putExtra("dispatchStatusNet", offLineBean.getDispatchStatus());
                        intent.putExtra("serviceType", offLineBean.getServiceType());
                        startActivity(intent);
                    }

                    // The screen finishes on success so that going back does not show the
                    // dispatched view for an order that is now departed.
                    finish();
                } else {
                    Toast.makeText(AlreadyDispatchedOfflineActivity.this, "暂无GPS位置信息，请到开阔地带操作", Toast.LENGTH_SHORT).show();
                    btn_submit_register.setEnabled(true);
                }

            }
        });
    }
}
