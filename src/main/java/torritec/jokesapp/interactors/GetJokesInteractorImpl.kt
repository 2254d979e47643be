/*
 * Requests the jokes for the device's language and hands the body to onComplete on the UI thread,
 * or calls onError there when the request fails.
 */
package torritec.jokesapp.interactors

import com.reticode.framework.executors.JobExecutor
import com.reticode.framework.executors.UIThread

import java.util.Locale

import torritec.jokesapp.interactors.interfaces.GetJokesInteractor
import torritec.jokesapp.net.ApiClientEndpointsService

class GetJokesInteractorImpl(private val jobExecutor: JobExecutor, private val uiThread: UIThread) : GetJokesInteractor {

    override fun execute(callbacks: GetJokesInteractor.Callbacks) {
        // Locale.getDefault().language gives the ISO language code, such as "en", so the server
        // can answer in that language.
        val call = ApiClientEndpointsService.create().getJokes(Locale.getDefault().language)
        runOnJobExecutor(jobExecutor, uiThread, call, callbacks) { callbacks.onComplete(it) }
    }
}
