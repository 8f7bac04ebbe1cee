/*
 * Asks the remote account service for all city names and converts its list to a String array. It
 * returns null when the service returns null instead of a list.
 */
package de.elvotix.meinclub.remote.request;

import java.util.List;

import tv.px.rmi.hessian.api.RemoteAccountService;

public class CityFindAllRequest extends MeinClubHessianRequest<String[], RemoteAccountService>
{
    public CityFindAllRequest()
    {
        super(String[].class);
    }

    @Override
    public String[] loadDataFromNetwork() throws Exception
    {
        RemoteAccountService service =
            createService(RemoteAccountService.class, RemotingHelper.BASE_URL);
        List<String> result = service.findAllCities();
        return result == null ? null : result.toArray(new String[result.size()]);
    }
}
