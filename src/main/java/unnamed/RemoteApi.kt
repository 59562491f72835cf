/*
 * Retrofit service interfaces and the RemoteApi that creates them over one shared client. Paths
 * have no leading slash, so Retrofit resolves them under baseUrl. BackEndTest expects them to
 * arrive with a teams/{teamId}/ prefix, except sdk_session/start.
 */
package unnamed

import ai.literal.core.model.json.BlobRequest
import ai.literal.core.model.json.BlobResponse
import ai.literal.core.model.json.NodeRequest
import ai.literal.core.model.json.NodeResponse
import ai.literal.core.model.json.ScreenRequest
import ai.literal.core.model.json.ScreenResponse
import ai.literal.core.model.json.Session
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiCallService {
    /**
     * Suspend calls return Response, so a non-2xx answer comes back with isSuccessful false, while
     * a network failure throws.
     */
    @POST("sdk_session/start")
    suspend fun startSession(@Body appInfo: AppInfo): Response<Session>

    @POST("screens")
    suspend fun uploadScreen(@Body request: ScreenRequest): Response<ScreenResponse>

    @POST("blobs")
    suspend fun uploadBlob(@Body request: BlobRequest): Response<BlobResponse>
}

interface NodeRequestService {
    /**
     * Retrofit URL-encodes nodeId into the path.
     */
    @POST("nodes/{nodeId}")
    suspend fun send(@Path("nodeId") nodeId: String, @Body request: NodeRequest): Response<NodeResponse>
}

interface BlobRepository {
    fun apiService(): ApiCallService
}

/**
 * The back end's services, over one OkHttp client that adds the SDK headers and the team path.
 * baseUrl ends in "/".
 */
class RemoteApi(baseUrl: String, accessToken: String) : BlobRepository {
    /**
     * Retrofit.Builder.baseUrl throws IllegalArgumentException unless the URL's path ends in "/".
     * Interceptors run in the order they were added: the SDK headers first, then the team path.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(SdkHeaderInterceptor(accessToken))
                .addInterceptor(TeamUrlInterceptor(baseUrl))
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val apiCallService: ApiCallService = retrofit.create(ApiCallService::class.java)
    val nodeRequestService: NodeRequestService = retrofit.create(NodeRequestService::class.java)

    override fun apiService(): ApiCallService = apiCallService
}
