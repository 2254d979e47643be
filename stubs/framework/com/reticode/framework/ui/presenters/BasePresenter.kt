// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.ui.presenters

abstract class BasePresenter<V> {

    /**
     * Null until attachView, and again after detachView.
     */
    var view: V? = null
        private set

    fun attachView(view: V) {
        this.view = view
        onViewAttached()
    }

    fun detachView() {
        view = null
    }

    abstract fun onViewAttached()
}
