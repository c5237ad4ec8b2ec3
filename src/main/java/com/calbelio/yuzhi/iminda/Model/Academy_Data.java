package com.calbelio.yuzhi.iminda.Model;

//院系动态条目数据模型，字段与要闻条目相同
public class Academy_Data extends MajorNews_Data {
}
