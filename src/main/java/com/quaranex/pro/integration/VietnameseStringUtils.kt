package com.quaranex.pro.integration

import java.text.Normalizer
import java.util.regex.Pattern

/**
 * Tiện ích xử lý chuỗi tiếng Việt.
 */
object VietnameseStringUtils {

    /**
     * Bỏ hết dấu tiếng Việt khỏi chuỗi.
     *
     * "Phở bò & Cà phê" -> "Pho bo & Ca phe"
     */
    fun removeAccents(str: String): String {
        // NFD splits "ở" into "o" plus combining marks, which the pattern strips.
        val normalized = Normalizer.normalize(str, Normalizer.Form.NFD)
        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        // NFD does not split đ/Đ, hence these explicit replacements.
        return pattern.matcher(normalized)
            .replaceAll("")
            .replace('đ', 'd')
            .replace('Đ', 'D')
    }
}
