/*
 * Plain holder for one course, with every field kept as a string, including day, order and count.
 * ScheduleView parses course_day, course_order and course_num as integers. It skips any entry
 * whose values fail to parse or fall outside the grid.
 */
package com.calbelio.yuzhi.iminda.Model;

/**
 * 课程数据模型
 * course_day: 星期几（1-7），course_order: 第几节开始，course_num: 连上几节，
 * course_weeks: 每周一个字符，'1' 表示该周有课
 */
public class Course_Data {
    private String course_name;
    private String course_place;
    private String course_day;
    private String course_num;
    private String course_order;
    private String course_time;
    private String course_weeks;

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_place() {
        return course_place;
    }

    public String getCourse_day() {
        return course_day;
    }

    public String getCourse_num() {
        return course_num;
    }

    public String getCourse_order() {
        return course_order;
    }

    public String getCourse_time() {
        return course_time;
    }

    public String getCourse_weeks() {
        return course_weeks;
    }
}
