package com.valtavo.fastestvpnservice.screens.helpScreensAll

import android.net.Uri
import android.webkit.ValueCallback

/**
 * The chat page's pending file-chooser answer; MainActivity.onActivityResult answers it once and
 * clears it.
 */
var fileChooserCallback: ValueCallback<Array<Uri?>>? = null
