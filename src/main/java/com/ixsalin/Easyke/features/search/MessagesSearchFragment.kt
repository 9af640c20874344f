/*
 * Supplies the messages search screen by inflating its layout without attaching it to the
 * container, and holds no state or logic of its own.
 */
package com.ixsalin.Easyke.features.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseFragment

class MessagesSearchFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_messages_search, container, false)

}
