/*
 * Use case that uploads one blob through the repository's API service when invoked like a
 * function.
 */
package unnamed

import ai.literal.core.model.json.BlobRequest
import ai.literal.core.model.json.BlobResponse
import retrofit2.Response

class SendBlobRequest(
    private val repository: BlobRepository,
    private val request: BlobRequest
) {
    /**
     * Returns the raw Retrofit response, so callers must check success themselves.
     */
    suspend operator fun invoke(): Response<BlobResponse> = repository.apiService().uploadBlob(request)
}
