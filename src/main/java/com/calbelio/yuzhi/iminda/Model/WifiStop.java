/*
 * Holds only an error code and an error message, with no data payload.
 */
package com.calbelio.yuzhi.iminda.Model;

//校园网报停、复通结果数据模型
public class WifiStop {
    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
