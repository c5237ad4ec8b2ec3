/*
 * Holds an error code and a CityWifi_Date payload, which is returned through getDates.
 */
package com.calbelio.yuzhi.iminda.Model;

//校园网账号信息数据模型
public class CityWifi {
    private String errcode;
    private CityWifi_Date data;

    public String getErrcode() {
        return errcode;
    }

    public CityWifi_Date getDates() {
        return data;
    }
}
