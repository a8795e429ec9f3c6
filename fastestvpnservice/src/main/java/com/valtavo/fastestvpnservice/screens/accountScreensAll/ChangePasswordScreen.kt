/*
 * Builds a Compose screen where the user types a current, new and repeated new password and
 * submits them to AccountViewModel. Each of the three field composables keeps its own text and
 * visibility toggle and forwards every edit through a callback into ChangePassword's state, which
 * is validated again on each recomposition. Save either starts the request and shows a looping
 * progress ring, or sends a red snackbar for the first field that fails validation. The reply
 * comes back as LiveData observed inside the button; handling it hides the ring, picks a success
 * or failure helper, then sets the LiveData to null so it is handled once. Light and dark previews
 * plus a set of standalone label and icon lambdas follow.
 */
package com.valtavo.fastestvpnservice.screens.accountScreensAll

import android.content.res.Configuration
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon as MaterialIcon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography2
import com.valtavo.fastestvpnservice.viewmodels.AccountViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.views.CustomValidation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen root; the NavHostController goes to the header's back button and to the success helper,
 * and is not used for anything else here.
 */
@Composable
fun ChangePassword(navHostController: NavHostController) {
    // Captured once per composition so the background tap handler below can clear focus and hide
    // the soft keyboard.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same
    // AccountViewModel and its LiveData survive recomposition.
    val accountViewModel: AccountViewModel = viewModel()
    // Success messages get their own host so they can be drawn with green colours while errors use
    // the red host below.
    val snackBarState = remember {
        SnackbarHostState()
    }
    // Every validation and failure message goes to this host.
    val snackBarStateRed = remember {
        SnackbarHostState()
    }
    // Coroutines launched from click handlers use this scope, so pending snackbars are cancelled
    // when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Parent-side copies of the field texts, written only by the field callbacks; they start
    // empty, so validation first runs on "".
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // Set true when a valid request is sent and set false as soon as any response arrives, success
    // or failure.
    var isShowLoader by remember { mutableStateOf(false) }

    // pointerInput keyed on Unit installs the tap detector once; a tap on any empty part of the
    // screen dismisses the keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .pointerInput(Unit) { detectTapGestures(onTap = { hideKeyboardOnTap(focusManager, controller) }) },
        contentAlignment = Alignment.TopStart
    ) {
        // Both hosts are children of the Box, so a message can appear on either without moving the
        // form.
        ShowCustomSnackBar(snackBarState,R.color.switch_green,R.color.white)
        ShowCustomSnackBar(snackBarStateRed,R.color.Red,R.color.white)

        // The loader only exists while the flag is true; leaving this branch drops the remembered
        // progress and cancels the effect, so each request starts a fresh animation.
        if (isShowLoader) {
            Log.d("ChangePassword: ", "isShowLoader = $isShowLoader")
            // Starts at 0.1 so a sliver of the ring shows before the first tick.
            var progress by remember { mutableFloatStateOf(0.1f) }

            // Keyed on Unit, the effect starts once per entry into this branch and runs until the
            // branch leaves composition, which cancels the endless loop at its next delay.
            LaunchedEffect(key1 = Unit) {
                while (true) {
                    // One pass takes 100 steps of 150 ms, about 15 seconds for a full ring; for
                    // example i = 50 sets progress to 0.5 after roughly 7.5 seconds.
                    for (i in 1..100) {
                        progress = i / 100f
                        delay(150)
                        // On the last step progress is set back to 0.1, and the next pass of the
                        // outer loop then overwrites it with 0.01 for i = 1.
                        if (i == 100) {
                            progress = 0.1f
                            continue
                        }
                    }
                }
            }
            // progress is passed as a lambda, so the indicator reads the state when drawing rather
            // than recomposing the whole Box on every step.
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .padding(top = 150.dp)
                    .size(50.dp)
                    .align(Alignment.Center),
                color = colorResource(R.color.yellow_text),
                strokeWidth = 5.dp,
            )
        }
        // Declared after the loader so the header is drawn above it; the BoxScope lets the header
        // align its parts inside this Box.
        HeaderRowCP(scope = this, navHostController)

        // The 130 dp top padding keeps the form below the header, whose parts sit 70 dp from the
        // top.
        Column(
            modifier = Modifier
                .padding(top = 130.dp)
                .fillMaxWidth()
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The field keeps the text it displays; this callback only mirrors each change into
            // currentPassword for validation and submission.
            TextFieldCurrPass(scope = this) { password ->
                currentPassword = password
            }
            Spacer(modifier = Modifier.height(25.dp))

            TextFieldNewPass(scope = this) { password ->
                newPassword = password
            }
            Spacer(modifier = Modifier.height(25.dp))

            TextFieldReWriteNewPass(scope = this) { password ->
                confirmPassword = password
            }

            // Recomputed on every recomposition, which each keystroke triggers through the
            // callbacks, so the onClick lambda built below always captures the flags for the
            // latest texts.
            val validation = CustomValidation()
            // The three flags decide whether Save sends the request or shows a message; the same
            // rule is applied to all three fields.
            val isCurrentPassword = validation.isValidText(currentPassword,"Password")
            val isNewPassword = validation.isValidText(newPassword,"Password")
            val isConfirmPassword = validation.isValidText(confirmPassword,"Password")

            // The request is sent only when all three flags are true; this screen does not compare
            // newPassword with confirmPassword and passes all three to changePassword.
            Button(
                onClick = {
                    Log.d("test_button", "onClick")
                    Log.d("ChangePassword: ", "TextFieldCurrPass = $isCurrentPassword $isNewPassword $isConfirmPassword")
                    if (isCurrentPassword && isNewPassword && isConfirmPassword) {
                        Log.d("ChangePassword: ", "TextFieldCurrPass = true inside API")
                        // Shown before the call so the ring appears while the view model works;
                        // only an incoming response turns it off again.
                        isShowLoader = true
                        accountViewModel.changePassword(currentPassword, newPassword, confirmPassword)
                    } else {
                        Log.d("ChangePassword: ", "TextFieldCurrPass = else")
                        // Only the first failing field is reported, in the order current, new,
                        // confirm; with current and new both empty, only the current-password
                        // message appears.
                        if (!isCurrentPassword) {
                            // The message helpers are called inside a coroutine because snackbar
                            // display runs in a coroutine, and onClick itself is not one.
                            coroutineScope.launch {
                                showCurrentPasswordRequired(snackBarStateRed)
                            }
                        } else if (!isNewPassword) {
                            coroutineScope.launch {
                                showNewPasswordRequired(snackBarStateRed)
                            }
                        } else if (!isConfirmPassword) {
                            coroutineScope.launch {
                                showConfirmPasswordRequired(snackBarStateRed)
                            }
                        }
                    }
                },
                modifier = Modifier
                    .padding(start = 16.dp, top = 30.dp, end = 16.dp)
                    .background(colorResource(id = R.color.transparent))
                    .fillMaxWidth()
                    .height(60.dp),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.onTertiaryContainer,
                    contentColor = colorResource(id = R.color.white)
                ),
            ) {
                // Button label; the LiveData observer placed after it inside the same content
                // lambda draws nothing visible.
                Text(
                    text = "Save",
                    style = TextStyle(
                        color = colorResource(id = R.color.white),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontStyle = FontStyle.Normal,
                        textAlign = TextAlign.Center
                    )
                )
                // observeAsState turns the LiveData into Compose state, so a new response
                // recomposes this block; null means nothing is waiting to be handled.
                accountViewModel.liveDataChangePassword.observeAsState().value?.let {
                    Log.d("ChangePassword: ", "ChangePassword Response F_API: ${it.status} ${it.message}")
                    // Cleared before branching so the ring disappears for both outcomes.
                    isShowLoader = false
                    // status picks the helper; only the success path gets the NavHostController.
                    if (it.status) {
                        coroutineScope.launch {
                            showChangePasswordSuccess(it, navHostController, snackBarState = snackBarState)
                        }
                    } else {
                        coroutineScope.launch {
                            showChangePasswordFailure(it, snackBarStateRed)
                        }
                    }
                    // Setting the LiveData back to null makes the next recomposition skip this
                    // block, so the same response cannot fire its snackbar twice; setting value
                    // this way must happen on the main thread, where composition runs.
                    accountViewModel.mutableLiveDataChangePassword.value = null
                }
            }
        }
    }
}

