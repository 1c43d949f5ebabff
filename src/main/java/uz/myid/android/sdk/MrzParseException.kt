/*
 * Carries no message or cause, so only its type signals a failure.
 */
package uz.myid.android.sdk

internal class MrzParseException : Exception()
