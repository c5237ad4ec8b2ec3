/*
 * Holds the list read from a response's data field, one Academy_Data per entry.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.util.List;

//院系动态列表数据模型
public class Academy {
    private List<Academy_Data> data;

    public List<Academy_Data> getData() {
        return data;
    }
}
