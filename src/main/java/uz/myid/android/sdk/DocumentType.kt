package uz.myid.android.sdk

/** The kind of document an MRZ's document code names. */
enum class DocumentType { Passport, IdCard, Other }
