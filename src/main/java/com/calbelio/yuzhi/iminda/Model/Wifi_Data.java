/*
 * Holds the single status string that comes with a Wifi result.
 */
package com.calbelio.yuzhi.iminda.Model;

//校园网操作状态
public class Wifi_Data {
    private String status;

    public String getStatus() {
        return status;
    }
}
