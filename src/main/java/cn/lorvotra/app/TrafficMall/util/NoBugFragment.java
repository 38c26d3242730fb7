package cn.lorvotra.app.TrafficMall.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the traffic mall fragments. It keeps the Activity it was attached to, so
 * get_Activity() still answers when a background task ends after the fragment was detached
 * (getActivity() is null by then). Subclasses build their view in oncreateView.
 */
public abstract class NoBugFragment extends Fragment {

    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public Activity get_Activity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return oncreateView(inflater, container, savedInstanceState);
    }

    public abstract View oncreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);
}
