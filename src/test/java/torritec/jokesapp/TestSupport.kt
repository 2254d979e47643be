package torritec.jokesapp

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.karumi.dexter.DexterActivity

import java.time.Duration

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The one server that the tests serve from: ApiClientEndpointsService reads its URL once.
 */
object TestServer {

    val responses = HashMap<String, MockResponse>()

    init {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                    responses[request.path!!.substringBefore('?')] ?: MockResponse().setResponseCode(404)
        }
        server.start()
        System.setProperty("jokes.api.url", server.url("/").toString().removeSuffix("/"))
    }

    /**
     * Answers path with body, or with a server error when body is null.
     */
    fun serve(path: String, body: String?) {
        responses[path] = if (body == null) MockResponse().setResponseCode(500) else MockResponse().setBody(body)
    }
}

/**
 * Runs the main looper, its clock going on, until condition holds.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}

fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun showsText(activity: Activity, resourceId: Int) = shownTexts(activity.window.decorView).contains(activity.getString(resourceId))

/**
 * Creates the DexterActivity that the permission check started, as the host would, and answers
 * the write-storage request.
 */
fun answerStoragePermission(activity: Activity, granted: Boolean) {
    if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    if (!granted) {
        val request = shadowOf(dexter).lastRequestedPermission
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
    }
    shadowOf(Looper.getMainLooper()).idle()
}
