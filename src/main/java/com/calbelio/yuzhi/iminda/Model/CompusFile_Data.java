package com.calbelio.yuzhi.iminda.Model;

//校发文件条目数据模型，字段与要闻条目相同
public class CompusFile_Data extends MajorNews_Data {
}
