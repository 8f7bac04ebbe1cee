/*
 * Extends Glide's RequestBuilder so that every fluent call keeps the GlideRequest type, which lets
 * GlideOptions setters and the inherited load, thumbnail and listener calls be chained in one
 * expression. Each option setter obtains a GlideOptions instance, applies one change to it, stores
 * the result in the inherited requestOptions field and returns this same builder. The overrides of
 * inherited methods add no behaviour; they only narrow the return type by casting what the
 * superclass returns. getDownloadOnlyRequest is the one place a builder with a different transcode
 * type, File, is derived from this one.
 */
package de.elvotix.meinclub;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestBuilder} whose fluent methods return {@link GlideRequest}.
 * <p>
 * Option methods write into the current options if they already are {@link GlideOptions},
 * otherwise they copy the current options into a new {@link GlideOptions} first.
 * </p>
 *
 * @param <TranscodeType> The type of resource that will be delivered to the {@link com.bumptech.glide.request.target.Target}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Builds a request for transcodeClass starting from another builder's state;
     * getDownloadOnlyRequest uses it to turn this builder into a File request. Being
     * package-private, it can only be called from this package.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a fresh builder from the Glide instance and the RequestManager that will run the
     * load; also package-private.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    @Override
    @CheckResult
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // The raw new GlideRequest(File.class, this) starts from this builder's state, and
        // DOWNLOAD_ONLY_OPTIONS from RequestBuilder is applied on top. The raw type and the cast
        // back to GlideRequest<File> are why both unchecked and rawtypes warnings are suppressed.
        return (GlideRequest<File>) new GlideRequest(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Sets a size multiplier to apply to the {@link com.bumptech.glide.request.target.Target Target}'s
     * original dimensions before loading the resource.
     *
     * @param sizeMultiplier The multiplier to apply to the
     *                       {@link com.bumptech.glide.request.target.Target Target}'s dimensions when
     *                       loading the resource.
     */
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Both branches end by storing the setter's return value in requestOptions, so the builder
        // keeps whatever object the setter produced rather than the one it started from.
        if (getMutableOptions() instanceof GlideOptions) {
            // No range check is made here; the float reaches GlideOptions as given. For example,
            // 0.5f against a 200 by 100 target asks for a 100 by 50 load.
            requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            // The copy is taken from the requestOptions field itself, so anything set earlier on
            // this builder, such as a placeholder, carries into the fresh GlideOptions before the
            // multiplier is added.
            requestOptions = new GlideOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
        }
        // Returning this rather than a new builder means the chained result and the original
        // reference share one set of options; @CheckResult only warns callers who ignore the
        // returned value.
        return this;
    }

    /**
     * Forwards the flag unchanged. This and every setter below repeat the same two-branch pattern
     * as sizeMultiplier, so a change to that pattern has to be made in each method separately.
     */
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    /**
     * The boolean is forwarded untouched; this class adds no caching logic of its own and reads
     * the flag nowhere else.
     */
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    /**
     * Sets the {@link DiskCacheStrategy} to use for this load.
     */
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // The strategy object is passed by reference to GlideOptions; this builder neither checks
        // nor keeps its own copy of it.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * @param priority The priority to use.
     * @return This request builder.
     */
    @CheckResult
    public GlideRequest<TranscodeType> priority(Priority priority) {
        // Forwarded as is; the priority only takes effect through the options stored in
        // requestOptions.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).priority(priority);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    /**
     * Sets the {@link Drawable} to display while the resource is loading.
     */
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        // The Drawable and resource-id overloads each forward only to the GlideOptions overload
        // with the same parameter type.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    /**
     * Sets a resource to display while the resource is loading.
     *
     * @see #placeholder(Drawable)
     */
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(int id) {
        // The id stays a plain int here, so no resource lookup happens in this builder; resolving
        // it is left to GlideOptions and the load.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(id);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(id);
        }
        return this;
    }

    /**
     * Sets the {@link Drawable} to display if the model provided to
     * {@link #load(Object)} is null.
     */
    @CheckResult
    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
        // Forwarded like placeholder; the int overload that follows does the same for a resource
        // id.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    /**
     * Sets the {@link Drawable} to display if the model provided to {@link
     * #load(Object)} is null.
     *
     * @see #fallback(Drawable)
     */
    @CheckResult
    public GlideRequest<TranscodeType> fallback(int id) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(id);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(id);
        }
        return this;
    }

    /**
     * Sets the error image by reference, in the same way placeholder does, with a matching int
     * overload next.
     */
    @CheckResult
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).error(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(drawable);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> error(int id) {
        // The resource id is forwarded without being resolved, the same as in placeholder(int).
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).error(id);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(id);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
        // The theme is handed over by reference; this builder keeps no copy of it.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).theme(theme);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).theme(theme);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        // The flag goes straight to GlideOptions, so true and false are both written into the
        // stored options.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).skipMemoryCache(skip);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).skipMemoryCache(skip);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Both sizes reach GlideOptions unchanged; for example, override(300, 200) asks for a 300
        // by 200 load in place of the target's own size.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        // Single-value form: override(300) asks for the same size as override(300, 300).
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> signature(Key key) {
        // The key is forwarded as is; this class does not combine it with any other signature.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).signature(key);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).signature(key);
        }
        return this;
    }

    @CheckResult
    public <T> GlideRequest<TranscodeType> set(
            Option<T> option,
            T value) {
        // The type parameter T ties value to option at compile time; for example, an
        // Option<Integer> only accepts an Integer value.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).set(option, value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).set(option, value);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> decode(Class<?> clazz) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The class is forwarded unchanged; this builder's own transcode type is set by its
            // constructors and is not touched here.
            requestOptions = ((GlideOptions) getMutableOptions()).decode(clazz);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).decode(clazz);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The format is passed through as given; this class does not compare it with the
            // quality set by encodeQuality.
            requestOptions = ((GlideOptions) getMutableOptions()).encodeFormat(format);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeFormat(format);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        // No range check is made on quality here; the int reaches GlideOptions exactly as given.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        // frameTimeMicros is a long count of microseconds, so one second is 1000000; it is
        // forwarded without conversion.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).frame(frameTimeMicros);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).frame(frameTimeMicros);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> format(DecodeFormat format) {
        // The DecodeFormat is forwarded as given; disallowHardwareConfig below is a separate
        // setter.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).format(format);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).format(format);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        if (getMutableOptions() instanceof GlideOptions) {
            // Takes no argument; each call re-runs the same branch pattern and stores the returned
            // options again.
            requestOptions = ((GlideOptions) getMutableOptions()).disallowHardwareConfig();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The strategy is forwarded by reference and is not checked against any scaling setter
            // on this builder.
            requestOptions = ((GlideOptions) getMutableOptions()).downsample(strategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).downsample(strategy);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> timeout(int value) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The int is forwarded unchanged; units and limits are whatever GlideOptions applies.
            requestOptions = ((GlideOptions) getMutableOptions()).timeout(value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).timeout(value);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            // Optional and plain variants of crop, fit and inside come in pairs, each forwarding
            // only to the GlideOptions method of the same name; this class never chooses between
            // them.
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalFitCenter();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerInside();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        // The last of the paired scaling setters; like the others, it takes no parameters and
        // forwards with no extra logic.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // The single Bitmap transformation is forwarded; the class-keyed overload further down
        // covers other resource types.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> transforms(
            Transformation<Bitmap>... transformations) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The varargs array is passed on as the same array object, so a call with no arguments
            // passes a zero-length array rather than null.
            requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transforms(transformations);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(
            Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformation);
        } else {
            // The Bitmap-only optional form; the generic overload next lets the resource class be
            // named explicitly.
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(
            Class<T> resourceClass,
            Transformation<T> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            // resourceClass pairs the transformation with the resource type it handles, for
            // example Bitmap.class with a Transformation<Bitmap>; the shared T makes mismatched
            // pairs fail to compile.
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(resourceClass, transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(
            Class<T> resourceClass,
            Transformation<T> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            // Same pairing rule as the optional form above, forwarded to the non-optional
            // GlideOptions method.
            requestOptions = ((GlideOptions) getMutableOptions()).transform(resourceClass, transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(resourceClass, transformation);
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        // Takes no argument and is forwarded like the other setters.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        // Takes no argument and is forwarded like the other setters; it does not touch any
        // transition set through transition().
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> apply(RequestOptions o) {
        // Unlike the setters above, this merges a whole RequestOptions through the superclass. The
        // cast assumes super.apply returns this builder or another GlideRequest; any other
        // RequestBuilder would raise a ClassCastException.
        return (GlideRequest<TranscodeType>) super.apply(o);
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> transition(
            TransitionOptions<?, ? super TranscodeType> o) {
        // Transition options are stored by the superclass rather than in GlideOptions; this
        // override only restores the GlideRequest type for further chaining.
        return (GlideRequest<TranscodeType>) super.transition(o);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> l) {
        // From here on, each override only narrows the return type; every cast holds as long as
        // the superclass hands back a GlideRequest, which keeps the chain open to the setters
        // above.
        return (GlideRequest<TranscodeType>) super.listener(l);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> r) {
        // The thumbnail builder must produce the same TranscodeType as this one, which the
        // parameter type enforces at compile time.
        return (GlideRequest<TranscodeType>) super.thumbnail(r);
    }

    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // The float form passes the multiplier straight to the superclass; it does not go through
        // GlideOptions.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> clone() {
        // The cast works only if super.clone() returns an object of this runtime class, as copies
        // made through Object.clone do.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(Object o) {
        // The Object overload accepts any model; the typed overloads below exist so callers get
        // the matching superclass load for each model type.
        return (GlideRequest<TranscodeType>) super.load(o);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(String s) {
        // String models are forwarded to the superclass load unchanged.
        return (GlideRequest<TranscodeType>) super.load(s);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(Uri uri) {
        // The Uri is forwarded to the superclass load unchanged.
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(File file) {
        // The File is forwarded to the superclass load unchanged.
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(Integer id) {
        // A boxed Integer resource id is forwarded to the superclass load unchanged.
        return (GlideRequest<TranscodeType>) super.load(id);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(URL url) {
        // Kept as an override so that URL models also return a GlideRequest.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(byte[] model) {
        // The array is handed straight to the superclass load; this class makes no copy of it.
        return (GlideRequest<TranscodeType>) super.load(model);
    }
}
