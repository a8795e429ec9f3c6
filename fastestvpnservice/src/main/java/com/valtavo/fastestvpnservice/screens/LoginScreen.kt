/*
 * Builds the sign-in screen: email and password fields over a themed background, a Sign In button,
 * and links to the forgot-password and sign-up routes. Login keeps the field text and error flags
 * in remembered state and passes their values and setter lambdas down to SignInButton.
 * SignInButton validates on click, shows the first problem through the red snackbar host and calls
 * loginRequest on LoginViewModel. While the view model's login status LiveData is true, the screen
 * is dimmed, shows a progress ring and ignores navigation taps. When a user response arrives,
 * SignInButton stores the account data, picks the nearest server as the recommended one, notifies
 * the widget and swaps the login destination for the main screen.
 */
package com.valtavo.fastestvpnservice.screens

import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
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
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.ui.theme.customTypography
import com.valtavo.fastestvpnservice.ui.theme.outfitFontFamily
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import com.valtavo.fastestvpnservice.widgets.SimpleAppWidget
import kotlin.random.Random
import kotlinx.coroutines.launch

/**
 * Root composable of the login route. It reads everything else it needs from composition locals
 * and from the LoginViewModel scoped to the current ViewModelStoreOwner.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun Login(navHostController: NavHostController) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val randomNumber = Random.nextInt(1, 999)
    // viewModel() returns the same instance on every recomposition and configuration change, so
    // SignInButton and TextMsgSignUp see the same login status and response LiveData as this
    // screen.
    val loginViewModel = viewModel<LoginViewModel>()

    // Observed as Compose state, so a change in login status recomposes the screen. It is null
    // until the LiveData holds a value.
    val isLoggingIn = loginViewModel.liveDataLoginStatus.observeAsState().value

    // The email and password texts live here rather than in SignInButton, so the fields and the
    // button share one source of truth across recompositions.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }

    // Controls whether the password field masks its text. The eye icon flips it.
    val showPass = remember { mutableStateOf(false) }
    // Set true when the email is empty or not a valid address. It turns the email border red until
    // SignInButton sees a valid address and clears it.
    val showErrorEmail = remember { mutableStateOf(false)}
    // Set true when the password fails isValidText, which the button treats as the empty-password
    // case.
    val showErrorPass = remember { mutableStateOf(false)}
    // Set true when a non-empty password fails isValidPassword. Either this flag or showErrorPass
    // makes the password border red.
    val showErrorPass2 = remember { mutableStateOf(false)}

    val context = LocalContext.current
    // Handed to SignInButton, which writes the logged-in account data through it after a
    // successful response.
    val prefHelper = BasePreferenceHelper(context)

    // Host for the green snackbar. The messages raised on this screen are all sent to
    // snackBarStateRed instead.
    val snackBarState = remember { SnackbarHostState() }
    // Host for red error snackbars. It is used for validation messages and for server error
    // messages.
    val snackBarStateRed = remember { SnackbarHostState() }

    // The padding supplied by Scaffold is not applied, so the background image and content fill
    // the whole window.
    Scaffold { padding ->
        Box(modifier = Modifier
                .fillMaxSize()
                .paint(
                    painter = painterResource(id = if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_img3),
                    contentScale = ContentScale.FillBounds
                )
                .alpha(if (isLoggingIn == true) 0.6f else 1f)
                .pointerInput(Unit) {
                    // Tapping outside the fields dismisses the keyboard
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    })
                }) {

            // Each ShowCustomSnackBar binds one host state to a background and text colour pair.
            // Whatever is shown on snackBarStateRed appears with the Red background.
            ShowCustomSnackBar(snackBarState, R.color.switch_green, R.color.white)

            ShowCustomSnackBar(snackBarStateRed, R.color.Red, R.color.white)

            // This reads the LiveData value directly. Recomposition is still driven by the
            // observed isLoggingIn above, so the ring appears and disappears together with the
            // dimming.
            if(loginViewModel.liveDataLoginStatus.value == true){
                // The ring is determinate and fixed at 0.1f, a tenth of a full circle. Nothing on
                // this screen advances it.
                val progress = remember { mutableFloatStateOf(0.1f)}
                LaunchedEffect(key1 = Unit, block = {
                    progress.floatValue = 0.1f
                })
                // Centred in the Box on top of the dimmed content while a request is in flight.
                CircularProgressIndicator(
                    progress = { progress.floatValue },
                    modifier = Modifier
                        .size(50.dp)
                        .align(
                            Alignment.Center
                        ),
                    color = colorResource(id = R.color.yellow_text),
                    strokeWidth = 5.dp
                )
            }

            Image(painter = painterResource(
                id = R.drawable.fastestapp_logo3x
            ),
                contentDescription = "FastestVPN",
                modifier = Modifier
                    .padding(top = 50.dp)
                    .size(width = 75.dp, height = 102.dp)
                    .align(Alignment.TopCenter)
            )

            // The welcome text, both fields and the forgot-password link are grouped and centred
            // vertically. The sign-in controls are pinned separately to the bottom.
            Column(
                modifier = Modifier
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextMsg(
                    text = "Welcome Back!",
                    color = Color.White,
                    style = MaterialTheme.typography.displayLarge
                )
                Spacer(modifier = Modifier.height(8.dp))

                TextMsg(
                    text = "Please login to your account.",
                    color = colorResource(id = R.color.white),
                    style = MaterialTheme.typography.customTypography.labelLarge,
                    alpha = 0.6f
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The email field. Its border is red while showErrorEmail is set, and it is
                // read-only during login so the submitted text cannot change mid-request.
                TextField(
                    value = email.value,
                    onValueChange = { text ->
                        email.value = text
                    },
                    modifier = Modifier
                        .padding(start = 15.dp, end = 15.dp)
                        .align(alignment = Alignment.Start)
                        .fillMaxWidth()
                        .height(60.dp)
                        .border(
                            width = 1.dp,
                            color = if (showErrorEmail.value) colorResource(id = R.color.red) else colorResource(
                                id = R.color.white
                            ),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .background(colorResource(id = R.color.transparent))
                        .clickable {},
                    readOnly = isLoggingIn!!,
                    textStyle = MaterialTheme.typography.customTypography.bodyMedium,
                    label = {
                        Text(text = "Email")
                    },
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.Email, contentDescription = null)
                    },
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
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }
                    )
                )
                // After the non-null assertion on isLoggingIn in the email field, Kotlin
                // smart-casts that local val to Boolean. The later readOnly and click checks
                // therefore use it without further null handling.
                Spacer(modifier = Modifier.height(20.dp))

                // The password field. Its border turns red for either password error flag, and the
                // text is masked unless showPass is true.
                TextField(
                    value= password.value,
                    onValueChange = { text ->
                        password.value = text
                    },
                    modifier = Modifier
                        .padding( start = 15.dp, end = 15.dp)
                        .align(alignment = Alignment.Start)
                        .fillMaxWidth()
                        .height(60.dp)
                        .border(
                            width = 1.dp,
                            color = if (showErrorPass.value) colorResource(id = R.color.red)
                                    else if (showErrorPass2.value) colorResource(id = R.color.red)
                                    else colorResource(id = R.color.white),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .background(colorResource(id = R.color.transparent))
                        .clickable {},
                    readOnly = isLoggingIn,
                    textStyle = MaterialTheme.typography.customTypography.bodyLarge,
                    label = {
                        Text(text = "Password")
                    },
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.Lock, contentDescription = null)
                    },
                    trailingIcon = {
                        IconButton(onClick = {
                            if (!isLoggingIn) {
                                // The visibility toggle is ignored while logging in, matching the
                                // read-only state of the field.
                                showPass.value = !showPass.value
                            }
                        }) {
                            // The icon shows the current mode: Visibility when the text is shown,
                            // VisibilityOff when it is masked.
                            Icon(
                                imageVector = if (showPass.value) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                                contentDescription = null
                            )
                        }
                    },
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
                    ),
                    visualTransformation = if (showPass.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }
                    )
                )
                Spacer(modifier = Modifier.height(20.dp))

                // The forgot-password link pushes the ForgotPassword route on top of Login, so the
                // back button returns here.
                ClickableText(
                    text = AnnotatedString("Forgot Password"),
                    modifier = Modifier
                        .padding(end = 15.dp)
                        .align(alignment = Alignment.End),
                    style = MaterialTheme.typography.customTypography.titleSmall,
                    onClick = {
                        if (!isLoggingIn) {
                            // Only reached when no login is in progress, so navigation cannot
                            // happen while a request is pending.
                            navHostController.navigate(Screen.ForgotPassword.route)
                        }
                    }
                )
            }

            // Bottom-anchored column holding the Sign In button and the sign-up prompt beneath it.
            Column(
                modifier= Modifier.align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Arguments are passed in parameter order after loginViewModel: the helper, then a
                // setter and current value for each error flag, then both snackbar hosts.
                // Reordering them would mismatch the Boolean pairs.
                SignInButton(navHostController = navHostController,email = email.value, password = password.value, loginViewModel = loginViewModel, prefHelper,
                                {showErrorEmail.value = it}, showErrorEmail.value, { showErrorPass.value = it}, showErrorPass.value,
                    {showErrorPass2.value = it}, showErrorPass2.value, snackBarState, snackBarStateRed)
                
                Row(modifier = Modifier
                    .padding(bottom = 25.dp)
                    .align(alignment = Alignment.CenterHorizontally), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // isLoggingIn == true turns a null status into false, which the sign-up link
                    // needs as a plain Boolean.
                    TextMsgSignUp(navHostController, loginViewModel, isLoggingIn == true)
                }
            }
        }
    }
}

/**
 * Draws a small red warning icon followed by red error text, left-aligned inside a Column.
 */
