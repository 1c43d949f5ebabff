/*
 * Static helpers that look up a class in a coroutines ClassValue cache, build a
 * FileSystemException or an incomplete CompletableFuture, or do nothing.
 */
package okio

import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

object ApiModelHelpers {
  /**
   * JvmStatic lets Java code call each helper as a plain static method.
   */
  @JvmStatic
  fun getCachedValue(o: `ClassValueCtorCache$cache$1`, c: Class<*>): Any? = o.get(c)

  @JvmStatic
  fun newFileSystemException(s: String?, s1: String?, s2: String?): java.nio.file.FileSystemException {
    return java.nio.file.FileSystemException(s, s1, s2)
  }

  @JvmStatic
  fun newCompletableFuture(): java.util.concurrent.CompletableFuture<Any> {
    return java.util.concurrent.CompletableFuture()
  }

  @JvmStatic
  fun doNothing() {}
}
