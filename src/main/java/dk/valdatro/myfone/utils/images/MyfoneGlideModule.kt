package dk.valdatro.myfone.utils.images

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Class to configure the Glide image library
 */

@GlideModule
class MyfoneGlideModule : AppGlideModule() {
}
