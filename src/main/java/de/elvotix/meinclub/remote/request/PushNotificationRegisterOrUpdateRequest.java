/*
 * Registers or updates an Android device for push notifications under an account. It passes the
 * device id, the account id and API_LEVEL to the remote push service and returns its Boolean
 * answer as is.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.rmi.hessian.api.RemotePushNotificationService;

public class PushNotificationRegisterOrUpdateRequest extends
		MeinClubHessianRequest<Boolean, RemotePushNotificationService> {

	private String deviceId;
	private Long accountId;

	public PushNotificationRegisterOrUpdateRequest(String deviceId,
			Long accountId) {
		super(Boolean.class);
		this.deviceId = deviceId;
		this.accountId = accountId;
	}

	@Override
	public Boolean loadDataFromNetwork() throws Exception {
		RemotePushNotificationService service = createService(
				RemotePushNotificationService.class, RemotingHelper.BASE_URL);
		return service.registerOrUpdateAndroidDevice(deviceId, accountId,
				RemotingHelper.API_LEVEL);
	}
}
