/*
 * Fetches a user's book-list records from the server and hands the raw JSON to CacheSave under
 * bookinfo.txt when the reply has errcode "0". Whenever the network step yields no list, it parses
 * the text cached under that name instead. Both paths copy the records into a new synchronized
 * ArrayList, and the method returns null when neither source gives data.
 */
package com.calbelio.yuzhi.iminda.Utils.utils;

import com.calbelio.yuzhi.iminda.Model.Library;
import com.calbelio.yuzhi.iminda.Model.Library_Data;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.GsonUtil;
import com.calbelio.yuzhi.iminda.Utils.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibraryDataUtil {
    public static List<Library_Data> getlibrary(String uid, boolean isRefresh) {
        List<Library_Data> newList = null;
        // 总是先从服务器获取，isRefresh 不影响流程
        if (0 == 0) {
            try {
                //将访问地址的数据存到httpjson中
                String urlString1="http://api.campus.example/api/booklist/info?key=YOUR_API_KEY&uid="+URLEncoder.encode(String.valueOf(uid), "UTF-8");
                String httpjson = HttpUtil.getRequest(urlString1);
                Library library_datas=null;
                library_datas = GsonUtil.getGson().fromJson(httpjson, Library.class);
                if ("0".equals(library_datas.getErrcode())) {
                    // Only a successful reply overwrites the cache, so an error reply leaves the
                    // last good copy for the fallback below.
                    CacheSave.saveUersInfo(httpjson, "/bookinfo.txt");
                }
                //将library_datas的数据赋值给list
                List<Library_Data> list = library_datas.getData();

                if (list != null) {
                    newList = Collections
                            .synchronizedList(new ArrayList<Library_Data>());
                    // An empty server list still counts as a result here, so the cache is not
                    // read; the fallback below needs a non-empty cached list.
                    newList.addAll(list);
                }
            } catch (Exception e) {
                // Any failure, whether in encoding, the request or parsing, is swallowed, which
                // leaves newList null so the cache fallback runs.
                e.printStackTrace();
            }
        }
        if (newList == null) {
            //如果服务器端出问题，就从本地缓存中提取
            String httpjson = CacheSave.loadCacheUersInfo("/bookinfo.txt");
            if (httpjson != null) {
                Library  library_datas = GsonUtil.getGson().fromJson(httpjson, Library.class);
                List<Library_Data> list = library_datas.getData();
                if (list != null && list.size() != 0) {
                    newList = Collections
                            .synchronizedList(new ArrayList<Library_Data>());
                    newList.addAll(list);
                }
            }
        }
        return newList;


    }
}
