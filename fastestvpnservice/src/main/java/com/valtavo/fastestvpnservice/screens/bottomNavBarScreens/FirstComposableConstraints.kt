package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * The FirstComposableConstraints class represents a set of constraints used to position a composable in a ConstraintLayout
 * between the guideline and the bottom of the first composable, with a fixed size of 234dp.
 *
 * @param guideline The horizontal guideline anchor for the ConstraintLayout.
 * @param firstComposable The constrained layout reference for the first composable in the ConstraintLayout.
 */
internal class FirstComposableConstraints(private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor, private val firstComposable: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    /**
     * Invoked when the composable's constraints need to be updated.
     * @param constrainScope The constraints to be updated.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        // Vertically placed between the guideline and the bottom of firstComposable, and
        // horizontally between the parent sides.
        constrainScope.top.linkTo(guideline)
        constrainScope.bottom.linkTo(firstComposable.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // Fixed 234dp square that does not fill its constraints, so it is centred in both
        // directions. If the gap is smaller than 234dp, it extends past both anchors.
        constrainScope.width = Dimension.value(234.0f.dp)
        constrainScope.height = Dimension.value(234.0f.dp)
    }
}
