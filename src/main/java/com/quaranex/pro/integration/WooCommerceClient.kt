/*
 * Downloads every product of a WooCommerce store as raw JSON objects, one blocking HTTP request
 * per page. The credentials travel as query parameters. Paging stops at the first page shorter
 * than perPage. A non-200 status or a body that is not a JSON array throws, and any pages already
 * read are discarded.
 */
package com.quaranex.pro.integration

import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Đọc sản phẩm của cửa hàng WooCommerce qua REST API v3, từng trang cho tới trang cuối (thiếu). */
object WooCommerceClient {

    /** Số sản phẩm mỗi trang; WooCommerce cho tối đa 100. */
    var perPage = 100

    fun fetchProducts(address: String, key: String, secret: String): List<JSONObject> {
        val base = address.trim().trimEnd('/')
        // Trimming and URL-encoding keep pasted whitespace or reserved characters from corrupting
        // the query string.
        val auth = "consumer_key=${URLEncoder.encode(key.trim(), "UTF-8")}&consumer_secret=${URLEncoder.encode(secret.trim(), "UTF-8")}"
        val products = mutableListOf<JSONObject>()
        var page = 1
        while (true) {
            val connection = URL("$base/wp-json/wc/v3/products?per_page=$perPage&page=$page&$auth").openConnection() as HttpURLConnection
            val body = try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 15_000
                // A non-200 status throws here, and the finally block still disconnects.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
            val items = JSONArray(body)
            for (i in 0 until items.length()) products += items.getJSONObject(i)
            // With perPage 100, a store of 250 products is read as pages of 100, 100 and 50, then
            // stops. Exactly 200 products needs a third, empty page before paging ends.
            if (items.length() < perPage) return products
            page++
        }
    }
}
