/*
 * Wraps a successful HTTP response as a DataSource; toString prints it as Success(response=...).
 */
package uz.myid.android.sdk

data class SuccessResult(val response: MyIdHttpResponse) : DataSource() {
    override fun toString(): String = "Success(response=$response)"
}
