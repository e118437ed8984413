/*
 * Lazily yields elements by calling seedFunction for the first one and nextFunction on each
 * previous one, stopping at the first null. Each iterator() call starts with fresh state, so
 * iterating again calls the seed again. Example: seed 1 and next { if (it < 3) it + 1 else null }
 * yield 1, 2, 3.
 */
package sequence

internal class GeneratorSequence<T : Any>(private val seedFunction: () -> T?, private val nextFunction: (T) -> T?) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var nextItem: T? = null
        var nextState: Int = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue
        
        private fun calcNext() {
            // nextItem is non-null here on later calls, because state 1 must have been reached
            // before this.
            nextItem = if (nextState == -2) seedFunction() else nextFunction(nextItem!!)
            nextState = if (nextItem == null) 0 else 1
        }
        
        override fun next(): T {
            if (nextState < 0)
                calcNext()
            
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as T
            
            // Marks the value as consumed so the next call computes the following element, while
            // repeated hasNext calls do not advance.
            nextState = -1
            return result
        }
        
        override fun hasNext(): Boolean {
            if (nextState < 0)
                calcNext()
            return nextState == 1
        }
    }
}
