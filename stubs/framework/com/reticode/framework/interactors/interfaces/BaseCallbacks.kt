// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.interactors.interfaces

interface BaseCallbacks {

    fun onError()
}
