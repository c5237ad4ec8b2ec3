/*
 * Shows five tappable rows, each opening a different screen. onCreateView inflates the layout and
 * lets ButterKnife fill the five @Bind fields from it. Only then does it attach one click listener
 * per row. Each listener builds an explicit Intent for its activity and starts it. All but the
 * Phone_Activity listener add a "title" and a "back_string" extra. The listeners call
 * getActivity(), so a tap needs the fragment to be attached to its activity.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbelio.yuzhi.iminda.Activity.Academy_Activity;
import com.calbelio.yuzhi.iminda.Activity.Bus_Activity;
import com.calbelio.yuzhi.iminda.Activity.Gaikuang_Activity;
import com.calbelio.yuzhi.iminda.Activity.Phone_Activity;
import com.calbelio.yuzhi.iminda.Activity.WebView_Activity;
import com.calbelio.yuzhi.iminda.Constent.MyConstants;
import com.calbelio.yuzhi.iminda.R;

public class Find_Fragment extends Fragment {

    /**
     * ButterKnife fills these package-private fields through the generated
     * Find_Fragment$$ViewBinder, so they cannot be private.
     */
    @Bind(R.id.gaikuang)
    LinearLayout gaikuang;
    @Bind(R.id.banche)
    LinearLayout banche;
    @Bind(R.id.huangye)
    LinearLayout huangye;
    @Bind(R.id.xueyuan)
    LinearLayout xueyuan;
    @Bind(R.id.quanjing)
    LinearLayout quanjing;
    private View view;
    private boolean isvisable = false;
    private static final String TAG = "Find_Fragment";

    public Find_Fragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find,container, false);
        // Has to come before the setOnClickListener calls below: until bind runs the five fields
        // are null and those calls would throw a NullPointerException.
        ButterKnife.bind(this,view);
        gaikuang.setOnClickListener(new GaikuangListener());
        banche.setOnClickListener(new BancheListener());
        xueyuan.setOnClickListener(new XueyuanListener());
        huangye.setOnClickListener(new HuangyeListener());
        quanjing.setOnClickListener(new QuanjingListener());
        Log.i(TAG,"----yuzhi04--->"+view);
        return view;
    }
   class GaikuangListener implements View.OnClickListener {

       @Override
       public void onClick(View v) {
           Intent intent = new Intent();
           // The application context only supplies the package for the explicit component. The
           // launch itself goes through the fragment's startActivity.
           intent.setClass(getActivity().getApplicationContext(),Gaikuang_Activity.class);
           intent.putExtra("title","校园概况");
           // BancheListener and XueyuanListener put the same "back_string" value, and each
           // listener sets its own "title".
           intent.putExtra("back_string","发现");
           startActivity(intent);
       }
   }

    class BancheListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity().getApplicationContext(),Bus_Activity.class);
            intent.putExtra("title","班车");
            intent.putExtra("back_string","发现");
            startActivity(intent);

        }
    }

    class XueyuanListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass( getActivity().getApplicationContext(),Academy_Activity.class);
            intent.putExtra("title","部门&学院");
            intent.putExtra("back_string","发现");
            startActivity(intent);

        }
    }

    class HuangyeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // No extras are put here, so Phone_Activity gets an Intent that carries only its
            // target class.
            intent.setClass( getActivity().getApplicationContext(),Phone_Activity.class);
            startActivity(intent);

        }
    }
    class QuanjingListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The Intent(Context, Class) constructor sets the same target that new Intent()
            // followed by setClass does in the other listeners.
            Intent intent = new Intent(getActivity().getApplicationContext(), WebView_Activity.class);
            intent.putExtra("title", "全景漫游");
            // WebView_Activity also gets a "url" extra, taken from MyConstants.QUANJING_URL.
            intent.putExtra("url", MyConstants.QUANJING_URL);
            intent.putExtra("back_string", "发现");
            startActivity(intent);
        }
    }

}
