package app.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * The box-specific data a child carries through its modifiers, if any.
 */
internal fun Measurable.boxChildDataNode(): Any? = parentData

/**
 * Places [placeable] inside a box of [boxWidth] x [boxHeight] at the position [alignment] gives
 * for its size and the layout direction.
 */
internal fun placeBoxChild(
    scope: Placeable.PlacementScope,
    placeable: Placeable,
    measurable: Measurable,
    layoutDirection: LayoutDirection,
    boxWidth: Int,
    boxHeight: Int,
    alignment: Alignment
) {
    val position = alignment.align(
        IntSize(placeable.width, placeable.height),
        IntSize(boxWidth, boxHeight),
        layoutDirection
    )
    with(scope) {
        placeable.place(position)
    }
}
