/*
 * Shows the stored call history in a swipe list: rows are read through an ORMLite dao, turned into
 * CallRecord objects with a formatted day and time, and handed to CallRecordAdapter. onCreate has
 * to run first, because it sets up the dao and the host activity reference that onCreateView and
 * the listeners use; the host must be an InternetPhoneActivity or the cast fails. Swiping a row
 * shows a red delete button that removes matching rows by calltime and then rereads the whole
 * table into the list the adapter holds. Tapping a row hands its number to the host and switches
 * it to tab 1, and the back icon finishes the activity.
 */
package cn.lorvotra.app.interphone;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.lorvotra.app.R;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通话记录
 */
public class CallLogFragment extends Fragment implements View.OnClickListener {

    private final String TAG = "CallLogFragment";
    /**
     * Host activity, cast once in onCreate; row taps pass numbers to it.
     */
    InternetPhoneActivity interPhone;
    private View view;
    private SwipeMenuListView recordListView;
    private CallRecordAdapter mCallRecordAdapter;
    /**
     * This is the same list object the adapter was given; it is refilled in place and never
     * replaced, so the adapter sees every reload.
     */
    private List<CallRecord> recordList;
    String str;
    private DAOHelp daoHelp;
    private ImageView back;
    /**
     * Raw dao from DAOHelp, used both to read MailList rows and to build the delete, so deletes
     * hit the same table the list is read from.
     */
    Dao dao = null;
    private final static int MSG_UPDATELIST = 101;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dao must exist before onCreateView calls getCallsInSQl, and the fragment lifecycle
        // runs onCreate first.
        daoHelp = new DAOHelp(getActivity());
        dao = daoHelp.getDao();
        interPhone = (InternetPhoneActivity) getActivity();
    }

    /**
     * Reads every row with the highest id first; on SQLException it prints the trace and returns
     * null instead of a list.
     */
    private List<MailList> queryAll() {
        List<MailList> mailLists = null;
        try {
            mailLists = (List<MailList>) dao.queryBuilder()
                    .orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mailLists;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_calllog, container, false);
        recordListView = (SwipeMenuListView) view
                .findViewById(R.id.recordlist);
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);
        // Rows are loaded before the adapter is built, so the first layout already shows them.
        recordList = getCallsInSQl();
        mCallRecordAdapter = new CallRecordAdapter(getActivity(), recordList);
        recordListView.setAdapter(mCallRecordAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The adapter does not override view types, so BaseAdapter reports type 0 for
                // every row and each row gets the delete menu.
                switch (menu.getViewType()) {
                case 0:
                    createMenu1(menu);
                    break;
                default:
                    break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
                item1.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
                // The width is 90 dp converted to pixels, so the button keeps the same physical
                // size on screens of different density.
                item1.setWidth(dp2px(90));
                item1.setIcon(R.drawable.del_call_log);
                menu.addMenuItem(item1);
            }
        };
        recordListView.setMenuCreator(creator);
        recordListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                            int index) {
                        switch (index) {
                        case 0:
                            // The item is read through the adapter before the list is cleared, so
                            // position still points at the swiped row.
                            CallRecord record = (CallRecord) mCallRecordAdapter
                                    .getItem(position);
                            // Deletes every stored row whose calltime equals this record's raw
                            // time string, which can be more than one row if times repeat.
                            delete(record.getCurrentTime());
                            // Clearing and refilling the shared list, rather than removing one
                            // entry, keeps the view matched to whatever is left in the table.
                            recordList.clear();
                            recordList.addAll(getCallsInSQl());
                            mCallRecordAdapter.notifyDataSetChanged();

                            break;
                        case 1:
                            recordList.remove(position);
                            mCallRecordAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                        }
                        return false;
                    }
                });
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                CallRecord record = (CallRecord) mCallRecordAdapter
                        .getItem(position);
                // Position indexes the adapter's list directly; the host gets the number first and
                // is then asked to show tab 1.
                interPhone.setCallNum(record.getCallNum());
                interPhone.setTab(1);
            }
        });
        return view;
    }

    /**
     * Builds a delete with calltime = value on the dao's table and returns the number of rows
     * removed, or 0 after printing the trace if the statement throws.
     */
    private int delete(String calltime) {
        int delete = 0;
        try {
            DeleteBuilder<CallRecord, String> deleteBuilder = (DeleteBuilder<CallRecord, String>) dao
                    .deleteBuilder();

            deleteBuilder.where().eq("calltime", calltime);
            delete = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return delete;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_UPDATELIST:
                break;
            }
        }
    };

    /**
     * Converts dp to pixels with the current display metrics, and the int cast truncates:
     * dp2px(45) at density 1.5 gives 67.5, which becomes 67.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Maps each stored row to a CallRecord and keeps the database order, newest id first.
     */
    private List<CallRecord> getCallsInSQl() {
        // 读取到数据库的CallRecord
        List<CallRecord> mRecordList = new ArrayList<CallRecord>();
        List<MailList> mailLists = queryAll();
        // HH is the 24-hour clock, so a 3 pm call shows as 15:00:00; both formats use the device's
        // default time zone.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
        for (MailList mailList : mailLists) {
            // 通话记录
            CallRecord cr = null;
            if (cr == null) {
                cr = new CallRecord();
            }
            // calltime must be epoch milliseconds as text; a non-numeric value makes
            // Long.parseLong throw NumberFormatException, and nothing here catches it.
            Date d = new Date(Long.parseLong(mailList.getCalltime()));
            cr.setCallName(mailList.getCallname());
            cr.setCallNum(mailList.getCallnum());
            cr.setCallDay(dateFormat1.format(d));
            cr.setCallHour(dateFormat2.format(d));
            // The raw string is kept unformatted because the delete handler matches on it exactly.
            cr.setCurrentTime(mailList.getCalltime());
            cr.setCallArea(mailList.getCallarea());
            mRecordList.add(cr);
        }
        return mRecordList;
    }

    /**
     * Builds records from the system call log instead of the database, newest call first; it fills
     * the number, day, hour and system id but no area or raw time.
     */
    private List<CallRecord> GetCallsInPhone() {
        Cursor cursor = getActivity().getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                new String[] { CallLog.Calls._ID, CallLog.Calls.DURATION,
                        CallLog.Calls.TYPE, CallLog.Calls.DATE,
                        CallLog.Calls.NUMBER }, null, null,
                CallLog.Calls.DATE + " DESC");
        // Hands the cursor to the activity, which manages it along with its own lifecycle.
        getActivity().startManagingCursor(cursor);
        // moveToFirst returns false on an empty log, so the loop is skipped and an empty list is
        // returned.
        boolean hasRecord = cursor.moveToFirst();
        long incoming = 0;// incoming calls duration
        long outgoing = 0;// outgoing calls duration
        int count = 0;

        // 读取到通话记录
        List<CallRecord> mRecordList = new ArrayList<CallRecord>();
        while (hasRecord) {
            int type = cursor.getInt(cursor
                    .getColumnIndex(CallLog.Calls.TYPE));
            long duration = cursor.getLong(cursor
                    .getColumnIndex(CallLog.Calls.DURATION));
            CallRecord cr = null;

            String phoneID = cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls._ID));
            String strPhone = cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls.NUMBER));

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
            // hh is the 12-hour clock with no am/pm marker, so a 3 pm call shows as 03:00:00 here
            // but as 15:00:00 in getCallsInSQl.
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("hh:mm:ss");

            Date d = new Date(Long.parseLong(cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls.DATE))));
            String date1 = dateFormat1.format(d);
            String date2 = dateFormat2.format(d);

            if (cr == null) {
                cr = new CallRecord();
            }
            // A null or empty value leaves the matching field unset, so it stays null in the
            // record.
            if (strPhone != null && !"".equals(strPhone)) {
                cr.setCallNum(strPhone);
            }
            if (date1 != null && !"".equals(date1)) {
                cr.setCallDay(date1);
            }
            if (date2 != null && !"".equals(date2)) {
                cr.setCallHour(date2);
            }
            if (phoneID != null && !"".equals(phoneID)) {
                cr.setCallID(phoneID);
            }

            // The name comes from an exact string match of the number against the list from
            // Utils.getPerson; if several entries match, the last one wins, and with no match the
            // number itself becomes the name.
            List<SortModel> list = Utils.getPerson(getActivity());
            boolean isRecordName = false;
            for (SortModel sm : list) {
                if (sm.getPhone() != null && !"".equals(sm.getPhone())) {
                    if (sm.getPhone().equals(strPhone)) {
                        isRecordName = true;
                        cr.setCallName(sm.getName());
                    }
                }
            }

            if (!isRecordName) {
                cr.setCallName(strPhone);
            }

            mRecordList.add(cr);

            // Durations are summed per call direction, and other call types fall through without
            // being counted.
            switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                incoming += duration;
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                outgoing += duration;
                break;
            default:
                break;
            }

            count++;
            hasRecord = cursor.moveToNext();
        }
        return mRecordList;
    }

    /**
     * Deletes the system call-log row whose _id equals id and returns how many rows the resolver
     * reports removed.
     */
    private int delCallLogById(String id) {
        ContentResolver resolver = getActivity().getContentResolver();
        return resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?",
                new String[] { "" + id });
    }

    /**
     * The back icon ends the whole host activity, not just this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            getActivity().finish();
            break;
        default:
            break;
        }
    }
}
