/*
 * Builds one pager page per string in the guide_pages array, each inflated from item_guide_page
 * with its text set. Only the last page reveals its enter button, which switches to MainActivity
 * through ActivityCutoverHelper. The pager adapter is an anonymous class over the local array that
 * creates and removes page views on demand.
 */
package cn.lorvotra.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.util.ActivityCutoverHelper;

/**
 * 引导页: shown on the first run only; its last page leads to MainActivity.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        getActionBar().hide();
        final String[] pages = getResources().getStringArray(R.array.guide_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide_page, container, false);
                ((TextView) page.findViewById(R.id.tv_guide_text)).setText(pages[position]);
                // With three strings the pages are 0, 1 and 2, and only page 2 gets the visible
                // button; a single string makes its only page the last one.
                if (position == pages.length - 1) {
                    View enter = page.findViewById(R.id.btn_guide_enter);
                    enter.setVisibility(View.VISIBLE);
                    enter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCutoverHelper.activitySwitchOverlay(GuideActivity.this, MainActivity.class, true, 0,
                                    ActivityCutoverHelper.TRANS_NO_RIGHT);
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, since the key object is that same
                // view.
                container.removeView((View) object);
            }
        });
    }
}
