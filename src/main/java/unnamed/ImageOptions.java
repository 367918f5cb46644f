package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Glide's request options under the name the adapters use: new ImageOptions().placeholder(id).error(id).
 */
public class ImageOptions extends BaseRequestOptions<ImageOptions> {
}
