/*
 * Creates a fresh IntegrityChecker on every invocation; no instance is shared.
 */
package uz.myid.android.sdk

internal object IntegrityCheckerFactory : () -> IntegrityChecker {
    override fun invoke(): IntegrityChecker {
        return IntegrityChecker()
    }
}
