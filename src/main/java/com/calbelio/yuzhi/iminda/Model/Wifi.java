/*
 * Holds an error code string and a Wifi_Data payload that carries a status.
 */
package com.calbelio.yuzhi.iminda.Model;

//校园网操作结果数据模型
public class Wifi {
    private String errcode;
    private Wifi_Data data;

    public String getErrcode() {
        return errcode;
    }

    public Wifi_Data getData() {
        return data;
    }
}
