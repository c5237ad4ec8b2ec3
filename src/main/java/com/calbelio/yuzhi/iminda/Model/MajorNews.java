/*
 * Holds the news list read from a response's data field, one MajorNews_Data per entry.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.util.List;

//要闻列表数据模型
public class MajorNews {
    private List<MajorNews_Data> data;

    public List<MajorNews_Data> getData() {
        return data;
    }
}
