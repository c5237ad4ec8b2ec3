/*
 * Holds the course list read from a response's data field, one Course_Data per entry.
 */
package com.calbelio.yuzhi.iminda.Model;

import java.util.List;

//课表列表数据模型
public class Course {
    private List<Course_Data> data;

    public List<Course_Data> getData() {
        return data;
    }
}