/**
 * Holds its own text and show/hide state; the ColumnScope parameter lets it call align from
 * outside the Column's lambda, and the callback gets the full text after each change.
 */
@Composable
fun TextFieldCurrPass(scope: ColumnScope, currentPassword: (String) -> Unit) {
    // Used by the keyboard's Done action to drop focus and hide the keyboard.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Remembered here, so the displayed text belongs to this field; the parent only sees copies
    // passed through the callback.
    val passwordChanged = remember { mutableStateOf("") }
    // false by default, so the field starts masked.
    val passwordVisible = remember { mutableStateOf(false) }

    // Each edit is stored locally first and then forwarded; the text is masked by
    // PasswordVisualTransformation unless visibility is on, the keyboard is a password keyboard
    // with a Done action, and maxLines = 1 keeps it to a single row.
    TextField(
        value = passwordChanged.value,
        onValueChange = {
            Log.d("onClick_test", "onValueChange -> ")
            passwordChanged.value = it
            currentPassword(passwordChanged.value)
        },
        modifier = scope.run {
            // scope.run puts ColumnScope in reach so align(Alignment.Start) can be chained onto a
            // plain Modifier.
            Modifier
                .padding(start = 15.dp, end = 15.dp)
                .align(Alignment.Start)
                .fillMaxWidth()
                .height(60.dp)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.onBackground,
                    shape = RoundedCornerShape(16.dp)
                )
                .background(colorResource(id = R.color.transparent))
        },
        textStyle = getCustomTypography2(MaterialTheme.typography).bodyMedium.copy(color = MaterialTheme.colorScheme.tertiaryContainer),
        label = {
            Text(
                "Current Password",
                style = TextStyle(
                    color = colorResource(R.color.yellow_text),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            )
        },
        leadingIcon = {
            Icon(
                painterResource(id = R.drawable.password_color_icon),
                contentDescription = "cal",
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(24.dp)
            )
        },
        trailingIcon = {
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                // Tapping the trailing button flips visibility; the icon and its spoken
                // description follow the flag, and the same flag switches the visual
                // transformation.
                Icon(
                    painter = if (passwordVisible.value) painterResource(id = R.drawable.visibility_off_icon) else painterResource(
                        id = R.drawable.visibility_show_icon
                    ),
                    contentDescription = if (passwordVisible.value) "Hide Password" else "Show Password"
                )
            }
        },

        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = { // keyboard hide call
                focusManager.clearFocus()
                controller?.hide()
            }
        ),
        maxLines = 1,
        shape = RoundedCornerShape(15.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.onBackground,
            unfocusedContainerColor =MaterialTheme.colorScheme.onBackground,
            focusedIndicatorColor = colorResource(id = R.color.transparent),
            unfocusedIndicatorColor = colorResource(id = R.color.transparent),
            cursorColor = MaterialTheme.colorScheme.tertiaryContainer,
            disabledIndicatorColor = colorResource(id = R.color.transparent),
            focusedLabelColor = Color.Blue
        ),
    )
}

