/*
 * Measures two fixed-size children with BoxMeasurePolicy in a minimal MeasureScope. It checks the
 * box size, the constraints each child received and where placeChildren put each child. Child
 * implements Measurable by returning a Placeable whose measured size is fixed and whose placeAt
 * records the position, so positions can be read once placement has run. The box takes the widest
 * and tallest child, raises that to the minimum constraints, and centres each child within it.
 */
package app.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Test

class BoxMeasurePolicyTest {
    /** A child of a fixed size that records the constraints it got and where it was placed. */
    private class Child(private val width: Int, private val height: Int) : Measurable {
        /**
         * Both stay null until measure and placeAt run, so the !! reads below need measure and
         * placeChildren called first.
         */
        var constraints: Constraints? = null
        var position: IntOffset? = null

        override val parentData: Any? get() = null

        override fun measure(constraints: Constraints): Placeable {
            this.constraints = constraints
            // Captured because inside the anonymous Placeable, this means the Placeable, not the
            // Child.
            val child = this
            // Placeable has width and height of its own, so the child's size is read here.
            val size = IntSize(width, height)
            return object : Placeable() {
                init {
                    // Setting measuredSize is what gives the Placeable the child's fixed width and
                    // height.
                    measuredSize = size
                }

                override fun placeAt(position: IntOffset, zIndex: Float, layerBlock: (GraphicsLayerScope.() -> Unit)?) {
                    child.position = position
                }

                override fun get(alignmentLine: AlignmentLine): Int = AlignmentLine.Unspecified
            }
        }

        override fun minIntrinsicWidth(height: Int) = width
        override fun maxIntrinsicWidth(height: Int) = width
        override fun minIntrinsicHeight(width: Int) = height
        override fun maxIntrinsicHeight(width: Int) = height
    }

    private val scope = object : MeasureScope {
        override val density = 1f
        override val fontScale = 1f
        override val layoutDirection = LayoutDirection.Ltr
    }

    @Test
    fun boxTakesTheLargestChildButNotLessThanTheMinimumAndAlignsEachChild() {
        val small = Child(80, 40)
        val wide = Child(120, 30)
        // The first argument is the propagation switch that the constraint checks below rely on;
        // Center decides the offsets.
        val policy = BoxMeasurePolicy(false, Alignment.Center)

        val result = with(policy) {
            scope.measure(listOf(small, wide), Constraints(minWidth = 100, maxWidth = 500, minHeight = 50, maxHeight = 500))
        }
        result.placeChildren()

        // Width 120 comes from the wide child, above the minimum of 100. Height is the minimum of
        // 50, since the tallest child is only 40.
        assertEquals(120, result.width)
        assertEquals(50, result.height)
        // Without propagation the children are measured with no minimum.
        assertEquals(0, small.constraints!!.minWidth)
        // Only the minimum is dropped; the parent's maximum of 500 is passed on unchanged.
        assertEquals(500, small.constraints!!.maxWidth)
        // Centred: small gets (120 - 80) / 2 = 20 and (50 - 40) / 2 = 5, and wide gets (120 - 120)
        // / 2 = 0 and (50 - 30) / 2 = 10.
        assertEquals(IntOffset(20, 5), small.position)
        assertEquals(IntOffset(0, 10), wide.position)
    }
}
