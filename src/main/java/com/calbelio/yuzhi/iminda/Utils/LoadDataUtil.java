/*
 * Fetches list data for each news section and for course timetables from a web API, parses the
 * JSON with the shared Gson into a wrapper object and returns a copy of its data list. Every
 * method runs the same three steps over one cache file per section, kept by CacheSave: an optional
 * cache read, a network fetch that saves the raw response on success, and a last cache read if
 * neither produced a list. The boolean flag only decides whether the first cache read happens, and
 * null is returned when no step yields a list.
 */
package com.calbelio.yuzhi.iminda.Utils;

import com.calbelio.yuzhi.iminda.Model.Academy;
import com.calbelio.yuzhi.iminda.Model.Academy_Data;
import com.calbelio.yuzhi.iminda.Model.CompusFile;
import com.calbelio.yuzhi.iminda.Model.CompusFile_Data;
import com.calbelio.yuzhi.iminda.Model.Course;
import com.calbelio.yuzhi.iminda.Model.Course_Data;
import com.calbelio.yuzhi.iminda.Model.Inform;
import com.calbelio.yuzhi.iminda.Model.Inform_Data;
import com.calbelio.yuzhi.iminda.Model.MajorNews;
import com.calbelio.yuzhi.iminda.Model.MajorNews_Data;
import com.calbelio.yuzhi.iminda.Model.ZHNews;
import com.calbelio.yuzhi.iminda.Model.ZHNews_Data;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 这裡放的是联系到网站解析的
 * 
 * 
 * 这裡注意的是这裡的一切东西都是能用网络的时候优先从网络获取，如果不能再从Cache中获取
 * 	--如果连缓存也没有，就会返回null
 * 原因是为了保证数据的新鲜性
 * 一旦你要获取Cache中的数据
 * 	那你就要在参数上指定从Cache获取，
 * 	然后这裡就会先从cache中获取，
 * 		--如果都没有再尝试从网络获取
 * 

 */
public class LoadDataUtil {

