package com.quaranex.pro.integration

import java.net.URLEncoder

/**
 * Helper tạo URL ảnh VietQR (public API vietqr.io)
 * Dùng template compact2.
 */
object VietQrHelper {

    /**
     * Tạo URL ảnh QR thanh toán theo format VietQR.
     *
     * @param bankId      Mã ngân hàng (VD: "MB", "VCB", "TCB")
     * @param accountNo   Số tài khoản
     * @param accountName Tên chủ tài khoản
     * @param amount      Số tiền
     * @param memo        Nội dung chuyển khoản
     * @return URL ảnh QR, hoặc "" nếu thiếu thông tin ngân hàng
     */
    fun getQrUrl(
        bankId: String,
        accountNo: String,
        accountName: String,
        amount: Long,
        memo: String
    ): String {
        // A QR cannot be built without a bank and account, so callers must check for "".
        if (bankId.isBlank() || accountNo.isBlank()) return ""
        // URLEncoder uses form encoding, so spaces become "+".
        val encodedName = URLEncoder.encode(accountName.trim(), "UTF-8")
        val encodedDesc = URLEncoder.encode(memo.trim(), "UTF-8")
        // bankId and accountNo go into the path unencoded. The amount is plain digits, e.g. 150000
        // becomes amount=150000.
        return "https://img.vietqr.io/image/${bankId.trim().lowercase()}-${accountNo.trim()}-compact2.png" +
                "?amount=$amount&addInfo=$encodedDesc&accountName=$encodedName"
    }
}
