package tv.px.rmi.hessian.api;

public interface RemoteRecommendationService extends RemoteService {

	/**
	 * Name under which this service is published.
	 */
	public static final String SERVICE_NAME = "RecommendationService";

	/**
	 * Sends a recommendation.
	 *
	 * @param title the title
	 * @param body the body
	 * @param url the URL
	 * @param imageUrl the image URL
	 * @param category the category
	 * @param sender the sender's name and email
	 * @param email the email
	 * @param accountId the account id
	 */
	public void sendRecommendation(String title, String body, String url, String imageUrl, String category, String sender, String email, Long accountId);
}
