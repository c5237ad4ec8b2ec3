/*
 * One score entry with course name, course type and score, each kept as a string and returned
 * unchanged.
 */
package com.calbelio.yuzhi.iminda.Model;

//成绩数据模型
public class Scoresearch_Data {
    private String course_name;
    private String course_type;
    private String course_score;

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getCourse_score() {
        return course_score;
    }
}
