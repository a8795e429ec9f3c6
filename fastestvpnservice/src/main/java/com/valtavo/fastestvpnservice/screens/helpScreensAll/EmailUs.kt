/*
 * Send hides the keyboard, then either refuses a blank message at once in the red snackbar or
 * shows the spinner and hands the trimmed text to EmailUsViewModel.emailUs. The answer comes back
 * through liveDataEmailUs, which this composable observes. When it arrives, the spinner is hidden.
 * A successful answer also empties the field, and its message goes to the green or the red host
 * depending on status. Writing null back to mutableLiveDataEmailUs is what ends each round, so the
 * next Send starts from an empty answer.
 */
package com.valtavo.fastestvpnservice.screens.helpScreensAll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.screens.accountScreensAll.hideKeyboardOnTap
import com.valtavo.fastestvpnservice.viewmodels.EmailUsViewModel
import com.valtavo.fastestvpnservice.views.ShowCustomSnackBar
import kotlinx.coroutines.launch

/**
 * Help's Email Us: the user's message goes to `email-us` and the answer is shown in a green
 * (sent) or red (refused) snackbar; an empty message is refused here without a request. Its back
 * arrow and title are the lambdas of `ComposableSingletons$EmailUsScreenKt`; this file takes
 * another name so that the class the Compose compiler generates for it does not clash with that
 * object.
 */
@Composable
fun EmailUs(navHostController: NavHostController) {
    // The keyboard controller and the focus manager are handed to hideKeyboardOnTap both from a
    // background tap and from Send, so the keyboard is gone before any snackbar appears.
    val controller = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // viewModel() returns the same instance across recompositions for the current
    // ViewModelStoreOwner, so a request started here still delivers its answer to this screen.
    val emailUsViewModel: EmailUsViewModel = viewModel()
    // ShowCustomSnackBar gives each host fixed colours, so picking the host is what picks green or
    // red.
    val snackBarState = remember { SnackbarHostState() }
    val snackBarStateRed = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // remember keeps the text across recompositions but not across a configuration change, because
    // it is not saveable.
    var message by remember { mutableStateOf("") }
    // Only a valid Send sets this to true, and only an answer from liveDataEmailUs sets it back to
    // false.
    var isShowLoader by remember { mutableStateOf(false) }

    // Keyed on Unit, the tap detector is installed once and is never restarted by recomposition.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .pointerInput(Unit) { detectTapGestures(onTap = { hideKeyboardOnTap(focusManager, controller) }) }
    ) {
        // Both hosts sit in the same Box at the same place; the one declared later draws over the
        // earlier if both show at once.
        ShowCustomSnackBar(snackBarState, R.color.switch_green, R.color.white)
        ShowCustomSnackBar(snackBarStateRed, R.color.Red, R.color.white)

        Column(modifier = Modifier.fillMaxSize()) {
            // The shared header from HelpWebPage.kt pops this screen from the back arrow.
            HelpHeader(
                navHostController,
                { `ComposableSingletons$EmailUsScreenKt`.lambda_1(currentComposer, 0) },
                { `ComposableSingletons$EmailUsScreenKt`.lambda_2(currentComposer, 0) }
            )
            Spacer(modifier = Modifier.height(30.dp))
            // The indicator colours are transparent, so the outline comes only from the rounded
            // border modifier.
            TextField(
                value = message,
                onValueChange = { message = it },
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .height(200.dp)
                    .border(1.dp, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(16.dp)),
                label = { Text("Message") },
                shape = RoundedCornerShape(15.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedContainerColor = MaterialTheme.colorScheme.onBackground,
                    focusedIndicatorColor = colorResource(id = R.color.transparent),
                    unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                    focusedTextColor = MaterialTheme.colorScheme.primary,
                    unfocusedTextColor = MaterialTheme.colorScheme.primary
                )
            )
            Button(
                onClick = {
                    hideKeyboardOnTap(focusManager, controller)
                    if (message.isBlank()) {
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                        // composition's coroutine scope rather than blocking the click.
                        coroutineScope.launch {
                            snackBarStateRed.showSnackbar("The message field is required.")
                        }
                    } else {
                        // A message such as "   " counts as blank and never reaches here, while "
                        // hi \n" is sent as "hi".
                        isShowLoader = true
                        emailUsViewModel.emailUs(message.trim())
                    }
                },
                modifier = Modifier
                    .padding(start = 16.dp, top = 30.dp, end = 16.dp)
                    .fillMaxWidth()
                    .height(60.dp),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.onTertiaryContainer,
                    contentColor = colorResource(id = R.color.white)
                )
            ) {
                Text(text = "Send", style = MaterialTheme.typography.titleMedium)
            }
        }

        // Drawn after the Column, the spinner sits on top of the form, centred in the Box.
        if (isShowLoader) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(50.dp)
                    .align(Alignment.Center),
                color = colorResource(id = R.color.yellow_text),
                strokeWidth = 5.dp
            )
        }

        // An answer is handled once, then cleared so that recompositions do not show it again.
        emailUsViewModel.liveDataEmailUs.observeAsState().value?.let { answer ->
            isShowLoader = false
            // If answer.message is null, no snackbar is shown, but the spinner is still hidden and
            // the answer is still cleared.
            if (answer.status) {
                message = ""
                coroutineScope.launch {
                    answer.message?.let { snackBarState.showSnackbar(it) }
                }
            } else {
                coroutineScope.launch {
                    answer.message?.let { snackBarStateRed.showSnackbar(it) }
                }
            }
            // The write triggers one more recomposition, in which observeAsState yields null and
            // this block is skipped.
            emailUsViewModel.mutableLiveDataEmailUs.value = null
        }
    }
}
