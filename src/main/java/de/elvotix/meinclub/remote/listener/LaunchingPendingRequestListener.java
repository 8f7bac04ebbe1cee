/*
 * Lets a caller attach to a RoboSpice request that may already be running and start one itself
 * only if none is pending. Each argument-taking constructor stores the manager, the key and an
 * optional request, then registers this listener through addListenerIfPending. RoboSpice answers a
 * missing pending request with onRequestNotFound. That method then executes the stored request
 * with this same listener, cached under the key when one is set.
 */
package de.elvotix.meinclub.remote.listener;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import java.lang.reflect.ParameterizedType;

public abstract class LaunchingPendingRequestListener<RESULT> implements PendingRequestListener<RESULT>
{
    private SpiceRequest<RESULT> spiceRequest;
    private long                 cacheExpiryDuration;
    private Object               cacheKey;
    private SpiceManager         spiceManager;

    public LaunchingPendingRequestListener(Object cacheKey, SpiceManager spiceManager)
    {
        this.cacheKey = cacheKey;
        this.spiceManager = spiceManager;
        appendToRequest();
    }

    public LaunchingPendingRequestListener(SpiceRequest<RESULT> spiceRequest, Object cacheKey,
                                           long cacheExpiryDuration, SpiceManager spiceManager)
    {
        this.spiceRequest = spiceRequest;
        this.cacheExpiryDuration = cacheExpiryDuration;
        this.cacheKey = cacheKey;
        this.spiceManager = spiceManager;
        appendToRequest();
    }

    public LaunchingPendingRequestListener(CachedSpiceRequest<RESULT> cachedSpiceRequest,
                                           SpiceManager spiceManager)
    {
        this(cachedSpiceRequest.getSpiceRequest(), cachedSpiceRequest.getRequestCacheKey(),
                cachedSpiceRequest.getCacheDuration(), spiceManager);
    }

    public LaunchingPendingRequestListener()
    {

    }

    @Override
    public void onRequestNotFound()
    {
        // Nothing is launched after the key-only or the no-argument constructor, because
        // spiceRequest stays null there.
        if ((spiceManager != null) && (spiceRequest != null))
        {
            if (cacheKey != null)
                spiceManager.execute(spiceRequest, cacheKey, cacheExpiryDuration, this);
            else spiceManager.execute(spiceRequest, this);
        }
    }

    private void appendToRequest()
    {
        // RESULT is read from the concrete subclass's generic superclass. A subclass must
        // therefore extend this class directly with a concrete type argument, or one of these
        // casts fails.
        ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
        Class clazz = (Class) superClass.getActualTypeArguments()[0];
        spiceManager.addListenerIfPending(clazz, cacheKey, this);
    }
}
