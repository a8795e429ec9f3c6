package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * The TopGuidelineConstraints class represents a Constraint set for the composable placed between the parent top
 * and the guideline. It implements the Function1 interface, which takes a ConstrainScope object as input and returns Unit.
 *
 * @param guideline the horizontal guideline anchor for the Constraint set.
 */
internal class TopGuidelineConstraints(private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor) :
    Function1<ConstrainScope, Unit> {

    /**
     * Links the composable to the parent top, the guideline and the parent sides, filling the space between them.
     *
     * @param constrainScope the ConstrainScope object of the composable.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        // Top and bottom link to different anchors, so the height is the gap between the parent
        // top and the guideline. Moving the guideline resizes this composable.
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(guideline)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // fillToConstraints sizes the composable from the links above rather than from its
        // content.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.fillToConstraints
    }
}
