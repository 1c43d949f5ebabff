/*
 * The failed DataSource outcome, carrying its MyIdInternalException; VerificationViewModel matches
 * it against SuccessResult.
 */
package uz.myid.android.sdk

data class FailureResult(
  val exception: MyIdInternalException
) : DataSource()
