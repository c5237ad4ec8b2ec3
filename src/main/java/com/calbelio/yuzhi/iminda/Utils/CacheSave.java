/*
 * Stores and reads plain text files in one directory on external storage, which getCachePath
 * creates on demand; each public method builds its file path as that directory plus the caller's
 * name. The directory path has no trailing separator, so names must begin with one: a name of
 * /ZHNews.txt gives the directory path followed by /ZHNews.txt. When storage is not mounted,
 * saving writes nothing and loading returns null.
 */
package com.calbelio.yuzhi.iminda.Utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 保存缓存
 * 
 */
public class CacheSave {
	//储存缓数据
	public static String saveUersInfo(String result,String name)
	{
		String path = getCachePath();
		 if(path != null){
			try{
				File file = new File((path + name));
				if(!file.exists()){
					file.createNewFile();
				}
				// Opening without append replaces any earlier content, so each save keeps only the
				// latest text.
				FileOutputStream fos = new FileOutputStream(file);
				try{
					// getBytes here and the InputStreamReader used when loading both use the
					// platform default charset, so text round-trips on the same device.
					fos.write(result.getBytes());
					fos.flush();
				}finally{
					fos.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	//读取缓存文件中的内容
	public static String loadCacheUersInfo(String name)
	{
		String path = getCachePath();
		if(path != null){	
			File file = new File(path + name);
			StringBuffer result = new StringBuffer();
			if(file.exists()){
				FileInputStream in = null;
				try{
					in = new FileInputStream(file);
					Reader reader = new InputStreamReader(in);
					int ch;
					while((ch = reader.read()) != -1){
						System.out.print((char)ch);
						result.append((char)ch);
					}
					//空文件不算缓存
					return result.length() == 0 ? null : result.toString();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(in != null){
						try{
							in.close();
						}catch(IOException ioe){
							ioe.printStackTrace();
						}
					}
				}
			}
		}
		return null;
	}
	
	//清楚缓存文件
	public static void dropCache(String name)
	{
		String path = getCachePath();
		File file = new File(path + name);
		if(file.exists()){
			file.delete();
		}
	}
	
	//获取缓存文件的dir
	public static String getCachePath(){
		String path = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File sdcardDir = Environment.getExternalStorageDirectory();
		    File img_Dir = new File(sdcardDir.getAbsolutePath() + "/idlnu");
		    if(!img_Dir.exists()){
		    	img_Dir.mkdir();
		    }
		    path = img_Dir.getAbsolutePath();
		}
		return path;
	}
}
