package uz.myid.android.sdk

/**
 * Receives what the face graphic view shows: its messages, the prompt, and the end of the countdown.
 */
interface CaptureListener {
    fun onMessage(message: String)
    fun onPromptShown()
    fun onCountdownFinished()
}
