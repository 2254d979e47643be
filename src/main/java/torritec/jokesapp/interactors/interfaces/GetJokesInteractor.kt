/*
 * Declares an interactor whose execute call delivers a list of joke categories to the caller's
 * Callbacks.onComplete.
 */
package torritec.jokesapp.interactors.interfaces

import com.reticode.framework.interactors.Interactor
import com.reticode.framework.interactors.interfaces.BaseCallbacks

import torritec.jokesapp.models.Category

interface GetJokesInteractor : Interactor {

    interface Callbacks : BaseCallbacks {

        fun onComplete(categories: List<Category>)
    }

    fun execute(callbacks: Callbacks)
}
