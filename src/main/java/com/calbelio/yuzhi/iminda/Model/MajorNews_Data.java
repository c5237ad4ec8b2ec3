/*
 * One news item with title, release, image and URL strings; the four other item types extend it
 * without adding fields.
 */
package com.calbelio.yuzhi.iminda.Model;

//要闻条目数据模型
public class MajorNews_Data {
    private String title;
    private String release;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getRelease() {
        return release;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
