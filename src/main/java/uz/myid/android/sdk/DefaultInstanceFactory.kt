package uz.myid.android.sdk

object DefaultInstanceFactory : Function0<Any?> {
    /**
     * Reads the camera selector from SdkConfig on every invoke.
     */
    override fun invoke(): Any? = SdkConfig.toCameraSelector()
}
