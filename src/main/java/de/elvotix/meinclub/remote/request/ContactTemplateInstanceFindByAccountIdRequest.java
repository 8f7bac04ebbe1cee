/*
 * Loads the contact template instance of one account from the remote template instance service. It
 * sends RemotingHelper's API_LEVEL together with the account id and passes the returned instance
 * on unchanged.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.dto.TemplateInstanceDto;
import tv.px.rmi.hessian.api.RemoteTemplateInstanceService;

public class ContactTemplateInstanceFindByAccountIdRequest extends
		MeinClubHessianRequest<TemplateInstanceDto, RemoteTemplateInstanceService> {

	private final Long accountId;

	public ContactTemplateInstanceFindByAccountIdRequest(Long accountId) {
		super(TemplateInstanceDto.class);
		this.accountId = accountId;
	}

	@Override
	public TemplateInstanceDto loadDataFromNetwork() throws Exception {
		RemoteTemplateInstanceService service = createService(
				RemoteTemplateInstanceService.class, RemotingHelper.BASE_URL);
		return service.findContactTemplateInstance(
				accountId, RemotingHelper.API_LEVEL);
	}

}
