/*
 * Builds the account screen: stored user email, product name and status, then tappable rows that
 * either navigate or open a confirmation dialog. Tapping Logout or Delete Account sets one of two
 * local flags, and the matching AlertDialog hosts LogoutDialog, whose confirm button runs
 * LogoutConfirmAction with both flags. While the view model's logout status flag is true, a
 * looping progress ring is drawn over the screen. Logout and delete responses are observed from
 * LiveData. Success clears stored data, moves the settings graph to the Started screen and tells
 * the widget; failure resets the status flag and shows a toast. Each response is then set back to
 * null so it is handled once.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget

/**
 * Top-level account screen. navHostController handles the subscription, favourites and password
 * routes, while settingsNavHostController is moved to Started after a successful logout or delete
 * and is handed to both dialogs.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun Account(navHostController: NavHostController, settingsNavHostController: NavHostController) {

    // Each flag drives only its own dialog below. Both values are also passed into LogoutDialog,
    // so the confirm action can tell whether it was opened for logout or for delete.
    val isLoggedOut = remember { mutableStateOf(false) }
    val isDelete = remember { mutableStateOf(false) }

    val context = LocalContext.current
    // A new helper object is built on each composition of this screen. It supplies the rows below
    // and is cleared after a successful logout or delete.
    val helper = BasePreferenceHelper(context)
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse it. The same object is passed to LogoutDialog, so the request it starts is the one
    // whose results are observed here.
    val accountViewModel: AccountViewModel = viewModel()

    // Providing null overscroll configuration turns off the overscroll effect on the scrolling Box
    // below.
    CompositionLocalProvider(LocalOverscrollConfiguration.provides(null)) {
        // The Box is the parent of the content column, both dialogs and the progress ring. This
        // lets the ring use align(Alignment.Center) within it.
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .padding(vertical = 10.dp)
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 24.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                Spacer(modifier = Modifier.height(60.dp))
                // The 28.sp argument is passed, but the text itself takes its look from the
                // theme's headlineLarge style.
                AddTextAccount(
                    "Account", 28.sp, MaterialTheme.colorScheme.primary
                )
                // Missing user, userinfo or email falls back to an empty string, so the row shows
                // a blank value instead of the text null. The product rows below use the same
                // fallback.
                AddRowAccount(
                    "Email:",
                    helper.user?.userinfo?.email ?: ""
                )
                AddRowAccount(
                    "Product:",
                    (helper.product?.productName ?: "")
                )
                AddRowAccount(
                    "Account Status:",
                    (helper.product?.status ?: "")
                )
                // A 1dp-high Surface filled with the gray colour works as a divider between the
                // info rows and the action rows.
                Surface(
                    modifier = Modifier
                        .padding(
                            top = 24.dp, start = 0.dp, end = 0.dp, bottom = 0.dp
                        )
                        .height(1.dp)
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.gray_icon),
                ) {}
                AddRowAccountIcon(
                    painterResource(id = R.drawable.subscription3x),
                    "Upgrade Subscription",
                    { navHostController.navigate(Screen.Subscription.route) }
                )
                AddRowAccountIcon(
                    painterResource(id = R.drawable.fav3x),
                    "Favorite Servers",
                    { navHostController.navigate(Screen.FavoriteServers.route) }
                )
                AddRowAccountIcon(
                    painterResource(id = R.drawable.lock3x),
                    "Change Password",
                    { navHostController.navigate(Screen.ChangePassword.route) }
                )
                // Only sets the flag. Nothing is sent until the confirm button in the dialog is
                // pressed.
                AddRowAccountIcon(
                    painterResource(R.drawable.delete3x),
                    "Delete Account",
                    { isDelete.value = true }
                )
                AddRowAccountIcon(
                    painterResource(id = R.drawable.logout3x),
                    "Logout",
                    { isLoggedOut.value = true }
                )
            }

            // The dialog stays composed while the flag is true. Tapping outside or pressing back
            // clears it through onDismissRequest, and the dialog's Cancel button clears it through
            // the lambda passed as onCancel.
            if (isLoggedOut.value) {
                Log.d("islogoutClicked", "isLoggedOut" + isLoggedOut.value)

                AlertDialog(
                    onDismissRequest = { isLoggedOut.value = false },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(228.dp),
                    properties = DialogProperties(),
                ) {
                    // From this dialog isLoggedOut arrives as true and isDelete as false, so the
                    // confirm action sees a logout.
                    LogoutDialog(
                        "Logout",
                        "Are you sure you want to logout?",
                        { isLoggedOut.value = false },
                        settingsNavHostController,
                        isLoggedOut.value,
                        isDelete.value,
                        helper,
                        accountViewModel
                    )
                }
            }
            // Mirrors the logout dialog, but the flag and cancel lambda are those of delete.
            if (isDelete.value) {
                Log.d("islogoutClicked", "isDelete" + isDelete.value)

                AlertDialog(
                    onDismissRequest = { isDelete.value = false },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(228.dp),
                    properties = DialogProperties(),
                ) {
                    // Here isDelete arrives as true. isLoggedOut is false, because the logout
                    // dialog was not the one opened.
                    LogoutDialog(
                        "Delete Account",
                        "Are you sure you want to delete your account?",
                        { isDelete.value = false },
                        settingsNavHostController,
                        isLoggedOut.value,
                        isDelete.value,
                        helper,
                        accountViewModel
                    )
                }
            }

            // The LiveData value is read directly during composition, not observed. The ring
            // therefore appears only when this composable recomposes while the flag is true.
            if (accountViewModel.liveDataLogoutStatus.value == true) {
                // Starts at 0.1 and is remembered only while this branch stays in composition.
                // Leaving the branch discards it.
                val progress = remember { mutableFloatStateOf(0.1f) }

                // Keyed on Unit, the effect starts once when the branch enters composition. It is
                // cancelled when the branch leaves, which is the only way the endless loop stops.
                LaunchedEffect(Unit) {
                    while (true) {
                        // Each pass animates from 0 to 1 over 2000 ms with a symmetric ease-in-out
                        // curve, so the value is 0.5 at 1000 ms. The next pass jumps back to 0,
                        // and the ring refills every two seconds.
                        animate(
                            initialValue = 0f,
                            targetValue = 1f,
                            animationSpec = tween(
                                durationMillis = 2000,
                                easing = EaseInOut
                            )
                        ) { value, _ ->
                            progress.floatValue = value
                        }
                    }
                }
                // Passing progress as a lambda lets the indicator read the float state itself on
                // each frame of the animation.
                CircularProgressIndicator(
                    progress = { progress.floatValue },
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                    color = colorResource(id = R.color.yellow_text),
                    strokeWidth = 5.dp,
                )
            }

            // observeAsState subscribes to the logout result. The block runs during composition
            // only while the value is non-null, which holds from the moment a response arrives
            // until it is reset to null at the end.
            accountViewModel.liveDataLogout.observeAsState().value?.let { status ->
                Log.d("test_button_log", "logout api response")
                // Clears the status flag first, so the progress ring is not drawn on the next
                // composition whatever the result.
                accountViewModel.setLogoutStatus(false)
                status.let {
                    if (status) {
                        Log.d("test_api_response", "Logout live: " + status)
                        // Marks the user as logged out and wipes stored data before navigating, so
                        // the Started screen does not see the old account.
                        helper.loggedInState = false
                        helper.clearAllData()
                        // Pops the current entry of the settings graph, then pushes the Started
                        // route.
                        settingsNavHostController.popBackStack()
                        settingsNavHostController.navigate(Screen.Started.route)
                        // Sends an explicit broadcast to the widget class with the action string
                        // ACTION_LOGOUT, so the home-screen widget can react to the logout.
                        val intent = Intent(context, SimpleAppWidget::class.java)
                        intent.action = "ACTION_LOGOUT"
                        context.sendBroadcast(intent)
                    } else {
                        Log.d("test_api_response", "Logout false: " + status)
                        // Sets the status flag false through the mutable LiveData directly, in
                        // addition to the setLogoutStatus(false) call above.
                        accountViewModel.mutableLiveDataLogoutStatus.value = false
                        status.let {
                            // The toast shows status.toString(), which on this branch is always
                            // the text false.
                            Toast
                                .makeText(context, status.toString(), Toast.LENGTH_SHORT)
                                .show()
                        }

                    }
                }
                // Resetting to null makes observeAsState yield null on the next composition.
                // Without this, the same response would be handled again on every later
                // recomposition.
                accountViewModel.mutableLiveDataLogout.value = null
            }
            // Same flow for account deletion, except the response is an object and its Boolean
            // status field picks the branch.
            accountViewModel.liveDataDelete.observeAsState().value?.let { status ->
                accountViewModel.setLogoutStatus(false)
                status.status.let {
                    if (status.status) {
                        Log.d("test_api_response", "Delete live: " + status.status)
                        // A successful delete is handled exactly like a successful logout:
                        // logged-out state, cleared data and navigation to Started.
                        helper.loggedInState = false
                        helper.clearAllData()
                        settingsNavHostController.popBackStack()
                        settingsNavHostController.navigate(Screen.Started.route)
                        // The widget is told as on logout: the account is gone.
                        val intent = Intent(context, SimpleAppWidget::class.java)
                        intent.action = "ACTION_LOGOUT"
                        context.sendBroadcast(intent)
                    } else {
                        Log.d("test_api_response", "Delete false: " + status.status)
                        // Failure resets the delete status LiveData rather than the logout one.
                        accountViewModel.mutableLiveDataDeleteStatus.value = false
                        // As with logout, the toast text is the Boolean itself, here false.
                        Toast
                            .makeText(context, status.status.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                // Cleared so the delete result is consumed once, like the logout result above.
                accountViewModel.mutableLiveDataDelete.value = null
            }
        }
    }
}

/**
 * Draws the screen heading using the theme's headlineLarge style in the given colour.
 */
