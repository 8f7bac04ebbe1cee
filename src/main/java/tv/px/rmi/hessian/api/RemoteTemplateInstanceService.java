package tv.px.rmi.hessian.api;

import java.util.List;

import tv.px.dto.TemplateInstanceDto;

public interface RemoteTemplateInstanceService extends RemoteCrudService {

	/**
	 * Name under which this service is published.
	 */
	public static final String SERVICE_NAME = "TemplateInstanceService";

	/**
	 * Retrieves all available template instances of the specified account.
	 * @param accountId the account id
	 * @return a List<TemplateInstanceDto>
	 */
	public List<TemplateInstanceDto> findByAccountId(Long accountId);
	
	/**
	 * Retrieves all available template instances of the specified account for a specified API version.
	 * @param accountId the account id
	 * @param apiLevel the required API level
	 * @return a List<TemplateInstanceDto>
	 */
	public List<TemplateInstanceDto> findByAccountIdAndApiLevel(Long accountId, Integer apiLevel);
	
	/**
	 * Checks for each of the specified template instance outdated or deleted versions.
	 * @param templateIds the template instances ids.
	 * @param templateVersions the corresponding template instance versions.
	 * @param accountId the account id.
	 * @param apiLevel the api level.
	 * @return a List<TemplateInstanceDto> containing only the template instances that changed the specific id and
	 *         version or that the version is not known. Instances not present in this list means the client
	 *         has the newest version of that instance.
	 */
	public List<TemplateInstanceDto> checkNavigation(List<Long> templateIds, List<Integer> templateVersions, Long accountId, Integer apiLevel);

	/**
	 * Checks for each of the specified template instance outdated or deleted versions.
	 * @param templateIds the template instances ids.
	 * @param templateVersions the corresponding template instance versions.
	 * @param accountId the account id.
	 * @param apiLevel the api level.
	 * @return a List<TemplateInstanceDto> containing only the template instances that changed the specific id and
	 *         version or that the version is not known. Instances not present in this list means the client
	 *         has the newest version of that instance.
	 */
	public List<TemplateInstanceDto> checkIosNavigation(List<Number> templateIds, List<Number> templateVersions, Long accountId, Integer apiLevel);

	/**
	 * Retrieves a TemplateInstance by ID.
	 * @param id id of the Template Instance
	 * @return TemplateInstanceDto the template instance
	 */
	public TemplateInstanceDto findById(Long id);

	/**
	 * Retrieves the News TemplateInstance for the given API level.
	 * @param apiLevel Android and iOS have different news templates 
	 * @return The NewsTemplateInstance or null if no news available
	 */
	public TemplateInstanceDto findNewsTemplateInstance(Integer apiLevel);	

	/**
	 * Retrieves the latest timestamp for news on a given account.
	 * @param accountId the account id 
	 * @return The latest timestamp in seconds or null if no news available
	 */
	public Integer findLatestNewsTimestamp(Long accountId);

	/**
	 * Retrieves the News TemplateInstance of the given account.
	 * @param accountId the account id
	 * @param apiLevel Android and iOS have different news templates 
	 * @return The NewsTemplateInstance or null if no news available
	 */
	public TemplateInstanceDto findNewsTemplateInstanceByAccount(Long accountId, Integer apiLevel);	

	/**
	 * Retrieves the TemplateInstance with the Contact Component of the given account.
	 * @param accountId the account id
	 * @param apiLevel the api level
	 * @return The contact TemplateInstance
	 */
	public TemplateInstanceDto findContactTemplateInstance(Long accountId, Integer apiLevel);
	
	/**
	 * Retrieves the version of a TemplateInstance by ID. Use this method to 
	 * check for updates on a TemplateInstance.
	 * @param id id of the Template Instance
	 * @return Integer the version number
	 */
	public Integer findVersion(Long id);

}
