/*
 * Fetches ad parameters for the splash screen: getAdmobParams runs the interactor, saves returned
 * parameters through AdsHelper, then tells the view loading finished.
 */
package torritec.jokesapp.ui.presenters

import com.reticode.framework.ads.AdsHelper
import com.reticode.framework.ads.models.AdParams
import com.reticode.framework.interactors.interfaces.GetAdmobParamsInteractor
import com.reticode.framework.ui.presenters.BasePresenter

import torritec.jokesapp.ui.views.SplashView

class SplashPresenter(private val getAdmobParamsInteractor: GetAdmobParamsInteractor) : BasePresenter<SplashView>() {

    override fun onViewAttached() {
        view?.initUi()
    }

    fun getAdmobParams() {
        getAdmobParamsInteractor.execute(object : GetAdmobParamsInteractor.Callbacks {
            override fun onComplete(adParams: AdParams) {
                if (view != null) {
                    // Saving needs the view's context, so it runs only while a view is attached
                    // and always before the view is notified.
                    AdsHelper.saveAdsParams(view!!.viewContext, adParams)
                    view?.admobParamsLoaded()
                }
            }

            override fun onError() {
                // Failure sends the same admobParamsLoaded signal as success, only without saving
                // parameters.
                if (view != null) view?.admobParamsLoaded()
            }
        })
    }
}
