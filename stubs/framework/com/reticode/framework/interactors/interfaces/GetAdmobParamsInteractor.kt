// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.interactors.interfaces

import com.reticode.framework.ads.models.AdParams
import com.reticode.framework.interactors.Interactor

/**
 * Delivers the ad parameters through Callbacks.onComplete.
 */
interface GetAdmobParamsInteractor : Interactor {

    interface Callbacks : BaseCallbacks {

        fun onComplete(adParams: AdParams)
    }

    fun execute(callbacks: Callbacks)
}
