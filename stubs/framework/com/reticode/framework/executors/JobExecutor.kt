// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The one background executor that the interactors share.
 */
class JobExecutor private constructor() : Executor by Executors.newCachedThreadPool() {

    companion object {
        private val instance = JobExecutor()

        fun getInstance() = instance
    }
}
