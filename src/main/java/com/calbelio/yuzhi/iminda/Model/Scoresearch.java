/*
 * Holds an error code string and the list of Scoresearch_Data score entries.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.util.List;

//成绩列表数据模型
public class Scoresearch {
    private String errcode;
    private List<Scoresearch_Data> data;

    public String getErrcode() {
        return errcode;
    }

    public List<Scoresearch_Data> getData() {
        return data;
    }
}
