/*
 * Data-binding adapters for two-way binding of a Spinner's selected string. The getter reads the
 * current selection, while the setter applies a bound value and installs a listener that tells
 * data binding when the user picks an item.
 */
package com.ixsalin.Easyke.ui.image

import android.databinding.InverseBindingListener
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

object SpinnerBindings {

  @JvmStatic
  fun getSelectedValue(spinner: Spinner): String? {
    // Returns null when nothing is selected or the selected item isn't a String.
    return spinner.selectedItem as? String
  }

  @JvmStatic
  fun bindSelectedValue(spinner: Spinner, value: String?, newTextAttrChanged: InverseBindingListener) {
    // Replaces any listener set on the spinner earlier; each selection fires the inverse binding,
    // which then reads the value through getSelectedValue.
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        newTextAttrChanged.onChange()
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
      }
    }
    value?.let {
      (spinner.adapter as? ArrayAdapter<String>)?.getPosition(value)?.let {
        if (it != -1) {
          spinner.setSelection(it, true)
        }
      }
    }
  }
}
