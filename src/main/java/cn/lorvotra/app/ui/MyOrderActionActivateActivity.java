package cn.lorvotra.app.ui;

import android.view.View;

public class MyOrderActionActivateActivity extends BootstrapActivity implements View.OnClickListener {

	/**
	 * The body is empty, so views using this listener get no response.
	 */
	@Override
	public void onClick(View v) {
	}

}
