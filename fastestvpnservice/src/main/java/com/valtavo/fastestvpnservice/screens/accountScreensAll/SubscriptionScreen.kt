/*
 * Builds the subscription screen as a fixed header row (back arrow and title) above a scrolling
 * list of product cards. Data flows one way: a LaunchedEffect asks AccountViewModel to load
 * products once, and the observed liveDataProducts drives recomposition when the result is posted.
 * Until then, the list holds only its two spacers. The spacer, label, icon and title lambdas are
 * top-level vals whose receiver types match the slots they are passed to.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.constants.AppConstant
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.customTypography2

/**
 * The plans from `products`, each with a Subscribe button that opens the upgrade page in the
 * browser. No purchase is made in the app: the account changes only on the server's side.
 */
@Composable
fun Subscription(navHostController: NavHostController) {
    val context = LocalContext.current
    // Scoped to the nearest ViewModelStoreOwner, so recompositions reuse the same instance and its
    // loaded products.
    val accountViewModel: AccountViewModel = viewModel()
    // A null value before the first post becomes an empty list, so items() always gets a list and
    // draws no cards.
    val products = accountViewModel.liveDataProducts.observeAsState().value ?: emptyList()
    // The Unit key runs the load once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { accountViewModel.getProducts() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The header sits outside the LazyColumn, so it stays in place while the plans scroll.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 50.dp, start = 4.dp)
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { navHostController.popBackStack() }, content = subscriptionBackIcon)
            // Invoked directly inside the Row; its fillMaxHeight then spans the 44 dp row height.
            subscriptionTitle()
        }
        LazyColumn(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
            // Passing the lambda as content works because its LazyItemScope receiver matches what
            // item expects.
            item(content = subscriptionTopSpacer)
            // One card per product, in list order; with no key given, cards are identified by
            // position.
            items(products) { product ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    shape = RoundedCornerShape(15.dp),
                    color = MaterialTheme.colorScheme.onBackground
                ) {
                    Row(
                        modifier = Modifier.padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the name column all width left after the button, so the
                        // button keeps its natural size.
                        Column(modifier = Modifier.weight(1f)) {
                            // A null productName shows as empty text, so the card and its button
                            // still appear.
                            Text(
                                text = product.productName ?: "",
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.titleSmall
                            )
                            // The price line is skipped when price is null; otherwise a literal
                            // dollar sign is prefixed, so a price of 9.99 shows as $9.99.
                            product.price?.let {
                                Text(
                                    text = "\$$it",
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                        // Every card opens the same AppConstant address; the product is not passed
                        // to the intent.
                        Button(
                            onClick = {
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.UPGRADE_WEBVIEW_URL))
                                )
                            },
                            shape = RoundedCornerShape(15.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(id = R.color.dark_button_blue)
                            ),
                            content = subscribeButtonLabel
                        )
                    }
                }
            }
            // Matches the top spacer so the last card does not sit flush with the list end.
            item(content = subscriptionBottomSpacer)
        }
    }
}

/**
 * The LazyItemScope receiver lets this be passed straight as lazy-list item content. It adds a 20
 * dp vertical gap.
 */
internal val subscriptionTopSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * Same 20 dp gap as the top spacer, kept as its own value for the list end.
 */
internal val subscriptionBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * The RowScope receiver fits row content slots such as a Button's. White comes from a color
 * resource, so it stays fixed when the theme changes.
 */
internal val subscribeButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Subscribe",
        color = colorResource(id = R.color.white),
        style = MaterialTheme.typography.customTypography2.bodySmall
    )
}

/**
 * 18 x 12 dp keeps the arrow wider than tall.
 */
internal val subscriptionBackIcon = @Composable {
    // The primary tint makes the arrow follow the theme, unlike the fixed white button label.
    Icon(
        painter = painterResource(id = R.drawable.backarrow3x),
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(18.dp, 12.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Having no receiver, this lambda can be called directly from any composable scope, as the header
 * row does.
 */
internal val subscriptionTitle = @Composable {
    // Uses the same primary color and bodyMedium style as the arrow's screen header, so both
    // headers match.
    Text(
        modifier = Modifier.fillMaxHeight(),
        text = "Subscription",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}
