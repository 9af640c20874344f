/*
 * The three stages of a data load, posted as sync status events.
 */
package com.ixsalin.Easyke.core.platform

enum class LoadState {
    LOADING,
    LOADED,
    ERROR
}
