package uz.myid.android.sdk

import com.google.android.gms.tasks.OnSuccessListener

/**
 * This listener forwards Task success results to a function reference.
 */
internal class FunctionSuccessListener(
    private val function: (Any?) -> Unit
) : OnSuccessListener<Any> {
    /**
     * The result may be null and is passed to the function unchanged.
     */
    override fun onSuccess(result: Any?) {
        function(result)
    }
}
