/*
 * An event that carries an Android Context and is compared by that Context.
 */
package uz.myid.android.sdk

import android.content.Context

internal data class CheckDocumentData(val context: Context) : EventBase()