@Composable
fun ColumnScope.ShowErrorRow(errorText: String) {
    Row(
        modifier = Modifier
            .align(alignment = Alignment.Start)
            .padding(start = 16.dp, top = 3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        Icon(
            Icons.Default.Warning,
            "Error",
            Modifier.size(14.dp),
            tint = colorResource(id = R.color.red),
        )

        Text(
            text = errorText,
            modifier = Modifier
                .padding(start = 5.dp),
            style = TextStyle(
                color =  colorResource(id = R.color.red),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = outfitFontFamily
            )
        )
    }
}

/**
 * Shows the sign-up prompt. The Sign Up part pushes the SignUp route only when isLoggingIn is
 * false.
 */
@Composable
fun RowScope.TextMsgSignUp(navHostController: NavHostController, loginViewModel: LoginViewModel, isLoggingIn : Boolean) {

    Text(
        text = "Don't have an account? ",
        modifier = Modifier.padding(0.dp),
        style = MaterialTheme.typography.customTypography.labelLarge
    )
    ClickableText(
        text = AnnotatedString(" Sign Up"),
        modifier = Modifier.padding(0.dp),
        style = MaterialTheme.typography.customTypography.titleMedium,
        onClick = {
            if (isLoggingIn == false) {
                navHostController.navigate(Screen.SignUp.route)
            }
        }
    )
}

/**
 * Draws the Sign In button and handles both validation on click and the login response. Error
 * flags are read through the isError values and written back through the matching lambdas, so the
 * state stays owned by Login.
 */
@Composable
fun ColumnScope.SignInButton(
    navHostController: NavHostController,
    email: String,
    password: String,
    loginViewModel: LoginViewModel,
    prefHelper: BasePreferenceHelper,
    showErrorEmail: (Boolean) -> Unit,
    isError: Boolean,
    showErrorPass: (Boolean) -> Unit,
    isErrorPass: Boolean,
    showErrorPass2: (Boolean) -> Unit,
    isErrorPass2: Boolean,
    snackBarState: SnackbarHostState,
    snackBarStateRed: SnackbarHostState
) {
    val scaffoldState = rememberScaffoldState()
    // Used to launch showSnackbar, which suspends until the snackbar is dismissed and so cannot
    // run directly in onClick.
    val coroutineScope = rememberCoroutineScope()
    val customValidation = CustomValidation()

    // These checks run on every recomposition. An error flag is cleared as soon as the typed text
    // becomes acceptable, without waiting for another click. Flags are never set here, only
    // cleared.
    if (isError && email.isNotEmpty() && customValidation.isValidEmail(email)){ showErrorEmail(false) }

    if (isErrorPass && password.isNotEmpty()) { showErrorPass(false) }

    // For example, if the user types a password that satisfies isValidPassword, this clears the
    // red border on the next recomposition.
    if (isErrorPass2 && password.isNotEmpty() && customValidation.isValidPassword(password)){ showErrorPass2(false) }

    // onClick recomputes all three checks from the current texts. It updates the flags, then shows
    // at most one red snackbar, in priority order: invalid email, then empty password, then
    // invalid password.
    Button(
        onClick = {
            val isValidEmail = customValidation.isValidText(email, "Email") && customValidation.isValidEmail(email)
            showErrorEmail(!isValidEmail)
            val isValidPass = customValidation.isValidText(password, "Password")
            showErrorPass(!isValidPass)
            val isValidPassword = customValidation.isValidPassword(password)
            if (password.isNotEmpty()) {
                // The format error is only updated for a non-empty password. An empty password
                // therefore shows only the empty-password error, not both.
                showErrorPass2(!isValidPassword)
            }

            Log.d("test_snackbar", "sb in = $isValidEmail")
            if(isValidEmail.not()) {
                coroutineScope.launch {
                    snackBarStateRed.showSnackbar("Please enter a valid email.")
                }
            } else if(isValidPass.not()) {
                coroutineScope.launch {
                    snackBarStateRed.showSnackbar("Please enter your password.")
                }
            } else if (isValidPassword.not()) {
                coroutineScope.launch {
                    snackBarStateRed.showSnackbar("Please enter a valid password.")
                }
            }

            if(loginViewModel.liveDataLoginStatus.value == false
                && isValidEmail
                && customValidation.isValidText(password, "Password")
                && customValidation.isValidPassword(password)
                && email.isNotEmpty()
                && password.isNotEmpty()
            ) {
                // The request is sent only when no login is already marked in progress and every
                // check passes, so repeated taps during a request do nothing. The status is set
                // before loginRequest so the UI locks at once.
                loginViewModel.setLoginStatus(true)
                // The platform string "android" and the two fixed values are sent with the
                // credentials on every request.
                loginViewModel.loginRequest(email, password, "android", "11", "3.2.4")
            }
        },
        modifier = Modifier
            .padding(start = 15.dp, end = 15.dp, bottom = 25.dp)
            .background(colorResource(id = R.color.transparent))
            .fillMaxWidth()
            .height(60.dp)
            .clickable {},
        shape = RoundedCornerShape(15.dp),
        colors = ButtonDefaults.buttonColors(contentColor = MaterialTheme.colorScheme.primaryContainer, containerColor = MaterialTheme.colorScheme.onSecondaryContainer)


    ) {
        Text(text = "Sign In", style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)

        val context = LocalContext.current

        // The response is observed inside the button content. Whenever the LiveData holds a
        // non-null response, this block runs during composition and clears the in-progress status
        // first.
        loginViewModel.liveDataUserResponse.observeAsState().value?.let { response ->
            loginViewModel.setLoginStatus(false)
            if (response.status) {
                // On success, all account data is written before navigating, so the main screen
                // reads a complete saved session.
                response.data?.let { data ->
                    prefHelper.setLoggedInState(true)
                    // Saves the password currently typed in the field, the same value that was
                    // submitted.
                    prefHelper.savePassword(password)
                    prefHelper.saveUser(data)
                    data.wireguard?.let { prefHelper.saveWireGuard(it) }
                    data.product?.let { prefHelper.saveProduct(it) }
                    prefHelper.saveEnabledProtocols(data.enabled_protocols)
                    prefHelper.saveAvailableProtocols(data.available_protocols)
                    // The token has the form <email>_<millis>, the account email joined to the
                    // current time in milliseconds. If userinfo is null, the text "null" takes the
                    // email's place.
                    prefHelper.saveXPlatformToken("${data.userinfo?.email}_${System.currentTimeMillis()}")
                    prefHelper.saveAdBlockState(false)
                    // On login, the filter and smart-connect choices are reset to the first entry
                    // of each list and ad blocking is turned off.
                    prefHelper.saveFilterList(filterList[0])
                    prefHelper.saveSmartList(smartConnect[0])
                    data.servers?.let { prefHelper.saveServerData(it) }
                    loginViewModel.sendFcmToken(prefHelper.getFcmToken())

                    /*code for smart location filter based on distance*/

                    val shortestDistLocationList: MutableList<Server> = ArrayList()
                    // Reads back the server data just saved and takes the servers of its first
                    // group. This throws if the saved list is empty.
                    prefHelper.getServerData()[0].servers?.let { servers ->
                        val filteredServers = servers.filterNot { it.lt == null || it.lg == null }.distinctBy { it.lt }
                        // Location.distanceBetween writes the distance in metres into element 0 of
                        // this array. One array is reused for every server.
                        val dist = FloatArray(1)
                        val ipInfo = prefHelper.getIpinfo()
                        filteredServers.forEachIndexed { index, server ->
                            val latitute: Double? = ipInfo?.latitute
                            val longitude: Double? = ipInfo?.longitude
                            val lat = server.lt
                            val long = server.lg
                            // The distance is computed only when both the saved IP location and
                            // the server have coordinates.
                            if (latitute != null && lat != null &&
                                longitude != null && long != null) {
                                Location.distanceBetween(latitute, longitude,
                                    lat, long, dist)
                            }
                            // Stores the result on the Server object itself, so the sort below can
                            // use it.
                            filteredServers[index].distance = dist[0]
                        }

                        // sortedBy orders by ascending distance. For example, servers at 1200 m,
                        // 300 m and 5000 m give the 300 m server first.
                        val sortedServers = filteredServers.sortedBy { it.distance }
                        if (sortedServers.isNotEmpty()) {
                            // Only the single nearest server is kept, so the loop below calls
                            // setRecommendedServerObject at most once.
                            shortestDistLocationList.add(sortedServers[0])
                        }

                        shortestDistLocationList.forEach { server ->
                            prefHelper.setRecommendedServerObject(server)
                            Log.d("smartLocationList", "L:: server = ${server.server_name}")
                        }
                    }

                    /*end*/

                    val intent = Intent(context, SimpleAppWidget::class.java)
                    // An explicit intent addressed to the SimpleAppWidget class with action
                    // ACTION_LOGIN, so the widget can refresh to the logged-in state.
                    intent.action = "ACTION_LOGIN"
                    context.sendBroadcast(intent)

                    // Popping Login before navigating means Back from the main screen does not
                    // return to the login form.
                    navHostController.popBackStack()
                    navHostController.navigate(Screen.BottomBarMainScreen.route)
                }
            } else {
                // A failed response with a message shows it in the red snackbar. A failed response
                // without a message shows nothing.
                response.message?.let { message ->
                    coroutineScope.launch {
                        snackBarStateRed.showSnackbar(message)
                    }
                }
            }
            // Resetting the response to null stops this block from running again on later
            // recompositions. Otherwise it would repeat the saves, the broadcast and the
            // navigation.
            loginViewModel.mutableLiveDataUserResponse.value = null
        }
    }
}

/**
 * Start-aligned, 15 dp indented text inside a Column. The optional alpha dims secondary lines,
 * such as the 0.6f subtitle.
 */
@Composable
fun ColumnScope.TextMsg(text : String, color: Color, style : TextStyle, alpha: Float = 1f) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 15.dp).align(alignment = Alignment.Start).alpha(alpha),
        color = color,
        style = style
    )
}

/**
 * Preview of the screen with a fresh NavController. The background still follows the global
 * isDarkTheme flag, not the preview's UI mode.
 */
@Preview(showBackground= true)
@Composable
fun LoginPreview() {
    Login(rememberNavController())
}

/**
 * Same preview rendered with the night UI mode flag set.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LoginPreviewDark() {
    Login(rememberNavController())
}
