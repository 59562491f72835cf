/*
 * Sends custom events through the host app's library and reads them back from the registered
 * InsightEngine. It checks that a Bundle, a JSONObject and a Map each arrive under their name,
 * with their properties as a plain map. Each send is joined inside runBlocking, so the event is in
 * the engine before events() reads it. The second test round-trips a Bundle through a Parcel so
 * that one value can't be read, and expects that key to carry "Unsupported value" while the other
 * keys are still sent.
 */
package unnamed

import ai.literal.core.insight.info.CustomEventInfo
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import host.HostApp
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventTest {
    private val library = (RuntimeEnvironment.getApplication() as HostApp).library

    /**
     * Keeps only the custom events among the engine's insights, so insights of other kinds can't
     * shift the indices the assertions use.
     */
    private fun events() = ComponentRegistry.lookup<InsightEngine>().takeInsights().filterIsInstance<CustomEventInfo>()

    @Test
    fun anEventOfEachKindReachesTheEngine() {
        runBlocking {
            library.sendEvent("bundle", Bundle().apply { putString("plan", "pro"); putInt("seats", 3) }).join()
            library.sendEvent("json", JSONObject().put("plan", "pro")).join()
            library.sendEvent("map", mapOf("plan" to "pro", "tags" to listOf("a"))).join()
        }

        val events = events()
        assertEquals(listOf("bundle", "json", "map"), events.map { it.name })
        // The value put with putInt stays an Int, so seats must equal 3, not "3".
        assertEquals(mapOf("plan" to "pro", "seats" to 3), events[0].properties)
        assertEquals(mapOf("plan" to "pro"), events[1].properties)
        assertEquals(mapOf("plan" to "pro", "tags" to listOf("a")), events[2].properties)
    }

    /** Its reading fails, as a parcel written by another app's version can. */
    class Unreadable : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        companion object CREATOR : Parcelable.Creator<Unreadable> {
            override fun createFromParcel(source: Parcel): Unreadable = throw IllegalStateException("unreadable")

            override fun newArray(size: Int) = arrayOfNulls<Unreadable>(size)
        }
    }

    @Test
    fun aValueThatCannotBeReadBecomesUnsupportedAndTheRestIsSent() {
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putParcelable("receipt", Unreadable()); putString("plan", "pro") })
        parcel.setDataPosition(0)
        // Reading the parcel back succeeds without building the receipt, so the exception from
        // createFromParcel comes only later, while sendEvent reads the values.
        val bundle = parcel.readBundle(Unreadable::class.java.classLoader)!!

        runBlocking { library.sendEvent("purchase", bundle).join() }

        assertEquals(mapOf("receipt" to "Unsupported value", "plan" to "pro"), events().single().properties)
    }
}
