/*
 * Sends template instance ids and their versions to the remote template instance service, together
 * with the account id and API_LEVEL. It returns the instances the service answers with as an
 * array, or null when the service returns null.
 */
package de.elvotix.meinclub.remote.request;

import java.util.List;

import tv.px.dto.TemplateInstanceDto;
import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

public class TemplateInstanceCheckNavigationRequest extends
		MeinClubHessianRequest<TemplateInstanceDto[], RemoteTemplateInstanceService> {

	private final List<Long> templateInstanceIds;
	private final List<Integer> versions;
	private final Long accountId;

	/**
	 * The lists are kept by reference, so changes a caller makes to them before the request runs
	 * are sent as well.
	 */
	public TemplateInstanceCheckNavigationRequest(
			List<Long> templateInstanceIds,
			List<Integer> versions,
			Long accountId) {
		super(TemplateInstanceDto[].class);
		this.templateInstanceIds = templateInstanceIds;
		this.versions = versions;
		this.accountId = accountId;
	}

	@Override
	public TemplateInstanceDto[] loadDataFromNetwork() throws Exception {
		RemoteTemplateInstanceService service = createService(
				RemoteTemplateInstanceService.class, RemotingHelper.BASE_URL);
		List<TemplateInstanceDto> result = service.checkNavigation(
				templateInstanceIds, versions, accountId,
				RemotingHelper.API_LEVEL);
		return result == null ? null : result.toArray(new TemplateInstanceDto[result.size()]);
	}
}
