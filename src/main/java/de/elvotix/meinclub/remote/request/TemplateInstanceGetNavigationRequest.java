/*
 * Fetches the template instances the remote service lists for an account at API_LEVEL. It converts
 * that list into an array to match the request's result class.
 */
package de.elvotix.meinclub.remote.request;

import java.util.List;

import tv.px.dto.TemplateInstanceDto;
import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

public class TemplateInstanceGetNavigationRequest extends
		MeinClubHessianRequest<TemplateInstanceDto[], RemoteTemplateInstanceService> {

	private final Long accountId;

	public TemplateInstanceGetNavigationRequest(Long accountId) {
		super(TemplateInstanceDto[].class);
		this.accountId = accountId;
	}

	@Override
	public TemplateInstanceDto[] loadDataFromNetwork() throws Exception {
		RemoteTemplateInstanceService service = createService(
				RemoteTemplateInstanceService.class, RemotingHelper.BASE_URL);
		List<TemplateInstanceDto> result = service.findByAccountIdAndApiLevel(
				accountId, RemotingHelper.API_LEVEL);
		// The array is sized to the list, so toArray fills it in place and keeps the list's order.
		return result.toArray(new TemplateInstanceDto[result.size()]);
	}
}
