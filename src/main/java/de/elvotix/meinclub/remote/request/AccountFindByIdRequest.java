/*
 * Loads a single account by id from the remote account service. The service's answer, null
 * included, is returned unchanged.
 */
package de.elvotix.meinclub.remote.request;

import tv.px.dto.AccountDto;
import tv.px.rmi.hessian.api.RemoteAccountService;

public class AccountFindByIdRequest extends
		MeinClubHessianRequest<AccountDto, RemoteAccountService> {

	private Long accountId;

	public AccountFindByIdRequest(Long accountId) {
		super(AccountDto.class);
		this.accountId = accountId;
	}

	@Override
	public AccountDto loadDataFromNetwork() throws Exception {
		RemoteAccountService service = createService(
				RemoteAccountService.class, RemotingHelper.BASE_URL);
		return service.findById(accountId);
	}
}
