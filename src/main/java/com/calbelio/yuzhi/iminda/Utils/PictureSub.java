/*
 * Static helpers for a picture-path string made of ';'-separated entries: they return the first
 * entry, the file name after the last '/', or every entry.
 */
package com.calbelio.yuzhi.iminda.Utils;

//截取String字符串处理头像路劲
public class PictureSub {
    //去掉“;”及其后面的内容
    public static String subPath(String pic) {
        if(pic.contains(";"))
        {
            int index = pic.indexOf(";");
            // For example, "a/b.jpg;c.jpg" gives "a/b.jpg".
            pic = pic.subSequence(0,index).toString();
        }
        return pic;
    }

    //去到“/”前面的路径
    public static String subPicPath(String picName) {
        if (picName.contains("/"))
        {
            int index = picName.lastIndexOf("/");
            // For example, "img/user/p.png" gives "p.png", and a path ending in '/' gives an empty
            // string.
            picName = picName.substring(index + 1, picName.length());
        }
        return picName;
    }

    //几个照片的路径
    public static String[] getPaths(String pics)
    {
        String sz="\\;";
        // split takes a regex, and the escaped ';' matches a literal semicolon; trailing empty
        // entries are dropped, so "a;b;" gives two items.
        String[] paths = pics.split(sz);
        return paths;
    }
}
