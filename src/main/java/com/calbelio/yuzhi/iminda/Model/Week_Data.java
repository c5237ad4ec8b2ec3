/*
 * Keeps a teaching week number and a date as strings. Of the keys in the sample comment, only
 * edu_week and date have fields, so open_time and end_time are not held here.
 */
package com.calbelio.yuzhi.iminda.Model;

public class Week_Data {


    /**
     "open_time": "2017-09-04",
     "edu_week": "1",
     "end_time": "2017-02-14",
     "date": "2017-01-03"
     */

    private String edu_week;
    private String date;

    public String toString() {
        return "Week_Data{" +
                "edu_week='" + edu_week + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
    public String getEdu_week() {
        return edu_week;
    }

    public void setEdu_week(String edu_week) {
        this.edu_week = edu_week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
