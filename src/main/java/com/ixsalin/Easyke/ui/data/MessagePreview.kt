package com.ixsalin.Easyke.ui.data

/**
 * The last message or draft shown on a session row. Its timestamps may be absent.
 */
class MessagePreview(
    val text: String,
    val status: DeliveryStatus,
    val createdAt: Long?,
    val updatedAt: Long?,
    val unreadCount: Int
) {

    enum class DeliveryStatus {
        DRAFTING,
        DELIVERING,
        DELIVERED,
        FAILED
    }
}
