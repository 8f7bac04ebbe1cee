package com.octo.android.robospice.persistence.hessian;

import android.app.Application;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.SerializerFactory;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;
import com.octo.android.robospice.persistence.file.InFileObjectPersister;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An {@link InFileObjectPersister} that writes each cached object to its file with Hessian.
 */
public class HessianObjectPersister<T> extends InFileObjectPersister<T> {

    private final SerializerFactory serializerFactory;

    public HessianObjectPersister(Application application, Class<T> clazz, File cacheFolder) throws CacheCreationException {
        super(application, clazz, cacheFolder);
        serializerFactory = new SerializerFactory(clazz.getClassLoader());
    }

    @Override
    protected T readCacheDataFromFile(File file) throws CacheLoadingException {
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                Hessian2Input input = new Hessian2Input(in);
                input.setSerializerFactory(serializerFactory);
                return getHandledClass().cast(input.readObject(getHandledClass()));
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            // Another thread removed the file in the meantime: nothing is cached.
            return null;
        } catch (Exception e) {
            throw new CacheLoadingException(e);
        }
    }

    @Override
    public T saveDataToCacheAndReturnData(T data, Object cacheKey) throws CacheSavingException {
        try {
            FileOutputStream out = new FileOutputStream(getCacheFile(cacheKey));
            try {
                Hessian2Output output = new Hessian2Output(out);
                output.setSerializerFactory(serializerFactory);
                output.writeObject(data);
                output.close();
            } finally {
                out.close();
            }
            return data;
        } catch (IOException e) {
            throw new CacheSavingException(e);
        }
    }
}
