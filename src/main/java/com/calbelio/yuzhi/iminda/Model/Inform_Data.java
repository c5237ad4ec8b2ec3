package com.calbelio.yuzhi.iminda.Model;

//通知公告条目数据模型，字段与要闻条目相同
public class Inform_Data extends MajorNews_Data {
}