@Composable
fun ColumnScope.AddTextAccount(text: String, size: TextUnit, color: Color) {
    Text(
        text = text,
        color = color,
        style = MaterialTheme.typography.headlineLarge,
    )
}

/**
 * One label and value row, 18dp high with 16dp top padding. SpaceBetween puts the label at the
 * start and the value at the end, and both texts are limited to one line.
 */
@Composable
fun ColumnScope.AddRowAccount(title: String, subTitle: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(Color.Transparent)
            .height(18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    )
    {
        Surface(
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1,
            )
        }
        Surface(
            modifier = Modifier
                .padding(start = 0.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            // The value is drawn at 60% opacity to set it apart from its label.
            Text(
                text = subTitle,
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .weight(1f)
                    .alpha(0.6f),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
            )
        }
    }
}

/**
 * One tappable action row: an icon, a label of up to two lines, and an arrow at the far end. A tap
 * anywhere in the 30dp-high row calls onClick through detectTapGestures.
 */
@Composable
fun ColumnScope.AddRowAccountIcon(icon: Painter, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 33.dp)
            .background(Color.Transparent)
            .height(30.dp).pointerInput(Unit) { detectTapGestures(onTap = { onClick() }) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        Surface(
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ) {
            // The icon is tinted with the theme's primary colour, so one drawable serves both
            // light and dark themes.
            Image(
                icon, contentDescription = "World",
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(24.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
        Surface(
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = 20.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 2,
            )
        }
        // The weighted Spacer takes up the remaining width, which pushes the arrow to the right
        // edge of the row.
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            modifier = Modifier
                .padding(start = 15.dp)
                .align(Alignment.CenterVertically),
            color = Color.Transparent
        ) {
            // Fixed 10 by 18 dp arrow with 5dp end padding, tinted like the row icon.
            Image(
                painter = painterResource(id = R.drawable.frontarrow3x),
                contentDescription = "Front_Arrow",
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(width = 10.dp, height = 18.dp)
                    .weight(1f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }
}

/**
 * Dialog body shared by logout and delete. Only title, desc and the flags differ between the two
 * callers, and the flags plus both view models go to the confirm action.
 */
@Composable
fun BoxScope.LogoutDialog(
    title: String,
    desc: String,
    onCancel: () -> Unit,
    settingsNavHostController: NavHostController,
    isLogout: Boolean,
    isDelete: Boolean,
    basePreferenceHelper: BasePreferenceHelper,
    accountViewModel: AccountViewModel
) {

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The factory runs only when the current ViewModelStoreOwner has no HomeViewModel yet.
    // Otherwise viewModel() returns the stored instance, and the context and scope given here are
    // not used.
    val homeViewModel: HomeViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                HomeViewModel(
                    context,
                    coroutineScope,
                )
            }
        },
    )


    // A rounded white card. The inner Column paints it with the theme's onBackground colour.
    Surface(
        shape = RoundedCornerShape(18.dp),
        color = (colorResource(id = R.color.white)),
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.onBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            Log.d("islogoutClicked", "AlertDialog")
            Text(
                text = title,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 45.dp)
            )
            Text(
                text = desc,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 2,
                modifier = Modifier.padding(top = 26.dp)
            )
            Row(
                modifier = Modifier.padding(top = 34.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {

                // Cancel only calls onCancel, which clears the flag that opened this dialog and so
                // removes it.
                Button(
                    onClick = { onCancel() },
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.light_blue),
                        contentColor = (colorResource(id = R.color.white))
                    ),
                    modifier = Modifier
                        .padding(start = 15.dp, end = 5.dp)
                        .background(colorResource(R.color.transparent))
                        .weight(1f)
                        .height(52.dp),
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        color = (colorResource(id = R.color.white)),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // LogoutConfirmAction stops a running VPN on logout or delete, sets the status flag (so the
                // progress indicator shows while the request runs), sends the request and closes
                // the dialog.
                Button(
                    onClick = LogoutConfirmAction(isLogout, homeViewModel, accountViewModel, onCancel, isDelete, context),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = (colorResource(id = R.color.red)),
                        contentColor = (colorResource(id = R.color.white))
                    ),
                    modifier = Modifier
                        .padding(start = 5.dp, end = 15.dp)
                        .background(colorResource(R.color.transparent))
                        .weight(1f)
                        .height(52.dp),
                ) {
                    // The confirm label comes from R.string.log for both the logout and the delete
                    // dialog.
                    Text(
                        text = stringResource(R.string.log),
                        color = (colorResource(id = R.color.white)),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}


/**
 * Preview on a white background. Each call builds its own pair of navigation controllers.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun AccountPreview() {
    Account(rememberNavController(), rememberNavController())
}

/**
 * Same preview on a black background, to check the dark-theme colours.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun AccountPreviewDark() {
    Account(rememberNavController(), rememberNavController())
}

/**
 * A composable lambda that emits nothing.
 */
private val emptyContent: @Composable () -> Unit = {

}

/**
 * A button content lambda in RowScope that shows No in labelLarge style and writes a log entry
 * each time it composes.
 */
private val noButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        "No",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button","RowScope")
}

/**
 * Same as the No label, but the text is Yes.
 */
private val yesButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        "Yes",
        style = MaterialTheme.typography.labelLarge,
    )
    Log.d("test_button","RowScope")
}