/**
 * Same structure as TextFieldCurrPass with a different label and callback, so any style or
 * behaviour change has to be made in all three field composables.
 */
@Composable()
fun TextFieldNewPass(scope: ColumnScope, newPassword:(String) -> Unit) {
    // Needed by the Done action, as in the current-password field.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Local text for this field; the parent's newPassword is only a copy fed by the callback.
    val passwordChanged = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    // Stores each edit, then passes the same string to newPassword so the parent validates the
    // latest text.
    TextField(
        value = passwordChanged.value,
        onValueChange = {
            Log.d("onClick_test", "onValueChange -> ")
            passwordChanged.value = it
            newPassword(passwordChanged.value)
        },
        modifier = scope.run {
            // ColumnScope is entered here so align can be used on the field's modifier.
            Modifier
                .padding(start = 15.dp, end = 15.dp)
                .align(Alignment.Start)
                .fillMaxWidth()
                .height(60.dp)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.onBackground,
                    shape = RoundedCornerShape(16.dp)
                )
                .background(colorResource(id = R.color.transparent))
        },
        textStyle = getCustomTypography2(MaterialTheme.typography).bodyMedium.copy(color = MaterialTheme.colorScheme.tertiaryContainer),
        label = {
            Text(
                "New Password",
                style = TextStyle(
                    color = colorResource(R.color.yellow_text),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            )
        },
        leadingIcon = {
            Icon(
                painterResource(id = R.drawable.password_color_icon),
                contentDescription = "cal",
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(24.dp)
            )
        },
        trailingIcon = {
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                // The icon and description switch with passwordVisible, which also turns masking
                // on and off.
                Icon(
                    painter = if (passwordVisible.value) painterResource(id = R.drawable.visibility_off_icon) else painterResource(
                        id = R.drawable.visibility_show_icon
                    ),
                    contentDescription = if (passwordVisible.value) "Hide Password" else "Show Password"
                )
            }
        },

        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = { // keyboard hide call
                focusManager.clearFocus()
                controller?.hide()
            }
        ),
        maxLines = 1,
        shape = RoundedCornerShape(15.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.onBackground,
            unfocusedContainerColor =MaterialTheme.colorScheme.onBackground,
            focusedIndicatorColor = colorResource(id = R.color.transparent),
            unfocusedIndicatorColor = colorResource(id = R.color.transparent),
            cursorColor = MaterialTheme.colorScheme.tertiaryContainer,
            disabledIndicatorColor = colorResource(id = R.color.transparent),
            focusedLabelColor = Color.Blue
        ),
    )
}
/**
 * Third copy of the field pattern, labelled for the repeated new password; its text reaches the
 * parent as confirmPassword.
 */
