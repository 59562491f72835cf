/*
 * Use case that uploads one screen request through the remote API when invoked like a function.
 */
package unnamed

import ai.literal.core.model.json.ScreenRequest
import ai.literal.core.model.json.ScreenResponse
import retrofit2.Response

class SendScreenRequest(
    private val service: RemoteApi,
    private val request: ScreenRequest
) {
    /**
     * Returns the raw Retrofit response; success checks are left to callers.
     */
    suspend operator fun invoke(): Response<ScreenResponse> = service.apiCallService.uploadScreen(request)
}
