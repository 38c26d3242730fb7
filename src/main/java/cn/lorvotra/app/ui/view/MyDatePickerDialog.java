/*
 * Date picker dialog fragment that opens on the date held in currDate, a string in
 * DateUtils.MONGODB_DATE_FORMAT, and reports the chosen day to a callback in three forms. onCreate
 * restores currDate, splits it into year, month and day, and builds the date-set listener;
 * onCreateDialog, which the fragment calls after onCreate, passes these to a DatePickerDialog.
 * onSaveInstanceState stores currDate, so the start date survives recreation.
 */
package cn.lorvotra.app.ui.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import cn.lorvotra.app.util.DateUtils;

import java.util.Date;
import java.util.GregorianCalendar;

public class MyDatePickerDialog extends DialogFragment {

	private DatePickerDialog.OnDateSetListener myDateSetListener;

	private Context context;

	/**
	 * month holds a zero-based value, as DatePickerDialog expects; year and day hold their usual
	 * numbers.
	 */
	private String currDate;
	private int year;
	private int month;
	private int day;

	/**
	 * Receives the year-month-day text with Chinese unit characters, the same day in
	 * MONGODB_DATE_FORMAT at midnight, and a Date at local midnight.
	 */
	public interface OnDatePickedCallback {
		public void doResult(String displayDate, String paraDate, Date date);
	}

	private OnDatePickedCallback callback;

	/**
	 * When the framework recreates the fragment it uses this constructor, which leaves context,
	 * currDate and callback null: currDate comes back from the saved state, the dialog is built on
	 * the activity, and a pick then reaches no callback.
	 */
	public MyDatePickerDialog() {
	}

	public MyDatePickerDialog(Context context, String currDate, OnDatePickedCallback callback) {
		this.context = context;
		this.currDate = currDate;
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved currDate replaces whatever the constructor set.
		if (savedInstanceState != null) {
			currDate = savedInstanceState.getString("currDate");
		}
		setDate();
		setupView();
	}

	private void setDate() {
		// After reformatting to yyyy-MM-dd, characters 0–3 are the year, 5–6 the month and 8–9 the
		// day. A month text of "03" becomes 2. An unparsable currDate falls back to today inside
		// formatFromString.
		String targetString = DateUtils.formatFromString(DateUtils.MONGODB_DATE_FORMAT, "yyyy-MM-dd", currDate);
		year = Integer.parseInt(targetString.substring(0, 4));
		month = Integer.parseInt(targetString.substring(5, 7)) - 1;
		day = Integer.parseInt(targetString.substring(8, 10));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DatePickerDialog(getActivity(), myDateSetListener, year, month, day);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currDate", currDate);
	}

	private void setupView() {
		myDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so one is added for the text forms; GregorianCalendar
				// takes it unchanged because it is zero-based too.
				String displayDate = getTime(year, monthOfYear + 1, dayOfMonth);
				// Parsing yyyy-MM-dd and formatting with milliseconds adds a time of 00:00:00.000.
				String dateString = DateUtils.formatFromString("yyyy-MM-dd", DateUtils.MONGODB_DATE_FORMAT, getTimeWithDecorator(year, monthOfYear + 1, dayOfMonth));
				GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth, 0, 0, 0);
				// After the framework recreates the fragment there is no callback, and a pick is
				// dropped.
				if (callback != null) {
					callback.doResult(displayDate, dateString, gregorianCalendar.getTime());
				}
			}
		};
	}

	@SuppressWarnings("unused")
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Pads month and day to two digits, so (month 5, day 9) gives "05" and "09", and joins them
	 * with 年, 月 and 日.
	 */
	public String getTime(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		String paraYear = String.valueOf(year);
		String paraMonth = String.valueOf(month);
		String paraDay = String.valueOf(day);
		if (paraMonth.length() == 1) {
			paraMonth = "0" + paraMonth;
		}
		if (paraDay.length() == 1) {
			paraDay = "0" + paraDay;
		}
		sb.append(paraYear).append("年").append(paraMonth).append("月").append(paraDay).append("日");
		return sb.toString();
	}

	/**
	 * Same padding joined with hyphens, giving the yyyy-MM-dd text that formatFromString parses in
	 * the date-set listener.
	 */
	public String getTimeWithDecorator(int year, int month, int day) {
		StringBuffer sb = new StringBuffer();
		String paraYear = String.valueOf(year);
		String paraMonth = String.valueOf(month);
		String paraDay = String.valueOf(day);
		if (paraMonth.length() == 1) {
			paraMonth = "0" + paraMonth;
		}
		if (paraDay.length() == 1) {
			paraDay = "0" + paraDay;
		}
		sb.append(paraYear).append("-").append(paraMonth).append("-").append(paraDay);
		return sb.toString();
	}

}
