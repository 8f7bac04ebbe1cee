package tv.px.rmi.hessian.api;

public interface RemotePushNotificationService extends RemoteCrudService {

	/**
	 * Name under which this service is published; the other services each use their own name.
	 */
	public static final String SERVICE_NAME = "PushNotificationService";
	
	/**
	 * Updates or inserts a ios device for push notifications. The accountId can be null which means
	 * the device is registered for push notifications from any channel, otherwise it indicates the 
	 * user detail page he is currently on.
	 * @param token a iOS device token.
	 * @param accountId the account the user is currently on or null if no account detail page is active.
	 * @param apiLevel the iOS API level of the device.
	 * @return true if the device was registered, false otherwise.
	 */
	public boolean registerOrUpdateIosDevice(String token, Long accountId, Integer apiLevel);
	
	/**
	 * Updates or inserts a android device for push notifications. The accountId can be null which means
	 * the device is registered for push notifications from any channel, otherwise it indicates the 
	 * user detail page he is currently on.
	 * @param registrationId an Android registration id.
	 * @param accountId the account the user is currently on or null if no account detail page is active.
	 * @param apiLevel the Android API level of the device.
	 * @return true if the device was registered, false otherwise.
	 */
	public boolean registerOrUpdateAndroidDevice(String registrationId, Long accountId, Integer apiLevel);

	/**
	 * Unregisters the specified device from push notifications.
	 * @param deviceToken
	 * @return true if the device was unregistered, false otherwise.
	 */
	public boolean unregisterDevice(String deviceToken);
	
	/**
	 * Update only the device identifier of a device.
	 * @param currentDeviceToken
	 * @param newDeviceToken
	 * @return true if the device token was updated, false otherwise.
	 */
	public boolean updateDeviceIdentifier(String currentDeviceToken, String newDeviceToken);
	
	/**
	 * Verifies if the device is registered for push notifications.
	 * @param deviceToken
	 * @return true if the device is registered, false otherwise.
	 */
	public boolean isRegistered(String deviceToken);
}
