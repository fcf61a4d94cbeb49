/*
 * Fetches the backend data dictionary over the network and splits its entries by dictkey into one
 * static list per known key. Each non-empty list is kept twice: in the in-memory map and as a
 * fastjson string in the SP_DICTIONARY store through SPUtils. Lookups read the map first and fall
 * back to parsing the stored JSON, so values from an earlier run are available before a new fetch
 * finishes. A refresh wipes every list, the map and the stored group on a background thread, then
 * rebuilds them.
 */
package com.QuareTo.integrate.utils;

import com.QuareTo.integrate.bean.DataDictionary;
import com.QuareTo.integrate.common.SPUtils;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxLife;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>后台数据字典工具类
 **/
public class DataDictionaryUtils {

    //数据字典的字段
    public final static String SERVE_TYPE = "CSC.SERVICE.TYPE";     // 服务类型
    public final static String SERVE_CONTENT = "CSC.ZGC.FWNR";      // 服务内容

    // 追加字段
    public final static String DISPATCH_STATUS = "WO_STATUS";       // 派单状态
    public final static String DISPATCH_CANCEL_REASON = "CSC.REASON.CANCELLATION";       //工单取消原因
    public final static String UNRESOLVED_CAUSE = "CSC.UNRESOLVED.CAUSE";       //未处理原因
    public final static String DISPATCH_SOLUTION = "CSC.WORKORDER.SOLUTION";       //解决方案
    public final static String IS_RESOLVED = "CSC.IS.PROBLEM.RESOLVED";  //是否解决

    /**
     * 缓存字典的sp字段
     */
    public final static String SP_DICTIONARY = "spDictionary";

    private static List<DataDictionary> sServeTypes;
    private static List<DataDictionary> sServeContent;
    private static List<DataDictionary> sDispatchStatus;
    private static List<DataDictionary> sCancelReason;
    private static List<DataDictionary> sUnresolvedCause;
    private static List<DataDictionary> sDispatchSolution;
    private static List<DataDictionary> sIsResolved;

    /**
     * Filled only by saveDictionary, and only for keys that received at least one entry; the
     * values are the same list objects as the static fields above.
     */
    public static Map<String, List<DataDictionary>> sDictionaryMaps;

    static {
        sServeTypes = new ArrayList<>();
        sServeContent = new ArrayList<>();
        sDispatchStatus = new ArrayList<>();
        sDictionaryMaps = new HashMap<>();
        sCancelReason = new ArrayList<>();
        sUnresolvedCause = new ArrayList<>();
        sDispatchSolution = new ArrayList<>();
        sIsResolved = new ArrayList<>();
    }

