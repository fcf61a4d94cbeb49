/*
 * Takes one location fix each time the broadcast arrives and uploads it along one of two routes.
 * onReceive loads the order state from the "user" preference store into instance fields, and every
 * later step reads those fields. openGPSSettings then either opens the system location settings or
 * asks GDLocationUtils for a fix. Depending on the intent extra isNew, the fix goes through the
 * legacy UDP path or the newer HTTP path. The UDP path caches failed points in a
 * LocationOpenHelper table and later sends them in batches. The HTTP path caches failed points in
 * the Room database and later sends them in bulk. Both paths write order flags to the preferences
 * and to BackService's static fields, which shapes what the next broadcast does.
 */
package com.QuareTo.integrate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.bean.AppendLocation;
import com.QuareTo.integrate.bean.LocationPosition;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.db.ZLRoomDatabase;
import com.QuareTo.integrate.db.entity.OfflineLocation;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.DateUtils;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.GDLocationUtils;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 定时器接收器，定时上传GPS
 */

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Static and overwritten on every onReceive. openGPSSettings and the inner thread classes read
     * it, including after onReceive has returned, so it always holds the most recent receiver's
     * context.
     */
    static Context context;
    Timer timer;
    /**
     * Both formatters are static and rebuilt on each uploadLoaction call, so all receiver
     * instances share whichever pair was created last.
     */
    public static SimpleDateFormat simpleDateFormat;
    public static SimpleDateFormat simpleDateFormat1;
    /**
     * Replaced in onReceive by the "isSingle" preference, which defaults to true. It picks
     * singleUpload or allUpload on the HTTP path.
     */
    public boolean isSingle = true;
    public boolean isNew = false;


    public String orderId;
    /**
     * Parsed from the string preference "data". Only the text "true" yields true and selects the
     * single-datagram path; a missing value or any other text yields false and selects the batch
     * path.
     */
    public Boolean data;
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    /**
     * Passed to sendAllUDPmsg. It starts false for each receiver instance and is set true only
     * just before the last batch is started.
     */
    Boolean isFinal = false;
    LocationManager lm;
    Location location;
    public String orderIdNew;
    public String orderIdStatu;

    /**
     * Every field must be loaded before openGPSSettings runs, because the location callback and
     * the upload methods read these fields rather than the preferences.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmReceiver.context = context;
        orderId =userdata.getString("orderId", "");
        data = Boolean.parseBoolean(userdata.getString("data", "false"));
        orderIdNew = userdata.getString("orderIdNew", "");
        orderIdStatu = userdata.getString("orderIdStatu", "0");
        isNew = intent.getBooleanExtra("isNew",false);
        isSingle = userdata.getBoolean("isSingle", true);
        openGPSSettings();
    }

    /**
     * When the GPS provider is off, no fix is taken on this broadcast. The settings screen needs
     * FLAG_ACTIVITY_NEW_TASK because it is started from a receiver's context, not from an
     * activity.
     */
    public void openGPSSettings() {
        LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            doGPSLocation();
            return;
        } else {
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * A fix is used only when it is non-null and its error code is 0; any other fix is dropped
     * without logging. The helmet status is posted after either upload route.
     */
    public void doGPSLocation() {
        GDLocationUtils.startLocation(new GDLocationUtils.IGetLocationCallback() {
            @Override
            public void getLocation(AMapLocation location) {
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                        MainFragmentActivity.logger.info(
                                "轨迹上传高德系统定位 "+sdf.format(new Date())+"  \r\n");
                        if (isNew) {
                            uploadLoactionNew(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        } else {
                            uploadLoaction(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        }
                        updateHelmetStatus(location);
                    }
                }
            }
        });
    }

    /**
     * Posts the helmet status only while a helmet is connected and has a data bean. The battery
     * value goes through its string form to a long, so it must print as a whole number, and is
     * then divided by 100: 85 becomes 0.85. Boolean flags are sent as the strings "1" and "0".
     */
    public void updateHelmetStatus(AMapLocation aMapLocation) {
        HatConnectUtil hatConnectUtil = HatConnectUtil.getInstance();
        if (hatConnectUtil.isConnect() && hatConnectUtil.getBluetoothDataBean() != null) {
            BluetoothDataBean myBean = hatConnectUtil.getBluetoothDataBean();
            double battery = Long.valueOf(Long.parseLong(String.valueOf(myBean.getBattery()))).doubleValue() / 100;
            JsonObject requestMap = new JsonObject();
            requestMap.addProperty("helmetId",myBean.getHelmetId());
            requestMap.addProperty("battery", battery);
            requestMap.addProperty("gps", myBean.getGps());
            requestMap.addProperty("wifi", myBean.getWifi());
            requestMap.addProperty("ledLight", myBean.getLedLight());
            if (myBean.isLaser()) {
                requestMap.addProperty("laser","1");
            } else {
                requestMap.addProperty("laser","0");
            }
            if (hatConnectUtil.isPush()) {
                requestMap.addProperty("pushStatus","1");
            } else {
                requestMap.addProperty("pushStatus","0");
            }

            // Coordinates are sent as strings. The address field is included only when a fix is
            // present.
            if (aMapLocation != null) {
                requestMap.addProperty("lon", aMapLocation.getLongitude() + "");
                requestMap.addProperty("lat", aMapLocation.getLatitude() + "");
                requestMap.addProperty("location", aMapLocation.getAddress());
            }
            // All four callbacks are empty, so success and failure are both ignored and nothing is
            // retried.
            RxHttp.request(RequestApi.cscSrvwork()
                    .updateHelmetStatus(requestMap), null, new RxRequest.ResultCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String data, Response<String> response) {

                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * The latest coordinates are stored in the preferences first. The data flag then chooses
     * between one datagram for the current fix and a batch send of every cached point plus the
     * current fix.
     */
    public void uploadLoaction(String latitude, String longitude) {
        userdata.putString("latitude", latitude);
        userdata.putString("longitude", longitude);
        simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curData = new Date();

        // The request id is yyyyMMddHHmmss text followed by a number from 100000 to 999999,
        // because (random*9+1)*100000 lies in [100000, 1000000) before the int cast; an example
        // suffix is 523417.
        String requestId = simpleDateFormat.format(curData) + (int) ((Math.random() * 9 + 1) * 100000);
        String time1 = simpleDateFormat1.format(curData);
        if (data) {
            sendUDPmsg udPmsg = new sendUDPmsg(requestId, orderId, longitude, latitude, time1, data);
            udPmsg.start();
        } else {
            // 本地缓存的点按每批600条分组上传
            int limit = 600;
            LocationOpenHelper locationOpenHelper = new LocationOpenHelper(context);
            String serverBP = MaintainDataUtil.getInstance("user").getString("userCode", "");
            List<LocationPosition> locationPositions = new ArrayList<>();
            locationPositions = locationOpenHelper.getAll(null, "_id");
            int size = locationPositions.size();
            List<List<LocationPosition>> partition = new ArrayList<>();
            // This is the ceiling of size/limit. For example, 1250 cached points give
            // (1250+599)/600 = 3 batches, covering index ranges 0–600, 600–1200 and 1200–1250;
            // subList returns views into the same list.
            int offset = (locationPositions.size() + limit - 1) / limit;
            for (int i = 0; i < offset; i++) {
                int fromIndex = i * limit;
                int toIndex = i * limit + limit;
                if (toIndex > size) {
                    toIndex = size;
                }
                partition.add(locationPositions.subList(fromIndex, toIndex));
            }
            int size1 = partition.size();
            StringBuffer str = new StringBuffer();
            // With no cached points, a single message carries only the current fix with status
            // "00". The order state is reset right after the thread is started, without waiting
            // for the server's reply.
            if(size1==0){
                String timeStr = simpleDateFormat1.format(curData);
                String latitudeStr = String.valueOf(latitude);
                str.append(orderId).append("@").append(serverBP).append("@").append(longitude).append("@")
                        .append(latitude).append("@").append(time1).append("@").append("00").append("@")
                        .append(orderIdStatu);
                // The key is the MD5 of requestId, orderId, serverBP, time, latitude and
                // UDPSERVERAPP joined in this order, the same order sendUDPmsg uses.
                String key = SystemUtil.getMD5(requestId + orderId +
                        serverBP + timeStr + latitudeStr + RestfulApiPostUtil.UDPSERVERAPP);
                // Fields are joined by commas. Inside the records part, each record's fields are
                // joined by "@" and records are separated by ";".
                String requestContent = "0000," + requestId + "," + "01" + "," + str.toString() + "," + key + ",1111";
                sendAllUDPmsg allMsg = new sendAllUDPmsg(requestContent, isFinal, timeStr,
                        longitude, latitude, orderId);
                allMsg.start();
                userdata.putString("orderId", "");
                userdata.putString("data", Boolean.toString(false));
                userdata.putString("orderIdStatu", FinalData.STATUE_NORMAL);
                BackService.data = true;

            }else{
                // Each cached record becomes orderId@serverBP@lon@lat@time@code@STATUE_NORMAL. The
                // variables time and latitudeStr follow the last record, so the key of a batch
                // that is not the last is built from its final point.
                String latitudeStr = "";
                for (int i = 0; i < size1; i++) {
                    int size2 = partition.get(i).size();
                    StringBuffer str2 = new StringBuffer();
                    String time = "";
                    for (int j = 0; j < size2; j++) {
                        str2.append(partition.get(i).get(j).getOrderId());
                        str2.append("@");
                        str2.append(partition.get(i).get(j).getServerBP());
                        str2.append("@");
                        str2.append(partition.get(i).get(j).getLongitude());
                        str2.append("@");
                        str2.append(partition.get(i).get(j).getLatitude());
                        str2.append("@");
                        str2.append(partition.get(i).get(j).getTime());
                        str2.append("@");
                        // A cached point with no stored error code is sent with "01".
                        if (partition.get(i).get(j).getError() != null) {
                            str2.append(partition.get(i).get(j).getError());
                        } else {
                            str2.append("01");
                        }
                        str2.append("@");
                        str2.append(FinalData.STATUE_NORMAL);
                        time = partition.get(i).get(j).getTime();
                        latitudeStr = partition.get(i).get(j).getLatitude();
                        // The separator goes only between records, so a batch never ends with ";"
                        // before the current fix is appended.
                        if (j != size2 - 1) {
                            str2.append(";");
                        }

                    }
                    // Only the last batch carries the current fix with status "00". Its time
                    // replaces the time of the last cached point, so the key for that batch is
                    // built from the current time and latitude.
                    if (i == size1 - 1) {
                        time = simpleDateFormat1.format(curData);
                        latitudeStr = latitude;
                        str2.append(";");
                        str2.append(orderId);
                        str2.append("@");
                        str2.append(serverBP);
                        str2.append("@");
                        str2.append(longitude);
                        str2.append("@");
                        str2.append(latitude);
                        str2.append("@");
                        // time1 and the time used for the key format the same Date with the same
                        // pattern, so the record's time matches the key.
                        str2.append(time1);
                        str2.append("@");
                        str2.append("00");
                        str2.append("@");
                        str2.append(orderIdStatu);
                    }
                    // Every batch of one call shares the same requestId; only the records and the
                    // key differ from batch to batch.
                    String key = SystemUtil.getMD5(requestId + orderId +
                            serverBP + time + latitudeStr + RestfulApiPostUtil.UDPSERVERAPP);
                    String requestContent = "0000," + requestId + "," + "01" + "," + str2.toString() + "," + key + ",1111";
                    if (i == size1 - 1) {
                        isFinal = true;
                    }
                    sendAllUDPmsg allMsg = new sendAllUDPmsg(requestContent, isFinal,
                            time, longitude, latitude, orderId);
                    allMsg.start();
                    // The same reset as the no-cache branch, except that BackService.orderId is
                    // also cleared. It runs while the batch threads may still be waiting for
                    // replies.
                    if (i == size1 - 1) {
                        userdata.putString("orderId", "");
                        userdata.putString("data", Boolean.toString(false));
                        userdata.putString("orderIdStatu", FinalData.STATUE_NORMAL);
                        BackService.orderId = "";
                        BackService.data = true;
                    }
                }
            }
        }
    }

    /**
     * isSingle comes from the preferences. allUpload sets it back to true after a successful bulk
     * send.
     */
    public void uploadLoactionNew(String latitude,String longitude){
        if(isSingle){
            singleUpload(latitude, longitude);
        }else{
            allUpload(latitude,longitude);
        }

    }

    /**
     * The date is captured once, so the time that is sent and the time saved on failure are the
     * same instant. srvBp and srvBpDesc come from the "userCode" and "name" preferences.
     */
    private void singleUpload(String latitude, String longitude) {
        Date date = new Date();
        JsonObject requestMap = RequestUtils.builder()
                .add("orderId", orderIdNew)
                .add("longitude", longitude)
                .add("latitude", latitude)
                .add("time", DateUtils.Date2String(date, "yyyy-MM-dd HH:mm:ss"))
                .add("srvBp", MaintainDataUtil.getInstance("user").getString("userCode",""))
                .add("srvBpDesc", MaintainDataUtil.getInstance("user").getString("name",""))
                .getRequestJson(false);
        RxHttp.request(RequestApi.cscSrvwork()
                .uploadLocation(requestMap), null, new RxRequest.ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data, Response<String> response) {

            }

            // A failed point is kept only when orderIdNew is not blank; a point with no order id
            // is dropped.
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                //上传失败时将位置保存到数据库
                if (StringUtils.isNotBlank(orderIdNew)) {
                    fail2SaveLocation(date, longitude, latitude);
                }
            }
        });
    }

    /**
     * Stores the point in the Room table that allUpload later reads, with orderIdNew as its
     * dispatch id and the Date kept unformatted.
     */
    private void fail2SaveLocation(Date date, String longitude, String latitude) {
        String serverBP = MaintainDataUtil.getInstance("user").getString("userCode", "");
        OfflineLocation offlineLocation = new OfflineLocation();
        offlineLocation.dispatchId = orderIdNew;
        offlineLocation.longitude = longitude;
        offlineLocation.latitude = latitude;
        offlineLocation.serverBP = serverBP;
        offlineLocation.time = date;
        ZLRoomDatabase.getInstance().getLocationDao().insertLocation(offlineLocation);

        MainFragmentActivity.logger.info(
                "轨迹上传点失败----"+ DateUtils.Date2String(date, "yyyy-MM-dd HH:mm:ss")+"---"+longitude+"---"+latitude+"---"+orderId+"---\r\n");
    }

    /**
     * Sends every Room row, plus the current fix when orderIdNew is not blank, in one request. For
     * example, 3 cached rows and a current order give 4 list items. When the list is empty, no
     * request is made.
     */
    private void allUpload(String latitude,String longitude) {
        List<AppendLocation> locations = new ArrayList<>();
        Date date = new Date();
        List<OfflineLocation> offlineLocations = ZLRoomDatabase.getInstance().getLocationDao().getAllLocations();
        if(offlineLocations!=null && offlineLocations.size()>0){
            for (OfflineLocation location:offlineLocations){
                locations.add(new AppendLocation(location.dispatchId,location.longitude, location.latitude, DateUtils.Date2String(location.time, "yyyy-MM-dd HH:mm:ss")));
            }
        }
        if(StringUtils.isNotBlank(orderIdNew))
            locations.add(new AppendLocation(orderIdNew,longitude,latitude,DateUtils.Date2String(date, "yyyy-MM-dd HH:mm:ss")));
        if(locations.size()==0)
            return;
        JsonObject requestJson = RequestUtils.builder()
                .add("list", locations)
                .add("srvBp", MaintainDataUtil.getInstance("user").getString("userCode",""))
                .add("srvBpDesc", MaintainDataUtil.getInstance("user").getString("name",""))
                .getRequestJson(false);
        RxHttp.request(RequestApi.apiNew()
                .uploadAllLocation(requestJson), null, new RxRequest.ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            // Clearing orderIdNew and restoring isSingle to true sends the next broadcast back to
            // singleUpload.
            @Override
            public void onSuccess(String data, Response<String> response) {
                userdata.putString("orderIdNew", "");
                userdata.putBoolean("isSingle", true);
                //上传成功后,删除本地表中的数据
                ZLRoomDatabase.getInstance().getLocationDao().deleteAll();

            }

            // Only the current fix is saved here. The rows already cached are not deleted on
            // failure, so they are sent again on the next bulk upload.
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                //上传失败时将位置保存到数据库
                if (StringUtils.isNotBlank(orderIdNew)) {
                    fail2SaveLocation(date, longitude, latitude);
                }
            }

            @Override
            public void onFinish() {

            }


        });
    }

    /**
     * Sends one datagram holding only the current fix on its own thread. The message and its key
     * are built in the constructor on the caller's thread, and serverBP is read when the object is
     * created.
     */
    public class sendUDPmsg extends Thread {
        String prefix = "0000";
        String cmd = "01";
        String sendData;
        String longitude;
        String latitude;
        String time;
        String requestId;
        String orderId = "";
        String serverBP = MaintainDataUtil.getInstance("user").getString("userCode", "");
        String postfix = "1111";
        LocationOpenHelper locationOpenHelper;
        /**
         * On this path it receives the receiver's data flag, which is true, so send failures are
         * written to the local table.
         */
        boolean isSigleMsg = true;
        String separatorAt = "@";
        String separatorSemicolon = ";";
        /**
         * The failure codes map as follows: 01 marks an encoding failure, 02 an unknown host and
         * 03 any other I/O error. "00" marks a point sent live.
         */
        String error1 = "01";
        String error2 = "02";
        String error3 = "03";
        String right = "00";

        public sendUDPmsg(String requestId, String orderId, String longitude, String latitude, String time, boolean isSigleMsg) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.time = time;
            this.requestId = requestId;
            this.orderId = orderId;
            this.isSigleMsg = isSigleMsg;
            locationOpenHelper = new LocationOpenHelper(context);
            String key = SystemUtil.getMD5(requestId + orderId + serverBP +
                    time + latitude + RestfulApiPostUtil.UDPSERVERAPP);
            sendData = prefix + "," + requestId + "," + cmd + "," + orderId + separatorAt + serverBP + separatorAt +
                    longitude + separatorAt + latitude + separatorAt + time + separatorAt + right + separatorAt + orderIdStatu + "," + key + "," + postfix;

        }

        /**
         * orderIdStatu is reset to normal before the send, whatever its outcome. receive blocks
         * until a reply datagram arrives, because the socket is given no timeout.
         */
        @Override
        public void run() {
            super.run();
            byte[] bytes = null;
            try {
                bytes = sendData.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (isSigleMsg) {
                    saveLocation(time, longitude, latitude, orderId, error1);
                }
                e.printStackTrace();
            }
            MainFragmentActivity.logger.info("传点"+orderId+longitude + "---"
                    + latitude + "  \r\n");
            userdata.putString("orderIdStatu", FinalData.STATUE_NORMAL);
            try {
                InetAddress ia = InetAddress.getByName(RestfulApiPostUtil.UDPSERVER);//服务器地址
                int dPort = 6666;
                DatagramPacket dPacket = new DatagramPacket(bytes, bytes.length, ia, dPort);
                DatagramSocket dSocket = new DatagramSocket(); //本地地址与端口号，非定义，未被使用即可
                dSocket.send(dPacket);
                byte[] buf = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                dSocket.receive(packet);
                // The reply is read into a 1024-byte buffer, so any longer datagram is cut off,
                // and it is decoded with the platform default charset.
                String result = new String(buf, 0, packet.getLength());
                System.out.println("服务器返回的数据为:" + result);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                MainFragmentActivity.logger.info(
                        "轨迹上传点"+orderId+"--"+longitude+ "---"
                                + latitude +"---"+ sdf.format(new Date())+"  \r\n服务器返回的数据为:" + result);
                dSocket.close();
            } catch (UnknownHostException e) {
                if (isSigleMsg) {
                    saveLocation(time, longitude, latitude, orderId, error2);
                }
                e.printStackTrace();
            } catch (IOException e) {
                if (isSigleMsg) {
                    saveLocation(time, longitude, latitude, orderId, error3);
                }
                e.printStackTrace();
            }
        }

        /**
         * These rows are the cached points that uploadLoaction later sends in batches, with the
         * error code carried in each record.
         */
        public void saveLocation(String time, String longitude, String latitude, String orderId, String type) {
            locationOpenHelper.insert(time, serverBP, longitude, latitude, orderId, type);
            MainFragmentActivity.logger.info(
                    "轨迹上传点失败----"+ time+"---"+longitude+"---"+latitude+"---"+orderId+"---"+type+"---  \r\n");
        }

    }

    /**
     * Sends one prebuilt batch datagram and waits for the reply. Failures are only logged; the
     * cached points stay in the local table until the final batch (flag true) is answered.
     */
    public class sendAllUDPmsg extends Thread {
        /**
         * Only the message text and the flag are kept; the other constructor arguments are not
         * stored.
         */
        String sendData;
        boolean isSigleMsg = true;

        public sendAllUDPmsg(String sendData, boolean isSigleMsg, String time, String longitude, String latitude, String orderId) {
            this.isSigleMsg = isSigleMsg;
            this.sendData = sendData;

        }

        /**
         * Uses the same send-then-wait-for-reply exchange as sendUDPmsg. Any state change happens
         * only after a reply is received.
         */
        @Override
        public void run() {
            super.run();
            byte[] bytes = null;
            try {
                bytes = sendData.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                MainFragmentActivity.logger.info("轨迹上传所有点UTF-8异常");
            }
            try {
                InetAddress ia = InetAddress.getByName(RestfulApiPostUtil.UDPSERVER);//服务器地址
                int dPort = 6666;
                DatagramPacket dPacket = new DatagramPacket(bytes, bytes.length, ia, dPort);
                DatagramSocket dSocket = new DatagramSocket(); //本地地址与端口号，非定义，未被使用即可
                dSocket.send(dPacket);
                byte[] buf = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                dSocket.receive(packet);
                String result = new String(buf, 0, packet.getLength());
                System.out.println("服务器返回的数据为:" + result);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                MainFragmentActivity.logger.info(
                        "轨迹上传所有点----"+ sdf.format(new Date())+"  \r\n服务器返回的数据为:" + result);
                dSocket.close();
                // A false flag, used for every batch but the last and for the message sent when
                // nothing was cached, clears the order and writes data as "true". That makes the
                // next broadcast take the single-datagram path.
                if (!isSigleMsg) {
                    BackService.orderId = "";
                    BackService.data = true;
                    userdata.putString("orderId", "");
                    userdata.putString("data", Boolean.toString(true));
                    userdata.putString("orderIdStatu", FinalData.STATUE_NORMAL);
                } else {
                    // The final batch is answered, so the cached points are deleted.
                    new LocationOpenHelper(context).delete();
                }
            } catch (UnknownHostException e) {
                // On either failure nothing is deleted or reset, so the cached points are sent
                // again on a later broadcast.
                MainFragmentActivity.logger.info("轨迹上传所有点主机异常");
                e.printStackTrace();
            } catch (IOException e) {
                MainFragmentActivity.logger.info("轨迹上传所有点IO异常");
                e.printStackTrace();
            }
        }
    }


}
