/*
 * Loads one template instance by id from the remote template instance service without sending an
 * API level.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.dto.TemplateInstanceDto;
import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

public class TemplateInstanceGetByIdRequest extends
		MeinClubHessianRequest<TemplateInstanceDto, RemoteTemplateInstanceService> {

	private final Long templateInstanceId;

	public TemplateInstanceGetByIdRequest(Long templateInstanceId) {
		super(TemplateInstanceDto.class);
		this.templateInstanceId = templateInstanceId;
	}

	@Override
	public TemplateInstanceDto loadDataFromNetwork() throws Exception {
		RemoteTemplateInstanceService service = createService(
				RemoteTemplateInstanceService.class, RemotingHelper.BASE_URL);
		return service.findById(templateInstanceId);
	}

	/**
	 * Builds a per-instance key by appending the id, so id 42 gives "TEMPLATE_INSTANCE_42" and a
	 * null id gives "TEMPLATE_INSTANCE_null".
	 */
	public String createCacheKey() {
		return "TEMPLATE_INSTANCE_" + templateInstanceId;
	}
}
