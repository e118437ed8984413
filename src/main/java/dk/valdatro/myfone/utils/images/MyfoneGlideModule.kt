package dk.valdatro.myfone.utils.images

import l4.a_2

/**
 * Class to configure the Glide image library
 */

class MyfoneGlideModule : a_2() {
}
