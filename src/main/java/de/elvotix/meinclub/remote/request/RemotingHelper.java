package de.elvotix.meinclub.remote.request;

/**
 * Shared endpoint and API level for all remote requests.
 */
public class RemotingHelper 
{
    public static final int API_LEVEL = 5;
    /**
     * Service names are appended directly, so the trailing slash is needed. The system property
     * meinclub.remoting.url points it at another server, such as a stand-in on this machine.
     */
    public static final String  BASE_URL = System.getProperty("meinclub.remoting.url", "https://remoting.vendor.example/");
}
