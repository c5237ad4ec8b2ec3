package com.calbelio.yuzhi.iminda.Global;

import android.graphics.Bitmap;

import com.calbelio.yuzhi.iminda.Model.FlushTime;

/**
 * 全局静态变量
 * 
 * 这裡放的是被静态化的变量
 * 
 */
public class Global {						
	/**
	 * 图片Bitmap缓存
	 */
	public static Bitmap bitmap = null;
	
	//有关刷新时间的数据模型
	public static FlushTime flushTime = new FlushTime();
}
