// Stand-in for the Cube SDK sample's Images data class: holds the image reuse sizes the app names.
package in.srain.cube.sample.data;

import in.srain.cube.image.ImageReuseInfoManger;

/** Shared image size settings. */
public class Images {

    /** Reuse info for the "small_180" and "big" image sizes. */
    public static final ImageReuseInfoManger sImageReuseInfoManger =
            new ImageReuseInfoManger(new String[]{"small_180", "big"});
}
