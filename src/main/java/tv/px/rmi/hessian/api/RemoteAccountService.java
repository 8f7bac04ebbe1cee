package tv.px.rmi.hessian.api;

import java.util.List;

import tv.px.dto.AccountDto;
import tv.px.dto.RoleDto;

/**
 * API for the Account Service.
 */
public interface RemoteAccountService extends RemoteCrudService {

    /**
     * Name under which this service is published; it hides the null name in RemoteService.
     */
    public static final String SERVICE_NAME = "AccountService";

    /**
     * Finds all of the configured accounts.
     * @return List<AccountDto> with all the available accounts
     */
    public List<AccountDto> findAll();

    /**
     * Find a Account based on the ID.
     * @param Long id of the account
     * @return AccountDto the account
     */
    public AccountDto findById(Long id);

    /**
     * Finds all the accounts by role.
     * @param RoleDto
     * @return List<AccountDto> all the users of the same role
     */
    public List<AccountDto> findByRole(RoleDto role);

    /**
     * Finds all the cities in which the available accounts are.
     * @return
     */
    public List<String> findAllCities();

    /**
     * Finds the accounts in the given city.
     * @param city
     * @return
     */
    public List<AccountDto> findByCity(String city);

}
