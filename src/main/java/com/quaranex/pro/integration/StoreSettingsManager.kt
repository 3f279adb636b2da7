/*
 * Persists store settings in one private SharedPreferences file. save trims every field and
 * uppercases bankId and bankAccountName before writing, and get reads them back with fixed
 * defaults for missing keys. Both methods share the same key strings, so renaming a key in one
 * needs the same change in the other.
 */
package com.quaranex.pro.integration

import android.content.Context

/**
 * Đọc/ghi StoreSettings vào SharedPreferences.
 * Stateless — gọi trực tiếp bằng context mà không cần khởi tạo.
 */
object StoreSettingsManager {

    private const val PREF_NAME = "localpos_store_prefs"

    fun get(context: Context): StoreSettings {
        val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // getString is nullable, so each ?: repeats its default; a key never saved yields it, e.g.
        // bankId becomes "MB".
        return StoreSettings(
            name           = sp.getString("name",           "LocalPOS Pro") ?: "LocalPOS Pro",
            phone          = sp.getString("phone",          "") ?: "",
            address        = sp.getString("address",        "") ?: "",
            receiptFooter  = sp.getString("receiptFooter",  "Cảm ơn quý khách và hẹn gặp lại!")
                ?: "Cảm ơn quý khách và hẹn gặp lại!",
            bankId         = sp.getString("bankId",         "MB") ?: "MB",
            bankAccount    = sp.getString("bankAccount",    "") ?: "",
            bankAccountName= sp.getString("bankAccountName","") ?: ""
        )
    }

    fun save(context: Context, settings: StoreSettings) {
        // apply() updates memory at once but writes to disk asynchronously, so a later get sees
        // the new values.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString("name",            settings.name.trim())
            .putString("phone",           settings.phone.trim())
            .putString("address",         settings.address.trim())
            .putString("receiptFooter",   settings.receiptFooter.trim())
            .putString("bankId",          settings.bankId.trim().uppercase())
            .putString("bankAccount",     settings.bankAccount.trim())
            .putString("bankAccountName", settings.bankAccountName.trim().uppercase())
            .apply()
    }
}
