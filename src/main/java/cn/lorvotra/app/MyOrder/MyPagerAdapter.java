/*
 * Supplies a pager with five order fragments, which the constructor creates once and getItem
 * returns by position.
 */
package cn.lorvotra.app.MyOrder;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order of insertion sets each page's position. getItem indexes this list directly, so any
     * position outside 0–4 throws.
     */
    private List<Fragment> pages = new ArrayList<Fragment>();

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);

        pages.add(new MyOrder_Fragement_inuse());

        pages.add(new MyOrder_Fragement_tobeused());

        pages.add(new MyOrder_Fragement_non_payment());

        pages.add(new MyOrder_Fragement_notavailable());

        pages.add(new MyOrder_Fragement_achieve());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

}
