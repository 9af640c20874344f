/*
 * Adds nothing of its own; every behaviour comes from AbstractItemHolder.
 */
package com.ixsalin.Easyke.ui.holder

import android.view.View

class SettingsViewHolder(
    view: View, delegate: AbstractItemHolder.ItemClickListener
) : AbstractItemHolder(view, delegate)
