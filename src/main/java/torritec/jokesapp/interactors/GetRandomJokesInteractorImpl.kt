/*
 * Requests random jokes in the device's language through runOnJobExecutor. The parsed body goes to
 * onComplete on the UI thread, and a failed or unsuccessful response goes to onError there.
 */
package torritec.jokesapp.interactors

import com.reticode.framework.executors.JobExecutor
import com.reticode.framework.executors.UIThread

import java.util.Locale

import torritec.jokesapp.interactors.interfaces.GetRandomJokesInteractor
import torritec.jokesapp.net.ApiClientEndpointsService

class GetRandomJokesInteractorImpl(private val jobExecutor: JobExecutor, private val uiThread: UIThread) : GetRandomJokesInteractor {

    override fun execute(callbacks: GetRandomJokesInteractor.Callbacks) {
        // The call is rebuilt on each execute, because a Retrofit Call runs only once.
        val call = ApiClientEndpointsService.create().getRandomJokes(Locale.getDefault().language)
        runOnJobExecutor(jobExecutor, uiThread, call, callbacks) { callbacks.onComplete(it) }
    }
}
