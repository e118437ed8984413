/*
 * Sizes a box layout from its children and places each child inside it. The measure pass first
 * picks the child constraints, then measures every child once and grows the box to the widest
 * width and tallest height it sees, starting from the incoming minimums. The size found there is
 * captured by the placement block passed to layout, which runs later and hands each placeable, the
 * box size, the layout direction and the alignment to placeBoxChild. Zero children and one child
 * each take their own early-return path, and only the general path keeps placeables in an array.
 */
package app.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * Measures all children and sizes the box to the largest child, but never below
 * the incoming minimum constraints; children are then placed by [alignment].
 */
class BoxMeasurePolicy(
    val propagateMinConstraints: Boolean,
    val alignment: Alignment
) : MeasurePolicy {
    /**
     * Returns the box size plus a placement block; the block runs only when the layout is placed,
     * so everything it reads must already be fixed here.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val measureScope = this
        // With no children the box takes exactly the minimum size and places nothing; for example,
        // constraints with min 0×0 give a 0×0 box.
        if (measurables.isEmpty()) {
            return measureScope.layout(
                constraints.minWidth,
                constraints.minHeight,
                emptyMap(),
                {}
            )
        }
        // Without propagation the children may be smaller than the box's minimum size.
        val childConstraints = if (propagateMinConstraints) {
            constraints
        } else {
            // Only the minimums are cleared, so the maximums still bound the children; for
            // example, min 100×50 and max 300×200 become min 0×0 and max 300×200 for each child.
            constraints.copy(minWidth = 0, minHeight = 0)
        }
        if (measurables.size == 1) {
            val measurable = measurables[0]
            measurable.boxChildDataNode()
            val placeable = measurable.measure(childConstraints)
            // The box is the larger of the constraint value and the child's width. For example, a
            // constraint of 100 and a child of 80 gives 100; a child of 120 gives 120.
            val boxWidth = kotlin.math.max(
                constraints.minWidth,
                placeable.width
            )
            // Height follows the same rule as width: a min height of 40 and a child of 60 gives
            // 60.
            val boxHeight = kotlin.math.max(
                constraints.minHeight,
                placeable.height
            )
            return measureScope.layout(
                boxWidth,
                boxHeight,
                emptyMap(),
                {
                    // The box size is passed in so placeBoxChild can position the child within it
                    // according to the alignment and layout direction.
                    placeBoxChild(
                        this,
                        placeable,
                        measurable,
                        measureScope.layoutDirection,
                        boxWidth,
                        boxHeight,
                        alignment
                    )
                }
            )
        }
        // The array keeps each placeable at its child's index, so placement can pair placeables[i]
        // with measurables[i].
        val placeables = arrayOfNulls<Placeable>(measurables.size)
        // Starting from the minimums keeps the box at least that size; with min width 100,
        // children of 80 and 60 give 100, while 80 and 150 give 150.
        var boxWidth = constraints.minWidth
        var boxHeight = constraints.minHeight
        var i = 0
        val size = measurables.size
        while (i < size) {
            val measurable = measurables[i]
            measurable.boxChildDataNode()
            val placeable = measurable.measure(childConstraints)
            placeables[i] = placeable
            boxWidth = kotlin.math.max(boxWidth, placeable.width)
            boxHeight = kotlin.math.max(boxHeight, placeable.height)
            i += 1
        }
        val finalBoxWidth = boxWidth
        val finalBoxHeight = boxHeight
        // The width and height are copied into vals so the deferred placement block captures the
        // final maximums rather than mutable vars.
        return measureScope.layout(
            finalBoxWidth,
            finalBoxHeight,
            emptyMap(),
            {
                var i = 0
                val size = placeables.size
                while (i < size) {
                    // The measure loop has filled every slot before layout is called, so this cast
                    // never sees null.
                    val placeable = placeables[i] as Placeable
                    val measurable = measurables[i]
                    placeBoxChild(
                        this,
                        placeable,
                        measurable,
                        measureScope.layoutDirection,
                        finalBoxWidth,
                        finalBoxHeight,
                        alignment
                    )
                    i += 1
                }
            }
        )
    }
}
