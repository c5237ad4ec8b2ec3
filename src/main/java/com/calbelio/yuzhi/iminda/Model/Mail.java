/*
 * Holds an error code and a Mail_Data payload; Compus_mail_Activity treats an errcode of "0" as
 * success.
 */
package com.calbelio.yuzhi.iminda.Model;

//邮箱验证数据模型
public class Mail {
    private String errcode;
    private Mail_Data data;

    public String getErrcode() {
        return errcode;
    }

    public Mail_Data getData() {
        return data;
    }
}
