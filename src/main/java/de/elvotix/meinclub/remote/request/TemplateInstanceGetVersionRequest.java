/*
 * Asks the remote template instance service for the version of one template instance by id. It
 * returns the answer as an Integer, null included, without sending an API level.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

public class TemplateInstanceGetVersionRequest extends
		MeinClubHessianRequest<Integer, RemoteTemplateInstanceService> {

	private final Long templateInstanceId;

	public TemplateInstanceGetVersionRequest(Long templateInstanceId) {
		super(Integer.class);
		this.templateInstanceId = templateInstanceId;
	}

	@Override
	public Integer loadDataFromNetwork() throws Exception {
		RemoteTemplateInstanceService service = createService(
				RemoteTemplateInstanceService.class, RemotingHelper.BASE_URL);
		return service.findVersion(templateInstanceId);
	}
}
