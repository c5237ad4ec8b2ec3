/*
 * Holds the news list read from a response's data field, one ZHNews_Data per entry.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.util.List;

//新闻纵横列表数据模型
public class ZHNews {
    private List<ZHNews_Data> data;

    public List<ZHNews_Data> getData() {
        return data;
    }
}
