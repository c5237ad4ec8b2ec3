/*
 * Fills rows of the score-search list with a course name, course type and score from
 * Scoresearch_Data items. getView inflates a new row on every call and gives it a background
 * chosen at random from four colours. It writes the three fields when the tag passed at
 * construction is one of three score-view tags, and all three tags are handled the same way. The
 * TextView fields are overwritten on each call, so they only point at the most recently built row.
 */
package com.calbelio.yuzhi.iminda.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Model.Scoresearch_Data;
import com.calbelio.yuzhi.iminda.R;

import java.util.List;
import java.util.Random;

/**
 * 成绩查询  里面listview界面的适配器
 */
public class Score_Search_ListAdapter extends BaseAdapter{
    private Context context;
    private List<?> list;
    /**
     * Like tv_classname and tv_choseitem, this field is reassigned in every getView call and
     * carries no state between rows.
     */
    private TextView tv_chengji;

    //传入填充布局消息的类名
    private String className;

    /**
     * An unrecognised className still yields coloured rows, but their text views keep the layout's
     * default text.
     */
    public Score_Search_ListAdapter(Context context,List<?> list,String className){
        this.className = className;
        this.context = context;
        this.list = list;
    }
    private TextView tv_choseitem;
    private TextView tv_classname;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every visible row is a newly inflated view.
        View view = View.inflate(context, R.layout.fragment_score_search_item, null);
        tv_classname = (TextView) view.findViewById(R.id.tv_classname);
        tv_choseitem = (TextView) view.findViewById(R.id.tv_choseitem);
        tv_chengji = (TextView) view.findViewById(R.id.tv_chengji);

        // nextInt(4) returns 0 to 3, matching the four-entry array; for example 2 picks "#c8cdcd".
        // A new colour is drawn each time getView rebuilds a row, so the same course can change
        // colour.
        Random random = new Random();
        String[] color={"#daeef4","#f8eed6","#c8cdcd","#f68f8f"};
        String updatacolor = color[random.nextInt(4)];
        view.setBackgroundColor(Color.parseColor(updatacolor));//随机生成背景颜色


        String class_name;
        String remark;
        String chengji;

            // All three branches cast the item to Scoresearch_Data and copy course name, course
            // type and score into the row.
            if (className.equals("jinqichengji")) {
                Scoresearch_Data search = (Scoresearch_Data) list.get(position);
                class_name = search.getCourse_name();
                remark = search.getCourse_type();
                chengji = search.getCourse_score();
                tv_classname.setText(class_name);
                tv_choseitem.setText(remark);
                tv_chengji.setText(chengji);
            }
            if (className.equals("quanbuchengji")) {
                Scoresearch_Data search = (Scoresearch_Data) list.get(position);
                class_name = search.getCourse_name();
                remark = search.getCourse_type();
                chengji = search.getCourse_score();
                tv_classname.setText(class_name);
                tv_choseitem.setText(remark);
                tv_chengji.setText(chengji);
            }
            if (className.equals("bukaochengji")) {
                Scoresearch_Data search = (Scoresearch_Data) list.get(position);
                class_name = search.getCourse_name();
                remark = search.getCourse_type();
                chengji = search.getCourse_score();
                tv_classname.setText(class_name);
                tv_choseitem.setText(remark);
                tv_chengji.setText(chengji);
            }
        return view;
    }
}