@Composable()
fun TextFieldReWriteNewPass(scope: ColumnScope, confirmPassword:(String) -> Unit) {
    // Captured for the Done action that hides the keyboard.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Local text; remembered per field, so it is lost if the field leaves composition.
    val passwordChanged = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    // Every change is forwarded to confirmPassword right after it is stored locally.
    TextField(
        value = passwordChanged.value,
        onValueChange = {
            Log.d("onClick_test", "onValueChange -> ")
            passwordChanged.value = it
            confirmPassword(passwordChanged.value)
        },
        modifier = scope.run {
            // Same layout modifier as the other fields, built inside ColumnScope for align.
            Modifier
                .padding(start = 15.dp, end = 15.dp)
                .align(Alignment.Start)
                .fillMaxWidth()
                .height(60.dp)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.onBackground,
                    shape = RoundedCornerShape(16.dp)
                )
                .background(colorResource(id = R.color.transparent))
        },
        textStyle = getCustomTypography2(MaterialTheme.typography).bodyMedium.copy(color = MaterialTheme.colorScheme.tertiaryContainer),
        label = {
            Text(
                "Rewrite New Password",
                style = TextStyle(
                    color = colorResource(R.color.yellow_text),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            )
        },
        leadingIcon = {
            Icon(
                painterResource(id = R.drawable.password_color_icon),
                contentDescription = "cal",
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(24.dp)
            )
        },
        trailingIcon = {
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                // Chooses the hide or show drawable from the same flag that controls masking.
                Icon(
                    painter = if (passwordVisible.value) painterResource(id = R.drawable.visibility_off_icon) else painterResource(
                        id = R.drawable.visibility_show_icon
                    ),
                    contentDescription = if (passwordVisible.value) "Hide Password" else "Show Password"
                )
            }
        },

        visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = { // keyboard hide call
                focusManager.clearFocus()
                controller?.hide()
            }
        ),
        maxLines = 1,
        shape = RoundedCornerShape(15.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.onBackground,
            unfocusedContainerColor =MaterialTheme.colorScheme.onBackground,
            focusedIndicatorColor = colorResource(id = R.color.transparent),
            unfocusedIndicatorColor = colorResource(id = R.color.transparent),
            cursorColor = MaterialTheme.colorScheme.tertiaryContainer,
            disabledIndicatorColor = colorResource(id = R.color.transparent),
            focusedLabelColor = Color.Blue
        ),
    )
}

/**
 * Draws the back button and title as two separate children of the caller's Box, positioned through
 * the passed BoxScope.
 */
