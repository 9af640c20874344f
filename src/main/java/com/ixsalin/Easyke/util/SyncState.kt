/*
 * Sealed sync-state type with one case, Status, which wraps a LoadState.
 */
package com.ixsalin.Easyke.util

import com.ixsalin.Easyke.core.platform.LoadState

sealed class SyncState {
  class Status(val status: LoadState) : SyncState()
}
