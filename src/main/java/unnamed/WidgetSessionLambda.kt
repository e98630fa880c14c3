/*
 * Runs a widget session step chosen by constructor. Kind 1 makes a one-slot suspending channel,
 * launches a kind 0 copy of this lambda with it as the ring buffer, and returns what it awaits
 * from the channel. Kind 0 copies the buffered items under the buffer's lock and throws when there
 * are none; kind 2 reads the holder's glanceAppWidget and then throws.
 */
package unnamed

import android.content.Context

import java.util.ArrayList

class WidgetSessionLambda private constructor(
    private val kind: Int,
    private val context: Context,
    private val appWidgetId: Int,
    private var input: Any?
) : suspend (CoroutineScope) -> Any? {

    constructor(context: Context, appWidgetId: Int, ringBuffer: RingBuffer) :
        this(0, context, appWidgetId, ringBuffer)

    constructor(holder: GlanceWidgetHolder, context: Context, appWidgetId: Int) :
        this(2, context, appWidgetId, holder)

    constructor(context: Context, appWidgetId: Int) : this(1, context, appWidgetId, null)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (this.kind) {
            in 0..1 -> {
                var unit: Any? = null
                when (this.kind) {
                    0 -> {
                        val ringBuffer = this.input as RingBuffer
                        // Holding the buffer's lock keeps the size read and the copy consistent
                        // with other code locking it.
                        val bufferItems: List<Any?> = synchronized(ringBuffer) {
                            // Counts slots from bufferStart; e.g. bufferStart 4, replayStart() 6,
                            // bufferSize 2 gives 4 items.
                            val size = (ringBuffer.replayStart() + ringBuffer.bufferSize - ringBuffer.bufferStart).toInt()
                            if (size == 0) {
                                emptyList()
                            } else {
                                val list = ArrayList<Any?>(size)
                                val buffer = ringBuffer.buffer!!
                                for (i in 0 until size) {
                                    // Masking with buffer.size - 1 wraps the index and requires a
                                    // power-of-two length: length 8, bufferStart 6, i 3 gives 9,
                                    // slot 1.
                                    list.add(buffer[(ringBuffer.bufferStart + i).toInt() and (buffer.size - 1)])
                                }
                                list
                            }
                        }
                        if (bufferItems.isEmpty()) {
                            throw NullPointerException()
                        }
                        unit = Unit
                    }
                    1 -> {
                        val channel = Channels.create(1, BufferOverflow.SUSPEND)
                        launchJob(
                            scope = scope,
                            context = ErrorHandler(0),
                            start = null,
                            block = WidgetSessionLambda(this.context, this.appWidgetId, channel),
                            flags = 2
                        )
                        unit = Channels.awaitValue(channel)
                    }
                }
                return unit
            }
            else -> {
                val receiverRef = this.input as GlanceWidgetHolder
                receiverRef.glanceAppWidget
                throw NullPointerException()
            }
        }
    }
}
