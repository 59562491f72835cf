// A stand-in for the library's back end, which can't be had here: okhttp's MockWebServer on
// 127.0.0.1 with a dispatcher. sdk_session/start opens a session with a teamId that it makes; each
// other call must be under teams/<teamId>/ of an open session (else 404), and is kept, with its
// headers and body, for a test or the example to read back.
package stubs

import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Headers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StubBackEnd : Dispatcher() {
    class Call(val path: String, val headers: Headers, val body: String)

    private val server = MockWebServer().also { it.dispatcher = this }
    private val teamIds = CopyOnWriteArrayList<String>()

    /** Every call answered, sdk_session/start included, oldest first. */
    val calls = CopyOnWriteArrayList<Call>()

    val url: String get() = "http://127.0.0.1:${server.port}/"

    fun start() = apply { server.start(InetAddress.getByName("127.0.0.1"), 0) }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.path.orEmpty().removePrefix("/")
        val call = Call(path, request.headers, request.body.readUtf8())
        if (path == "sdk_session/start") {
            val teamId = "team-${teamIds.size + 1}"
            teamIds.add(teamId)
            calls.add(call)
            return answer("""{"teamId":"$teamId"}""")
        }
        if (!path.startsWith("teams/") || path.removePrefix("teams/").substringBefore('/') !in teamIds) {
            return MockResponse().setResponseCode(404)
        }
        calls.add(call)
        return answer("""{"id":"${calls.size}"}""")
    }

    private fun answer(json: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(json)
}
