/*
 * Supplies ConversationViewModel to Dagger from six providers: the SessionManager, the SDK's
 * MsgService, MsgServiceObserve and TeamService, an AdminRatingRepository, and a Realm. Each get
 * call resolves all six and passes them by position. The constructor, create and get must
 * therefore keep the same argument order.
 */
package com.ixsalin.Easyke.features.conversation;

import dagger.internal.Factory;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.features.adminratings.AdminRatingRepository;

import io.realm.Realm;

import javax.inject.Provider;

public final class ConversationViewModelFactory implements Factory<ConversationViewModel> {
  private final Provider<SessionManager> userManager;

  private final Provider<MsgService> msgService;

  private final Provider<MsgServiceObserve> msgServiceObserve;

  private final Provider<TeamService> teamService;

  /**
   * The rating repository comes from the adminratings feature, so this view model depends on that
   * package.
   */
  private final Provider<AdminRatingRepository> ratingRepository;

  private final Provider<Realm> realm;

  public ConversationViewModelFactory(Provider<SessionManager> userManager,
      Provider<MsgService> msgService, Provider<MsgServiceObserve> msgServiceObserve,
      Provider<TeamService> teamService, Provider<AdminRatingRepository> ratingRepository,
      Provider<Realm> realm) {
    this.userManager = userManager;
    this.msgService = msgService;
    this.msgServiceObserve = msgServiceObserve;
    this.teamService = teamService;
    this.ratingRepository = ratingRepository;
    this.realm = realm;
  }

  @Override
  public ConversationViewModel get() {
    // Java evaluates the arguments left to right, so the providers are called in constructor
    // order. If any provider throws, no view model is returned and the providers after it are
    // never queried.
    return new ConversationViewModel(userManager.get(), msgService.get(), msgServiceObserve.get(),
        teamService.get(), ratingRepository.get(), realm.get());
  }

  /**
   * A static shortcut that takes the providers in the same order as the constructor. Every
   * parameter has a distinct Provider type, so passing two of them in swapped positions fails to
   * compile rather than miswiring silently.
   */
  public static ConversationViewModelFactory create(Provider<SessionManager> userManager,
      Provider<MsgService> msgService, Provider<MsgServiceObserve> msgServiceObserve,
      Provider<TeamService> teamService, Provider<AdminRatingRepository> ratingRepository,
      Provider<Realm> realm) {
    return new ConversationViewModelFactory(userManager, msgService, msgServiceObserve, teamService, ratingRepository, realm);
  }
}
