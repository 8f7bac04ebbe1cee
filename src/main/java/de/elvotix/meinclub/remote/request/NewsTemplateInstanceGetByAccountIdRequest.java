/*
 * Loads the news template instance for one account and sends API_LEVEL along with the account id.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.dto.TemplateInstanceDto;
import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

public class NewsTemplateInstanceGetByAccountIdRequest extends
		MeinClubHessianRequest<TemplateInstanceDto, RemoteTemplateInstanceService> {

	private final Long accountId;

	public NewsTemplateInstanceGetByAccountIdRequest(Long accountId) {
		super(TemplateInstanceDto.class);
		this.accountId = accountId;
	}

	@Override
	public TemplateInstanceDto loadDataFromNetwork() throws Exception {
		RemoteTemplateInstanceService service = createService(
				RemoteTemplateInstanceService.class, RemotingHelper.BASE_URL);
		return service.findNewsTemplateInstanceByAccount(
				accountId, RemotingHelper.API_LEVEL);
	}

	/**
	 * Returns the same key for every account id, so anything cached under it is shared across
	 * accounts.
	 */
	public String createCacheKey() {
		return "NEWS";
	}
}
