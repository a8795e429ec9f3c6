/*
 * Wraps an installed application as an entry in a selectable list. Its label and icon are loaded
 * once at construction, its selection is held in Compose state, and entries sort by label using
 * locale-aware collation.
 */
package com.valtavo.fastestvpnservice.beans

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.text.Collator

class SelectApplicationEntry(
    packageManager: PackageManager?,
    info: ApplicationInfo,
    state: Boolean
) :
    Comparable<SelectApplicationEntry> {
    var mSelected: MutableState<Boolean> = mutableStateOf(state)
    val info: ApplicationInfo
    private var mName: String
    val icon: Drawable

    init {
        this.info = info
        // A null packageManager throws here, so callers must pass one even though the parameter
        // type is nullable.
        val sequence = info.loadLabel(packageManager!!)
        mName = sequence.toString()
        icon = info.loadIcon(packageManager)
        Log.d("test_splittunnel_data", "$sequence $state")
    }

    override fun toString(): String {
        return mName
    }

    /**
     * Uses the default-locale Collator, so ordering follows language rules rather than raw
     * character codes.
     */
    override fun compareTo(other: SelectApplicationEntry): Int {
        return Collator.getInstance().compare(this.toString(), other.toString())
    }

    var isSelected: MutableState<Boolean>
        get() = mSelected
        set(selected) {
            mSelected = selected
        }
}
