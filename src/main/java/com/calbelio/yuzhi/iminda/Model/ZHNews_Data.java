package com.calbelio.yuzhi.iminda.Model;

//新闻纵横条目数据模型，字段与要闻条目相同
public class ZHNews_Data extends MajorNews_Data {
}
