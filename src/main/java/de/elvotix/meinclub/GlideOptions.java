package de.elvotix.meinclub;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's {@link RequestOptions} type, as {@link GlideRequest} uses it; it adds no option of its
 * own.
 */
public final class GlideOptions extends RequestOptions {
}
