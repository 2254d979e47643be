package torritec.jokesapp.utils

import torritec.jokesapp.R

object FontUtils {

    private val fonts = intArrayOf(R.font.dejavu_serif, R.font.dejavu_sans_mono)

    /**
     * A font resource for the joke text, picked at random.
     */
    fun getFont() = fonts.random()
}
