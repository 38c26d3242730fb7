/*
 * Inflates a layout holding a ViewPager and fills it from BootstrapPagerAdapter using the child
 * fragment manager. Each selected page index is forwarded to the host activity when the host
 * implements the listener interface. setCurrentPage lets the host move the pager the other way.
 */
package cn.lorvotra.app.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lorvotra.app.R;

/**
 * The main screen's pages (home, orders, me) in a ViewPager. The host activity is told of page
 * changes through OnCarousePageChangedListener.
 */
public class CarouselFragment extends Fragment {

    public interface OnCarousePageChangedListener {
        void onCarousePageChanged(int current_fragment_no);
    }

    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carousel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.vp_pages);
        pager.setAdapter(new BootstrapPagerAdapter(getResources(), getChildFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The check is false when there is no host or the host does not implement the
                // interface, so the page change then simply goes unreported.
                if (getActivity() instanceof OnCarousePageChangedListener) {
                    ((OnCarousePageChangedListener) getActivity()).onCarousePageChanged(position);
                }
            }
        });
    }

    public void setCurrentPage(int page) {
        // Before onViewCreated has run there is no pager, and the request is dropped rather than
        // remembered.
        if (pager != null) {
            pager.setCurrentItem(page);
        }
    }
}
