/*
 * Runs a wrapped suspend block by kind: on a scope for Unit, on a state returning the flagged
 * result, or on a copied state returned afterwards.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

class StateTransformLambda(
    private val block: suspend (Any?) -> Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {

    override suspend fun invoke(input: Any?): Any {
        when (this.kind) {
            0 -> {
                block(input as CoroutineScope)
                return Unit
            }
            1 -> {
                val result = block(input as MutableState) as MutableState
                // Raises the flag on the state the block returned.
                (result.flagHolder.value as AtomicBoolean).set(true)
                return result
            }
            else -> {
                val mutableState = input as MutableState

                // The block works on this copy, not the input's map, and its own return value is
                // discarded.
                val copy = mutableState.asMap().toMutableMap()
                val snapshot = MutableState(copy, false)

                block(snapshot)

                return snapshot
            }
        }
    }
}