    /**
     * 更新数据字典
     *
     * @param lifecycle
     */
    public static void updateDictionaryFromNet(RxLife lifecycle) {
        // Only onSuccess does any work; a failed request leaves the current map and stored copies
        // untouched.
        RxHttp.request(RequestApi.apiNew().getSystemDictionary(), lifecycle, new RxRequest.ResultCallback<List<DataDictionary>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String id, Response<List<DataDictionary>> response) {
                // A missing response or data keeps the previous dictionary instead of clearing it.
                if (response == null || response.data == null) {
                    return;
                }
                saveDictionary(response.data);
            }

            @Override
            public void onFailed(String id, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Returns the in-memory list when present, otherwise parses the JSON stored under the key. The
     * parsed list is not put back into the map, so each fallback call parses again. Returns null,
     * not an empty list, when neither source has the key.
     */
    public static List<DataDictionary> getDictionaries(String key) {
        if (sDictionaryMaps.containsKey(key) && sDictionaryMaps.get(key) != null) {
            return sDictionaryMaps.get(key);
        } else {
            String obj = (String) SPUtils.get(SP_DICTIONARY, key, "");
            if (StringUtils.isNotBlank(obj)) {
                return JSON.parseArray(obj, DataDictionary.class);
            }
        }
        return null;
    }

    /**
     * Work runs on a new thread, so callers return before the map is rebuilt. An empty list
     * changes nothing, which keeps the old dictionary. Entries whose dictkey matches none of the
     * seven constants are dropped.
     */
    private static void saveDictionary(List<DataDictionary> datas) {
        new Thread() {
            @Override
            public void run() {
                if (datas.size() > 0) {
                    // The static lists are reused between refreshes, so they must be emptied
                    // before regrouping; otherwise a second refresh would append duplicates.
                    // Callers still holding a list from getDictionaries see it emptied here too.
                    clearData();
                    // The first matching constant wins. An item with dictkey equal to
                    // DISPATCH_STATUS, for example, goes only into sDispatchStatus.
                    for (DataDictionary item : datas) {
                        if (SERVE_TYPE.equals(item.dictkey)) {
                            sServeTypes.add(item);
                        } else if (DISPATCH_STATUS.equals(item.dictkey)) {
                            sDispatchStatus.add(item);
                        } else if (SERVE_CONTENT.equals(item.dictkey)) {
                            sServeContent.add(item);
                        } else if (DISPATCH_CANCEL_REASON.equals(item.dictkey)) {
                            sCancelReason.add(item);
                        } else if (UNRESOLVED_CAUSE.equals(item.dictkey)) {
                            sUnresolvedCause.add(item);
                        } else if (DISPATCH_SOLUTION.equals(item.dictkey)) {
                            sDispatchSolution.add(item);
                        } else if (IS_RESOLVED.equals(item.dictkey)) {
                            sIsResolved.add(item);
                        }
                    }
                    //缓存数据字典
                    if (sServeTypes.size() > 0) {
                        sDictionaryMaps.put(SERVE_TYPE, sServeTypes);
                        saveToLocal(SERVE_TYPE, sServeTypes);
                    }
                    if (sDispatchStatus.size() > 0) {
                        sDictionaryMaps.put(DISPATCH_STATUS, sDispatchStatus);
                        saveToLocal(DISPATCH_STATUS, sDispatchStatus);
                    }
                    if (sServeContent.size() > 0) {
                        sDictionaryMaps.put(SERVE_CONTENT, sServeContent);
                        saveToLocal(SERVE_CONTENT, sServeContent);
                    }
                    if (sCancelReason.size() > 0) {
                        sDictionaryMaps.put(DISPATCH_CANCEL_REASON, sCancelReason);
                        saveToLocal(DISPATCH_CANCEL_REASON, sCancelReason);
                    }
                    if (sUnresolvedCause.size() > 0) {
                        sDictionaryMaps.put(UNRESOLVED_CAUSE, sUnresolvedCause);
                        saveToLocal(UNRESOLVED_CAUSE, sUnresolvedCause);
                    }
                    if (sDispatchSolution.size() > 0) {
                        sDictionaryMaps.put(DISPATCH_SOLUTION, sDispatchSolution);
                        saveToLocal(DISPATCH_SOLUTION, sDispatchSolution);
                    }

                    // A key with no entries in this response stays absent from both the map and
                    // the store after clearData, so getDictionaries returns null for it until a
                    // later refresh brings entries.
                    if (sIsResolved.size() > 0) {
                        sDictionaryMaps.put(IS_RESOLVED, sIsResolved);
                        saveToLocal(IS_RESOLVED, sIsResolved);
                    }
                }
            }
        }.start();

    }

    /**
     * 缓存数据字典到本地
     *
     * @param key  类型
     * @param list 集合
     */
    private static void saveToLocal(String key, List<DataDictionary> list) {

        // The whole list is written as one JSON array string under the key, in the SP_DICTIONARY
        // group that getDictionaries reads back.
        SPUtils.put(SP_DICTIONARY, key, JSON.toJSONString(list));
    }


    private static void clearData() {
        sServeTypes.clear();
        sServeContent.clear();
        sDispatchStatus.clear();
        sDictionaryMaps.clear();
        sCancelReason.clear();
        sUnresolvedCause.clear();
        sDispatchSolution.clear();
        sIsResolved.clear();
        // Clears the stored SP_DICTIONARY group as well, so the stored copy matches the rebuilt
        // map rather than mixing old and new keys.
        SPUtils.clear(SP_DICTIONARY);
    }


    /**
     * A blank id returns null without a lookup. Otherwise it scans the list for key in order and
     * returns the first item whose itemno equals id. For items with itemno "1" and "2", id "2"
     * returns the second. It returns null when there is no list or no match.
     */
    public static DataDictionary getDictionary(String id, String key) {
        if (StringUtils.isBlank(id)) return null;
        List<DataDictionary> list = DataDictionaryUtils.getDictionaries(key);
        if (list != null) {
            for (DataDictionary item : list) {
                if (item.itemno.equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }


}
