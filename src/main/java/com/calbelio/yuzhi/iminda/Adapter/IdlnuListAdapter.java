/*
 * Fills rows of a news-style ListView from a list of model objects whose concrete class is chosen
 * by a string tag passed at construction. getView inflates a fresh row on each call. It picks the
 * map layout for "map" and a generic title/date/source layout for any other tag. It then casts the
 * item at that position to the model class matching the tag and writes its title, release date and
 * a fixed source label. Rows with a non-empty image path load the picture through a disk-cached
 * bitmap loader, and rows without one hide the image view.
 */
package com.calbelio.yuzhi.iminda.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Model.Academy_Data;
import com.calbelio.yuzhi.iminda.Model.CompusFile_Data;
import com.calbelio.yuzhi.iminda.Model.Inform_Data;
import com.calbelio.yuzhi.iminda.Model.MajorNews_Data;
import com.calbelio.yuzhi.iminda.Model.ZHNews_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.FinalBitmap;
import com.calbelio.yuzhi.iminda.Utils.PictureSub;

import java.util.List;

/**
 * 用于填充新闻列表页面数据
 */
public class IdlnuListAdapter extends BaseAdapter {

	private Context context;
	private List<?> list;
	//设置接口， 用于根据类名称定义适配器数据填充
	private String className;
	/**
	 * The list and the tag must agree, because getView casts each element to the class the tag
	 * names; a tag matching none of the checks still inflates the generic row but leaves its views
	 * at layout defaults.
	 */
	public IdlnuListAdapter(Context context,List<?> list,String class_name){
		this.context = context;
		this.list = list;
		this.className = class_name;
	}
	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		TextView dllnews = null;
		TextView title;
		TextView date  = null;
		TextView author = null;
		ImageView image;
		// convertView is never reused, so each call inflates a new row; only the generic layout
		// has date and author views, so those stay null for map rows.
		if(className.equals("map")){
			//加载新的布局，用户显示地图列表
			view = View.inflate(context, R.layout.map_list_content, null);
			title = (TextView) view.findViewById(R.id.kind_title);
			dllnews = (TextView) view.findViewById(R.id.kind_content);
			image = (ImageView) view.findViewById(R.id.image_content);
		}else{
			view = View.inflate(context, R.layout.get_all_list, null);
			image = (ImageView) view.findViewById(R.id.image_content);
			title = (TextView) view.findViewById(R.id.title_content);
			date = (TextView) view.findViewById(R.id.date_content);
			author = (TextView) view.findViewById(R.id.author_content);
		}
		//要填充的数据
		String title_str;
		String release_date;
		// The five blocks below differ only in model class and source label; if an element is not
		// of the class matching the tag, the cast throws ClassCastException.
		if(className.equals("news")){
			MajorNews_Data news = (MajorNews_Data) list.get(position);
			title_str = news.getTitle();
			release_date = news.getRelease();
			title.setText(title_str);
			date.setText(release_date);
			// Release dates are drawn in light grey, the same for every tag.
			date.setTextColor(Color.parseColor("#cccccc"));
			author.setText("民大要闻");
			// A picture is loaded only when the stored path is non-null and non-empty, and the
			// path is first passed through PictureSub.subPath.
			if(news.getImg() != null && !"".equals(news.getImg())){
				showImage(context,image,PictureSub.subPath(news.getImg()));
			}else{
				// GONE also removes the image's space from the layout; since rows are never
				// recycled, no branch has to set it back to VISIBLE.
				image.setVisibility(View.GONE);
			}
			
		}
		if(className.equals("zhnews")){
			ZHNews_Data news = (ZHNews_Data) list.get(position);
			title_str = news.getTitle();
			release_date = news.getRelease();
			title.setText(title_str);
			date.setText(release_date);
			date.setTextColor(Color.parseColor("#cccccc"));
			author.setText("新闻纵横");
			if(news.getImg() != null && !"".equals(news.getImg())){
				showImage(context,image,PictureSub.subPath(news.getImg()));
			}else{
				image.setVisibility(View.GONE);
			}
		}
		if(className.equals("academy")){
			Academy_Data news = (Academy_Data) list.get(position);
			title_str = news.getTitle();
			release_date = news.getRelease();
			title.setText(title_str);
			date.setText(release_date);
			date.setTextColor(Color.parseColor("#cccccc"));
			author.setText("院系动态");
			if(news.getImg() != null && !"".equals(news.getImg())){
				showImage(context,image,PictureSub.subPath(news.getImg()));
			}else{
				image.setVisibility(View.GONE);
			}
		}
		if(className.equals("tzgg")){
			Inform_Data news = (Inform_Data) list.get(position);
			title_str = news.getTitle();
			release_date = news.getRelease();
			title.setText(title_str);
			date.setText(release_date);
			date.setTextColor(Color.parseColor("#cccccc"));
			author.setText("通知公告");
			if(news.getImg() != null && !"".equals(news.getImg())){
				showImage(context,image,PictureSub.subPath(news.getImg()));
			}else{
				image.setVisibility(View.GONE);
			}
		}
		if(className.equals("xfwjtz")){
			CompusFile_Data news = (CompusFile_Data) list.get(position);
			title_str = news.getTitle();
			release_date = news.getRelease();
			title.setText(title_str);
			date.setText(release_date);
			date.setTextColor(Color.parseColor("#cccccc"));
			author.setText("校发文件");
			if(news.getImg() != null && !"".equals(news.getImg())){
				showImage(context,image,PictureSub.subPath(news.getImg()));
			}else{
				image.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	//将图片添加进ImageView
	private void showImage(Context context,ImageView imageview,String pathUrl){
		// A new loader is created on every call, with its disk cache set to an imageCache folder
		// under CacheSave.getCachePath() before display is asked to fill the view.
		FinalBitmap finalBitmap = FinalBitmap.create(context);
		finalBitmap.configDiskCachePath(CacheSave.getCachePath()+"/imageCache");//设置图片缓存位置
		finalBitmap.display(imageview, pathUrl);
	}
}
