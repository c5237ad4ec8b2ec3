/*
 * Wraps the single Week_Data object read from a response's data field.
 */
package com.calbelio.yuzhi.iminda.Model;

//教学周数据模型
public class Week {
    private Week_Data data;

    public Week_Data getData() {
        return data;
    }
}
