package tv.px.rmi.hessian.api;

/**
 * API for a Business-level CRUD Service.
 */
public interface RemoteCrudService extends RemoteService {
}
