/*
 * Builds user-facing messages in the language set in SdkConfig.locale. The locale is read on each
 * call, so a locale change applies to the next message built. Each method switches on the locale
 * in a when expression with no else branch, so a new MyIdLocale value must get a branch in every
 * method before the code compiles. Some methods return fixed sentences, and the others join a
 * passed value into a localized template.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.capture.model.MyIdLocale

internal object ErrorMessages {
    fun getUnavailableMessage(): String = when (SdkConfig.locale) {
        MyIdLocale.Uzbek -> "Ko'p sonli muvaffaqiyatsiz urinishlar tufayli identifikatsiya xizmatidan foydalanishingiz vaqtincha cheklandi."
        MyIdLocale.Russian -> "Из-за большого количества неуспешных попыток Вам временно ограничен доступ к сервису идентификации."
        MyIdLocale.English -> "Due to a large number of unsuccessful attempts, your access to the identification service is temporarily restricted."
        MyIdLocale.Tajik -> "Аз сабаби шумораи зиёди кӯшишҳои номуваффақ, дастрасии шумо ба хидмати мушаххаскунӣ муваққатан маҳдуд аст."
        MyIdLocale.Karakalpak -> "Kóp áwmetsiz urınıwlar sanı sebepli sizge identifikaciya xızmetine kiriw waqtınsha sheklengen."
    }

    fun getLightingHint(): String = when (SdkConfig.locale) {
        MyIdLocale.Uzbek -> "Xona yetarlicha yoritilganligiga ishonch hosil qiling, aks holda yorug' xonaga o'ting."
        MyIdLocale.Russian -> "Убедитесь, что помещение достаточно освещенное, в ином случае подойдите к окну или пройдите в более освещенное помещение."
        MyIdLocale.English -> "Make sure the room is well lit, otherwise go to a window or walk into a more lit room."
        MyIdLocale.Tajik -> "Аз рӯшноӣ, ки хеле равшан ё хеле хира аст, худдорӣ кунед."
        MyIdLocale.Karakalpak -> "údá jaqtı yamasa júdá gúńgirt jaqtılıqtan saqlanıń."
    }

    /**
     * The prefix ends with an opening parenthesis and the message is appended before the closing
     * one, so a message "E1" gives the prefix followed by "E1)".
     */
    fun buildInternalErrorMessage(message: String?): String {
        val prefix = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Acme ichki xatolik. 00 0000000 raqam orqali bog'laning. ("
            MyIdLocale.Russian -> "Внутренняя ошибка. Обратитесь по номеру 00 0000000. ("
            MyIdLocale.English -> "Acme internal error. Call the number 00 0000000. ("
            MyIdLocale.Tajik -> "Acme дохили хатолик. 00 0000000 рақам тавассути bog'laning. ("
            MyIdLocale.Karakalpak -> "Acme-de ishki qátelik júz berdi. 00 0000000 nomer arqalı baylanısıńız. ("
        }
        return prefix + message + ')'
    }

    /**
     * The phone text is appended unchanged after a localized label and a dash.
     */
    fun buildCustomerServiceMessage(phone: String): String {
        val prefix = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Mijozlarga xizmat ko'rsatish - "
            MyIdLocale.Russian -> "Служба поддержки пользователей - "
            MyIdLocale.English -> "Customer Service - "
            MyIdLocale.Tajik -> "Хизматрасонии дастгирии техникӣ-  "
            MyIdLocale.Karakalpak -> "Texnikalıq qollap-quwatlaw xızmeti - "
        }
        return prefix + phone
    }

    /**
     * The time text is placed inside the sentence, and its position differs by language: before
     * the verb in Uzbek, at the end in Russian and English.
     */
    fun buildRetryMessage(time: String): String = when (SdkConfig.locale) {
        MyIdLocale.Uzbek -> "$time dan keyin qayta urinib ko'rishingiz mumkin."
        MyIdLocale.Russian -> "Вы снова можете попробовать через $time."
        MyIdLocale.English -> "You can try again in $time."
        MyIdLocale.Tajik -> "Шумо метавонед пас аз $time дубора кӯшиш кунед."
        MyIdLocale.Karakalpak -> "Siz taǵı $time soń sınap kóriwińiz múmkin."
    }
}
