/*
 * Marker annotation stored in class files but not visible through reflection.
 */
package uz.myid.android.sdk.capture.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.BINARY)
annotation class MyIdExperimentalApi
