/*
 * Builds the account registration screen, checks the email and password the user enters, and on
 * success signs the new account in and opens the main screen. SignUp owns the text and four error
 * flags and passes them to SignUpButton as value and setter pairs. SignUpButton validates the
 * input and calls SignUpViewModel.signUp. When that result arrives it calls
 * LoginViewModel.loginRequest with the same credentials, then stores the login data in
 * preferences, picks the nearest server, notifies the widget and navigates. The view model's
 * sign-up status works as a shared busy flag: while it is true the screen dims, the fields are
 * read-only and navigation taps are ignored.
 */
package com.valtavo.fastestvpnservice.screens

import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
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
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.ui.theme.customTypography
import com.valtavo.fastestvpnservice.ui.theme.outfitFontFamily
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.viewmodels.SignUpViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import com.valtavo.fastestvpnservice.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lays out the background, the back button and logo, the form and the bottom actions in one Box,
 * and renders every part from the busy flag and the local field state.
 */
@Composable
fun SignUp(navHostController: NavHostController) {
    // Both handles serve two places: the tap-anywhere handler and each field's IME Done action,
    // which clear focus and hide the keyboard.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val signUpViewModel: SignUpViewModel = viewModel()
    // The value is null until the view model sets it. The non-null reads below require a value to
    // exist before the first composition, while the `!= true` checks count null as not busy.
    var isSigningUp =
        signUpViewModel.liveDataSignUpStatus.observeAsState().value
    // Typed text survives recomposition through remember, but it is lost if the screen leaves
    // composition.
    var emailSignUp by remember { mutableStateOf("") }
    var passwordSignUp by remember { mutableStateOf("") }
    var isPasswordVisible by remember { mutableStateOf(false) }
    // The "1" flags mark a failed isValidText check (empty input). The "2" flags mark a failed
    // isValidEmail or isValidPassword check, which is only set for non-empty input.
    var showErrorEmail1 by remember { mutableStateOf(false) }
    var showErrorEmail2 by remember { mutableStateOf(false) }
    var showErrorPass1 by remember { mutableStateOf(false) }
    var showErrorPass2 by remember { mutableStateOf(false) }

    // The first host draws its snackbars with a green background and the second with red; every
    // error message below goes to the red one.
    val snackBarHostState = remember { SnackbarHostState() }
    val snackBarHostStateRed = remember { SnackbarHostState() }
    // The background image follows the theme flag, and the whole Box drops to 60% opacity while
    // sign-up or login is in progress.
    Scaffold { innerPadding ->
        Box(
            modifier = Modifier
                .paint(
                    painterResource(
                        id = if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_img3
                    ),
                    contentScale = ContentScale.FillBounds
                )
                .alpha(
                    if (isSigningUp!!) {
                        .6f
                    } else {
                        1f
                    }
                )
                .padding(innerPadding)
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The pointerInput key is Unit, so this tap handler is installed once and
                    // keeps the focus manager and keyboard controller captured on the first
                    // composition.
                    detectTapGestures(
                        onTap = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }
                    )
                }
        ) {

            // Both hosts are drawn inside the Box so their snackbars overlay the form.
            ShowCustomSnackBar(
                snackBarHostState,
                R.color.switch_green,
                R.color.white
            )
            ShowCustomSnackBar(
                snackBarHostStateRed,
                R.color.Red,
                R.color.white
            )
            // The spinner shows only while the status is exactly true. Recomposition is driven by
            // the observeAsState call above, even though this line reads the LiveData value
            // directly.
            if (signUpViewModel.liveDataSignUpStatus.value == true) {
                // The state is remembered inside the if, so it restarts at 0.1 each time the
                // spinner re-enters composition.
                var progress by remember {
                    mutableFloatStateOf(.1f)
                }
                // The loop adds 0.1 every 100 ms: 0.1, 0.2, … until the value reaches 1. That
                // takes about nine steps, roughly one second, after which the ring stays full
                // until the block leaves composition.
                LaunchedEffect(key1 = Unit) {
                    while (progress < 1f) {
                        progress += .1f
                        delay(100)
                    }
                }
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                    color = colorResource(id = R.color.yellow_text),
                    strokeWidth = 5.dp
                )
            }
            // The top column holds the back button and the logo, anchored to the top centre of the
            // Box.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(color = Color.Transparent)
                    .align(Alignment.TopCenter)
                    .padding(bottom = 10.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // Read here, so the button's content captures it and is no singleton lambda.
                val darkTheme = isDarkTheme.value
                // The back button pops the stack only when not busy, so a request in flight cannot
                // lose its screen this way.
                IconButton(
                    onClick = {
                        if ((isSigningUp != true)) {
                            navHostController.popBackStack()
                        }
                    },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp)
                        .align(Alignment.Start)
                ) {
                    // The captured darkTheme value chooses between a light icon with white tint
                    // and a dark icon with blue tint.
                    if (darkTheme) {
                        Icon(
                            painter = painterResource(id = R.drawable.btn_back2x_light),
                            contentDescription = "Logo",
                            modifier = Modifier.size(48.dp, 25.dp),
                            tint = colorResource(id = R.color.white)
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.btn_back2x_dark),
                            contentDescription = "Logo",
                            modifier = Modifier.size(48.dp, 25.dp),
                            tint = colorResource(id = R.color.dark_button_blue)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(0.dp))
                Image(
                    painter = painterResource(id = R.drawable.fastestapp_logo3x),
                    contentDescription = "FastestVPN",
                    modifier = Modifier
                        .size(75.dp, 102.dp)
                        .background(color = Color.Transparent)
                        .padding(top = 0.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
            Spacer(modifier = Modifier.height(0.dp))
            // The form column is centred in the Box and holds the heading, both fields and the
            // terms rows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(color = Color.Transparent)
                    .align(Alignment.Center)
                    .padding(top = 12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Center
                ) {
                    // ── Heading: Hello There! ───────────────────
                    Text(
                        text = "Hello There!",
                        modifier = Modifier
                            .padding(start = 15.dp, top = 2.dp)
                            .align(Alignment.Start),
                        color = Color.White,
                        style = MaterialTheme.typography.displayLarge
                    )
                    // ── Subtitle: Please register your account. ──
                    Text(
                        text = "Please register your account.",
                        modifier = Modifier
                            .padding(start = 15.dp, top = 4.dp)
                            .align(Alignment.Start)
                            .alpha(0.6f),
                        color = colorResource(id = R.color.white),
                        style = MaterialTheme.typography.customTypography.labelLarge
                    )
                    // Each field's border turns red while either of its two error flags is set.
                    // SignUpButton clears a flag during composition as soon as the input satisfies
                    // it, so the border returns to white while the user types.
                    Spacer(modifier = Modifier.height(8.dp))

                    // ── Email field ───────────────────────────────────
                    val borderColorEmail = if (!showErrorEmail1 && !showErrorEmail2) {
                        colorResource(id = R.color.white)
                    } else {
                        colorResource(
                            id = R.color.red
                        )
                    }
                    // The email field becomes read-only while busy, so the text sent to signUp
                    // cannot change mid-request. Done only dismisses the keyboard and does not
                    // submit.
                    TextField(
                        value = emailSignUp,
                        onValueChange = { emailSignUp = it },
                        modifier = Modifier
                            .padding(start = 15.dp, top = 10.dp, end = 15.dp)
                            .align(Alignment.Start)
                            .fillMaxWidth()
                            .height(60.dp)
                            .border(1.dp, borderColorEmail, RoundedCornerShape(16.dp)),
                        readOnly = isSigningUp!!,
                        textStyle = MaterialTheme.typography.customTypography.bodyMedium,
                        // The label and icon are the shared singletons, so this file keeps no
                        // capture-free composable lambda of its own (their generated class would
                        // clash with the object).
                        label = `ComposableSingletons$SignUpScreenKt`.lambda_1 as @Composable () -> Unit,
                        leadingIcon = `ComposableSingletons$SignUpScreenKt`.lambda_2 as @Composable () -> Unit,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }),
                        maxLines = 1,
                        shape = RoundedCornerShape(16.dp),
                        colors = TextFieldDefaults.colors(
                            focusedLabelColor = Color.Blue,
                            unfocusedContainerColor = colorResource(id = R.color.transparent),
                            focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            focusedIndicatorColor = colorResource(id = R.color.transparent),
                            disabledIndicatorColor = colorResource(id = R.color.transparent),
                            unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                            cursorColor = colorResource(id = R.color.white)
                        )
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                    // ── Password field ────────────────────────────────
                    val borderColorPass = if (!showErrorPass1 && !showErrorPass2) {
                        colorResource(id = R.color.white)
                    } else {
                        colorResource(
                            id = R.color.red
                        )
                    }
                    // The password field works like the email field, but its visual transformation
                    // switches between masked and plain text according to isPasswordVisible.
                    TextField(
                        value = passwordSignUp,
                        onValueChange = { passwordSignUp = it },
                        modifier = Modifier
                            .padding(start = 15.dp, end = 15.dp)
                            .align(Alignment.Start)
                            .fillMaxWidth()
                            .height(60.dp)
                            .border(1.dp, borderColorPass, RoundedCornerShape(16.dp))
                            .background(color = colorResource(id = R.color.transparent)),
                        readOnly = isSigningUp,
                        textStyle = MaterialTheme.typography.customTypography.bodyMedium,
                        label = `ComposableSingletons$SignUpScreenKt`.lambda_3 as @Composable () -> Unit,
                        leadingIcon = `ComposableSingletons$SignUpScreenKt`.lambda_4 as @Composable () -> Unit,
                        trailingIcon = {
                            IconButton(onClick = {
                                if (isSigningUp != true) {
                                    // Ignoring the toggle while busy keeps the field's appearance
                                    // fixed during the request.
                                    isPasswordVisible = !isPasswordVisible
                                }
                            }) {
                                Icon(
                                    painter = painterResource(
                                        id = if (isPasswordVisible) R.drawable.eye_show else R.drawable.eye_hide
                                    ),
                                    contentDescription = "Password visibility"
                                )
                            }
                        },
                        visualTransformation = if (isPasswordVisible) {
                            VisualTransformation.None
                        } else {
                            PasswordVisualTransformation()
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }),
                        maxLines = 1,
                        shape = RoundedCornerShape(16.dp),
                        colors = TextFieldDefaults.colors(
                            focusedLabelColor = Color.Blue,
                            unfocusedContainerColor = colorResource(id = R.color.transparent),
                            focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                            focusedIndicatorColor = colorResource(id = R.color.transparent),
                            disabledIndicatorColor = colorResource(id = R.color.transparent),
                            unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                            cursorColor = colorResource(id = R.color.white)
                        )
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // The tick icon is not clickable and holds no state. It only shows the overall
                    // validation result.
                    Row(
                        modifier = Modifier
                            .padding(start = 15.dp, top = 15.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The tint is red if any one of the four error flags is set. For example,
                        // an empty password alone turns it red even when the email is valid.
                        val tickBoxColor = if (!showErrorEmail1 && !showErrorEmail2 &&
                            !showErrorPass1 && !showErrorPass2
                        ) {
                            colorResource(id = R.color.white)
                        } else {
                            colorResource(id = R.color.red)
                        }
                        Icon(
                            painter = painterResource(id = R.drawable.tick_square3x),
                            contentDescription = "Logo",
                            modifier = Modifier.size(24.dp, 24.dp),
                            tint = tickBoxColor
                        )
                        Text(
                            text = "By creating your account, you agree to",
                            modifier = Modifier.padding(start = 15.dp),
                            color = colorResource(id = R.color.white),
                            style = MaterialTheme.typography.customTypography.bodyLarge
                        )
                    }
                    Spacer(modifier = Modifier.height(0.dp))

                    Row(
                        modifier = Modifier
                            .padding(start = 15.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Invisible tick keeps the link aligned with the text above
                        Icon(
                            painter = painterResource(id = R.drawable.tick_square3x),
                            contentDescription = "Logo",
                            modifier = Modifier.size(24.dp),
                            tint = colorResource(id = R.color.transparent)
                        )
                        // The link opens the terms route, but only when no request is running.
                        ClickableText(
                            text = AnnotatedString("Terms & Conditions"),
                            modifier = Modifier.padding(start = 15.dp),
                            style = MaterialTheme.typography.customTypography.titleLarge,
                            onClick = {
                                if (isSigningUp != true) {
                                    navHostController.navigate(Screen.TermsAndConditions.route)
                                }
                            }
                        )
                    }
                }
            }
            // The bottom column is pinned to the bottom centre and holds the submit button and the
            // sign-in link.
            Column(
                modifier = Modifier
                    .background(color = Color.Transparent)
                    .align(Alignment.BottomCenter)
                    .padding(top = 5.dp)
            ) {
                // The arguments are positional, so each setter and value must match the parameter
                // order of SignUpButton: Email1, Pass1, Pass2, then Email2. It is not the order
                // the flags are declared in.
                SignUpButton(
                    signUpViewModel,
                    emailSignUp,
                    passwordSignUp,
                    navHostController,
                    { it -> showErrorEmail1 = it },
                    showErrorEmail1,
                    { it -> showErrorPass1 = it },
                    showErrorPass1,
                    { it -> showErrorPass2 = it },
                    showErrorPass2,
                    { it -> showErrorEmail2 = it },
                    showErrorEmail2,
                    snackBarHostState,
                    snackBarHostStateRed
                )
                // The sign-in prompt row is centred horizontally, with bottom padding separating
                // it from the screen edge.
                Row(
                    modifier = Modifier
                        .padding(bottom = 25.dp)
                        .align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Already have an account? ",
                        modifier = Modifier.padding(all = 0.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.customTypography.labelLarge
                    )

                    // The link navigates to the sign-in route when not busy. It pushes that route
                    // on top of this screen rather than popping back.
                    ClickableText(
                        text = AnnotatedString(" Sign In"),
                        modifier = Modifier.padding(all = 0.dp),
                        style = MaterialTheme.typography.customTypography.titleMedium,
                        onClick = {
                            if ((isSigningUp != true)) {
                                navHostController.navigate(Screen.SignIn.route)
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one red warning row (icon plus message) aligned to the start of the enclosing column,
 * styled with the app's outfit font at 14 sp.
 */
@Composable
fun ColumnScope.ShowErrorRowSignUp(errorText: String) {
    Row(
        modifier = Modifier
            .align(Alignment.Start)
            .padding(start = 16.dp, top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = "Error",
            modifier = Modifier.size(14.dp),
            tint = colorResource(id = R.color.red)
        )
        Text(
            text = errorText,
            modifier = Modifier.padding(start = 5.dp),
            style = TextStyle(
                color = colorResource(id = R.color.red),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = outfitFontFamily
            )
        )
    }
}

/**
 * Validates the input and starts sign-up on click. Inside its content it also observes the sign-up
 * and login results and carries out the follow-up steps, so these reactions run only while the
 * button is in composition.
 */
@Composable
fun ColumnScope.SignUpButton(
    signUpViewModel: SignUpViewModel,
    email: String,
    password: String,
    navHostController: NavHostController,
    showErrorEmail1: (Boolean) -> Unit,
    isErrorEmail1: Boolean,
    showErrorPass1: (Boolean) -> Unit,
    isErrorPass1: Boolean,
    showErrorPass2: (Boolean) -> Unit,
    isErrorPass2: Boolean,
    showErrorEmail2: (Boolean) -> Unit,
    isErrorEmail2: Boolean,
    snackBarState: SnackbarHostState,
    snackBarStateRed: SnackbarHostState
) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so login state
    // here is shared with any other composable using the same owner.
    val loginViewModel: LoginViewModel = viewModel()
    val context = LocalContext.current
    // The preference helper and validator are created again on every recomposition of this button.
    val basePreferenceHelper = BasePreferenceHelper(context)
    val customValidation = CustomValidation()
    val scope = rememberCoroutineScope()
    // These checks run during composition and clear a flag once its condition holds. For example,
    // with Email2 set, typing "a" leaves it set, while typing a full valid address clears it on
    // the next recomposition. No flag is ever set here; only the click sets them.
    if (isErrorEmail1 && email.isNotEmpty()) {
        showErrorEmail1(false)
    }
    if (isErrorEmail2 && email.isNotEmpty() && customValidation.isValidEmail(email)) {
        showErrorEmail2(false)
    }
    if (isErrorPass1 && password.isNotEmpty()) {
        showErrorPass1(false)
    }
    if (isErrorPass2 && password.isNotEmpty() && customValidation.isValidPassword(
            password
        )
    ) {
        showErrorPass2(false)
    }
    // Every click re-evaluates all four checks and updates the flags. Email2 and Pass2 are updated
    // only for non-empty input, so an empty field shows just its emptiness error.
    Button(
        onClick = {
            val validText = customValidation.isValidText(email, "Email")
            showErrorEmail1(!validText)
            val validEmail = customValidation.isValidEmail(email)
            if (email.isNotEmpty()) {
                showErrorEmail2(!validEmail)
            }

            val validTextPass = customValidation.isValidText(password, "Password")
            showErrorPass1(!validTextPass)
            val validPass = customValidation.isValidPassword(password)
            if (password.isNotEmpty()) {
                showErrorPass2(!validPass)
            }

            when {
                // The when shows only the first failing check, in the order email empty, email
                // format, password empty, password format. With both fields empty, the user sees
                // "Please enter your email." while both the Email1 and Pass1 flags turn red.
                !validText -> {
                    scope.launch {
                        snackBarStateRed.showSnackbar("Please enter your email.")
                    }
                }

                !validEmail -> {
                    scope.launch {
                        snackBarStateRed.showSnackbar("Please enter a valid email.")
                    }
                }

                !validTextPass -> {
                    scope.launch {
                        snackBarStateRed.showSnackbar("Please enter your password.")
                    }
                }

                !validPass -> {
                    scope.launch {
                        snackBarStateRed.showSnackbar("Please enter a valid password.")
                    }
                }
            }


            if (signUpViewModel.liveDataSignUpStatus.value == false) {
                Log.d("test_button", "onClick")

                if (customValidation.isValidText(email, "Email") && customValidation.isValidText(
                        password,
                        "Password"
                    ) && customValidation.isValidPassword(
                        password
                    )
                    && customValidation.isValidEmail(
                        email
                    )
                ) {
                    // Setting busy before the call means a second tap arrives with the status
                    // already true and is ignored, so only one request is sent.
                    signUpViewModel.setSignUpStatus(true)
                    signUpViewModel.signUp(email, password)
                }

            }
        },
        modifier = Modifier
            .padding(start = 15.dp, end = 15.dp, bottom = 25.dp)
            .background(color = colorResource(id = R.color.transparent))
            .fillMaxWidth()
            .height(60.dp),
        shape = RoundedCornerShape(15.dp),
        colors = ButtonDefaults.buttonColors(
            contentColor = MaterialTheme.colorScheme.primaryContainer,
            containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
        )
    ) {
        Text(
            text = "Sign Up",
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )
        // When a sign-up result appears, busy is cleared. On success it is set again at once and a
        // login request is sent with the same email and password. On failure the server's message,
        // if any, is shown in red.
        signUpViewModel.liveDataSignUp.observeAsState().value?.let {
            signUpViewModel.setSignUpStatus(false)
            if (it.status) {
                signUpViewModel.setSignUpStatus(true)
                loginViewModel.loginRequest(email, password, "android", "11", "3.2.4")
            } else {
                it.message?.let { message ->
                    scope.launch {
                        snackBarStateRed.showSnackbar(message)
                    }
                }
            }
            // Resetting the value to null consumes the result, so later recompositions do not
            // repeat the login request or the snackbar.
            signUpViewModel.mutableLiveData.value = null
        }
        // getting live user response.
        val userResponseLive =
            loginViewModel.liveDataUserResponse.observeAsState()
        // The login result is handled the same way: busy is cleared, then success stores the
        // session and moves on, while failure shows the message.
        userResponseLive.value?.let {
            Log.d(
                "test_api_response live",
                "live: ${userResponseLive.value?.status} ${userResponseLive.value?.message}"
            )
            signUpViewModel.setSignUpStatus(false)
            if (it.status) {
                // Everything below is saved only when the response carries data. It covers the
                // logged-in state, the password, the user, the optional WireGuard and product
                // entries, the protocol lists, the servers and the FCM token upload.
                it.data?.let { data ->
                    basePreferenceHelper.setLoggedInState(true)
                    basePreferenceHelper.savePassword(password)
                    basePreferenceHelper.saveUser(data)
                    data.wireguard?.let { wireGuard -> basePreferenceHelper.saveWireGuard(wireGuard) }
                    data.product?.let { product -> basePreferenceHelper.saveProduct(product) }
                    basePreferenceHelper.saveEnabledProtocols(data.enabled_protocols)
                    basePreferenceHelper.saveAvailableProtocols(data.available_protocols)
                    val xToken =
                        data.userinfo?.email + "_" + System.currentTimeMillis()
                    basePreferenceHelper.saveXPlatformToken(xToken)
                    // A fresh login resets ad blocking to off and selects the first entry of the
                    // filter and smart-connect lists as defaults.
                    basePreferenceHelper.saveAdBlockState(false)
                    basePreferenceHelper.saveFilterList(filterList[0])
                    basePreferenceHelper.saveSmartList(smartConnect[0])
                    data.servers?.let { servers ->
                        basePreferenceHelper.saveServerData(servers)
                    }
                    Log.d("bearer_token", "token received: ${data.token != null}")
                    // The FCM token is read from preferences and sent to the server, so the push
                    // token is linked to the new session.
                    val token = basePreferenceHelper.getFcmToken()
                    loginViewModel.sendFcmToken(token)
                    Log.d("Refreshed token: ", "SignUp: $token")
                }
                // smart connect list, select the closest server.
                val smartLocationList = arrayListOf<Server>()
                basePreferenceHelper.getServerData()[0].servers?.filter {
                    it.lt != null && it.lg != null
                }?.distinctBy { it.lt }
                    ?.let { serverToFilter ->
                        val distance = FloatArray(1)
                        val currentLocation = basePreferenceHelper.getIpinfo()
                        serverToFilter.forEachIndexed { index, server ->
                            val currentLati = currentLocation?.latitute
                            val currentLongti = currentLocation?.longitude
                            val latiFilter = server.lt
                            val logFilter = server.lg
                            if (currentLati != null && latiFilter != null && currentLongti != null && logFilter != null) {
                                Location.distanceBetween(
                                    currentLati,
                                    currentLongti,
                                    latiFilter,
                                    logFilter,
                                    distance
                                )
                            }
                            // Each server's distance is stored on the object so sortedBy can order
                            // them. For example, servers at 1,200 km and 300 km sort with the 300
                            // km one first, and that one is recommended.
                            serverToFilter[index].setDistance(distance[0])
                        }
                        val solvedSortedList = serverToFilter.sortedBy { it.distance }
                        if (solvedSortedList.isNotEmpty()) {
                            smartLocationList.add(solvedSortedList[0])
                        }
                        // The list holds at most one server, so the recommended server is saved
                        // once, or not at all when no server has coordinates.
                        smartLocationList.forEach { server ->
                            basePreferenceHelper.setRecommendedServerObject(server)
                            Log.d("smartLocationList", "S:: server = ${server.server_name}")

                        }
                    }
                // A broadcast to the widget's receiver with the login action lets the home-screen
                // widget refresh its state after sign-in.
                val updateIntent = Intent(context, SimpleAppWidget::class.java).apply {
                    action = "ACTION_LOGIN"
                }
                context.sendBroadcast(updateIntent)
                // Popping first removes this screen, so Back from the main screen does not return
                // to registration.
                navHostController.popBackStack()
                navHostController.navigate(Screen.BottomBarMainScreen.route)

            } else {
                // A failed login leaves the user on this screen with the server's message in a red
                // snackbar, if the response has one.
                it.message?.let { message ->
                    scope.launch {
                        snackBarStateRed.showSnackbar(message)
                    }
                }
            }
            // Clearing the response stops this block from running again on the next recomposition
            // and repeating the navigation and preference writes.
            loginViewModel.mutableLiveDataUserResponse.value = null
        }

    }
}

/**
 * Previews the screen in light mode at 800 dp tall, using a fresh navigation controller.
 */
@Preview(
    showBackground = true, heightDp = 800
)
@Composable
fun SignUpPreview() {
    SignUp(rememberNavController())
}

/**
 * Previews the same screen with the system night mode flag set.
 */
@Preview(
    showBackground = true,
    heightDp = 800,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun SignUpPreviewDark() {
    SignUp(rememberNavController())
}
