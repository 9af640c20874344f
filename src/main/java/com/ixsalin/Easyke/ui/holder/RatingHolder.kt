/*
 * Binds a rating row from a RatingSetting, showing the admin user's average rating or a no-rating
 * string, while AbstractItemHolder handles the row click.
 */
package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.ProfileSetting

class RatingHolder(
    view: View,
    delegate: AbstractItemHolder.ItemClickListener
): AbstractItemHolder(view, delegate) {

  override fun bind(model: Any) {
    // Sets the row click and fails fast if the model is not a ProfileSetting.
    super.bind(model)
    val adminUser = (model as ProfileSetting.RatingSetting).adminUser
    val rating = adminUser.averageRating
    // Zero or negative ratings show the string; a rating of 3.0 shows as "3.0".
    if (rating > 0)
      itemView.findViewById<TextView>(R.id.ratingTextView).text = "%.1f".format(rating)
    else
      itemView.findViewById<TextView>(R.id.ratingTextView).text = context.getString(R.string.profile_setting_no_rating)
  }
}