@Composable
fun HeaderRowCP(scope: BoxScope, navHostController: NavHostController) {
    // Tapping pops the navigation back stack, leaving this screen.
    androidx.compose.material.IconButton(
        onClick = {
            navHostController.popBackStack()
        },
        modifier = scope.run {
            // size is applied after both paddings, so the button itself is 30 by 32 dp with the
            // padding outside it.
            Modifier
                .align(Alignment.TopStart)
                .padding(top = 70.dp)
                .padding(start = 16.dp)
        }.size(width = 30.dp, height = 32.dp)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.back_button_icon),
            contentDescription = "back"
        )
    }

    // Centred at the same 70 dp top offset and 32 dp height as the back button, so title and
    // button line up on one row.
    Surface(
        modifier = scope.run {
            Modifier
                .padding(top = 70.dp)
                .height(32.dp)
                .align(Alignment.TopCenter)
                .padding(5.dp)
        },
        color = colorResource(id = R.color.transparent)
    ) {
        // Text here is the Material (not Material3) Text imported at the top, styled with a
        // Material3 colour scheme value.
        Text(
            "Change Password",
            style = TextStyle(
                color = MaterialTheme.colorScheme.tertiaryContainer,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontStyle = FontStyle.Normal,
                textAlign = TextAlign.Center,

                )
        )
    }
}

/**
 * Light-mode preview of the whole screen with a fresh NavController.
 */
@Preview(name = "Login Screen2", showSystemUi = true, device = "id:pixel_6_pro")
@Composable
fun ChangePasswordPreview() {
    // rememberNavController gives the screen a controller with no graph.
    ChangePassword(navHostController = rememberNavController())
}

/**
 * Same preview with UI_MODE_NIGHT_YES so the dark colour scheme is shown.
 */
@Preview(name = "Login Screen2", showSystemUi = true, device = "id:pixel_6_pro", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ChangePasswordPreviewDark() {
    // Uses the same screen entry point as the light preview.
    ChangePassword(navHostController = rememberNavController())
}

/**
 * Each of these internal values holds a composable lambda that can be passed as a content slot
 * such as a TextField label or icon.
 */
internal val currentPasswordLabel = @Composable {
    // MaterialText and Text both name the Material Text in this file, so these labels mix Material
    // components with Material3 theme values.
    MaterialText(
        text = "Current Password",
        color = MaterialTheme.colorScheme.tertiaryContainer,
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * Lock icon tinted with tertiaryContainer to match the label colour above.
 */
internal val currentPasswordLockIcon = @Composable {
    // Material3 Icon at a fixed 24 by 24 dp.
    Icon(
        painter = painterResource(id = R.drawable.lock3x),
        contentDescription = "Password Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = MaterialTheme.colorScheme.tertiaryContainer
    )
}

/**
 * Styled through an explicit TextStyle at 16 sp instead of a typography token.
 */
internal val newPasswordLabel = @Composable {
    // Centred text in the same tertiaryContainer colour as the other labels.
    Text(
        text = "New Password",
        style = TextStyle(
            color = MaterialTheme.colorScheme.tertiaryContainer,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Same drawable, size and tint as currentPasswordLockIcon.
 */
internal val newPasswordLockIcon = @Composable {
    // Fixed 24 dp square so the icon does not scale with its slot.
    Icon(
        painter = painterResource(id = R.drawable.lock3x),
        contentDescription = "Password Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = MaterialTheme.colorScheme.tertiaryContainer
    )
}

/**
 * Label for the repeated password, styled like newPasswordLabel.
 */
internal val rewriteNewPasswordLabel = @Composable {
    // 16 sp, centred, tertiaryContainer colour.
    Text(
        text = "Rewrite New Password",
        style = TextStyle(
            color = MaterialTheme.colorScheme.tertiaryContainer,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Same lock icon again for the third field.
 */
internal val rewriteNewPasswordLockIcon = @Composable {
    // Tinted with tertiaryContainer like the two lock icons above.
    Icon(
        painter = painterResource(id = R.drawable.lock3x),
        contentDescription = "Password Logo",
        modifier = Modifier.size(24.dp, 24.dp),
        tint = MaterialTheme.colorScheme.tertiaryContainer
    )
}

/**
 * Back arrow drawn with the Material Icon alias and tinted with the primary colour.
 */
internal val changePasswordBackIcon = @Composable {
    // Sized 18 by 12 dp, a wide rather than square shape.
    MaterialIcon(
        painter = painterResource(id = R.drawable.backarrow3x),
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(18.dp, 12.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Title lambda using Material Text with primary colour and bodyMedium.
 */
internal val changePasswordTitle = @Composable {
    // fillMaxHeight makes the title take the full height of the row or slot it is placed in.
    MaterialText(
        modifier = Modifier.fillMaxHeight(),
        text = "Change Password",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodyMedium
    )
}
