/*
 * withContext hands the result back on the caller's own dispatcher once the IO work ends. An
 * ApiResult that the request builds itself, Success or Error, passes through unchanged.
 */
package app.common.coroutine

import com.appcore.model.result.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs a request off the main thread; a thrown exception (no network, server down) becomes an Error.
suspend fun <T> suspendRequest(request: suspend () -> ApiResult<T>): ApiResult<T> = withContext(Dispatchers.IO) {
    try {
        request()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
}
