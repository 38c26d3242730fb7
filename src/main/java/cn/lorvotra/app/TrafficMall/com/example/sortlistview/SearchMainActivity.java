/*
 * Builds a sorted list of SortModel rows from the cached countries and shows a copy of it in a
 * multiple-choice list. Filtering, the letter bar and ticking all work on that copy. The rows are
 * the same objects as in sourceDateList, so a tick made while the list is filtered is kept. Done
 * posts the full sourceDateList, ticked or not, on the shared bus.
 */
package cn.lorvotra.app.TrafficMall.com.example.sortlistview;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.MyOrder.JavaBean.Allcount_data;
import cn.lorvotra.app.R;
import cn.lorvotra.app.TrafficMall.javabean.Customize_list;
import cn.lorvotra.app.interphone.CharacterParser;
import cn.lorvotra.app.interphone.ClearEditText1;
import cn.lorvotra.app.interphone.SideBar;
import cn.lorvotra.app.ui.AllCountry;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.Utils;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * 选择定制国家: the countries cached at start (preference "allCountry"), in the order of their
 * pinyin initials, with a letter bar and a search box. Several can be ticked; done posts them all
 * as Customize_list on the bus (the ticked ones have state true) and closes.
 */
public class SearchMainActivity extends FragmentActivity {

    @Inject
    Bus bus;
    private final CharacterParser characterParser = CharacterParser.getInstance();
    /**
     * Every country, in sorted order; the adapter gets a copy, so adapter.clear during filtering
     * leaves this list whole.
     */
    private final List<SortModel> sourceDateList = new ArrayList<SortModel>();
    private ListView sortListView;
    private ArrayAdapter<SortModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trafficmall_search_main_activity);
        Injector.inject(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActionBar().hide();

        Allcount_data allcount_data = (Allcount_data) Utils.decodeObject(PreferenceUtils
                .getSynchronousPreferences(this).getString("allCountry", null));
        // Null when nothing is cached under "allCountry", which leaves the list empty.
        if (allcount_data != null) {
            for (AllCountry country : allcount_data.con) {
                sourceDateList.add(new SortModel(country.country, country.countryID));
            }
        }
        Collections.sort(sourceDateList, new Comparator<SortModel>() {
            @Override
            public int compare(SortModel lhs, SortModel rhs) {
                // Orders rows by the getSelling spelling of the name, so the letter bar can stop
                // at the first match.
                return characterParser.getSelling(lhs.getCountryname())
                        .compareTo(characterParser.getSelling(rhs.getCountryname()));
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        adapter = new ArrayAdapter<SortModel>(this, android.R.layout.simple_list_item_multiple_choice,
                new ArrayList<SortModel>(sourceDateList)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of the multiple-choice row layout is a CheckedTextView. Its text is set
                // from the name and its check from the model's state, so recycled rows show the
                // right tick.
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getCountryname());
                row.setChecked(getItem(position).isState());
                return row;
            }
        };
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortModel sortModel = adapter.getItem(position);
                // Toggles the shared SortModel, not a ListView choice flag, so the tick follows
                // the row through filtering and is what the done button reports.
                sortModel.setState(!sortModel.isState());
                adapter.notifyDataSetChanged();
            }
        });

        //右侧字母条: 跳到该字母开头的第一个国家
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView((TextView) findViewById(R.id.dialog));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Scans the rows now shown, in order; e.g. touching "F" selects the first row
                // whose upper-cased spelling starts with "F", and no match leaves the list where
                // it is.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (characterParser.getSelling(adapter.getItem(i).getCountryname()).toUpperCase().startsWith(s)) {
                        sortListView.setSelection(i);
                        break;
                    }
                }
            }
        });

        //搜索: 名称中的文字或拼音首字母
        ((ClearEditText1) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterStr = s.toString().trim();
                // Rebuilds the shown rows from the full list on every change. An empty box matches
                // every name, since any string contains the empty string, so clearing it restores
                // all rows.
                adapter.clear();
                for (SortModel sortModel : sourceDateList) {
                    String name = sortModel.getCountryname();
                    if (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr)) {
                        adapter.add(sortModel);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.lorvotra_title_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.lorvotra_title_tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the full list, including unticked rows, so subscribers must pick the rows
                // whose state is true.
                bus.post(new Customize_list(sourceDateList));
                finish();
            }
        });
    }
}
