/*
 * Shows a news list whose header is an auto-scrolling picture carousel, with both filled from
 * LoadDataUtil on background executors. headinitView builds the carousel views and the main-thread
 * handler, then queues LoadPictureNews, which fetches the pictures and starts a loop that sends
 * page indices back to that handler. initData queues UpdateData on exec_list, and loadData posts
 * each result to handler_list, which replaces or extends newsList and its adapter. A pull-down
 * reloads the carousel and page 1, and a pull-up asks for the next page. updatePage and page are
 * shared between the UI thread and the list worker, which reads updatePage when it runs.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbelio.yuzhi.iminda.Activity.WebView_Activity;
import com.calbelio.yuzhi.iminda.Adapter.IdlnuListAdapter;
import com.calbelio.yuzhi.iminda.Constent.MyConstants;
import com.calbelio.yuzhi.iminda.Global.Global;
import com.calbelio.yuzhi.iminda.Model.MajorNews_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.FinalBitmap;
import com.calbelio.yuzhi.iminda.Utils.LoadDataUtil;
import com.calbelio.yuzhi.iminda.Utils.PictureSub;
import com.calbelio.yuzhi.iminda.Utils.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新闻列表的Fragment
 */
public class Home_MajorNews_Fragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "NewsFragment";
	private List<MajorNews_Data> newsList;

	/**
	 * Passed to LoadDataUtil.getNewsPic. headinitView sets it when the pictures are stale,
	 * initData then overwrites it with firstUpdate(), and a pull-down sets it again. When it is
	 * true after a picture load, the stored picture time is reset.
	 */
	private boolean flushFlag = false;
	private View mHeader;
	private TextView pText;// 轮询图滚动显示标题
	private ViewPager viewPager;
	private MyViewPagerAdpter myViewPagerAdpter;
	private boolean isContinue = true;// 线程中断标志位，用于手动切换时中断轮询图滚动事件
	private List<MajorNews_Data> pictureList = new ArrayList<MajorNews_Data>(); // 轮询图种图片链接
	List<ImageView> imageList; // 轮询图的图片控件
	private ExecutorService exec = Executors.newSingleThreadExecutor();

	private ExecutorService pictureExec = Executors.newSingleThreadExecutor();
	/**
	 * Index of the carousel page the scroll loop sends next. Only whatOption advances it, wrapping
	 * it back below pictureList.size().
	 */
	private AtomicInteger what = new AtomicInteger(0);

	PullToRefreshView mPullToRefreshView;

	/**
	 * updatePage is the page the next UpdateData run fetches, and page is the last page requested.
	 * When updatePage is 1, loadData replaces the list instead of appending to it.
	 */
	protected int updatePage = 1;
	protected int page = 1;
	protected boolean flushFlag_list = false;

	protected UpdateData updateData;
	private Handler handler;
	private Handler handler_list;
	/**
	 * With a single thread, list loads run one at a time in the order they were queued.
	 */
	private ExecutorService exec_list = Executors.newFixedThreadPool(1);

	protected ListView listView;
	protected IdlnuListAdapter adapter;
	private View view;

	private ImageView[] icons;
	private ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_home_majornews, container,
				false);

		// Inflated with no parent because the ListView takes it as a header view below.
		mHeader = inflater.inflate(R.layout.new_head, null);

		listView = (ListView) view.findViewById(R.id.news_dlnu_list);
		// Must run after view is assigned, since it looks up the refresh view in it. It queues the
		// picture load before initData queues the first list load.
		headinitView();

		// Adds the carousel header only when the list has no header yet.
		if (listView.getHeaderViewsCount() <= 0) {
			listView.addHeaderView(mHeader);
		}

		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListenerimpl());

		initData();

		Log.i(TAG, "----dev0101--->" + view);
		return view;
	}

	void initData() {
		handler_list = new Handler();
		updateData = new UpdateData();
		// 重建视图时从第一页重新加载
		updatePage = page = 1;
		// 判断更新时间，是否需要强制更新
		flushFlag = firstUpdate();
		exec_list.execute(updateData);
	}

	/**
	 * 
	 * @Title: headinitView
	 * @Description: 轮播图
	 */
	public void headinitView() {
		// Forces a carousel reload if pictures were last stored over 3 days ago.
		if (System.currentTimeMillis() - Global.flushTime.getPicTime() > MyConstants.PICTURE_NEWS_REFRESH) {
			flushFlag = true;
		}
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setFootSet(true);
		viewPager = (ViewPager) mHeader.findViewById(R.id.img_news);
		pText = (TextView) mHeader.findViewById(R.id.p_text);

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// While a finger is down or moving, the scroll loop stops sending pages.
					// Returning false still lets the ViewPager handle the swipe.
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});

		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Message codes: 0x1000 means the picture list has loaded (it comes as msg.obj), 0x9999
		// means loading failed, and any other value is the page index sent by the auto-scroll
		// loop. The handler is built on the calling thread, so handleMessage runs there.
		handler = new Handler() {
			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (getActivity() == null)
					return;
				if (msg.what == 0x1000) {
					pictureList = (List<MajorNews_Data>) msg.obj;
					imageList = new ArrayList<ImageView>();
					// Drops entries with no image so that pictureList, imageList and the pager
					// positions share indices. The click listener in instantiateItem relies on
					// this when it reads pictureList.get(position).
					FilterPictureList(pictureList);
					for (int i = 0; i < pictureList.size(); i++) {
						if (pictureList.get(i).getImg() != null
								&& !pictureList.get(i).getImg().equals("")) {
							ImageView temp = new ImageView(getActivity()
									.getApplicationContext());
							temp.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
							temp.setImageResource(R.mipmap.placeholder);// 要显示的图片
							temp.setScaleType(ImageView.ScaleType.FIT_XY);
							FinalBitmap finalBitmap = FinalBitmap
									.create(getActivity()
											.getApplicationContext());
							finalBitmap.configDiskCachePath(CacheSave
									.getCachePath() + "/imageCache");
							finalBitmap
									.display(
											temp,
											PictureSub.subPath(pictureList
													.get(i).getImg()));

							imageList.add(temp);
						}
					}

					myViewPagerAdpter = new MyViewPagerAdpter(imageList);
					viewPager.setAdapter(myViewPagerAdpter);
					// The stored picture time is reset only after a forced load, which restarts
					// the staleness window.
					if (flushFlag) {
						Global.flushTime.setPicTime(System.currentTimeMillis());
					}
					// 初始化指示器图片
					initIcons();
				} else if (msg.what == 0x9999) {
					Toast.makeText(getActivity().getApplicationContext(),
							"加载数据失败  请检查网络连接", Toast.LENGTH_SHORT).show();
				} else {
					// A page index from the scroll loop. setCurrentItem fires onPageSelected,
					// which updates the title and the dots.
					viewPager.setCurrentItem(msg.what);
				}
				// 下拉刷新完成与否标志
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		};
		// 在handler赋值之后再加载，加载线程才能发送消息
		exec.execute(new LoadPictureNews());
	}

	/**
	 * Removes entries whose img is null or empty, in place, and ignores a null list. i-- revisits
	 * the slot the next element shifted into. For [a, "", b], index 1 is removed, i drops back to
	 * 0, and the next pass checks b at index 1.
	 */
	public static void FilterPictureList(List<MajorNews_Data> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getImg() == null
						|| list.get(i).getImg().equals("")) {
					list.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * 设置图片滚动顺序
	 */
	private void whatOption() {
		// For 3 pictures, what goes 0, 1, 2, and then 3 wraps back to 0. The 30-second sleep sets
		// how long each page stays before the next one is sent.
		what.incrementAndGet();
		if (what.get() > pictureList.size() - 1) {
			what.getAndAdd(-pictureList.size());
		}
		try {
			Thread.sleep(30000);
		} catch (InterruptedException e) {

		}
	}

	/**
	 * 初始化指示器
	 */
	void initIcons() {
		// Clearing the group first stops dots from an earlier load piling up. Each picture gets
		// one 20×20 dot, and the first dot starts focused to match page 0.
		ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
		group.removeAllViews();
		icons = new ImageView[pictureList.size()];

		// 设置指示图的大小
		for (int i = 0; i < pictureList.size(); i++) {

			imageView = new ImageView(getActivity().getApplicationContext());
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(20, 20);
			l.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(l);
			icons[i] = imageView;
			if (i == 0) {
				icons[i].setBackgroundResource(R.mipmap.banner_dian_focus);
			} else {
				icons[i].setBackgroundResource(R.mipmap.banner_dian_blur);
			}
			pText.setText(pictureList.get(0).getTitle());
			group.addView(icons[i]);
		}

	}

	/**
	 * 指示器更新监听
	 * 
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Shows the selected picture's title, gives the dot at position the focus image and
			// blurs every other dot.
			pText.setText(pictureList.get(position).getTitle());
			for (int i = 0; i < icons.length; i++) {
				icons[position].setBackgroundResource(R.mipmap.banner_dian_focus);
				if (position != i) {
					icons[i].setBackgroundResource(R.mipmap.banner_dian_blur);
				}
			}
		}
	}

	/**
	 * PullToRefreshView.OnFooterRefreshListener监听事件，实现自动加载更多
	 * 
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is the last requested page; while no list is shown yet, page 1 is asked for. On
		// failure, loadData rolls a later page back so the next pull asks for the same page again.
		updatePage = newsList == null ? (page = 1) : ++page;
		exec_list.execute(updateData);
	}

	/**
	 * PullToRefreshView.OnHeaderRefreshListener监听事件，自动实现下拉刷新
	 * 
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// 下拉刷新轮播图
		flushFlag = true;

		new Thread(new LoadPictureNews()).start();

		// 置刷新标志，处理轮播圖刷新后 list的刷新状态
		flushFlag_list = true;

		// 重新加载list
		updatePage = 1;
		page = 1;
		exec_list.execute(updateData);

	}

	/**
	 * 加载完成轮播图数据，并刷新
	 * 
	 */
	class LoadPictureNews implements Runnable {
		@Override
		public void run() {

			List<MajorNews_Data> list;
			try {
				// flushFlag is read here, on the worker thread, when the load actually runs.
				list = LoadDataUtil.getNewsPic(flushFlag);// 加载后轮播图片数据
				if (list == null || list.size() == 0) {
					// A null or empty result is reported like an exception, through the 0x9999
					// toast.
					handler.sendEmptyMessage(0x9999);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0x9999);
				return;
			}
			// pictureExec has a single thread and this loop runs until the fragment leaves its
			// activity, so loops submitted by later loads wait in its queue.
			pictureExec.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// The loop keeps running until the fragment has no activity. Any exception
						// is logged and ends it.
						while (getActivity() != null) {
							if (isContinue) {
								handler.sendEmptyMessage(what.get());
								whatOption();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("out", e.getMessage());
					}
				}
			});
			// Sent after the scroll loop is queued. Both messages pass through the same handler
			// queue in send order. The list is installed on the main thread with its pages.
			handler.obtainMessage(0x1000, list).sendToTarget();
		}
	}

	/**
	 * Pages are the prebuilt ImageViews. Each view is added to the pager and returned as its own
	 * key, which is why isViewFromObject compares by identity.
	 */
	class MyViewPagerAdpter extends PagerAdapter {
		private List<ImageView> list;

		public MyViewPagerAdpter(List<ImageView> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(list.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View view, final int position) {

			// The listener is reattached each time the page is instantiated. position indexes
			// pictureList, which lines up with this list because of FilterPictureList.
			list.get(position).setOnClickListener(
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 调用详情浏览器
							Intent intent = new Intent(getActivity()
									.getApplicationContext(),
									WebView_Activity.class);
							String url = pictureList.get(position).getUrl();
							intent.putExtra("title", "详情");
							intent.putExtra("url", url);
							intent.putExtra("back_string", "首页");
							startActivity(intent);
						}
					});
			((ViewPager) view).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		/**
		 * 每次刷新都必须先调用这个方法
		 * */
		@Override
		public int getItemPosition(Object object) {
			super.getItemPosition(object);
			// POSITION_NONE makes the pager drop and rebuild every page whenever the data changes.
			return POSITION_NONE;
		}

	}

	/**
	 * 处理用户触发点击事件
	 * 
	 * @param position
	 */
	public void clickItem(int position) {

		// 调用详情浏览器
		Intent intent = new Intent(getActivity().getApplicationContext(),
				WebView_Activity.class);
		// position must index newsList, so callers pass list positions with the header already
		// removed.
		String url = newsList.get(position).getUrl();

		intent.putExtra("title", "详情");
		intent.putExtra("url", url);
		intent.putExtra("back_string", "首页");
		startActivity(intent);

	}

	/**
	 * 设置listViewItem的触发事件
	 * 
	 */
	private class OnItemClickListenerimpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The carousel header takes list position 0, so 1 is subtracted to reach the first
			// news item.
			clickItem(position - 1);
		}
	}

	/**
	 * 异步更新list
	 * 
	 */
	class UpdateData implements Runnable {
		@Override
		public void run() {
			loadData();
		}
	}

	/**
	 * 获取listItem具体数据，并更新列表
	 * 
	 */
	public void loadData() {
		// Runs on the exec_list thread, and the page number comes from updatePage at this moment.
		// There are three outcomes: null means failure, page 1 or no list yet means replace, and
		// anything else means append. All UI work is posted to handler_list.
		final List<MajorNews_Data> updateNewsList = LoadDataUtil.getNewsList(updatePage, true);
		if (updateNewsList == null) {
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null)
						return;
					Toast.makeText(getActivity().getApplicationContext(),
							"加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
					// Rolls page back so the next pull-up asks for the same page again. If page 3
					// fails, page returns to 2 and the next pull requests 3.
					if (updatePage != 1)
						page--;
					if (updatePage != 1)
						mPullToRefreshView.onFooterRefreshComplete();
					else {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}
			});
		} else if (newsList == null || updatePage == 1) {
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null)
						return;
					// newsList and adapter are set together here, so a non-null newsList means the
					// append branch always finds an adapter.
					newsList = updateNewsList;
					if (newsList != null) {
						adapter = new IdlnuListAdapter(getActivity()
								.getApplicationContext(), newsList, "news");
						listView.setAdapter(adapter);
						// flushFlag_list is set by a pull-down. Here it resets the stored picture
						// time.
						if (flushFlag_list) {
							Global.flushTime
									.setPicTime(System.currentTimeMillis());
						}
					}
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			});
		} else {
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					// Appends to the existing list and redraws it through the adapter made when
					// the list was first set.
					newsList.addAll(updateNewsList);
					adapter.notifyDataSetChanged();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 退出时关闭加载线程池；轮播循环随fragment离开activity而结束
		exec.shutdownNow();
		exec_list.shutdownNow();
	}

	/**
	 * 检查加载时间是否需要强制更新数据
	 * 
	 * @return true 需要更新 false 不需要更新
	 */
	public boolean firstUpdate() {
		// True when the news data was last stored more than 3 days ago.
		if (System.currentTimeMillis() - Global.flushTime.getNewsTime() > MyConstants.NEWS_REFRESH) {
			// Compares the time since the stored news time with MyConstants.NEWS_REFRESH.
			return true;
		} else {
			return false;
		}

	}
}
