/*
 * Suspend Retrofit endpoints, resolved against the base URL that RetrofitClient builds. Gson maps
 * each JSON answer onto ApiResponse and leaves any field the JSON lacks as null, or 0 for code.
 */
package app.network.api

import com.appcore.model.FeedbackBean
import com.appcore.model.UpdateInfo
import com.appcore.model.UpdateRequest
import com.qieur.azncnd.ConfigRequest
import com.qieur.azncnd.ConfigResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The app's API server; every answer is {code, message, data}. */
interface Api {
    @POST("config")
    suspend fun getConfig(@Body request: ConfigRequest): ApiResponse<ConfigResponse>

    @GET("agreements")
    suspend fun fetchAgreements(): ApiResponse<List<Agreement?>>

    @POST("feedback")
    suspend fun feedback(@Body bean: FeedbackBean): ApiResponse<String>

    @POST("update")
    suspend fun updateStatu(@Body body: UpdateRequest): ApiResponse<UpdateInfo>
}

/**
 * SettingViewModel counts only code 200 with non-null data as an answer.
 */
class ApiResponse<T>(val code: Int, val message: String?, val data: T?)

class Agreement(val protocolType: Int, val protocolUrl: String?)
