/*
 * Removes a device from push notifications through the remote push service. Only the device id is
 * sent, with no account or API level, and the service's Boolean answer is returned unchanged.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.rmi.hessian.api.RemotePushNotificationService;

public class PushNotificationUnregisterRequest extends
		MeinClubHessianRequest<Boolean, RemotePushNotificationService> {

	private String deviceId;

	public PushNotificationUnregisterRequest(String deviceId) {
		super(Boolean.class);
		this.deviceId = deviceId;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		RemotePushNotificationService service = createService(
				RemotePushNotificationService.class, RemotingHelper.BASE_URL);
		return service.unregisterDevice(deviceId);
	}
}