	/**
	 * 获取头条焦点新闻图片数据库
	 * 
	 * @return 图片数据，可能为null
	 */
	public static List<MajorNews_Data> getNewsPic(boolean isUseCache){
		// With the flag false, a non-empty cached list is returned without any network call; with
		// it true the first step is skipped and a fresh fetch is tried before falling back to the
		// cache.
		List<MajorNews_Data> data = null;
		//1.尝试从缓存中获取
		if(!isUseCache){
			// Uses its own file, so the picture list and the getNewsList cache never overwrite
			// each other even though both query the same feed.
			String result = CacheSave.loadCacheUersInfo("/PictureNews.txt");
			if(result != null){
				MajorNews mNews = GsonUtil.getGson().fromJson(result, MajorNews.class);
				List<MajorNews_Data> temp = mNews.getData();
				// A cached list counts only when present and non-empty; an empty or missing data
				// array falls through to the network step.
				if(temp != null && temp.size() != 0) {
					// The caller gets a new synchronized ArrayList holding the parsed items, not
					// the wrapper's own list.
					data = Collections.synchronizedList(new ArrayList<MajorNews_Data>());
					data.addAll(temp);
				}
			}
		}
		//2.如果缓存没拿到，再尝试从网络获取
		if(data == null){
			try {
				// Always asks for page 1, since this method takes no page argument.
				String result = HttpUtil.getRequest("http://api.newsapp.example/api/news/yw?key=YOUR_API_KEY&page=1");
				MajorNews mNews = GsonUtil.getGson().fromJson(result, MajorNews.class);
				List<MajorNews_Data> temp = mNews.getData();
				// Unlike the cache steps, an empty list is accepted here and saved, so the method
				// returns an empty list, and the next cache-first call treats that file as a miss
				// and fetches again.
				if(temp != null) {
					// The raw response text is saved rather than the list, so every cache read
					// parses it with the same class as a fresh response.
					CacheSave.saveUersInfo(result, "/PictureNews.txt");		//保存缓存
					data = Collections.synchronizedList(new ArrayList<MajorNews_Data>());
					data.addAll(temp);
				}
			} catch (Exception e) {
				// Any exception from the request, the parse, or a null parse result leaves data
				// null, so the last cache read runs.
				e.printStackTrace();
			}
		}
		//3.如果都没有，再尝试从缓存中获取
		if(data == null) {
			// With the flag true this is the only cache read, so saved data is still served when
			// the fetch fails.
			String result = CacheSave.loadCacheUersInfo("/PictureNews.txt");
			if(result != null){
				MajorNews mNews = GsonUtil.getGson().fromJson(result, MajorNews.class);
				List<MajorNews_Data> temp = mNews.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<MajorNews_Data>());
					data.addAll(temp);
				}
			}
		}
		// Null here means the fetch failed or lacked a data list, and the cache file was missing,
		// empty or held no items.
		return data;
	}
	
	/**
	 * 获取头条要闻新闻列表数据库
	 * 
	 * @param page 页码
	 * @param isByCache 为false时优先使用缓存数据
	 * @return 数据列表，可能为null
	 */
	public static List<MajorNews_Data> getNewsList(int page, boolean isByCache){
		List<MajorNews_Data> data = null;
		//1.尝试从缓存中获取
		if(!isByCache) {
			// The file is not keyed by page, so with the flag false any page number returns
			// whichever page was fetched last.
			String result = CacheSave.loadCacheUersInfo("/MajorNews.txt");
			if(result != null){
				MajorNews mNews = GsonUtil.getGson().fromJson(result, MajorNews.class);
				List<MajorNews_Data> temp = mNews.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<MajorNews_Data>());
					data.addAll(temp);
				}
			}
		}
		//2.如果缓存没拿到，再尝试从网络获取
		if(data == null){
			try {
				String result = HttpUtil.getRequest("http://api.newsapp.example/api/news/yw?key=YOUR_API_KEY" +
						"&page=" + page);
				MajorNews mNews = GsonUtil.getGson().fromJson(result, MajorNews.class);
				List<MajorNews_Data> temp = mNews.getData();
				if(temp != null) {
					// Overwrites the cache with the page just fetched; after getNewsList(3, true)
					// succeeds, getNewsList(1, false) returns the page-3 items.
					CacheSave.saveUersInfo(result, "/MajorNews.txt");
					data = Collections.synchronizedList(new ArrayList<MajorNews_Data>());
					data.addAll(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//3.如果都没有，再尝试从缓存中获取
		if(data == null) {
			String result = CacheSave.loadCacheUersInfo("/MajorNews.txt");
			if(result != null){
				// This parse sits outside any try, so a cached file that Gson cannot parse throws
				// to the caller instead of yielding null.
				MajorNews mNews = GsonUtil.getGson().fromJson(result, MajorNews.class);
				List<MajorNews_Data> temp = mNews.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<MajorNews_Data>());
					data.addAll(temp);
				}
			}
		}
		return data;
	}
	
	/**
	 * 获取综合新闻列表数据
	 * 
	 * @param page 页码
	 * @param isByCache 为false时优先使用缓存数据
	 * @return 数据列表，可能为null
	 */
	public static List<ZHNews_Data> getZHNewsList(int page, boolean isByCache){
		// Trace: getZHNewsList(2, false) with a non-empty ZHNews.txt returns its items at once;
		// with the flag true it fetches page 2, saves and returns it, or on an exception reads
		// ZHNews.txt back.
		List<ZHNews_Data> data = null;
		//1.尝试从缓存中获取
		if(!isByCache){
			String result = CacheSave.loadCacheUersInfo("/ZHNews.txt");
			if(result != null){
				ZHNews zhNews = GsonUtil.getGson().fromJson(result, ZHNews.class);
				List<ZHNews_Data> temp = zhNews.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<ZHNews_Data>());
					data.addAll(temp);
				}
			}
		}
		//2.如果缓存没拿到，再尝试从网络获取
		if(data == null){
			try {
				String result = HttpUtil.getRequest("http://api.newsapp.example/api/news/xwzh?key=YOUR_API_KEY" +
						"&page=" + page);
				ZHNews zhNews = GsonUtil.getGson().fromJson(result, ZHNews.class);
				List<ZHNews_Data> temp = zhNews.getData();
				if(temp != null) {
					CacheSave.saveUersInfo(result, "/ZHNews.txt");		//保存缓存
					data = Collections.synchronizedList(new ArrayList<ZHNews_Data>());
					data.addAll(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//3.如果都没有，再尝试从缓存中获取
		if(data == null) {
			String result = CacheSave.loadCacheUersInfo("/ZHNews.txt");
			if(result != null){
				ZHNews zhNews = GsonUtil.getGson().fromJson(result, ZHNews.class);
				List<ZHNews_Data> temp = zhNews.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<ZHNews_Data>());
					data.addAll(temp);
				}
			}
		}
		return data;
	}
	
	/**
	 * 获取教务新闻列表数据
	 * 
	 * @param page 页码
	 * @param isByCache 为false时优先使用缓存数据
	 * @return 数据列表，可能为null
	 */
	public static List<Academy_Data> getAcademyList(int page, boolean isByCache){
		List<Academy_Data> data = null;
		//1.尝试从缓存中获取
		if(!isByCache){
			String result = CacheSave.loadCacheUersInfo("/Academy.txt");
			if(result != null){
				Academy academy = GsonUtil.getGson().fromJson(result, Academy.class);
				List<Academy_Data> temp = academy.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<Academy_Data>());
					data.addAll(temp);
				}
			}
		}
		//2.如果缓存没拿到，再尝试从网络获取	
		if(data == null){
			try {
				// page is appended as is, so a zero or negative value is sent unchanged and what
				// comes back depends on the server.
				String result = HttpUtil.getRequest("http://api.newsapp.example/api/news/yxdt?key=YOUR_API_KEY" +
						"&page=" + page);
				Academy academy = GsonUtil.getGson().fromJson(result, Academy.class);
				List<Academy_Data> temp = academy.getData();
				if(temp != null) {
					CacheSave.saveUersInfo(result, "/Academy.txt");
					data = Collections.synchronizedList(new ArrayList<Academy_Data>());
					data.addAll(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//3.如果都没有，再尝试从缓存中获取
		if(data == null) {
			String result = CacheSave.loadCacheUersInfo("/Academy.txt");
			if(result != null){
				Academy academy = GsonUtil.getGson().fromJson(result, Academy.class);
				List<Academy_Data> temp = academy.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<Academy_Data>());
					data.addAll(temp);
				}
			}
		}
		return data;
	}
	
	
	/**
	 * 获取通知公告列表数据
	 * 
	 * @param page 页码
	 * @param isByCache 为false时优先使用缓存数据
	 * @return 数据列表，可能为null
	 */
	public static List<Inform_Data> getInformList(int page, boolean isByCache){
		List<Inform_Data> data = null;
		//1.尝试从缓存中获取
		if(!isByCache){
			String result = CacheSave.loadCacheUersInfo("/Inform.txt");
			if(result != null){
				Inform inform = GsonUtil.getGson().fromJson(result, Inform.class);
				List<Inform_Data> temp = inform.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<Inform_Data>());
					data.addAll(temp);
				}
			}
		}
		//2.如果缓存没拿到，再尝试从网络获取		
		if(data == null){
			try {
				String result = HttpUtil.getRequest("http://api.newsapp.example/api/news/tzgg?key=YOUR_API_KEY" +
						"&page=" + page);
				Inform inform = GsonUtil.getGson().fromJson(result, Inform.class);
				List<Inform_Data> temp = inform.getData();
				if(temp != null) {
					CacheSave.saveUersInfo(result, "/Inform.txt");
					data = Collections.synchronizedList(new ArrayList<Inform_Data>());
					data.addAll(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//3.如果都没有，再尝试从缓存中获取
		if(data == null) {
			String result = CacheSave.loadCacheUersInfo("/Inform.txt");
			if(result != null){
				Inform inform = GsonUtil.getGson().fromJson(result, Inform.class);
				List<Inform_Data> temp = inform.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<Inform_Data>());
					data.addAll(temp);
				}
			}
		}
		return data;
	}
	
	/**
	 * 获取校园文件与通知列表数据
	 * 
	 * @param page 页码
	 * @param isByCache 为false时优先使用缓存数据
	 * @return 数据列表，可能为null
	 */
	public static List<CompusFile_Data> getCompusFileList(int page, boolean isByCache){
		List<CompusFile_Data> data = null;
		//1.尝试从缓存中获取
		if(!isByCache){
			String result = CacheSave.loadCacheUersInfo("/CompusFile.txt");
			if(result != null){
				CompusFile compusFile = GsonUtil.getGson().fromJson(result, CompusFile.class);
				List<CompusFile_Data> temp = compusFile.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<CompusFile_Data>());
					data.addAll(temp);
				}
			}
		}
		//2.如果缓存没拿到，再尝试从网络获取		
		if(data == null){
			try {
				String result = HttpUtil.getRequest("http://api.newsapp.example/api/news/xfwjtz?key=YOUR_API_KEY" +
						"&page=" + page);
				CompusFile compusFile = GsonUtil.getGson().fromJson(result, CompusFile.class);
				List<CompusFile_Data> temp = compusFile.getData();
				// A response whose data list is null is neither cached nor returned, leaving the
				// previous CompusFile.txt intact for the fallback read.
				if(temp != null) {
					CacheSave.saveUersInfo(result, "/CompusFile.txt");
					data = Collections.synchronizedList(new ArrayList<CompusFile_Data>());
					data.addAll(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//3.如果都没有，再尝试从缓存中获取
		if(data == null) {
			String result = CacheSave.loadCacheUersInfo("/CompusFile.txt");
			if(result != null){
				CompusFile compusFile = GsonUtil.getGson().fromJson(result, CompusFile.class);
				List<CompusFile_Data> temp = compusFile.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<CompusFile_Data>());
					data.addAll(temp);
				}
			}
		}
		return data;
	}
	
	
	/**
	 * Teacher timetable; it shares Course.txt with getStudentClassList, and the credentials are
	 * not part of the cache, so with the flag false a list saved for one account or role is
	 * returned for any other.
	 */
	public static List<Course_Data> getTeacherClassList(String username,String password,boolean isByCache){
		List<Course_Data> data = null;
		//1.尝试从缓存中获取
		if(!isByCache){
			String result = CacheSave.loadCacheUersInfo("/Course.txt");
			if(result != null){
				Course mClass = GsonUtil.getGson().fromJson(result, Course.class);
				List<Course_Data> temp = mClass.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<Course_Data>());
					data.addAll(temp);
				}
			}
		}
		//2.如果缓存没拿到，再尝试从网络获取		
		if(data == null){
			try {
				// Both credentials are URL-encoded as UTF-8 so reserved characters stay inside
				// their parameter: a password of a&b is sent as a%26b instead of starting a new
				// parameter.
				String result = HttpUtil.getRequest("http://api.newsapp.example/api/urp/t_crs?key=YOUR_API_KEY" +
						"&uid="+URLEncoder.encode(username, "UTF-8") +"&passwd="+URLEncoder.encode(password, "UTF-8")+"&type=db");

				Course mClass = GsonUtil.getGson().fromJson(result, Course.class);
				List<Course_Data> temp = mClass.getData();
				if(temp != null) {
					CacheSave.saveUersInfo(result, "/Course.txt");
					data = Collections.synchronizedList(new ArrayList<Course_Data>());
					data.addAll(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//3.如果都没有，再尝试从缓存中获取
		if(data == null) {
			String result = CacheSave.loadCacheUersInfo("/Course.txt");
			if(result != null){
				Course mClass = GsonUtil.getGson().fromJson(result, Course.class);
				List<Course_Data> temp = mClass.getData();
				if(temp != null && temp.size() != 0) {
					data = Collections.synchronizedList(new ArrayList<Course_Data>());
					data.addAll(temp);
				}
			}
		}
		return data;
	}
	
	
	public static List<Course_Data> getStudentClassList(String username,String password,boolean isByCache){
		List<Course_Data> data = null;
		//1.尝试从缓存中获取
		if(!isByCache){
			String result = CacheSave.loadCacheUersInfo("/Course.txt");
			if(result != null){
				Course mClass = GsonUtil.getGson().fromJson(result, Course.class);
				// Unlike the other methods, these cache steps check for a null wrapper, which Gson
				// returns when the cached text is the JSON literal null, so such a file is treated
				// as a miss instead of throwing.
				if(mClass != null) {
					List<Course_Data> temp = mClass.getData();
					if (temp != null && temp.size() != 0) {
						data = Collections.synchronizedList(new ArrayList<Course_Data>());
						data.addAll(temp);
					}
				}
			}
		}

		//2.如果缓存没拿到，再尝试从网络获取		
		if(data == null){
			try {
				String result = HttpUtil.getRequest("http://api.newsapp.example/api/urp/usr_crs?key=YOUR_API_KEY" +
						"&uid="+URLEncoder.encode(username, "UTF-8") +"&passwd="+URLEncoder.encode(password, "UTF-8")+"&type=db");
				Course mClass = GsonUtil.getGson().fromJson(result, Course.class);
				// The network step has no such check; a null wrapper here throws inside the try
				// and is handled like any other failed fetch.
				List<Course_Data> temp = mClass.getData();
				if(temp != null) {
					CacheSave.saveUersInfo(result, "/Course.txt");
					data = Collections.synchronizedList(new ArrayList<Course_Data>());
					data.addAll(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//3.如果都没有，再尝试从缓存中获取
		if(data == null) {
			String result = CacheSave.loadCacheUersInfo("/Course.txt");
			if(result != null){
				Course mClass = GsonUtil.getGson().fromJson(result, Course.class);
				if(mClass != null) {
					List<Course_Data> temp = mClass.getData();
					if (temp != null && temp.size() != 0) {
						data = Collections.synchronizedList(new ArrayList<Course_Data>());
						data.addAll(temp);
					}
				}
			}
		}
		return data;
	}


}
