/*
 * Holds an error code string and the list of borrowed books from a response.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.util.List;

//借书列表数据模型
public class Library {
    private String errcode;
    private List<Library_Data> data;

    public String getErrcode() {
        return errcode;
    }

    public List<Library_Data> getData() {
        return data;
    }
}
