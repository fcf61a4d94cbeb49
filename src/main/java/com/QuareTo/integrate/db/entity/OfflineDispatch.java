package com.QuareTo.integrate.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Room entity for the offlineDispatch table, with one column per public field. Adding, removing or
 * renaming a field changes the table schema.
 */
@Entity(tableName = "offlineDispatch")
public class OfflineDispatch implements Serializable {
    @Ignore
    private static final long serialVersionUID = 2896180514428589889L;

    /**
     * The primary key is supplied by the caller and never generated. It must be non-null, and
     * inserting an existing id aborts.
     */
    @PrimaryKey
    @NonNull
    public String id;//派工单ID
    public String servNo  ;//服务编号
    public String vin  ;//车架号
    public String letter  ;//信件编号
    /**
     * boolean and double fields map to non-null columns and default to false and 0. Boxed fields
     * such as isend, worktime and overtime can be null.
     */
    public boolean isResponse  ;//是否响应
    public String servLocation  ;//地址
    public String setoutTime  ;//出发时间
    public String estimatedArrivalDate  ;//预计到达日期
    public String estimatedArrivalTime  ;//预计到达时间
    public String arrivalTime  ;//到达时间
    public String responseTime  ;//响应时间
    public String returnTime  ;//返回时间
    /**
     * Many yes/no values are kept as String rather than boolean, so their text values come from
     * whoever writes them.
     */
    public String isSolved  ;//是否已解决
    public String unsolvedReason  ;//未解决原因
    public double servMileage  ;//服务里程
    public String isConfirm  ;//是否交车确认
    public String content  ;//内容
    public String reviewer  ;//审查人
    public String longitude  ;//经度
    public String latitude  ;//纬度
    public String pathtimeAudit  ;//审核路径时间
    public String pathtime  ;//路径时间
    public String localtimeAudit  ;//审核当地时间
    public String localTime  ;//当地时间
    public String createuser  ;//创建人
    public String createdate  ;//创建日期
    public String updateuser  ;//更新人
    public String updatedate  ;//更新日期
    public String isActive  ;//是否有效
    public String orgid  ;//组织ID
    public String processdefid  ;//流程定义ID
    public String servType  ;//服务类型
    public String productDiv  ;//产品类别
    public String attachment  ;//附件
    public String bindid  ;//绑定ID
    public String servBindid  ;//服务单绑定id
    public String isInitiativeIn  ;//是否主动进厂
    public String trafficType  ;//交通方式
    public String bizBp  ;//商务BP
    public String bizName  ;
    public String bizTel  ;
    public String customerBp  ;//客户bp
    public String serviceDesc  ;//服务描述
    public String cancelReason  ;//取消原因
    public String isDressingStandard  ;//穿着标准
    public String reminderDate  ;//提醒日期
    public String reminderTime  ;//提醒时间
    public String appointmentDate  ;//预约日期
    public String appointmentTime  ;//预约时间
    public String appointmentReason  ;//预约原因
    public String debugDate  ;//调试时间
    public  String isAbnormal  ;//是否异常
    public String isAbnormalTime  ;//是否异常时间
    public String isAbnormalLocale  ;//是否异常地点
    public  String isAbnormalPlace  ;//是否异常场所
    public String isAbnormalConfirm  ;//是否确认异常
    public String cklc  ;
    public String hdlc  ;
    public boolean isInSbenddat  ;
    public String sbenddat  ;

    public String timeRefe  ;//交车按时参考
    public String timePath  ;//交车按时路径
    public String processMode  ;//处理方式
    public String bpGrade  ;//BP等级
    public String productRegion  ;//区域
    public String productCity  ;//城市
    public String appointmentRemind  ;//预约提醒
    public String contractBp  ;//联系账户BP
    public String contractTel  ;//联系账户电话
    public String contractDesc  ;//联系账户描述
    public String srvOrg  ;//服务站
    public String srvBp  ;//BP
    public String srvBpDesc  ;//服务站描述
    public String srvBpTel  ;//服务站电话
    public String pNo  ;//工作单号
    public String woNo  ;//工作单号
    public String woSouce  ;//工作单来源
    public String woStatus  ;//工作单状态
    public String approveRemark  ;//评审资料备注
    public String customerDesc  ;//工作单客户描述
    public Short isend  ;//是否结束
    public String endTime  ;//结束时间
    public String productDistrict  ;//地区
    public Integer worktime  ;
    public String productVer  ;

    public String servSource  ;

    public String isAbnormalArrivePos  ;
    public Integer overtime  ;//超时时间
    public String isAbnormalReturnPos  ;
    public String isAbnormalLocalPos  ;
    public String srvOrgDeptid  ;
    public String sybDeptid  ;
    public String srvOrgDesc  ;


    public String albpMark  ;//保养标志
    public String solveType  ;//问题解决类型
    public String zgcIfsb  ;

    /**
     * A primitive long, so a missing value reads as 0 rather than null.
     */
    public long remainingSeconds  ;

    public String srvBpDescPath  ;

}
