/*
 * Holds an access token and three HomeMenuMkt lists, each described on its field.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class HomeMenuResult {

    public String accessToken;
    public List<HomeMenuMkt> userCommonDirectoryDTOList;   //选中的自定义菜单列表
    public List<HomeMenuMkt> userNavDirectoryDTOList;   //所有的目录列表
    public List<HomeMenuMkt> roleNavDirectoryDTOList;   //有权限的目录列表
}
