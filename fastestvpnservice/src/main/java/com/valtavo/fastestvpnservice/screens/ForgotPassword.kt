/*
 * Shows a screen where the user enters an email and asks for a password reset code through
 * LoginViewModel.forgotPassword. Tapping Send Code checks the email with CustomValidation, starts
 * a looping progress ring and calls the view model. The result comes back through
 * liveDataForgotPassword, which is observed inside the button's content. Success shows the message
 * in the green snackbar and then leaves the screen, while failure shows it in the red one. In both
 * cases the loader is hidden and the live data is set back to null so that the same result is
 * handled only once.
 */
package com.valtavo.fastestvpnservice.screens

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.ui.theme.customTypography
import com.valtavo.fastestvpnservice.viewmodels.LoginViewModel
import com.valtavo.fastestvpnservice.views.CustomValidation
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds the whole screen. The controller is used only to pop back to the previous destination,
 * both from the back arrow and after a successful reset.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun ForgotPassword(navHostController: NavHostController) {

    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // viewModel() gives the instance held by the nearest ViewModelStoreOwner, so its live data and
    // any pending result outlast recompositions of this screen.
    val loginViewModel: LoginViewModel = viewModel()



    // There are two hosts so that each can be drawn with its own colours: green for the server's
    // success message and red for validation and server errors.
    val snackBarState = remember { SnackbarHostState() }
    val snackBarStateRed = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // This is plain remember, not saveable state. It turns true on a valid click and false only
    // when a non-null result is observed, so it resets to false if the screen leaves composition.
    var isShowLoader by remember { mutableStateOf(false) }


    Box(
        modifier = Modifier
            .paint(
                painter = painterResource(id = if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_img3),
                contentScale = ContentScale.FillBounds
            )
            .fillMaxSize()
            .pointerInput(Unit) {
                // A tap anywhere on the background clears focus and hides the soft keyboard, the
                // same as pressing Done in the email field.
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                })
            }
    ) {
        // Both hosts sit in the same Box. The one that appears is whichever state showSnackbar is
        // called on.
        ShowCustomSnackBar(snackBarState, R.color.switch_green, R.color.white)
        ShowCustomSnackBar(snackBarStateRed, R.color.Red, R.color.white)

        if (isShowLoader) {

            // This state exists only while the loader block is in composition, so each time the
            // loader is shown again the ring starts over from 0.1.
            val progress = remember {
                mutableFloatStateOf(0.1f)

            }
            LaunchedEffect(Unit) {

                var i = 1
                // Every 150 ms the ring advances by 1%. For example, i=50 sets 0.50 about 7.35 s
                // in, and i=100 sets 1.00 after about 15 s. The loop never ends by itself. It
                // stops only when the LaunchedEffect is cancelled because isShowLoader turned
                // false and this block left composition.
                while (true) {
                    progress.floatValue = i / 100f
                    delay(150)
                    i += 1

                    // After the step that drew 1.00, i becomes 101. The ring then jumps to 0.1 and
                    // the next pass draws 0.01, so the fill cycles until a result arrives.
                    if (i >= 101) {
                        progress.floatValue = 0.1f
                        i = 1
                    }
                }


            }


            // Progress is passed as a lambda, so each 150 ms change is read when the ring draws.
            // The Column below is drawn on top of this centred ring, but it has no background of
            // its own, so the ring stays visible.
            CircularProgressIndicator(
                progress = { progress.floatValue },
                modifier = Modifier
                    .size(50.dp)
                    .align(Alignment.Center),
                color = colorResource(id = R.color.yellow_text),
                strokeWidth = 5.dp,

            )
        }


        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(30.dp))
            // Leaves the screen without sending anything. A request already in flight still sets
            // the view model's live data.
            IconButton(
                onClick = { navHostController.popBackStack() },
                modifier = Modifier
                    .padding(start = 16.dp, top = 40.dp)
                    .align(alignment = Alignment.Start),
            ) {
                Icon(
                    painter = painterResource(R.drawable.back_arrow3x),
                    contentDescription = "Back Button",
                    modifier = Modifier
                        .height(36.dp)
                        .width(36.dp)
                        .align(alignment = Alignment.Start),
                    tint = colorResource(R.color.white)
                )
            }
            Spacer(modifier = Modifier.height(40.dp))
            Image(
                painter = painterResource(id = R.drawable.fastestapp_logo3x),
                contentDescription = "FastestVPN",
                modifier = Modifier
                    .size(width = 102.dp, height = 75.dp)
                    .background(Color.Transparent)
                    .padding(top = 0.dp)
            )
            Spacer(modifier = Modifier.height(50.dp))
            Text(
                text = "Forgot Password!", modifier = Modifier
                    .padding(start = 16.dp)
                    .align(
                        Alignment.Start
                    ),
                color = Color.White,
                style = MaterialTheme.typography.displayLarge
            )
            Text(
                text = "Enter the email address associated with your account.",
                modifier = Modifier
                    .padding(start = 16.dp, top = 5.dp)
                    .align(Alignment.Start)
                    .alpha(0.6f),
                maxLines = 2,
                style = MaterialTheme.typography.customTypography.labelLarge
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The typed email is kept here, and every keystroke recomposes the Column, including
            // the validation line and the button below.
            var email by remember {
                mutableStateOf("")
            }
            // ImeAction.Done plus the onDone handler close the keyboard. Nothing is submitted
            // until Send Code is pressed.
            TextField(
                value = email,
                onValueChange = {
                    email = it
                },
                modifier = Modifier
                    .padding(start = 16.dp, end = 15.dp)
                    .align(Alignment.Start)
                    .fillMaxWidth()
                    .height(60.dp).border(
                        1.dp,
                        colorResource(R.color.white),
                        RoundedCornerShape(16.dp)
                    ),
                textStyle = MaterialTheme.typography.customTypography.bodyMedium,
                label = { Text("Email", modifier = Modifier.alpha(0.3f)) },
                leadingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.user_email), contentDescription = "Email icon",
                        tint = colorResource(
                            id = R.color.white
                        ), modifier = Modifier.alpha(0.4f)
                    )

                },

                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }),
                singleLine = false,
                maxLines = 1,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = colorResource(R.color.transparent),
                    unfocusedContainerColor = colorResource(R.color.transparent),
                    focusedIndicatorColor = colorResource(R.color.transparent),
                    unfocusedIndicatorColor = colorResource(R.color.transparent),
                    disabledIndicatorColor = colorResource(R.color.transparent),
                    cursorColor = colorResource(id = R.color.white),
                    focusedLabelColor = Color.Blue

                )

            )


            Spacer(modifier = Modifier.height(30.dp))
            // This is recomputed on every recomposition, so the click lambda always sees the
            // result for the text currently in the field.
            val validText = CustomValidation().isValidText(email, "Email")
            Button(
                onClick = {
                    Log.d("test_button", "onClick Send Code $validText")
                    if (validText) {
                        // The loader is turned on before the request and is turned off only by the
                        // result-handling block inside the button, not here.
                        isShowLoader = true

                        loginViewModel.forgotPassword(email)
                    } else {
                        // showSnackbar suspends until the snackbar is dismissed or times out, so
                        // it must run in a coroutine rather than directly in the click handler.
                        coroutineScope.launch {
                            snackBarStateRed.showSnackbar("The email field is required.")
                        }
                    }

                },
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .background(
                        color = colorResource(id = R.color.transparent))
                    .fillMaxWidth()
                    .height(60.dp),
                shape = RoundedCornerShape(size = 15.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    contentColor = MaterialTheme.colorScheme.primaryContainer
                )
            ) {
                Text(text = "Send Code", style = MaterialTheme.typography.titleMedium)
                Log.d("test_button", "RowScope")

                // Observing inside the button content means that each new value recomposes this
                // RowScope block. That is where the result is acted on, and it happens during
                // composition, not in a callback.
                val forgotPassword = loginViewModel.liveDataForgotPassword.observeAsState().value
                if (forgotPassword != null) {
                    Log.d("forgotPassword: ", "forgotPassword Screen: ${forgotPassword.status} ${forgotPassword.message}")
                    // Writing this state during composition schedules another recomposition. That
                    // removes the loader block and cancels its progress loop.
                    isShowLoader = false
                    if (forgotPassword.status) {
                        coroutineScope.launch {
                            // showSnackbar suspends until the message is dismissed, so the pop
                            // below waits for it. If the message is null, no snackbar is shown and
                            // the pop happens at once.
                            forgotPassword.message?.let { snackBarState.showSnackbar(it) }
                        navHostController.popBackStack()
                        }
                    } else {
                        // On failure the screen stays open with the typed email kept, so the user
                        // can correct it and press Send Code again.
                        coroutineScope.launch {
                            forgotPassword.message?.let { snackBarStateRed.showSnackbar(it) }
                        }
                    }
                    // Setting the value back to null makes the next recomposition skip this block.
                    // Without it, the same result would show its snackbar and pop again on every
                    // later recomposition.
                    loginViewModel.mutableLiveDataForgotPassword.value = null
                }

            }
        }
    }
}


/**
 * Light preview. The background image follows isDarkTheme, not the preview's uiMode.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun ForgotPasswordPreview() {
    ForgotPassword(rememberNavController())
}

/**
 * Dark preview using the night uiMode. The background is still chosen by isDarkTheme.value, so it
 * can differ from the system mode set here.
 */
@Preview(showSystemUi = true, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ForgotPasswordPreviewDark() {
    ForgotPassword(rememberNavController())
}
