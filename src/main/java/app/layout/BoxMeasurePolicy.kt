package app.layout

import androidx.appcompat.widget.x0_2

/**
 * Measures all children and sizes the box to the largest child, but never below
 * the incoming minimum constraints; children are then placed by [alignment].
 */
class BoxMeasurePolicy(
    val propagateMinConstraints: Boolean,
    val alignment: o0.a_2
) : d1.s_2 {
    override fun a(
        measureScope: d1.v_2,
        measurables: List<d1.r_2>,
        constraints: Long
    ): d1.t_2 {
        // With no children, the box size comes only from the two values read from the incoming
        // constraints, and the placement block does nothing.
        if (measurables.isEmpty()) {
            return x0_2.c(
                measureScope,
                z1.a_2.i(constraints),
                z1.a_2.h(constraints),
                null,
                {},
                4,
                null
            )
        }
        // Without propagation the children may be smaller than the box's minimum size.
        val childConstraints = if (propagateMinConstraints) {
            constraints
        } else {
            z1.a_2.a(constraints, 0, 0, 0, 0, 10)
        }
        // A single child skips allocating the placeables array. The result is the same as the
        // general loop below with one entry.
        if (measurables.size == 1) {
            val measurable = measurables[0]
            measurable.boxChildDataNode()
            val placeable = measurable.l(childConstraints)
            // The box is the larger of the constraint value and the child's d_4. For example, a
            // constraint of 100 and a child of 80 gives 100; a child of 120 gives 120.
            val boxWidth = kotlin.math.max(
                z1.a_2.i(constraints),
                placeable.d_4
            )
            val boxHeight = kotlin.math.max(
                z1.a_2.h(constraints),
                placeable.e
            )
            return x0_2.c(
                measureScope,
                boxWidth,
                boxHeight,
                null,
                {
                    placeBoxChild(
                        it,
                        placeable,
                        measurable,
                        measureScope.getLayoutDirection(),
                        boxWidth,
                        boxHeight,
                        alignment
                    )
                },
                4,
                null
            )
        }
        // There is one slot per measurable. The loop fills every slot, so the non-null cast during
        // placement relies on measuring and placing using the same list.
        val placeables = arrayOfNulls<d1.c0_2>(measurables.size)
        var boxWidth = z1.a_2.i(constraints)
        var boxHeight = z1.a_2.h(constraints)
        var i = 0
        val size = measurables.size
        while (i < size) {
            val measurable = measurables[i]
            measurable.boxChildDataNode()
            val placeable = measurable.l(childConstraints)
            placeables[i] = placeable
            // The running maximum starts at the constraint values. For example, with a start of
            // 100 and children of 80, 120 and 90, the width ends at 120.
            boxWidth = kotlin.math.max(boxWidth, placeable.d_4)
            boxHeight = kotlin.math.max(boxHeight, placeable.e)
            i += 1
        }
        // These fixed copies are captured by the placement block, so children are aligned inside
        // exactly the size that is reported.
        val finalBoxWidth = boxWidth
        val finalBoxHeight = boxHeight
        return x0_2.c(
            measureScope,
            finalBoxWidth,
            finalBoxHeight,
            null,
            {
                var i = 0
                val size = placeables.size
                while (i < size) {
                    val placeable = placeables[i] as d1.c0_2
                    val measurable = measurables[i]
                    placeBoxChild(
                        it,
                        placeable,
                        measurable,
                        measureScope.getLayoutDirection(),
                        finalBoxWidth,
                        finalBoxHeight,
                        alignment
                    )
                    i += 1
                }
            },
            4,
            null
        )
    }
}
