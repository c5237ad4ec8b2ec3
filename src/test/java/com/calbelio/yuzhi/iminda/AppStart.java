/*
 * A Robolectric test that starts the local services through TestSupport, builds the main screen
 * and waits until the news list holds more than one row. It then prints both tab bars and one line
 * per news row with title, author and date. The services are stopped in finally, even when the
 * wait or the printing fails.
 */
package com.calbelio.yuzhi.iminda;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ServiceStub;

/**
 * The app's start here, with Robolectric as its host: starts the stand-in services, launches
 * MainActivity, lets the first news page load and prints what the screen shows.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ServiceStub services = TestSupport.startServices();
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ListView list = (ListView) main.findViewById(R.id.news_dlnu_list);
            // The adapter's count includes any header views, so a count above one is used as the
            // sign that rows have arrived.
            TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            System.out.println("页面: " + tabs((TabLayout) main.findViewById(R.id.main_tabLayout)));
            System.out.println("栏目: " + tabs((TabLayout) main.findViewById(R.id.home_tabLayout)));
            // Rows start after the headers, because a list with headers counts them in getAdapter
            // too.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh with a null convertView, so what is printed does not
                // depend on what is on screen.
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + text(row, R.id.title_content) + "  [" + text(row, R.id.author_content)
                        + " " + text(row, R.id.date_content) + "]");
            }
        } finally {
            services.stop();
        }
    }

    private static String tabs(TabLayout tabLayout) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The selected tab is bracketed: tabs A and B with B selected print as "A [B]".
            names.append(i == tabLayout.getSelectedTabPosition() ? "[" + tabLayout.getTabAt(i).getText() + "]"
                    : tabLayout.getTabAt(i).getText()).append(' ');
        }
        // trim removes the space left after the last name.
        return names.toString().trim();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
