/*
 * Holds the list read from a response's data field, one CompusFile_Data per entry.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.util.List;

//校发文件列表数据模型
public class CompusFile {
    private List<CompusFile_Data> data;

    public List<CompusFile_Data> getData() {
        return data;
    }
}
