/*
 * Request and response bodies that Gson converts for the RemoteApi services; each property name is
 * a JSON key.
 */
package ai.literal.core.model.json

/**
 * The session the back end opens at sdk_session/start; its teamId goes before every later path.
 */
data class Session(val teamId: String)

/**
 * The insights the engine held, uploaded together.
 */
data class ScreenRequest(val insights: List<Any>)

/**
 * Each response carries only the id the back end answers with.
 */
data class ScreenResponse(val id: String)

data class NodeRequest(val attributes: Map<String, String>)

data class NodeResponse(val id: String)

data class BlobRequest(val name: String, val content: String)

data class BlobResponse(val id: String)
