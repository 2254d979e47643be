/*
 * Declares an interactor whose execute call delivers a list of Joke objects to the supplied
 * Callbacks.onComplete.
 */
package torritec.jokesapp.interactors.interfaces

import com.reticode.framework.interactors.Interactor
import com.reticode.framework.interactors.interfaces.BaseCallbacks

import torritec.jokesapp.models.Joke

interface GetRandomJokesInteractor : Interactor {

    interface Callbacks : BaseCallbacks {

        fun onComplete(jokes: List<Joke>)
    }

    fun execute(callbacks: Callbacks)
}
