/*
 * Sends one recommendation through the remote recommendation service. The constructor captures
 * eight values and loadDataFromNetwork forwards them in the same order. The parameter order here
 * must therefore stay aligned with the service method's.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.rmi.hessian.api.RemoteRecommendationService;

public class SendRecommendationRequest extends MeinClubHessianRequest<Void, RemoteRecommendationService>
{

    private String senderName;
    private String recipientEmail;
    private String recipientName;
    private String recipientPhone;
    private String reward;
    private String recommendationHeadline;
    private String studioEmail;
    private Long   accountId;

    public SendRecommendationRequest(String senderName, String recipientEmail, String recipientName,
                                     String recipientPhone, String reward,
                                     String recommendationHeadline, String studioEmail, Long accountId)
    {
        // Void.class marks a request whose result carries no data; callers learn only whether it
        // completed.
        super(Void.class);
        this.senderName = senderName;
        this.recipientEmail = recipientEmail;
        this.recipientName = recipientName;
        this.recipientPhone = recipientPhone;
        this.reward = reward;
        this.recommendationHeadline = recommendationHeadline;
        this.studioEmail = studioEmail;
        this.accountId = accountId;
    }

    @Override
    public Void loadDataFromNetwork() throws Exception
    {
        RemoteRecommendationService service = createService(RemoteRecommendationService.class, RemotingHelper.BASE_URL);
        // Every argument except accountId is a String, so swapping two of them still compiles.
        service.sendRecommendation(senderName, recipientEmail, recipientName, recipientPhone, reward, recommendationHeadline,
                studioEmail, accountId);
        // null is the only Void value; a failed call surfaces as the exception thrown by the
        // service.
        return null;
    }
}
