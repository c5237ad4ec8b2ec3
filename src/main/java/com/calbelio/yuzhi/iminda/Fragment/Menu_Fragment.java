/*
 * Builds the menu screen. onCreateView inflates the layout, creates a MyDialog and calls
 * findViews, which finds seven entry views, registers the fragment as their click listener, and
 * sets the static greeting label. onClick branches on the view id: it opens an activity or asks
 * MainActivity to switch content, and the network and library entries first check a cached info
 * file and otherwise open Login_Activity with a title and flag. Cache clearing reuses one dialog:
 * initCache resets it, and CleanCacheListener deletes six cache files on a new thread and posts
 * the toast and close back through handler.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbelio.yuzhi.iminda.Activity.About_Activity;
import com.calbelio.yuzhi.iminda.Activity.Compus_mail_Activity;
import com.calbelio.yuzhi.iminda.Activity.Library_Activity;
import com.calbelio.yuzhi.iminda.Activity.Login_Activity;
import com.calbelio.yuzhi.iminda.Activity.Login_manege_Activity;
import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Activity.Score_search_Activity;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.MyDialog;

/**
 * 菜单fragment
 */
public class Menu_Fragment extends Fragment implements View.OnClickListener{
	private Intent intent;
	/**
	 * Static so the static SetUersName and ClearUersName can update the label without an instance.
	 * It holds the label from the most recent findViews; before any view has been created it is
	 * null and those methods do nothing (onCreateView sets the greeting then).
	 */
	private static TextView UserName;
	private MyDialog myDialog;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
	 * the cache worker posts its result back to that thread.
	 */
	private Handler handler=new Handler();
	/**
	 * One listener instance is kept and passed to the dialog on every initCache, so each confirm
	 * press runs the same clearing routine.
	 */
	private CleanCacheListener cacheListener= new CleanCacheListener();

	View mLogin_manege;
	View mCompus_mail;
	View mCompus_net;
	View mLibrary;
	View mScore_search;
	View mClean_cache;
	View mAbout;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
		// A fresh dialog is made each time the view is created, so initCache and the listener act
		// on the dialog of the current view.
		myDialog=new MyDialog(getActivity(), R.style.my_dialog_style);
		findViews(view);
		// This runs after findViews has assigned UserName, so the label is non-null here and only
		// the EduInfo cache check can skip the greeting.
		SetUersName();
		return view;
	}
/**
 * 设置用户名
 * */
	public static void SetUersName(){
	 // Both the label and the cached EduInfo text must exist. Otherwise the label keeps whatever
	 // text it already has, and element 1 of the split result is shown as the name.
	 if(UserName!=null && CacheSave.loadCacheUersInfo("/EduInfo.txt")!=null){
		 String[] value=Login_Activity.GetNamesplitString(Login_manege_Activity.getInfo("/EduInfo.txt"));
		 if(value!=null){
			 UserName.setText(value[1]+"  欢迎您！");
		 }		
	 }
	}

	public static void ClearUersName(){
		if (UserName != null) UserName.setText("请先登录！");
	}
	
	public void findViews(View view) {
		mLogin_manege = view.findViewById(R.id.Login_manege);
		mCompus_mail = view.findViewById(R.id.Compus_mail);
		mCompus_net = view.findViewById(R.id.Compus_net);
		mLibrary = view.findViewById(R.id.Library);
		mScore_search = view.findViewById(R.id.Score_search);
		mClean_cache = view.findViewById(R.id.Clean_cache);
		UserName=(TextView)view.findViewById(R.id.menu_uersname);
		mAbout = view.findViewById(R.id.About);

		// All seven entries share this fragment's onClick, which tells them apart by view id.
		mLogin_manege.setOnClickListener(this);
		mCompus_mail.setOnClickListener(this);
		mCompus_net.setOnClickListener(this);
		mLibrary.setOnClickListener(this);
		mScore_search.setOnClickListener(this);
		mClean_cache.setOnClickListener(this);
		mAbout.setOnClickListener(this);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	/**
	 * Resets the shared dialog to its confirm state. CleanCacheListener hides the buttons and changes
	 * the message, so this must run before every open.
	 */
	void  initCache(){
		myDialog.setMessage("新闻文字图片缓存将被清除，账号不会被注销！");
		myDialog.setPositiveButtonListener(cacheListener);
		myDialog.showButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Login_manege:
			intent=new Intent(getActivity().getApplicationContext(), Login_manege_Activity.class);
			intent.putExtra("title", "登录管理");
			intent.putExtra("back_string", "首页");
			startActivity(intent);
			break;
		case R.id.Compus_mail:
			
			intent=new Intent(getActivity().getApplicationContext(), Compus_mail_Activity.class);
			startActivity(intent);
			break;
		case R.id.Compus_net:
			// If cached campus network login info exists, the menu asks the host activity to
			// switch content; otherwise it opens the login screen with flag "2" to bind an
			// account.
			if (CacheSave.loadCacheUersInfo("/WifiUserInfo.txt") != null) {
				switchFragment();
			}else {
				intent=new Intent(getActivity().getApplicationContext(), Login_Activity.class);
				intent.putExtra("title", "城市热点绑定");
				intent.putExtra("flag", "2");
				startActivity(intent);
			}
			
			break;
		case R.id.Library:
			// Library_Activity opens only when library login info is cached; without it, the login
			// screen opens with flag "4".
			if(CacheSave.loadCacheUersInfo("/LibraryInfo.txt")!=null){
				intent=new Intent(getActivity().getApplicationContext(), Library_Activity.class);
				startActivity(intent);			
			}else{
				intent=new Intent(getActivity().getApplicationContext(), Login_Activity.class);
				intent.putExtra("title", "图书馆系统绑定");
				intent.putExtra("flag", "4");
				startActivity(intent);
			}				
			break;
		case R.id.Score_search:
			intent=new Intent(getActivity().getApplicationContext(), Score_search_Activity.class);
			startActivity(intent);
			break;
		case R.id.Clean_cache:
             // initCache must come before open, because a previous clean left the dialog with
             // hidden buttons and a progress message.
             initCache();
             myDialog.open();
                 break;
		case R.id.About:
			intent = new Intent(getActivity().getApplicationContext(), About_Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private void switchFragment() {

		// If the fragment is detached or hosted by another activity, the click does nothing rather
		// than failing the cast.
		if (getActivity() == null
				|| !(getActivity() instanceof MainActivity)) {
			return;
		}
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.switchConent();
	}
	
	
	class CleanCacheListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// initCache resets the dialog first; the next three calls then turn it into a
			// buttonless progress dialog that stays open until the worker posts close.
			initCache();
			myDialog.setMessage("正在清除缓存  请稍后……");
			myDialog.hideButton();
			myDialog.open();
			// The six file deletions run on a new thread so the click handler returns at once;
			// completion is reported only through handler.post.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					CacheSave.dropCache("/PictureNews.txt");
					CacheSave.dropCache("/MajorNews.txt");
					CacheSave.dropCache("/ZHNews.txt");
					
					CacheSave.dropCache("/Academy.txt");
					CacheSave.dropCache("/Inform.txt");
					CacheSave.dropCache("/CompusFile.txt");
					
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// The fragment may be detached by the time the deletions finish; then
							// neither the toast nor the close runs.
							if (getActivity() == null) return;
							Toast.makeText(getActivity().getApplicationContext(), "清除成功!", Toast.LENGTH_SHORT).show();
							myDialog.close();														
						}
					});
				}
			}).start();
		}
	}

	
	
}
