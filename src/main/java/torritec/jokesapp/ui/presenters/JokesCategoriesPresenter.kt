/*
 * Presents joke categories: attaching the view sets up its UI. getJokesCategories shows loading,
 * runs the interactor, then hides loading and gives the view either the categories or the error
 * string resource.
 */
package torritec.jokesapp.ui.presenters

import com.reticode.framework.ui.presenters.BasePresenter

import torritec.jokesapp.R
import torritec.jokesapp.interactors.interfaces.GetJokesInteractor
import torritec.jokesapp.models.Category
import torritec.jokesapp.ui.views.JokesCategoriesView

class JokesCategoriesPresenter(
        private val getJokesInteractor: GetJokesInteractor) : BasePresenter<JokesCategoriesView>() {

    override fun onViewAttached() {
        view?.initUi()
    }

    fun getJokesCategories() {
        view?.showLoading()

        getJokesInteractor.execute(object : GetJokesInteractor.Callbacks {

            override fun onComplete(categories: List<Category>) {
                // Loading is hidden on both outcomes. Each view call is skipped if the view
                // detached before the callback fired.
                if (view != null) view?.hideLoading()
                if (view != null) view?.showCategories(categories)
            }

            override fun onError() {
                if (view != null) view?.hideLoading()
                if (view != null) view?.showError(R.string.error)
            }
        })
    }
}
