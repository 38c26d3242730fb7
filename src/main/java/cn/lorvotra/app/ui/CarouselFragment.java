package cn.lorvotra.app.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lorvotra.app.R;

/**
 * The main screen's pages. The host is told of page changes through OnCarousePageChangedListener.
 */
public class CarouselFragment extends Fragment {

    public interface OnCarousePageChangedListener {
        void onCarousePageChanged(int current_fragment_no);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carousel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.carousel_page, new MainHomeFragment())
                    .commit();
        }
    }

    public void setCurrentPage(int page) {
    }
}
