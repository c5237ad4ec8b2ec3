/*
 * Shows an account's network status (number, state, balance, remaining flow, limit date) and lets
 * the user force it offline, suspend it, reopen it or change its password through an HTTP API.
 * Credentials come from a cached user-info file; each builder method hashes or encodes them into a
 * query, lazily creates its own Volley queue and stores a StringRequest in a field that the caller
 * then enqueues. Responses are parsed with Gson into model objects and reported with toasts, and
 * successful actions call IntiView to reload the status. Loading is driven by the isvisible flag
 * from both onCreateView and setUserVisibleHint, and the offline, stop and reply actions share one
 * confirmation dialog whose positive listener is swapped before each use.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calbelio.yuzhi.iminda.Activity.Login_Activity;
import com.calbelio.yuzhi.iminda.Model.CityWifi;
import com.calbelio.yuzhi.iminda.Model.CityWifi_Date;
import com.calbelio.yuzhi.iminda.Model.Wifi;
import com.calbelio.yuzhi.iminda.Model.WifiStop;
import com.calbelio.yuzhi.iminda.Model.Wifi_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.GsonUtil;
import com.calbelio.yuzhi.iminda.Utils.ModifyDialog;
import com.calbelio.yuzhi.iminda.Utils.MyDialog;

public class Compus_Net_Fragment extends Fragment implements View.OnClickListener {


    /**
     * Injected by ButterKnife.bind in onCreateView, so these widgets are null until the view has
     * been inflated and bound.
     */
    @Bind(R.id.Net_number)
    TextView mNet_number;
    @Bind(R.id.Net_state)
    TextView mNet_state;
    @Bind(R.id.Net_balance)
    TextView mNet_balance;
    @Bind(R.id.Net_flow)
    TextView mNet_flow;
    @Bind(R.id.Net_day)
    TextView mNet_day;
    @Bind(R.id.Net_Offline)
    Button mNet_Offline;
    @Bind(R.id.Net_modify)
    Button mNet_modify;
    @Bind(R.id.Net_Stop)
    Button mNet_Stop;
    @Bind(R.id.Net_reply)
    Button mNet_reply;
    @Bind(R.id.Net_repair)
    Button mNet_repair;
    @Bind(R.id.Compus_net_swich)
    TextView mCompus_net_swich;
    @Bind(R.id.Compus_net_Freshen)
    TextView mCompus_net_Freshen;

    View rootView;
    /**
     * Each request field is written by its builder method and read by the code that enqueues it,
     * so the builder must always run before the add.
     */
    StringRequest stringRequest;
    StringRequest offlineRequest;
    StringRequest stopRequest;
    StringRequest replyRequest;
    StringRequest stringRequest4;
    StringRequest modifyRequest;
    /**
     * Last status payload shown; it is kept across failed loads, so when neither the network nor
     * the cache yields data SetView redraws these previous values.
     */
    CityWifi_Date dates;
    /**
     * One queue per action, each created on first use inside the matching builder method with the
     * application context.
     */
    RequestQueue mQueue;
    RequestQueue offlineQueue;
    RequestQueue stopQueue;
    RequestQueue replyQueue;
    RequestQueue mQueue4;
    RequestQueue modifyQueue;

    private ModifyDialog modifyDialog;
    private MyDialog myDialog;
    /**
     * Single listener instances reused every time the shared dialogs are armed, so no new listener
     * objects are created per click.
     */
    private OfflineListener offlineListener = new OfflineListener();
    private StopListener stopListener = new StopListener();
    private ReplyListener replyListener = new ReplyListener();
    private ModifyListener modifyListener = new ModifyListener();

    private Intent intent;
    /**
     * Both handlers are built with the no-argument constructor and therefore post to the looper of
     * the thread that constructs the fragment; handler closes the progress dialog, modifyHandler
     * sends the password change.
     */
    private Handler handler = new Handler();
    private Handler modifyHandler=new Handler();
    private static final String TAG = "Compus_Net_Fragment";

    /**
     * Set when the fragment becomes visible and cleared after a load, so each visibility change
     * causes at most one status request.
     */
    private boolean isvisible = false;
    private View view;

    /**
     * Inflates and binds the layout, triggers a pending load, creates the two dialogs and routes
     * the clickable views to this fragment's onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Log.i(TAG, "----yuzhi02--->" + container);
        view = inflater.inflate(R.layout.fragment_compus__net, container, false);
        ButterKnife.bind(this, view);
        // Covers a visibility hint that arrived before the view existed: the flag is still set
        // then, so the load happens here; otherwise this returns immediately.
        onVisible();

        rootView = getActivity().getLayoutInflater().inflate(R.layout.modify, null);
        // Both dialogs are created with the same style on every view creation and are the
        // instances that initOffline, initStop, initReply and initModify configure.
        myDialog = new MyDialog(getActivity(), R.style.my_dialog_style);
        modifyDialog = new ModifyDialog(getActivity(), R.style.my_dialog_style);


        // Every clickable view shares this fragment as listener, and onClick tells them apart by
        // view id.
        mCompus_net_swich.setOnClickListener(this);
        mCompus_net_Freshen.setOnClickListener(this);
        mNet_Offline.setOnClickListener(this);
        mNet_Stop.setOnClickListener(this);
        mNet_reply.setOnClickListener(this);
        mNet_modify.setOnClickListener(this);
        mNet_repair.setOnClickListener(this);


        Log.i(TAG, "----yuzhi03--->" + view);

        return view;


    }

    /**
     * May be called by a pager before onCreateView; onVisible then returns early but leaves
     * isvisible set, so onCreateView performs the load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.getUserVisibleHint()) {
            isvisible = true;
            onVisible();
        }

    }


    /**
     * Runs IntiView only when the fragment is marked visible and its view is inflated; clearing
     * the flag afterwards stops the other trigger from loading a second time.
     */
    private void onVisible() {
        if (!isvisible || view == null) {
            return;

        }
        IntiView();


        isvisible = false;

    }

    /*未登录模式下*/

    public void login_net() {
        Toast.makeText(getActivity().getApplicationContext(), "请先绑定校园网！", Toast.LENGTH_SHORT).show();
        intent = new Intent(getActivity().getApplicationContext(), Login_Activity.class);
        intent.putExtra("title", "城市热点绑定");
        intent.putExtra("flag", "2");
        startActivity(intent);
    }


    /*初始化*/
    public void IntiView() {


        /*初始化城市网信息*/

        if (CacheSave.loadCacheUersInfo("/WifiUserInfo.txt") != null) {

            // IntiCityWifi creates mQueue on first use and fills stringRequest, so it must precede
            // this add, which would otherwise hit a null queue on the first load.
            IntiCityWifi(GetUsername(), Getpassword());
            mQueue.add(stringRequest);
        } else {

            // Without cached credentials no request is sent; the user is sent to the binding
            // screen instead.
            login_net();
        }

    }


    /**
     * Prepares, but does not enqueue, the status request: the password is hashed with
     * Login_Activity.getMd5Value and the username is URL-encoded into the query string.
     */
    public void IntiCityWifi(String username, String password) {
        if (mQueue == null) mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        String MD5_password = Login_Activity.getMd5Value(password);
        String url = "http://api.campusnet.example/api/isp/info?key=YOUR_API_KEY&uid=" + Uri.encode(username) + "&passwd=" + MD5_password;


        stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // Responses arriving after the fragment has detached are dropped, since
                        // the toasts below need the activity.
                        if (getActivity() == null) return;

                        // An empty or null body falls back to the JSON saved by the last
                        // successful load; a non-empty body first overwrites that cache and is
                        // then parsed, so the cache always holds the newest raw reply.
                        if (response == null || response.equals("")) {

                            Toast.makeText(getActivity().getApplicationContext(), "显示的是以前数据，请检查网络连接！", Toast.LENGTH_SHORT).show();
                            String citywifi = CacheSave.loadCacheUersInfo("/WifiInfo.txt");
                            if (citywifi != null) {
                                CityWifi cityWifi = GsonUtil.getGson().fromJson(citywifi, CityWifi.class);
                                dates = cityWifi.getDates();
                            }
                        } else {
                            CacheSave.saveUersInfo(response, "/WifiInfo.txt");
                            CityWifi cityWifi = GsonUtil.getGson().fromJson(response, CityWifi.class);
                            dates = cityWifi.getDates();
                        }


                        // Called even when nothing new was parsed; SetView ignores null, and an
                        // unchanged dates simply redraws the previous values.
                        SetView(dates);


                    }
                }, new Response.ErrorListener() {
            // Network failure follows the same fallback as an empty body: cached JSON is parsed if
            // present and the view is redrawn.
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                if (getActivity() == null) return;
                Toast.makeText(getActivity().getApplicationContext(), "显示的是以前数据，请检查网络连接！", Toast.LENGTH_SHORT).show();
                String citywifi = CacheSave.loadCacheUersInfo("/WifiInfo.txt");
                if (citywifi != null) {
                    CityWifi cityWifi = GsonUtil.getGson().fromJson(citywifi, CityWifi.class);
                    dates = cityWifi.getDates();
                }
                SetView(dates);

            }
        });


    }

    /*强制下线部分*/
    public void OfflineCityWifi(String username, String password) {
        // Same pattern as IntiCityWifi: lazy queue, MD5 password, and a request stored in
        // offlineRequest for OfflineListener to enqueue.
        if (offlineQueue == null) offlineQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        String MD5_password = Login_Activity.getMd5Value(password);
        String url = "http://api.campusnet.example/api/isp/offline?key=YOUR_API_KEY&uid=" + Uri.encode(username) + "&passwd=" + MD5_password;


        offlineRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    public void onResponse(final String response) {
                        if (getActivity() == null) return;


                        if (response == null || response.equals("")) {

                            Toast.makeText(getActivity().getApplicationContext(), "显示的是以前数据，请检查网络连接！", Toast.LENGTH_SHORT).show();
                        } else {

                            // errcode selects the outcome through a chain of string comparisons; a
                            // code matching none of the branches shows no toast at all.
                            Wifi wifi = GsonUtil.getGson().fromJson(response, Wifi.class);
                            Wifi_Data data = wifi.getData();

                            if (wifi.getErrcode().equals("-5")) {
                                Toast.makeText(getActivity().getApplicationContext(), "api-key验证失败!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("-2")) {
                                Toast.makeText(getActivity().getApplicationContext(), "服务器出错!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("0")) {
                                // Under errcode "0" the data status decides: "0" reports success
                                // and calls IntiView to reload the status display, "1" reports the
                                // account already offline, anything else reports failure.
                                if (data.getStatus().equals("0")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "强制下线成功！", Toast.LENGTH_SHORT).show();
                                    IntiView();


                                } else if (data.getStatus().equals("1")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "已经处于离线状态！", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), "强制下线失败！", Toast.LENGTH_SHORT).show();
                                }
                            } else if (wifi.getErrcode().equals("1")) {
                                Toast.makeText(getActivity().getApplicationContext(), "页面不存在，请求缺少必要参数!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("2")) {
                                Toast.makeText(getActivity().getApplicationContext(), "用户名或密码验证失败!", Toast.LENGTH_SHORT).show();
                            }


                        }


                    }
                }, new Response.ErrorListener() {
            // Request failures are only logged; the user sees no toast, and the progress dialog
            // has already been closed by the listener.
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);

            }
        });

    }

    /*报停部分*/
    public void StopCityWifi(String username, String password) {
        // Same build pattern as the other actions, with the request kept in stopRequest for
        // StopListener to enqueue.
        if (stopQueue == null) stopQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        String MD5_password = Login_Activity.getMd5Value(password);
        String url = "http://api.campusnet.example/api/isp/stop?key=YOUR_API_KEY&uid=" + Uri.encode(username) + "&passwd=" + MD5_password;
        Log.i(TAG, "------Net0100-----");

        stopRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    public void onResponse(final String response) {
                        if (getActivity() == null) return;
                        if (response == null || response.equals("")) {
                            Log.i(TAG, "------Net0300-----");

                            Toast.makeText(getActivity().getApplicationContext(), "显示的是以前数据，请检查网络连接！", Toast.LENGTH_SHORT).show();
                        } else {


                            // Stop and reopen replies are parsed as WifiStop and judged by errmsg
                            // under errcode "0", not by a data status as the offline and password
                            // replies are.
                            WifiStop wifi = GsonUtil.getGson().fromJson(response, WifiStop.class);

                            Log.i(TAG, "------Net0200-----" + wifi);


                            if (wifi.getErrcode().equals("-5")) {
                                Toast.makeText(getActivity().getApplicationContext(), "api-key验证失败!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("-2")) {
                                Toast.makeText(getActivity().getApplicationContext(), "服务器出错!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("0")) {
                                // Success needs errmsg to equal "ok" exactly; any other message
                                // under errcode "0" is reported as a failed stop.
                                if (!wifi.getErrmsg().equals("ok")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "报停失败！", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), "报停成功！", Toast.LENGTH_SHORT).show();
                                    // A successful stop reloads the status so the displayed state
                                    // matches the server.
                                    IntiView();


                                }
                            } else if (wifi.getErrcode().equals("1")) {
                                Toast.makeText(getActivity().getApplicationContext(), "页面不存在，请求缺少必要参数!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("2")) {
                                Toast.makeText(getActivity().getApplicationContext(), "用户名或密码验证失败!", Toast.LENGTH_SHORT).show();
                            }


                        }


                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);

            }
        });


    }

    /*复通部分*/
    public void ReplyCityWifi(String username, String password) {
        // Same build pattern as the other actions, with the request kept in replyRequest for
        // ReplyListener to enqueue.
        if (replyQueue == null) replyQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        String MD5_password = Login_Activity.getMd5Value(password);
        String url = "http://api.campusnet.example/api/isp/reopen?key=YOUR_API_KEY&uid=" + Uri.encode(username) + "&passwd=" + MD5_password;


        replyRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    public void onResponse(final String response) {
                        if (getActivity() == null) return;
                        if (response == null || response.equals("")) {

                            Toast.makeText(getActivity().getApplicationContext(), "显示的是以前数据，请检查网络连接！", Toast.LENGTH_SHORT).show();
                        } else {


                            // Parsed as WifiStop like the stop reply, with the same errcode chain
                            // and the same errmsg "ok" success test.
                            WifiStop wifi = GsonUtil.getGson().fromJson(response, WifiStop.class);


                            if (wifi.getErrcode().equals("-5")) {
                                Toast.makeText(getActivity().getApplicationContext(), "api-key验证失败!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("-2")) {
                                Toast.makeText(getActivity().getApplicationContext(), "服务器出错!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("0")) {
                                if (!wifi.getErrmsg().equals("ok")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "复通失败！", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), "复通成功！", Toast.LENGTH_SHORT).show();
                                    // A successful reopen reloads the status display through
                                    // IntiView.
                                    IntiView();


                                }
                            } else if (wifi.getErrcode().equals("1")) {
                                Toast.makeText(getActivity().getApplicationContext(), "页面不存在，请求缺少必要参数!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("2")) {
                                Toast.makeText(getActivity().getApplicationContext(), "用户名或密码验证失败!", Toast.LENGTH_SHORT).show();
                            }


                        }


                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);

            }
        });


    }

    /*更改密码部分*/
    public void ModifyCityWifi(String username, String npassword, String opassword) {
        // Unlike the other actions the passwords are not hashed: username, new and old password
        // are each URL-encoded as given into the query.
        if (modifyQueue == null) modifyQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        String url = "http://api.campusnet.example/api/isp/chg_pwd?key=YOUR_API_KEY&uid=" + Uri.encode(username) + "&npwd=" + Uri.encode(npassword) + "&opwd=" + Uri.encode(opassword);
        Log.i(TAG, "----yuzhiNet---->");

        modifyRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    public void onResponse(final String response) {
                        if (getActivity() == null) return;


                        if (response == null || response.equals("")) {

                            Toast.makeText(getActivity().getApplicationContext(), "显示的是以前数据，请检查网络连接！", Toast.LENGTH_SHORT).show();
                        } else {

                            // Parsed as Wifi, so success is judged by the data status under
                            // errcode "0", as in the offline reply.
                            Wifi wifi = GsonUtil.getGson().fromJson(response, Wifi.class);
                            Wifi_Data data = wifi.getData();
                            if (wifi.getErrcode().equals("-5")) {
                                Toast.makeText(getActivity().getApplicationContext(), "api-key验证失败!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("-2")) {
                                Toast.makeText(getActivity().getApplicationContext(), "服务器出错!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("0")) {
                                // Each status has its own toast; on "0" SwichWifiNet opens the
                                // login screen so the account can be bound again with the changed
                                // password.
                                if (data.getStatus().equals("0")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "密码修改成功！", Toast.LENGTH_SHORT).show();
                                    SwichWifiNet();
                                    Toast.makeText(getActivity().getApplicationContext(), "请重新绑定！", Toast.LENGTH_SHORT).show();


                                } else if (data.getStatus().equals("1")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "账号或密码不对，请重新输入！", Toast.LENGTH_SHORT).show();

                                } else if (data.getStatus().equals("4")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "本账号费用超支或时长流量超过限制！", Toast.LENGTH_SHORT).show();
                                } else if (data.getStatus().equals("5")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "本账号暂停使用！", Toast.LENGTH_SHORT).show();

                                } else if (data.getStatus().equals("8")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "本账号正在使用,不能修改！", Toast.LENGTH_SHORT).show();
                                } else if (data.getStatus().equals("9")) {
                                    Toast.makeText(getActivity().getApplicationContext(), "新密码与确认新密码不匹配,不能修改！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), "强制下线失败！", Toast.LENGTH_SHORT).show();
                                }
                            } else if (wifi.getErrcode().equals("1")) {
                                Toast.makeText(getActivity().getApplicationContext(), "页面不存在，请求缺少必要参数!", Toast.LENGTH_SHORT).show();
                            } else if (wifi.getErrcode().equals("2")) {
                                Toast.makeText(getActivity().getApplicationContext(), "用户名或密码验证失败!", Toast.LENGTH_SHORT).show();
                            }


                        }


                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);

            }
        });


    }

    /**
     * Reads the cached user-info text, splits it at ":" and returns the value after "=" in the
     * second field; for a stored "a=p:b=u" this yields "u". Returns null when nothing is cached,
     * and text lacking ":" or "=" makes the index lookup throw ArrayIndexOutOfBoundsException.
     */
    public String GetUsername() {
        String userinfo = CacheSave.loadCacheUersInfo("/WifiUserInfo.txt");
        if (userinfo != null) {
            String[] fields = userinfo.split(":");

            String[] pair = fields[1].split("=");


            return pair[1];
        } else {
            return null;
        }


    }

    /**
     * Counterpart of GetUsername that takes the value from the first field; for "a=p:b=u" it
     * returns "p". The same splitting rules and null result apply.
     */
    public String Getpassword() {
        String userinfo = CacheSave.loadCacheUersInfo("/WifiUserInfo.txt");
        if (userinfo != null) {
            String[] fields = userinfo.split(":");
            String[] pair = fields[0].split("=");


            return pair[1];
        } else {
            return null;
        }

    }

    /**
     * Copies the five payload values into their text views; a null payload leaves the views as
     * they were. Remaining flow gets a unit suffix, so a value of 3.5 is shown as "3.5 GByte".
     */
    public void SetView(CityWifi_Date dates) {


        if (dates != null) {
            mNet_number.setText(dates.getUsername());
            mNet_state.setText(dates.getOnlinestate());
            mNet_balance.setText(dates.getLeftmoney());
            mNet_flow.setText(dates.getLeftflow() + " GByte");
            mNet_day.setText(dates.getLimit_date());


        }

    }

    /**
     * Opens Login_Activity with the binding title and flag extras; it is used both by the switch
     * control and after a successful password change.
     */
    public void SwichWifiNet() {
        Intent intent = new Intent(getContext().getApplicationContext(), Login_Activity.class);
        intent.putExtra("title", "城市热点绑定");
        intent.putExtra("flag", "2");
        startActivity(intent);

    }

    /**
     * Arms the shared confirmation dialog by setting its text and replacing its positive listener,
     * so whichever init method ran last decides what confirming does.
     */
    void initOffline() {
        myDialog.setMessage("确定强制下线？");
        myDialog.setPositiveButtonListener(offlineListener);
        myDialog.showButton();
    }

    /**
     * Points the shared dialog's positive button at stopListener with the stop confirmation text.
     */
    void initStop() {
        myDialog.setMessage("确定报停？");
        myDialog.setPositiveButtonListener(stopListener);
        myDialog.showButton();
    }

    /**
     * Points the shared dialog's positive button at replyListener with the reopen confirmation
     * text.
     */
    void initReply() {

        myDialog.setMessage("确定复通？");
        myDialog.setPositiveButtonListener(replyListener);
        myDialog.showButton();
    }

    /**
     * The title shows whatever SetView last wrote into the number view, so it is empty if no
     * status has been loaded yet.
     */
    void initModify() {
        modifyDialog.setTitle("修改密码账号：" + mNet_number.getText());
        modifyDialog.setPositiveButtonListener(modifyListener);
        modifyDialog.showButton();

    }

    /**
     * Handles confirmation in the password dialog: validates the three inputs and, only if they
     * pass, sends the change request.
     */
    class ModifyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Raw inputs are read once here and sent untrimmed, although checkEdit compares
            // trimmed copies.
            final String oldpassword = modifyDialog.Getoldpassword();
            final String newpassword = modifyDialog.Getnewpassword();

            if (checkEdit()) {

                // The worker thread only posts to modifyHandler, so building the request, adding
                // it to the queue and closing the dialog all run on the handler's looper, in that
                // order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        modifyHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Arguments go in ModifyCityWifi's order (username, new, old), and
                                // ModifyCityWifi must run first because it creates modifyQueue and
                                // fills modifyRequest.
                                ModifyCityWifi(GetUsername(), newpassword, oldpassword);
                                modifyQueue.add(modifyRequest);
                                modifyDialog.close();

                            }
                        });
                    }
                }).start();




            }

        }


    }


    /**
     * Checks in order: old password present, new password present, confirmation present, new and
     * confirmation equal after trimming; only the first failure is toasted. For example new " abc"
     * and confirmation "abc" pass.
     */
    private boolean checkEdit() {

        boolean haveContent = false;

        if (modifyDialog.Getoldpassword().trim().equals("")) {

            Toast.makeText(getActivity().getApplicationContext(), "旧密码不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else if (modifyDialog.Getnewpassword().trim().equals("")) {

            Toast.makeText(getActivity().getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else if (modifyDialog.Getnewpassword2().trim().equals("")) {

            Toast.makeText(getActivity().getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else if (!modifyDialog.Getnewpassword().trim().equals(modifyDialog.Getnewpassword2().trim())) {
            Toast.makeText(getActivity().getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT)
                    .show();
        } else {

            haveContent = true;

        }
        return haveContent;

    }

    /* 强制下线部分*/
    class OfflineListener implements View.OnClickListener {
        /**
         * Turns the confirmation into a progress display: it re-arms the dialog, swaps in a
         * progress message, hides the buttons and keeps it open.
         */
        @Override
        public void onClick(View v) {
            initOffline();
            myDialog.setMessage("正在强制下线  请稍后");
            myDialog.hideButton();
            myDialog.open();
            // The thread builds and enqueues the request and then posts the close, so the dialog
            // closes as soon as the request is queued, not when the reply arrives; the outcome
            // comes later as a toast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OfflineCityWifi(GetUsername(), Getpassword());
                    offlineQueue.add(offlineRequest);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            myDialog.close();
                        }
                    });
                }
            }).start();
        }
    }

    /*报停部分*/
    class StopListener implements View.OnClickListener {
        /**
         * Same progress-dialog sequence as OfflineListener, but builds and enqueues the stop
         * request.
         */
        @Override
        public void onClick(View v) {
            initStop();
            myDialog.setMessage("正在报停操作  请稍后");
            myDialog.hideButton();
            myDialog.open();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StopCityWifi(GetUsername(), Getpassword());
                    // StopCityWifi has just created stopQueue if needed and filled stopRequest,
                    // which is why it must run before this add.
                    stopQueue.add(stopRequest);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            myDialog.close();

                        }
                    });
                }
            }).start();
        }
    }

    /*复通部分*/
    class ReplyListener implements View.OnClickListener {
        /**
         * Same progress-dialog sequence, building and enqueuing the reopen request; the dialog
         * closes right after queuing.
         */
        @Override
        public void onClick(View v) {

            initStop();
            myDialog.setMessage("正在复通操作  请稍后");
            myDialog.hideButton();
            myDialog.open();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ReplyCityWifi(GetUsername(), Getpassword());
                    replyQueue.add(replyRequest);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            myDialog.close();

                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Only shows a notice; no request is made for this button.
     */
    public void Repair() {
        Toast.makeText(getActivity().getApplicationContext(), "此功能未上线,敬请期待...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches by view id. Refresh and switch always act, while each account action first
     * requires both a cached username and password and otherwise asks the user to log in.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Compus_net_Freshen:
                IntiView();
                break;
            case R.id.Compus_net_swich:
                SwichWifiNet();
                break;
            case R.id.Net_Offline:

                // Opening the dialog only asks for confirmation; the request is sent from
                // OfflineListener when the positive button is pressed.
                if (GetUsername() != null && Getpassword() != null) {
                    initOffline();
                    myDialog.open();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.Net_Stop:
                if (GetUsername() != null && Getpassword() != null) {
                    initStop();
                    myDialog.open();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.Net_modify:
                // The password dialog has its own listener, so confirming it goes to
                // ModifyListener rather than the shared dialog's listener.
                if (GetUsername() != null && Getpassword() != null) {
                    initModify();
                    modifyDialog.open();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.Net_repair:
                if (GetUsername() != null && Getpassword() != null) {
                    Repair();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.Net_reply:
                if (GetUsername() != null && Getpassword() != null) {
                    initReply();
                    myDialog.open();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "请先登录!", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

}
