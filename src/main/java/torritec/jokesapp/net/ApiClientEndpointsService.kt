/*
 * Describes the Retrofit HTTP endpoints the app calls and builds a client for them. create() joins
 * API_URL with an OkHttp client and a Gson converter, so response bodies are parsed into Category,
 * Joke or AdParams objects. Each method returns a Call that the caller must still execute or
 * enqueue.
 */
package torritec.jokesapp.net

import com.reticode.framework.ads.models.AdParams

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

import torritec.jokesapp.models.Category
import torritec.jokesapp.models.Joke

interface ApiClientEndpointsService {

    /**
     * The language string is sent as the lang query parameter for both joke endpoints.
     */
    @GET("/apps/jokes/getJokes.php")
    fun getJokes(@Query("lang") language: String): Call<List<Category>>

    @GET("/apps/jokes/getRandomJokes.php")
    fun getRandomJokes(@Query("lang") language: String): Call<List<Joke>>

    @GET("/apps/jokes/android_ads.json")
    fun getAdmobParams(): Call<AdParams>

    companion object {

        // The system property jokes.api.url points the app at another server, such as the one in
        // stubs/server.
        val API_URL: String = System.getProperty("jokes.api.url", "https://jokes-api.example")

        fun create(): ApiClientEndpointsService {
            val okHttpClient = OkHttpClient().newBuilder()
            return Retrofit.Builder()
                    .baseUrl(API_URL)
                    .client(okHttpClient.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiClientEndpointsService::class.java)
        }
    }
}
