package com.octo.android.robospice.request.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;

import java.net.MalformedURLException;

/**
 * A {@link SpiceRequest} that calls a remote Hessian service.
 *
 * @param <RESULT> the request's result
 * @param <SERVICE> the remote service interface
 */
public abstract class HessianSpiceRequest<RESULT, SERVICE> extends SpiceRequest<RESULT> {

    public HessianSpiceRequest(Class<RESULT> resultClass) {
        super(resultClass);
    }

    /**
     * Returns a Hessian proxy of serviceClass for the given URL; results are read with the
     * service's class loader.
     */
    public SERVICE createService(Class<SERVICE> serviceClass, String urlServer) throws SpiceException {
        HessianProxyFactory factory = new HessianProxyFactory(serviceClass.getClassLoader());
        try {
            return serviceClass.cast(factory.create(serviceClass, urlServer, serviceClass.getClassLoader()));
        } catch (MalformedURLException e) {
            throw new SpiceException("Malformed service URL " + urlServer, e);
        }
    }
}
