package com.ixsalin.Easyke.ui.data

/**
 * A message being composed or sent. Its timestamps may be absent.
 */
class OutgoingMessage(
    val text: String,
    val status: DeliveryStatus,
    val createdAt: Long?,
    val updatedAt: Long?,
    val attempts: Int
) {

    enum class DeliveryStatus {
        DRAFTING,
        DELIVERING,
        DELIVERED,
        FAILED
    }
}
