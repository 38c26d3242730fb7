/*
 * Loads the list of currently valid device deals from the injected service. The service returns
 * the list directly, not inside a response wrapper.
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
 * Loader that returns the list of valid device deals from the request
 * method {@link BootstrapService#getValidDeviceDeal}.
 */
public class ValidDeviceDealListLoader extends ThrowableLoader<List<DeviceDeal>> {

	private static final String TAG = "ValidDeviceDealListLoader";
	@Inject
	BootstrapService bootstrapService;
	protected int customerId;

	public ValidDeviceDealListLoader(Context context) {
		super(context, null);
		// This injects bootstrapService, and it must happen before loadData calls it.
		Injector.inject(this);
		neededLogin = true;
	}

	@Override
	public List<DeviceDeal> loadData() throws Exception {
		// Declared outside the try block so that the success path can return whatever the service
		// gave back.
		List<DeviceDeal> data=null;
		try {
			data = bootstrapService.getValidDeviceDeal();

		} catch (Exception e) {
			// Any failure is logged and becomes a null result, so nothing is thrown.
			Ln.e("Exception loading ValidDeviceDealListLoader", e);
			return null;
		}
		return data;
	}

}
