/*
 * Shared base of the remote requests here. It derives each service endpoint from the service
 * interface instead of from the caller, so subclasses only pass the base URL.
 */
package de.elvotix.meinclub.remote.request;

import java.lang.reflect.Field;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.hessian.HessianSpiceRequest;

public abstract class MeinClubHessianRequest<RESULT, SERVICE> extends
		HessianSpiceRequest<RESULT, SERVICE> {

	public MeinClubHessianRequest(Class<RESULT> resultClass) {
		super(resultClass);
	}

	// Appends the service interface's static SERVICE_NAME to the base URL
	@Override
	public SERVICE createService(Class<SERVICE> serviceClass, String urlServer)
			throws SpiceException {
		String serviceName;
		try {
			Field field = serviceClass.getDeclaredField("SERVICE_NAME");
			serviceName = (String) field.get(null);
		} catch (Exception e) {
			throw new SpiceException("Could not create spice service", e);
		}
		return super.createService(serviceClass, urlServer + serviceName);
	}
}
