package com.octo.android.robospice;

import android.app.Application;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.hessian.HessianObjectPersisterFactory;

/**
 * The app's {@link SpiceService}: requests talk Hessian, and results are cached as Hessian files.
 */
public class HessianSpiceService extends SpiceService {

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        cacheManager.addPersister(new HessianObjectPersisterFactory(application));
        return cacheManager;
    }
}
