/*
 * Sends feedback and update-status requests through the service from RetrofitClient(1), turning
 * response code 200 into ApiResult.Success with the response data and any other code into
 * ApiResult.Error holding an IOException.
 */
package app.feedback.update.repository

import app.common.coroutine.suspendRequest
import app.network.api.RetrofitClient
import com.appcore.model.FeedbackBean
import com.appcore.model.UpdateInfo
import com.appcore.model.UpdateRequest
import com.appcore.model.result.ApiResult
import java.io.IOException

class UpdateRepository {
    /**
     * Runs requestFeedback inside suspendRequest; requestFeedback is also public and can be called
     * without that wrapper.
     */
    suspend fun feedback(bean: FeedbackBean): ApiResult<String> = suspendRequest {
        requestFeedback(bean)
    }

    suspend fun requestFeedback(bean: FeedbackBean): ApiResult<String> {
        val api = RetrofitClient(1).getService()
        val response = api.feedback(bean)
        // Only code 200 counts as success, so any other code, including other 2xx codes, becomes
        // an Error.
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    /**
     * Follows the same pattern as feedback and delegates to updateStatu.
     */
    suspend fun getUpdateStatu(body: UpdateRequest): ApiResult<UpdateInfo> = suspendRequest {
        updateStatu(body)
    }

    suspend fun updateStatu(body: UpdateRequest): ApiResult<UpdateInfo> {
        val api = RetrofitClient(1).getService()
        val response = api.updateStatu(body)

        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to " + response.message))
        }
    }
}
