/*
 * Three score queries follow one path: build a request from the URL-encoded uid and passwd, fetch
 * JSON, parse it into Scoresearch, hand the raw text to CacheSave under a name for that query when
 * errcode is "0", and return the records in a new synchronized list. When the network step
 * produces no list, each method parses its own cached text instead, and it returns null if nothing
 * is cached or the cached list is empty. The methods share no state and differ only in the request
 * path and cache name, and those two must be changed together.
 */
package com.calbelio.yuzhi.iminda.Utils.utils;

import com.calbelio.yuzhi.iminda.Model.Scoresearch;
import com.calbelio.yuzhi.iminda.Model.Scoresearch_Data;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.GsonUtil;
import com.calbelio.yuzhi.iminda.Utils.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScorsSearcheUtil
{
    /**
     * Returns a fresh list on each call, or null when neither the server nor the cache gives data,
     * so callers must check for null.
     */
    public static List<Scoresearch_Data> getScore(String uid,String passwd,boolean isRefresh) {
        List<Scoresearch_Data> newList = null;
        // 总是先从服务器获取，isRefresh 不影响流程
        if (0 == 0) {
            try {
                //将访问地址的数据存到httpjson中
                String urlString1="http://api.campus.example/api/urp/rct_scr?key=YOUR_API_KEY&uid="+URLEncoder.encode(String.valueOf(uid), "UTF-8")+"&passwd="+URLEncoder.encode(String.valueOf(passwd), "UTF-8")+"&type=db";
                String httpjson = HttpUtil.getRequest(urlString1);
                Scoresearch  scoresearche=null;
                scoresearche = GsonUtil.getGson().fromJson(httpjson, Scoresearch.class);
                // Caching only on errcode "0" keeps the last good reply for the fallback when the
                // server returns an error.
                if ("0".equals(scoresearche.getErrcode())) {
                    CacheSave.saveUersInfo(httpjson, "/benxueqiscore.txt");
                }
                //将scoresearche的数据赋值给list
                List<Scoresearch_Data> list = scoresearche.getData();
                // An empty list from the server is returned as it is; only a null list or an
                // exception sends control to the cache.
                if (list != null) {
                    newList = Collections
                            .synchronizedList(new ArrayList<Scoresearch_Data>());
                    newList.addAll(list);
                }
            } catch (Exception e) {
                // The exception is swallowed here, which leaves newList null so the cache branch
                // runs.
                e.printStackTrace();
            }
        }
        if (newList == null) {
            //如果服务器端出问题，就从本地缓存中提取
            String httpjson = CacheSave.loadCacheUersInfo("/benxueqiscore.txt");
            if (httpjson != null) {
                // The cache holds the raw JSON saved above, so it parses with the same Scoresearch
                // type.
                Scoresearch scoresearche = GsonUtil.getGson().fromJson(httpjson, Scoresearch.class);
                List<Scoresearch_Data> list = scoresearche.getData();
                // Unlike the network branch, an empty cached list counts as no data, and the
                // method returns null.
                if (list != null && list.size() != 0) {
                    newList = Collections
                            .synchronizedList(new ArrayList<Scoresearch_Data>());
                    newList.addAll(list);
                }
            }
        }
        return newList;

    }
    /**
     * This is the same flow as getScore, but against all_scr with its own cache name, so the two
     * queries never overwrite each other's fallback.
     */
    public static List<Scoresearch_Data> getAllScore(String uid,String passwd,boolean isRefresh) {
        List<Scoresearch_Data> newList = null;
        // 总是先从服务器获取，isRefresh 不影响流程
        if (0 == 0) {
            try {
                //将访问地址的数据存到httpjson中
                String urlString1="http://api.campus.example/api/urp/all_scr?key=YOUR_API_KEY&uid="+URLEncoder.encode(String.valueOf(uid), "UTF-8")+"&passwd="+URLEncoder.encode(String.valueOf(passwd), "UTF-8")+"&type=db";
                String httpjson = HttpUtil.getRequest(urlString1);
                Scoresearch  scoresearche=null;
                scoresearche = GsonUtil.getGson().fromJson(httpjson, Scoresearch.class);
                // If two methods shared a cache name, one query's fallback could return the other
                // query's records.
                if ("0".equals(scoresearche.getErrcode())) {
                    CacheSave.saveUersInfo(httpjson, "/quanbuscore.txt");
                }
                //将scoresearche的数据赋值给list
                List<Scoresearch_Data> list = scoresearche.getData();
                if (list != null) {
                    newList = Collections
                            .synchronizedList(new ArrayList<Scoresearch_Data>());
                    newList.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For example, if the request throws and quanbuscore.txt holds a reply with two records,
        // the method returns a synchronized list of those two.
        if (newList == null) {
            //如果服务器端出问题，就从本地缓存中提取
            String httpjson = CacheSave.loadCacheUersInfo("/quanbuscore.txt");
            if (httpjson != null) {
                Scoresearch scoresearche = GsonUtil.getGson().fromJson(httpjson, Scoresearch.class);
                List<Scoresearch_Data> list = scoresearche.getData();
                if (list != null && list.size() != 0) {
                    newList = Collections
                            .synchronizedList(new ArrayList<Scoresearch_Data>());
                    newList.addAll(list);
                }
            }
        }
        return newList;

    }
    /**
     * This is the same flow again, against rst_scr and cached under bukaoscore.txt.
     */
    public static List<Scoresearch_Data> getMakeupScore(String uid,String passwd,boolean isRefresh) {
        List<Scoresearch_Data> newList = null;
        // 总是先从服务器获取，isRefresh 不影响流程
        if (0 == 0) {
            try {
                //将访问地址的数据存到httpjson中
                String urlString1="http://api.campus.example/api/urp/rst_scr?key=YOUR_API_KEY&uid="+URLEncoder.encode(String.valueOf(uid), "UTF-8")+"&passwd="+URLEncoder.encode(String.valueOf(passwd), "UTF-8")+"&type=db";
                String httpjson = HttpUtil.getRequest(urlString1);
                Scoresearch  scoresearche=null;
                scoresearche = GsonUtil.getGson().fromJson(httpjson, Scoresearch.class);
                if ("0".equals(scoresearche.getErrcode())) {
                    CacheSave.saveUersInfo(httpjson, "/bukaoscore.txt");
                }
                //将scoresearche的数据赋值给list
                List<Scoresearch_Data> list = scoresearche.getData();
                if (list != null) {
                    newList = Collections
                            .synchronizedList(new ArrayList<Scoresearch_Data>());
                    newList.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both an absent cached text and a cached empty list end in null.
        if (newList == null) {
            //如果服务器端出问题，就从本地缓存中提取
            String httpjson = CacheSave.loadCacheUersInfo("/bukaoscore.txt");
            if (httpjson != null) {
                Scoresearch scoresearche = GsonUtil.getGson().fromJson(httpjson, Scoresearch.class);
                List<Scoresearch_Data> list = scoresearche.getData();
                if (list != null && list.size() != 0) {
                    newList = Collections
                            .synchronizedList(new ArrayList<Scoresearch_Data>());
                    newList.addAll(list);
                }
            }
        }
        return newList;

    }
}
