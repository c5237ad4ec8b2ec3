/*
 * One borrowed book with title, author, borrow date and due date, all strings; LibraryListAdapter
 * puts each into its own TextView.
 */
package com.calbelio.yuzhi.iminda.Model;

//借阅图书数据模型
public class Library_Data {
    private String title;
    private String author;
    private String borrow_date;
    private String due_date;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getBorrow_date() {
        return borrow_date;
    }

    public String getDue_date() {
        return due_date;
    }
}
