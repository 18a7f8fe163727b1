/*
 * Every getService() call builds a new Retrofit and Api proxy and rereads the meta-data. An absent
 * key gives an empty base URL, which Retrofit refuses with an exception, and a value must end in /
 * to serve as the base URL.
 */
package app.network.api

import app.utils.common.AppInfoUtils
import com.fsjfj.riaos.AppContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The client of server number [server]; its base URL is the manifest's API_SERVER_<server> meta-data. */
class RetrofitClient(private val server: Int) {
    fun getService(): Api = Retrofit.Builder()
        .baseUrl(AppInfoUtils.metaData(AppContext.instance, "API_SERVER_$server"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Api::class.java)
}
