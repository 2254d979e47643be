// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.executors

import android.os.Handler
import android.os.Looper

/**
 * Posts work to the main looper.
 */
class UIThread private constructor() {

    fun post(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }

    companion object {
        private val instance = UIThread()

        fun getInstance() = instance
    }
}
