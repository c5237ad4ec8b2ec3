/*
 * Shares one Gson instance across all callers instead of building one per parse.
 */
package com.calbelio.yuzhi.iminda.Utils;

import com.google.gson.Gson;

/**
 * 解析Gson数据
 * 
 */
public class GsonUtil {
	private static Gson gson = new Gson();
	//解析数据
	public static Gson getGson(){
		return gson;
	}
}
