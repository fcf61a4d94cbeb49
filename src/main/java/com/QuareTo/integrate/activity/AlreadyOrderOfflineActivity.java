/*
 * Shows one offline dispatch order received by intent and lets the user mark it as departed.
 * onCreate reads the order, and initView fills ten text views from it. initView also builds a
 * two-entry travel-mode spinner that sets trafficType and wires the submit button. On click, the
 * local store is checked for orders already in the departed or arrived status. Only when there are
 * none and a location fix exists does the order switch to departed, with the start coordinates,
 * time and travel mode saved in the shared "user" store. The screen then opens the map or the
 * dispatch order screen, chosen by trafficType, and finishes itself.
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

public class AlreadyOrderOfflineActivity extends BaseActivity {

    TextView myswitch_receive_msg;
    TextView myswitch_receive_msg1;
    TextView myswitch_receive_msg2;
    TextView myswitch_receive_msg3;
    TextView myswitch_receive_msg4;
    TextView myswitch_receive_msg5;
    TextView myswitch_receive_msg6;
    TextView myswitch_receive_msg7;
    TextView myswitch_receive_msg8;
    TextView myswitch_receive_msg9;
    Button btn_submit_register;
    /**
     * Store obtained under the name "user"; the click handler writes startLongitude,
     * startLatitude, intentFow, StartUpdateTime and trafficType into it before this screen closes,
     * so later screens can read them back by those keys.
     */
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    /**
     * Order shown on this screen. It is set in onCreate from the "OffLineBean" extra and read
     * throughout initView and the click handler, so the launching intent must carry it.
     */
    OffLineBean offLineBean;
    ObraVikUtil obraVikUtil;

    LocationOpenHelper locationOpenHelper;

    SimpleDateFormat simpleDateFormat;

    Spinner spinner;
    ArrayAdapter<String> arr_adapter;
    ArrayList<String> data_list;
    /**
     * Text of the spinner entry last picked. The listener maps the first entry to trafficType "1"
     * and any other entry to "2". trafficType starts at "1", so a click before any selection event
     * is treated as the first entry.
     */
    String selected;//选中的行驶状态

    /**
     * 默认是私车
     */
    String trafficType="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_order_offline);

        // This must be non-null, because initView dereferences offLineBean at once, starting with
        // the header title.
        offLineBean = (OffLineBean) this.getIntent().getSerializableExtra("OffLineBean");
        initView();

    }


    @Override
    public void initView() {
        obraVikUtil=new ObraVikUtil();
        // getLocation() is read later in the click handler; if it gives null when the button is
        // pressed, departure is refused with a toast instead of being saved without coordinates.
        obraVikUtil.openGPSAndLocation(this);
        HeadView headerView = (HeadView) findViewById(R.id.header);
        headerView.setTitle(offLineBean.getDispatchStatus());

        locationOpenHelper = new LocationOpenHelper(AlreadyOrderOfflineActivity.this);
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

        spinner=(Spinner) findViewById(R.id.traffic_spinner);
        data_list = new ArrayList<>();
        data_list.add("私车");
        data_list.add("乘车");
        arr_adapter= new ArrayAdapter<String>(this, R.layout.spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arr_adapter);
        // The list holds only the two fixed entries, so the else branch stands for the second one.
        // The mapping must stay in step with the "1" check that picks the map screen on submit.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                selected = arg0.getItemAtPosition(arg2).toString();
                if(selected.equals("私车")){
                    trafficType="1";
                }else{
                    trafficType="2";
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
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


        /**
         * 出发状态检查
         */
        btn_submit_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The button is disabled first so repeated taps cannot run the check and the save
            // twice. Each refusal path below re-enables it, while the success path finishes the
            // activity instead.
            btn_submit_register.setEnabled(false);
            //查询已出发，已到达状态的订单
            int sum =  locationOpenHelper.countOffLine("已出发").size()+locationOpenHelper.countOffLine("已到达").size();
            // countOffLine is called once per status and the two result sizes are summed. For
            // example, one order already '已到达' and none '已出发' gives sum 1, which blocks this order
            // from departing.
            if(sum>0){
                Toast.makeText(AlreadyOrderOfflineActivity.this, "同一时间只能有一条派工单为已出发、已到达状态", Toast.LENGTH_SHORT).show();
                btn_submit_register.setEnabled(true);
            }else{
                Location location=obraVikUtil.getLocation();
                if(location!=null){
                    // Coordinates are stored as decimal strings produced by
                    // String.valueOf(double).
                    userdata.putString("startLongitude",String.valueOf(location.getLongitude()));
                    userdata.putString("startLatitude",String.valueOf(location.getLatitude()));
                    // intentFow gets the status held in the bean. The bean is not passed to
                    // updateOffLine, so this is still the status shown in the header, not the new
                    // departed value.
                    userdata.putString("intentFow",offLineBean.getDispatchStatus());
                    //修改状态
                    locationOpenHelper.updateOffLine(offLineBean.getDispatchId(), "已出发");
                    // This reports the start status for this dispatch id through BackService, only
                    // after the local status has been changed.
                    BackService.doResult(60, true, offLineBean.getDispatchId(), FinalData.STATUE_START);
                    //存储出发时间
                    Date date = new Date();
                    // The pattern gives fourteen fixed-width digits from year down to second with
                    // 24-hour hours, so stored start times sort in time order when compared as
                    // plain strings.
                    simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String updateTime = simpleDateFormat.format(date);
                    userdata.putString("StartUpdateTime",updateTime);
                    userdata.putString("trafficType",trafficType);
                    // Only "1" leads to the map. The map screen receives the order under the key
                    // "offLineBean" with a lower-case first letter, unlike the "OffLineBean" key
                    // used for the dispatch screen and by onCreate here.
                    if("1".equals(trafficType)){//私车进入地图页面
                            Intent intent=new Intent(AlreadyOrderOfflineActivity.this, MyMapActivity.class);
                            intent.putExtra("offLineBean",offLineBean);
                            intent.putExtra("offlineState", 0);
                        AlreadyOrderOfflineActivity.this.startActivity(intent);
                    }else{//乘车进入派工单页面
                        // The dispatch screen gets the whole bean plus each field as a separate
                        // extra with a Net suffix. deviceModleNet comes from getDeviceModle, while
                        // the text view here shows getMainFrameType.
                        Intent intent = new Intent();
                        intent.setClass(AlreadyOrderOfflineActivity.this,DispatchOrderActivity.class);
                        intent.putExtra("OffLineBean",offLineBean);
                        intent.putExtra("serviceIdNet", offLineBean.getServiceId());
                        intent.putExtra("dispatchIdNet", offLineBean.getDispatchId());
                        intent.putExtra("serviceContentNet", offLineBean.getServiceContent());
                        intent.putExtra("mainFrameCodeNet", offLineBean.getMainFrameCode());
                        intent.putExtra("deviceModleNet", offLineBean.getDeviceModle());
                        intent.putExtra("customerNameNet", offLineBean.getCustomerName());
                        intent.putExtra("dispatchStartTimeNet", offLineBean.getDispatchStartTime());
                        intent.putExtra("dispatchStatusNet", offLineBean.getDispatchStatus());
                        intent.putExtra("serviceType", offLineBean.getServiceType());
                        AlreadyOrderOfflineActivity.this.startActivity(intent);
                    }
                    // Finishing takes this screen off the back stack, so going back from the next
                    // screen does not return to a submit button for an order already marked
                    // departed.
                    AlreadyOrderOfflineActivity.this.finish();
                    return;
                }

                else{
                    // No location fix: nothing is saved or changed. The button is re-enabled so
                    // the user can retry once a fix is available.
                    Toast.makeText(AlreadyOrderOfflineActivity.this, "暂无GPS位置信息，请到开阔地带操作", Toast.LENGTH_SHORT).show();
                    btn_submit_register.setEnabled(true);
                }
            }
            }
        });

    }

}
