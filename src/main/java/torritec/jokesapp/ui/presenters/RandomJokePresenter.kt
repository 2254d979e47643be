/*
 * Presents random jokes: attaching the view sets up its UI, and getJokes runs the interactor and
 * forwards the joke list, or the error string resource, to the view if one is still attached.
 */
package torritec.jokesapp.ui.presenters

import com.reticode.framework.ui.presenters.BasePresenter

import torritec.jokesapp.R
import torritec.jokesapp.interactors.interfaces.GetRandomJokesInteractor
import torritec.jokesapp.models.Joke
import torritec.jokesapp.ui.views.RandomJokeView

class RandomJokePresenter(
        private val getRandomJokesInteractor: GetRandomJokesInteractor) : BasePresenter<RandomJokeView>() {

    override fun onViewAttached() {
        view?.initUi()
    }

    fun getJokes() {
        getRandomJokesInteractor.execute(object : GetRandomJokesInteractor.Callbacks {

            override fun onComplete(jokes: List<Joke>) {
                if (view != null) view?.showJokes(jokes)
            }

            // No loading indicator is shown or hidden on either path.
            override fun onError() {
                if (view != null) view?.showError(R.string.error)
            }
        })
    }
}
