/*
 * Asks the remote template instance service for the latest news timestamp of one account and
 * returns it as an Integer. No API level is sent, and a null answer is passed on as null.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

public class NewsTemplateInstanceFindLatestVersionByAccountIdRequest extends
		MeinClubHessianRequest<Integer, RemoteTemplateInstanceService> {

	private final Long accountId;

	public NewsTemplateInstanceFindLatestVersionByAccountIdRequest(Long accountId) {
		super(Integer.class);
		this.accountId = accountId;
	}

	@Override
	public Integer loadDataFromNetwork() throws Exception {
		RemoteTemplateInstanceService service = createService(
				RemoteTemplateInstanceService.class, RemotingHelper.BASE_URL);
		return service.findLatestNewsTimestamp(accountId);
	}
}
