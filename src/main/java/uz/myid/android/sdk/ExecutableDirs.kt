/*
 * Lists directories to search for binaries: fourteen slots from RootChecker.rootPaths, null-padded
 * if fewer, then each PATH entry not yet present, normalized to end in a slash.
 */
package uz.myid.android.sdk

object ExecutableDirs {

	fun getPathDirectories(): Array<String?> {
		// Start from the known binary directories
		val pathDirectories = RootChecker.rootPaths.copyOf(14).toMutableList()

		// expand PATH environment variable
		System.getenv("PATH")?.takeIf { it.isNotEmpty() }?.apply {
			split(":").dropLastWhile { it.isEmpty() }.forEach { path ->
				val adjustedPath = path.run { if (!endsWith("/")) "$this/" else this }
				if (!pathDirectories.contains(adjustedPath)) {
					pathDirectories.add(adjustedPath)
				}
			}
		}

		return pathDirectories.toTypedArray()
	}
}
