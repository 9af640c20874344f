/*
 * Fills avatar ImageViews from a user id, a team, or either of the two. A user avatar URL comes
 * asynchronously from UserInfoCache and is handed to Glide with the default user drawable as
 * placeholder. Every load takes a takeUntil source, so a result that arrives after that source
 * emits is dropped instead of being drawn into the view.
 */
package com.ixsalin.Easyke.util

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import com.seldario.None
import com.seldario.toOptional
import com.netease.nimlib.sdk.team.model.Team
import com.ixsalin.Easyke.GlideRequestsHelper
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.Either
import com.ixsalin.Easyke.models.Account
import io.reactivex.ObservableSource

object AvatarLoader {
    fun <T> loadUserAvatar(
      accId: String?,
      imageView: ImageView,
      takeUntil: ObservableSource<T>
    ) {
        // With no account id there is nothing to look up, so the default user drawable is set at
        // once.
        if (accId == null) {
            // unknown user
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context,
                R.drawable.ic_avatar_user))
        } else {
            // user's avatar url
            UserInfoCache.getUserInfoSingle(accId)
              .map { it.avatar.toOptional() }.toObservable()
              .onErrorReturn { None }
              .takeUntil(takeUntil)
              .subscribe { avatarUrl ->
                GlideRequestsHelper.with(imageView)
                  .load(avatarUrl.unwrap())
                  .placeholder(R.drawable.ic_avatar_user)
                  .into(imageView)
            }
        }
    }

    /**
     * A group always gets the static group drawable; teamId and takeUntil do not affect the
     * result.
     */
    fun <T> loadGroupAvatar(
      teamId: String?,
      imageView: ImageView,
      takeUntil: ObservableSource<T>
    ) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context,
            R.drawable.ic_avatar_group))
    }

    fun <T> loadSessionAvatar(
      sessionTarget: Either<Account, Team>,
      imageView: ImageView,
      takeUntil: ObservableSource<T>
    ) {
        // The left side, an Account, loads a user avatar by accId; the right side, a Team, loads a
        // group avatar by team id.
        sessionTarget.fold(
            { loadUserAvatar(it.accId, imageView, takeUntil) },
            { loadGroupAvatar(it.id, imageView, takeUntil) }
        )
    }
}
