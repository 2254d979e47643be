package torritec.jokesapp.interactors

import com.reticode.framework.executors.JobExecutor
import com.reticode.framework.executors.UIThread
import com.reticode.framework.interactors.interfaces.BaseCallbacks

import retrofit2.Call

/**
 * Runs the call on the JobExecutor and hands its body to onComplete on the UI thread, or calls
 * onError there when the call fails or the response is not successful.
 */
internal fun <T> runOnJobExecutor(jobExecutor: JobExecutor, uiThread: UIThread, call: Call<T>,
                                  callbacks: BaseCallbacks, onComplete: (T) -> Unit) {
    jobExecutor.execute {
        val body = try {
            call.execute().takeIf { it.isSuccessful }?.body()
        } catch (e: Exception) {
            null
        }
        uiThread.post { if (body != null) onComplete(body) else callbacks.onError() }
    }
}
