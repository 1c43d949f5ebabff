package uz.myid.android.sdk

/** Reads Android system properties. */
internal object SystemProperties {
    /** The property [key], or "" when it is unset or can't be read. */
    fun get(key: String): String = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String
    } catch (e: Throwable) {
        ""
    }
}
