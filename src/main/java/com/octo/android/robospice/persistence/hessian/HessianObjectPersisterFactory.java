/*
 * Plugs Hessian serialization into the file-based cache by subclassing
 * InFileObjectPersisterFactory. Each constructor passes the application, and optionally a class
 * list and a cache folder, straight to the matching base constructor, and any
 * CacheCreationException it raises propagates unchanged. The single override supplies a
 * HessianObjectPersister whenever the base factory asks for a persister for one data class.
 */
package com.octo.android.robospice.persistence.hessian;

import android.app.Application;

import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.file.InFileObjectPersister;
import com.octo.android.robospice.persistence.file.InFileObjectPersisterFactory;

import java.io.File;
import java.util.List;

/**
 * A factory used to create {@link InFileObjectPersister} used to store data as
 * Hessian.
 */
public class HessianObjectPersisterFactory extends InFileObjectPersisterFactory {

    /**
     * Only the application is given; the class list and cache folder are left to the base
     * constructor's own choices.
     */
    public HessianObjectPersisterFactory(Application application) throws CacheCreationException {
        super(application);
    }

    public HessianObjectPersisterFactory(Application application, List<Class<?>> classCollection) throws CacheCreationException {
        super(application, classCollection);
    }

    public HessianObjectPersisterFactory(Application application, File cacheFolder) throws CacheCreationException {
        super(application, cacheFolder);
    }

    public HessianObjectPersisterFactory(Application application, List<Class<?>> classCollection, File cacheFolder) throws CacheCreationException {
        super(application, classCollection, cacheFolder);
    }

    @Override
    public <DATA> InFileObjectPersister<DATA> createInFileObjectPersister(Class<DATA> clazz, File cacheFolder) throws CacheCreationException {
        // Each call builds a new persister for the given class and folder, reusing the Application
        // the base factory holds; nothing is cached here, so two calls for one class yield two
        // instances.
        return new HessianObjectPersister<DATA>(getApplication(), clazz, cacheFolder);
    }
}
