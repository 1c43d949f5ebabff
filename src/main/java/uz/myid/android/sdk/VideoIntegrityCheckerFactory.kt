/*
 * A singleton factory that returns a new IntegrityChecker on each call.
 */
package uz.myid.android.sdk

internal object VideoIntegrityCheckerFactory : () -> IntegrityChecker {
    override fun invoke(): IntegrityChecker = IntegrityChecker()
}
