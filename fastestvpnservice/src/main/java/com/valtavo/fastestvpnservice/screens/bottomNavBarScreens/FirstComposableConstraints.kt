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
     * @param p1 The constraints to be updated.
     */
    override fun invoke(p1: ConstrainScope) {
        // Vertically placed between the guideline and the bottom of firstComposable, and
        // horizontally between the parent sides.
        p1.top.linkTo(guideline)
        p1.bottom.linkTo(firstComposable.bottom)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        // Fixed 234dp square that does not fill its constraints, so it is centred in both
        // directions. If the gap is smaller than 234dp, it extends past both anchors.
        p1.width = Dimension.value(234.0f.dp)
        p1.height = Dimension.value(234.0f.dp)
    }
}
