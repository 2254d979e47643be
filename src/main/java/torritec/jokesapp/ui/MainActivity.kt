/*
 * Lists the joke categories and opens the tapped one in JokeDetailActivity. onCreate builds a
 * JokesCategoriesPresenter over GetJokesInteractorImpl and attaches this activity as its view, and
 * initUi asks the presenter for the categories. A tap stores the category and then goes through
 * showInterstitial, which ends in showNextScreen, so the stored category is what the detail screen
 * receives. The ad overrides read switches and unit ids from AdsHelper under keys that start with
 * main.
 */
package torritec.jokesapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.pedrogomez.renderers.Renderer
import com.pedrogomez.renderers.RendererAdapter
import com.reticode.framework.ads.AdsHelper
import com.reticode.framework.executors.JobExecutor
import com.reticode.framework.executors.UIThread
import com.reticode.framework.ui.InterstitialBannerActivity
import com.reticode.framework.ui.adapters.PositionableRenderer
import com.reticode.framework.utils.SnackbarHelper

import kotlinx.android.synthetic.main.activity_main.*

import torritec.jokesapp.R
import torritec.jokesapp.interactors.GetJokesInteractorImpl
import torritec.jokesapp.models.Category
import torritec.jokesapp.models.CategoryCollection
import torritec.jokesapp.ui.presenters.JokesCategoriesPresenter
import torritec.jokesapp.ui.renderers.categories.CategoryRenderer
import torritec.jokesapp.ui.renderers.categories.CategoryRendererBuilder
import torritec.jokesapp.ui.views.JokesCategoriesView

class MainActivity : InterstitialBannerActivity(), JokesCategoriesView, CategoryRenderer.OnCategoryClicked {

    /**
     * When no ad params have been saved, AdsHelper gives false here.
     */
    override fun getChildDirectedInterstitial() = AdsHelper.isChildDirected(this)

    /**
     * When no ad params have been saved, this is the pair ("", "").
     */
    override fun getInterstitialUnitId() = AdsHelper.getAdUnitId(this, "mainInterstitialId", false)

    /**
     * True only if the saved interstitials map holds showMainInterstitial as true.
     */
    override fun isInterstitialActivated() = AdsHelper.showInterstitial(this, "showMainInterstitial")

    override fun getBannerUnitId() = AdsHelper.getAdUnitId(this, "mainBannerId", false)

    override fun getChildDirectedBanner() = AdsHelper.isChildDirected(this)

    override fun getActivityLayoutResourceId() = R.layout.activity_main

    override fun getScreenName() = "MainScreen"

    override fun hasBackToolbarButton() = false

    /**
     * Set in onCreate, so only code that runs after onCreate may use it.
     */
    private lateinit var presenter: JokesCategoriesPresenter

    /**
     * The category tapped last, opened by showNextScreen.
     */
    private lateinit var selectedCategory: Category

    companion object {

        /**
         * A plain explicit intent with no extras, because the screen loads its own data.
         */
        fun getCallingIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The interactor gets the shared JobExecutor and UIThread singletons, so network work runs
        // off the main thread and its results come back on it.
        presenter = JokesCategoriesPresenter(GetJokesInteractorImpl(JobExecutor.getInstance(), UIThread.getInstance()))
        // Attached before any other presenter call, so the presenter has a view to report to.
        presenter.attachView(this)
        randomJokesBt.setOnClickListener {
            startActivity(RandomJokeActivity.getCallingIntent(this))
        }
    }

    override fun initUi() {
        presenter.getJokesCategories()
    }

    override fun showLoading() {
        progressView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressView.visibility = View.GONE
    }

    /**
     * A new adapter is set on each call, so its rows replace the previous list.
     */
    override fun showCategories(categories: MutableList<Category>) {
        categoriesListView.adapter = object : RendererAdapter<Category>(CategoryRendererBuilder(this, this), CategoryCollection(categories)) {
            // Gives each renderer its row index. The cast succeeds only if CategoryRendererBuilder
            // builds PositionableRenderer instances.
            override fun updateRendererExtraValues(content: Category, renderer: Renderer<Category>, position: Int) {
                (renderer as PositionableRenderer<Category>).position = position
            }
        }
    }

    override fun showError(errorResourceId: Int) {
        SnackbarHelper.showErrorMessage(this, errorResourceId)
    }

    /**
     * The category has to be stored before showInterstitial, because that leads to showNextScreen,
     * which reads it.
     */
    override fun onCategoryClicked(category: Category, position: Int) {
        selectedCategory = category
        showInterstitial()
    }

    override fun onCategoryLongClicked(category: Category, position: Int) {
        Toast.makeText(this, category.title, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reached only after a tap has set selectedCategory. Before that, the lateinit read throws.
     */
    override fun showNextScreen() {
        startActivity(JokeDetailActivity.getCallingIntent(this, selectedCategory))
    }
}
