/*
 * Loads the current device deals through the injected service for a ThrowableLoader. It returns
 * the list carried inside the service's response wrapper.
 */
package cn.lorvotra.app.order.core;

import android.content.Context;

import cn.lorvotra.app.Injector;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.ui.ThrowableLoader;
import cn.lorvotra.app.util.Ln;

import java.util.List;

import javax.inject.Inject;

/**
 * Loader that returns the list of device deals from the request
 * method {@link BootstrapService#getDeviceDeal}.
 */
public class DeviceDealListLoader extends ThrowableLoader<List<DeviceDeal>> {

	private static final String TAG = "DeviceDealListLoader";
	@Inject
	BootstrapService bootstrapService;
	protected int customerId;

	DeviceDealListWrapper deviceDealListWrapper;
	public DeviceDealListLoader(Context context ) {
		super(context, null);
		// This fills bootstrapService, which loadData calls without a null check.
		Injector.inject(this);
		neededLogin = true;
	}

	@Override
	public List<DeviceDeal> loadData() throws Exception {
		try {
			deviceDealListWrapper = bootstrapService.getDeviceDeal();
		} catch (Exception e) {
			// A failed request is logged and returned as null rather than thrown, so the loader
			// gets null instead of an exception.
			Ln.e("Exception loading DeviceDealListLoader", e);
			return null;
		}
		return deviceDealListWrapper.getData();
	}

}
