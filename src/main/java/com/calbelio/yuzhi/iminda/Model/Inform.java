/*
 * Holds the list read from a response's data field, one Inform_Data per entry.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.util.List;

//通知公告列表数据模型
public class Inform {
    private List<Inform_Data> data;

    public List<Inform_Data> getData() {
        return data;
    }
}
