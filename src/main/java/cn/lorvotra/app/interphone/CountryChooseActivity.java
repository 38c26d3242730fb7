/*
 * Shows a searchable list of countries and their costs, indexed by letter, and returns the tapped
 * country to the caller. onCreate starts a background load through the injected BootstrapService
 * and shows a progress dialog. When the task ends, initViews wires up the side bar, the list and
 * the search box, and fills the adapter from the loaded list; onFinally hides the dialog and
 * clears the task reference. filledData copies each entry and gives it an index letter from the
 * pinyin of its name, and filterData rebuilds the shown list from SourceDateList each time the
 * text changes.
 */
package cn.lorvotra.app.interphone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.lorvotra.app.R;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.CountryAndCost;
import cn.lorvotra.app.ui.BootstrapActivity;
import cn.lorvotra.app.util.SafeAsyncTask;

import com.github.kevinsawicki.wishlist.Toaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class CountryChooseActivity extends BootstrapActivity implements View.OnClickListener {

	/**
	 * Log tag for the load task's debug and error output.
	 */
	private static final String TAG = "CountryChooseActivity";
	/**
	 * Filled by CountryChooseActivity$$ViewInjector, and it must be set before initViews attaches
	 * the click listener.
	 */
	@InjectView(R.id.back)ImageView back;
	/**
	 * Written by the background task's call(); it is null if the service returned null, and
	 * filledData then yields an empty list.
	 */
	List<CountryAndCost> countries;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CountryAdapter adapter;
	private ClearEditText1 mClearEditText;
	private CharacterParser characterParser;
	/**
	 * The full sorted copy of the loaded countries; filterData always filters from this list, not
	 * from what is currently shown.
	 */
	private List<CountryAndCost> SourceDateList;
	private PinyinComparatorCountry pinyinComparator;
	/**
	 * Non-null only while a load is in flight, which lets handleGetCountries ignore a second
	 * request.
	 */
	private SafeAsyncTask<Boolean> getCountriesTask;
	/**
	 * Set by CountryChooseActivity$$InjectAdapter.injectMembers from the BootstrapService binding.
	 */
	@Inject BootstrapService bootstrapService;
	View view;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_choose);
		// The views are built when this task ends, in onSuccess or onException, so adapter and
		// sortListView stay null until then.
		handleGetCountries();
		// Dialog id 0 matches the dismissDialog(0) in hideProgress; onCreateDialog builds the
		// dialog itself.
		showProgress();
		
	}
 
    /**
     * Called only from the load task's callbacks, so countries has already been assigned, or left
     * null, by the time it runs.
     */
    private void initViews() {
        //实例化汉字转拼音类  
        characterParser = CharacterParser.getInstance(); 
        pinyinComparator = new PinyinComparatorCountry();  
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        back.setOnClickListener(this);
        sideBar.setTextView(dialog);
        
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no entry uses that letter, so the list is not moved.
                if(position != -1){
                	sortListView.setSelection(position);
                }
                
            }
        });
        
        // The side-bar listener reads sortListView only when a letter is touched, so assigning it
        // after registering that listener is fine.
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
				Bundle bundle = new Bundle();
				// putSerializable requires CountryAndCost to be Serializable, and the whole copied
				// object travels in the Intent.
				bundle.putSerializable("country", (CountryAndCost)adapter.getItem(position));
				Intent intent =new Intent();  
				intent.putExtras(bundle);
				// The caller receives result code 102 and reads the choice from the "country"
				// extra.
				CountryChooseActivity.this.setResult(102, intent);
				CountryChooseActivity.this.finish();
			}
		});
        
        // filledData returns new objects, so sorting and setting sort letters leave the countries
        // list unchanged.
        SourceDateList = filledData(countries);
        
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new CountryAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        
        
        //根据输入框输入值的改变来过滤搜索
        mClearEditText = (ClearEditText1) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            
            // Runs on every change, including deleting back to empty, which restores the full
            // list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    
    @Override
    protected Dialog onCreateDialog(final int id) {
        // The id is ignored, so any dialog id gets a cancelable indeterminate progress dialog;
        // cancelling it only hides it, and the load keeps running.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.message_requesting));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        return dialog;
    }
    
    protected void hideProgress() {
        // Requires showDialog(0) to have been called first, because Android's dismissDialog throws
        // for an id that was never shown.
        dismissDialog(0);
    }

    protected void showProgress() {
        showDialog(0);
    }
    
    /**
     * 为ListView填充数据
     * @param list
     * @return
     */
    private List<CountryAndCost> filledData(List<CountryAndCost> list){
        List<CountryAndCost> mSortList = new ArrayList<CountryAndCost>();
        // 获取失败时没有数据
        if(list == null){
        	return mSortList;
        }
        for(CountryAndCost sort:list){
        	
        	// Each entry is copied, so setSortLetters never writes to the objects in countries.
        	CountryAndCost countryAndCost = new CountryAndCost();
        	countryAndCost.setCountryCode(sort.getCountryCode());
        	countryAndCost.setCountryName(sort.getCountryName());
        	countryAndCost.setPrices(sort.getPrices());
        	countryAndCost.setBackCall(sort.getBackCall());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(sort.getCountryName());
            // Takes the first character of the converted name; for example, a string starting with
            // "z" gives "Z".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
            	countryAndCost.setSortLetters(sortString.toUpperCase());
            }else{
            	// Any first character outside A–Z, such as a digit or a symbol, groups the entry
            	// under "#".
            	countryAndCost.setSortLetters("#");
            }
            mSortList.add(countryAndCost);
        }
        return mSortList;
        
    }
    

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<CountryAndCost> filterDateList = new ArrayList<CountryAndCost>();
		
		// An empty query shows the whole SourceDateList itself, not a copy.
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(CountryAndCost sortModel : SourceDateList){
				String name = sortModel.getCountryName();
				// Matches when the text occurs anywhere in the name or is a prefix of the
				// converted name; the comparison is case-sensitive, so "Zh" does not match a
				// string starting with "zh".
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
    
    private void handleGetCountries() {
        if (getCountriesTask == null) {
        	getCountriesTask = new SafeAsyncTask<Boolean>() {
            
                @Override
                public Boolean call() throws Exception {
                	// Runs off the UI thread and assigns the field that initViews later reads on
                	// the UI thread.
                	countries = bootstrapService.getCountryAndCost();
                    // A null reply is reported as false, so onSuccess builds an empty list and
                    // shows the network hint.
                    if(countries == null){
                    	return false;
                    }
                    for(CountryAndCost cost:countries){
                    	Log.d(TAG,cost.getCountryName());
                    }
                    return true;
                }
        
                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    
                    Throwable cause = e.getCause() != null ? e.getCause() : e;

                    if ((cause instanceof RetrofitError)) {
                    }
                    // The user sees the raw exception text.
                    Toaster.showLong(CountryChooseActivity.this, e.toString());
                    Log.e(TAG, e.toString());
                    // An empty list, but the back arrow and the search box work.
                    initViews();
                }
        
                @Override
                public void onSuccess(final Boolean loaded) {
                    // Runs even when the load returned false, giving an empty list plus the
                    // network hint.
                    initViews();
                    if (loaded==false) {
                        Toaster.showLong(CountryChooseActivity.this, "请检查网络连接后重试");
                    }
                }
        
                @Override
                protected void onFinally() throws RuntimeException {
                	// Clearing the reference lets a later handleGetCountries call start a new
                	// load.
                	getCountriesTask = null;
                	hideProgress();
                }
            };
            getCountriesTask.execute();
        }
    }
    

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_country_choose, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish() without setResult leaves the caller with the default RESULT_CANCELED and no
		// country extra.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}
}
