/*
 * Lists the device's bonded Bluetooth devices and prints a sale receipt on one of them.
 * printReceipt first builds the whole receipt in memory: printer command bytes interleaved with
 * accent-free ASCII text. It then opens an RFCOMM socket to the given MAC address and sends
 * everything in one write. Connecting and writing block, so callers run it on an IO thread.
 * Because the permission lint is suppressed, the caller must already hold the Bluetooth
 * permissions.
 */
package com.quaranex.pro.integration

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Máy in nhiệt Bluetooth ESC/POS: liệt kê máy đã ghép đôi và in hóa đơn qua RFCOMM (SPP).
 * Chữ in không dấu vì các máy in này không có font tiếng Việt.
 */
@SuppressLint("MissingPermission")
object BluetoothPrinter {

    data class Printer(val name: String, val address: String)

    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    /**
     * Characters per printed line. line() pads and truncates two-column rows to this width, and
     * the dash rules use it too.
     */
    private const val WIDTH = 32

    /**
     * Yields an empty list when the system service or adapter is null. A device without a name is
     * listed under its address.
     */
    fun paired(context: Context): List<Printer> =
        context.getSystemService(BluetoothManager::class.java)?.adapter?.bondedDevices.orEmpty()
            .map { Printer(it.name ?: it.address, it.address) }

    fun printReceipt(
        context: Context,
        macAddress: String,
        storeSettings: StoreSettings,
        saleId: Long,
        items: List<Pair<String, String>>,
        total: String,
        paymentMethod: String,
        createdAt: Long,
        isReprint: Boolean
    ) {
        val out = ByteArrayOutputStream()
        // Accents are stripped before US_ASCII encoding because Java encodes any character outside
        // ASCII as a '?' byte.
        fun text(value: String) = out.write(VietnameseStringUtils.removeAccents(value).toByteArray(Charsets.US_ASCII))
        // A two-column row cuts the left text to WIDTH - right.length - 1 characters, which keeps
        // at least one space. It then pads the left text so the right text ends at column 32. For
        // example, with an 8-character right text, the left text is cut to 23 characters and
        // padded to 24.
        fun line(left: String, right: String = "") =
            text(if (right.isEmpty()) "$left\n" else left.take(WIDTH - right.length - 1).padEnd(WIDTH - right.length) + right + "\n")
        val center = byteArrayOf(0x1B, 0x61, 1)
        val left = byteArrayOf(0x1B, 0x61, 0)
        out.write(byteArrayOf(0x1B, 0x40))
        out.write(center)
        out.write(byteArrayOf(0x1B, 0x45, 1))
        line(storeSettings.name)
        out.write(byteArrayOf(0x1B, 0x45, 0))
        if (storeSettings.address.isNotBlank()) line(storeSettings.address)
        if (storeSettings.phone.isNotBlank()) line("SDT: ${storeSettings.phone}")
        // A reprinted receipt carries this mark so it can be told apart from the first copy.
        if (isReprint) line("(IN LAI)")
        out.write(left)
        // Locale.US keeps the date digits in ASCII. createdAt is formatted in the device's default
        // time zone.
        line("HD #$saleId", SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(Date(createdAt)))
        line("-".repeat(WIDTH))
        items.forEach { (name, amount) -> line(name, amount) }
        line("-".repeat(WIDTH))
        line("TONG CONG", total)
        line("Thanh toan", paymentMethod)
        out.write(center)
        line(storeSettings.receiptFooter)
        // Blank lines advance the paper before the final command bytes.
        text("\n\n\n")
        out.write(byteArrayOf(0x1D, 0x56, 1))

        // use{} closes the socket even if connect or write throws. The exception still reaches the
        // caller.
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        adapter.getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SPP_UUID).use { socket ->
            socket.connect()
            socket.outputStream.write(out.toByteArray())
            socket.outputStream.flush()
        }
    }
}
