/*
 * Fetches the ad parameters through the endpoint service's getAdmobParams call and passes it to
 * runOnJobExecutor. The request runs on the JobExecutor, and onComplete or onError then runs on
 * the UI thread.
 */
package torritec.jokesapp.interactors

import com.reticode.framework.executors.JobExecutor
import com.reticode.framework.executors.UIThread
import com.reticode.framework.interactors.interfaces.GetAdmobParamsInteractor

import torritec.jokesapp.net.ApiClientEndpointsService

class GetAdmobParamsInteractorImpl(private val jobExecutor: JobExecutor, private val uiThread: UIThread) : GetAdmobParamsInteractor {

    override fun execute(callbacks: GetAdmobParamsInteractor.Callbacks) {
        // A new call is built on every execute, because a Retrofit Call can be executed only once.
        val call = ApiClientEndpointsService.create().getAdmobParams()
        runOnJobExecutor(jobExecutor, uiThread, call, callbacks) { callbacks.onComplete(it) }
    }
}
