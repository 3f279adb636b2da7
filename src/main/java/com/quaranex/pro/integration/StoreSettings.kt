package com.quaranex.pro.integration

/** Thông tin cửa hàng in trên hóa đơn và dùng để tạo mã VietQR. */
data class StoreSettings(
    val name: String,
    val phone: String,
    val address: String,
    val receiptFooter: String,
    val bankId: String,
    val bankAccount: String,
    val bankAccountName: String,
)
