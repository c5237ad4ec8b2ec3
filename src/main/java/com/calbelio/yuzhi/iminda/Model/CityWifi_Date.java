/*
 * Holds one account record as seven plain strings plus a status string, filled through setters and
 * read through getters with no checks or conversion. The field names match the keys of the sample
 * in the class comment, which gives numbers such as leftflow and leftmoney as strings, so any
 * arithmetic on them needs parsing by the caller. username has no key in that sample.
 */
package com.calbelio.yuzhi.iminda.Model;

/**
 *          "status": "1",
            "data_usage": "GB",
            "service": "普通套餐",
            "leftflow": "28",
            "onlinestate": "已下线",
            "leftmoney": "0.00",
            "limit_date": "30"
 */
public class CityWifi_Date {
    /**
     * All fields start as null and nothing sets defaults, so a getter returns null for any value
     * never set.
     */
    private  String  username;
    private  String  leftflow;
    private  String  leftmoney;
    private  String service;
    private  String onlinestate;
    private  String limit_date;
    private  String data_usage;

    /**
     * status is left out of this output, so two records that differ only in status print the same.
     */
    public String toString() {
        return "CityWifi_Date{" +
                "username='" + username + '\'' +
                ", leftflow='" + leftflow + '\'' +
                ", leftmoney='" + leftmoney + '\'' +
                ", service='" + service + '\'' +
                ", onlinestate='" + onlinestate + '\'' +
                ", limit_date='" + limit_date + '\'' +
                ", data_usage='" + data_usage + '\'' +
                '}';
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private  String status;



    public String getData_usage() {
        return data_usage;
    }

    public void setData_usage(String data_usage) {
        this.data_usage = data_usage;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getLeftflow() {
        return leftflow;
    }

    public void setLeftflow(String leftflow) {
        this.leftflow = leftflow;
    }

    public String getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(String onlinestate) {
        this.onlinestate = onlinestate;
    }

    public String getLeftmoney() {
        return leftmoney;
    }

    public void setLeftmoney(String leftmoney) {
        this.leftmoney = leftmoney;
    }

    public String getLimit_date() {
        return limit_date;
    }

    public void setLimit_date(String limit_date) {
        this.limit_date = limit_date;
    }
}
