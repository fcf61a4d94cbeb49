/*
 * Plain holder of public String fields with no methods and no Room annotations, so no table is
 * created for it. The fields carry login and session identity, profile and portrait image paths,
 * machine hour readings, start, end and finish coordinates, and dispatch status with per-stage
 * update times. Every value is text, and nothing here checks its format or fills a default.
 * Numbers, coordinates and times arrive and leave as strings. Any field left unset is null, so
 * readers must handle missing values.
 */
package com.QuareTo.integrate.db.entity;

public class User {
        public String data;
        public String orderId;
        public String orderIdStatu;
        public String path;
        public String username;
        public String actual;
        public String address;
        /** 用户ID**/
        public String userId;
        public String userCode;
        public String isLogin;
        public String loginType;
        public String roleCode;
        /** 以前的用户ID**/
        public String lastUserCode;
        /** 二手token**/
        public String secondHandToken;
        /** 手机号**/
        public String mobileNo;
        /** 会话id**/
        public String sessionId;
        public String b1Token;

        public String name;
        /** 主机号**/
        public String mainFrameCode;
        public String typeArrive;
        public String filetype;
        public String reason;
        public String imgUrl;
        public String department;
        public String portraitFilePath;
        public String portraitImageUrl;
        /**车牌号**/
        public String carPlate;
        /**发动机工作时长**/
        public String engineHours;
        /**累计总时间**/
        public String runningHours;
        /**总工时**/
        public String workVolume;
        public String position;
        public String portraitFilePathArrive;
        /**业务邦中的id**/
        public String sybst;
        /**业务邦中员工id**/
        public String sybbp;
        /**服务站描述**/
        public String sybdesc;
        /**服务站**/
        public String uporg;
        /**服务站描述**/
        public String uporgDesc;

        /**
         * Holds a JSON payload as a raw string, which this class never parses.
         */
        public String resultJson;
        public String trafficType;
        /**
         * The start and end coordinate pairs are separate fields, like the finish pair below, so
         * either side can be set without the other.
         */
        public String startLongitude;
        public String startLatitude;
        public String endLongitude;
        public String endLatitude;
        public String dispatchId;
        /** 当前状态**/
        public String dispatchStatus;
        /** 终端设备当前时间**/
        public String deviceTime;
        /**完成经度**/
        public String finishlongitude;
        /**完成纬度**/
        public String finishlatitude;
        /** 取消和异常原因描述**/
        public String cancelReason;
        public String solveResult;
        public String sub;
        public String finishDispatch;

        /**
         * These four timestamps are independent strings, so this class does not enforce any order
         * between them.
         */
        public String dispatchUpdateTime;
        public String arriveUpdateTime;
        public String startUpdateTime;
        public String cancelUpdateTime;



}
