/*
 * Binds a list of ProgramInfo entries to item_programinfo rows, showing each entry's package name,
 * speed text and icon. The list is kept by reference as given, and getCount treats a null list as
 * empty. getView recycles rows by storing a ViewHolder in each row's tag.
 */
package cn.lorvotra.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.device.ProgramInfo;

import java.util.ArrayList;

/**
 * Adapter showing the name, speed and icon of each program.
 */
public class ProgramFlowAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<ProgramInfo> programList;
    public static final String TAG = "ProgramFlowAdapter";
    public ProgramFlowAdapter(Context mContext,ArrayList<ProgramInfo> mProgramList){
        this.context = mContext;
        this.programList = mProgramList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never calls getItem or getView for it.
        return programList == null ? 0 : programList.size();
    }

    @Override
    public Object getItem(int position) {
        return programList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @TargetApi(16) @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // A recycled row already carries the ViewHolder set when it was first inflated, so its
        // child views are not looked up again.
        if(convertView != null){
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }else{
            // Inflated without a parent. The ListView supplies the layout parameters when it adds
            // the row.
            view = View.inflate(context,R.layout.item_programinfo,null);
            viewHolder = new ViewHolder();
            viewHolder.packageName = (TextView) view.findViewById(R.id.tv_programname);
            viewHolder.speed = (TextView)view.findViewById(R.id.tv_speed);
            viewHolder.programIcon = (ImageView) view.findViewById(R.id.img_program);
            view.setTag(viewHolder);
        }
        ProgramInfo mProgramInfo = programList.get(position);

        String mProgramName = mProgramInfo.getPackageName();
        String mSpeed = mProgramInfo.getSpeed();
        Drawable mProgramIcon = mProgramInfo.getProgram_icon();

        viewHolder.packageName.setText(mProgramName);
        viewHolder.speed.setText(mSpeed);
        viewHolder.programIcon.setImageDrawable(mProgramIcon);
        return view;
    }

    /**
     * Caches the three child views of a row so that binding it again avoids findViewById.
     */
    static class ViewHolder{
        private TextView packageName;
        private TextView speed;
        private ImageView programIcon;
    }
}
