package uz.myid.android.sdk

internal object DocumentTypeResolver {
    /** P… is a passport, I… an ID card. */
    fun resolve(code: String): DocumentType = when (code.firstOrNull()) {
        'P' -> DocumentType.Passport
        'I' -> DocumentType.IdCard
        else -> DocumentType.Other
    }
}
