/*
 * Fetches the accounts of one city from the remote account service and hands them back as an
 * array. A null list from the service is passed on as null.
 */
package de.elvotix.meinclub.remote.request;

import java.util.List;

import tv.px.dto.AccountDto;
import tv.px.rmi.hessian.api.RemoteAccountService;

public class AccountFindByCityRequest extends
		MeinClubHessianRequest<AccountDto[], RemoteAccountService> {

	private String cityName;

	public AccountFindByCityRequest(String cityName) {
		super(AccountDto[].class);
		this.cityName = cityName;
	}

	@Override
	public AccountDto[] loadDataFromNetwork() throws Exception {
		RemoteAccountService service = createService(
				RemoteAccountService.class, RemotingHelper.BASE_URL);
		List<AccountDto> result = service.findByCity(cityName);
		return result == null ? null : result.toArray(new AccountDto[result.size()]);
	}
}
