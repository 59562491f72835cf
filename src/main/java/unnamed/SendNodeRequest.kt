/*
 * Use case that sends one node request to the given node id when invoked like a function.
 */
package unnamed

import ai.literal.core.model.json.NodeRequest
import ai.literal.core.model.json.NodeResponse
import retrofit2.Response

class SendNodeRequest(
    private val service: RemoteApi,
    private val nodeId: String,
    private val request: NodeRequest
) {
    /**
     * The Retrofit response is returned unchecked; callers inspect its status.
     */
    suspend operator fun invoke(): Response<NodeResponse> = service.nodeRequestService.send(nodeId, request)
}
