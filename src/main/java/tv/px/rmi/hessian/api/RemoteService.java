package tv.px.rmi.hessian.api;

/**
 * Shared API for all RemoteServices (business and technical).
 */
public interface RemoteService {

	/**
	 * Null here; each concrete service declares its own name in place of this one.
	 */
	public static final String SERVICE_NAME = null;
}
