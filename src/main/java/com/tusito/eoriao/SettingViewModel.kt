/*
 * The last config answer sits in a private MutableLiveData that fetchConfig exposes read-only.
 * checkVersion fills it in viewModelScope, so a request still running is cancelled when the view
 * model is cleared, and the result is set on the main thread.
 */
package com.tusito.eoriao

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.api.RetrofitClient
import com.qieur.azncnd.ConfigRequest
import com.qieur.azncnd.ConfigResponse
import kotlinx.coroutines.launch

class SettingViewModel : ViewModel() {
    private val config = MutableLiveData<ConfigResponse>()

    fun fetchConfig(): LiveData<ConfigResponse> = config

    // Asks the API server for the config; an answer other than 200 with data, or a failure, changes nothing.
    fun checkVersion(request: ConfigRequest) {
        viewModelScope.launch {
            try {
                // A new client, pointed at API_SERVER_1, is built on every call.
                val response = RetrofitClient(1).getService().getConfig(request)
                if (response.code == 200 && response.data != null) {
                    config.value = response.data
                }
            } catch (e: Exception) {
                // 网络异常静默处理
            }
        }
    }
}
