/*
 * KomunitasItemView is a card for one group: bindDetail fills in its name, verified badge, topic
 * label, member count, header and avatar, then shows either an unread badge or join controls.
 * Tapping the card opens GroupProfileActivity, and the join buttons go through ClickHandler, which
 * sends join, leave or cancel requests and sets the button state before the reply comes back. The
 * close icon sends a skip request. On status 200 the card removes itself from its row and refills
 * it, either from the suggestion endpoint or, for topic rows, from the topic endpoint, using
 * TimelineFragmentInfo rows stored under index 909 to skip groups already added. Callers must call
 * setContainer, setPager, setSuggestion or setTopicKey, hideUnread, setReadOnly and
 * showFriendJoined before bindDetail, because bindDetail reads what those calls set.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao.Properties;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.activity.HomeKomunitas;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.mvp.model.entities.JoinEvent;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasByTopik;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;
import com.fenvifen.fenvifen.mvp.model.entities.SuggestionGroup;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;
import com.fenvifen.fenvifen.mvp.network.StringCallback;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.view.activities.KomunitasFragment;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.objects.SbButton.SBButtonType;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.greenrobot.eventbus.EventBus;
import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class KomunitasItemView extends FrameLayout {
   /**
    * Wraps the views of the inflated layout. It is created in the constructor and is public so
    * callers can adjust it, for example the width of itemLayout.
    */
   public CommunityViewHolder holder;
   /**
    * Set only by setReadOnly. When true, bindDetail shows join controls instead of the unread
    * badge and adds no card click listener, and ClickHandler leaves or cancels without a
    * confirmation dialog.
    */
   boolean readOnly = false;
   /**
    * Chooses which skip request the close icon sends and whether the row is refilled from
    * suggestions or from the topic endpoint.
    */
   boolean suggestion;
   /**
    * Passed to getMinatByTopic when a topic row is refilled, and copied onto every card added by
    * that refill.
    */
   String topicKey = "";
   /**
    * Set by hideUnread. While true, bindDetail always takes the join-controls branch.
    */
   private boolean unreadHidden = false;
   /**
    * The row holding this card and its siblings. The close handler removes this card from it and
    * appends the replacement cards.
    */
   LinearLayout container;
   /**
    * Shared by every card in a row. When non-null, bindDetail shows join controls instead of the
    * unread badge. The topic refill reads maxVisible as its request size and increments it.
    */
   GroupSuggestionView pager;
   PojoKomunitasDetail detail;
   /**
    * In suggestion mode it collects the ids of the sibling cards still in the row after a close,
    * so the refill can skip suggestions already shown.
    */
   List<Integer> joinedIds = new ArrayList<>();
   /**
    * Stored by setContainer and handed on to cards created by a topic refill.
    */
   int position = 0;
   Context context;

   /**
    * The layout is inflated straight into this FrameLayout, and only then is the holder built over
    * it. The holder must exist before bindDetail runs.
    */
   public KomunitasItemView(Context context) {
      super(context);
      this.context = context;
      ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_item_komunitasku, this);
      this.holder = new CommunityViewHolder(this, this);
   }

   /**
    * Each button gets its own handler holding the key, the detail and that exact button, so state
    * changes land on the button that was tapped.
    */
   private View.OnClickListener createJoinClickListener(String key, PojoKomunitasDetail detail, SbButton button) {
      return new KomunitasItemView.ClickHandler(key, button, detail);
   }

   public final void bindDetail(final PojoKomunitasDetail detail) {
      this.detail = detail;
      // With a null name nothing at all is bound, and the card keeps its layout defaults and has
      // no listeners.
      if (detail.name != null) {
         this.holder.groupName.setText("+" + detail.name);
         // The badge is shown only when both verified and its fileUrl are present. Either being
         // null hides it.
         if (detail.verified != null && detail.verified.fileUrl != null) {
            this.holder.verifiedImage.setVisibility(View.VISIBLE);
         } else {
            this.holder.verifiedImage.setVisibility(View.GONE);
         }

         if (detail.topic != null) {
            this.holder.subGroupName.setText(detail.topic.label);
         }

         if (detail.statistic != null) {
            this.holder.memberCount.setText(this.context.getString(R.string.member_count, detail.statistic.user));
         }

         // The unread badge is used only for a group with at least one room that is shown as a
         // plain list item: not hidden, not read-only and not inside a pager. Every other case
         // shows the join controls instead.
         if (detail.roomList != null && detail.roomList.size() > 0 && !this.unreadHidden && !this.readOnly && this.pager == null) {
            if (detail.unread_count == 0) {
               this.holder.unreadCount.setVisibility(View.GONE);
            } else {
               this.holder.unreadCount.setVisibility(View.VISIBLE);
               // Counts above 99 are capped. For example, 5 shows "5" and 150 shows "99+".
               this.holder.unreadCount.setText(detail.unread_count > 99 ? "99+" : String.valueOf(detail.unread_count));
            }
         } else {
            this.holder.unreadCount.setVisibility(View.GONE);
            this.holder.joinLayout.setVisibility(View.VISIBLE);
            // Membership wins over pending. A detail marked both member and pending shows JOINED.
            // This needs detail.action to be non-null.
            if (detail.action.isMember) {
               this.holder.joinButton.setButtonType(SBButtonType.JOINED);
            } else if (detail.action.isPending) {
               this.holder.joinButton.setButtonType(SBButtonType.PENDING);
            } else {
               this.holder.joinButton.setButtonType(SBButtonType.JOIN);
            }

            // The key is the group id as a string. For example, id 42 gives "42".
            this.holder.joinButton.setOnClickListener(this.createJoinClickListener("" + detail.id, detail, this.holder.joinButton));
            this.holder.closeImage.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  KomunitasRequest request = new KomunitasRequest();
                  // Suggestion cards are skipped by their int id, and other cards by the id as a
                  // string.
                  if (KomunitasItemView.this.suggestion) {
                     request.skipSuggestionGroup(detail.id);
                  } else {
                     request.skipRecommendationGroup("" + detail.id);
                  }

                  request.send("user");
                  request.setKomunitasDetailCallback(new ResultCallback() {
                     public final void onResult(Object result) {
                        // The result is cast to PojoKomunitas. Only status 200 continues; on any
                        // other status the card stays where it is.
                        if (((PojoKomunitas) result).status == 200) {
                           // The item layout fades out over 500 ms, with mode 2 passed to
                           // SizeFadeAnimation as given. The card is then taken out of its row in
                           // the same pass.
                           SizeFadeAnimation animation = new SizeFadeAnimation(KomunitasItemView.this.holder.itemLayout);
                           animation.setMode(2);
                           animation.setDuration(500L);
                           KomunitasItemView.this.startAnimation(animation);
                           KomunitasItemView.this.container.removeView(KomunitasItemView.this);
                           if (KomunitasItemView.this.suggestion) {
                              // This card has already been removed, so the loop covers only the
                              // remaining siblings. Each one is pointed at this pager and its id
                              // recorded. The cast requires every child of the row to be a
                              // KomunitasItemView.
                              for (int index = 0; index < KomunitasItemView.this.container.getChildCount(); ++index) {
                                 KomunitasItemView child = (KomunitasItemView) KomunitasItemView.this.container.getChildAt(index);
                                 child.setPager(KomunitasItemView.this.pager);
                                 KomunitasItemView.this.joinedIds.add(child.detail.id);
                              }

                              // Refill the row with suggestions that are not shown yet
                              (new RequestSigner("sugestion_v2")).prepareRequest(new RequestCallback() {
                                 // The signer supplies the timestamp and signature. The request is
                                 // sent only when the network is connected; otherwise a
                                 // connection-failed toast is shown.
                                 public final void onRequestPrepared(String timestamp, String signature) {
                                    if (AppUtils.isNetworkConnected(KomunitasItemView.this.context)) {
                                       // Asks for page 0 with 5 items. The work runs on the io
                                       // scheduler and the results arrive on the main thread, so
                                       // adding views here happens on the UI thread.
                                       RetrofitFactory.createService(EndpointRequest.class).getSuggestionGroup(UserProfile.user_key, signature, timestamp, 0, 5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SuggestionGroup>() {
                                          public final void onNext(SuggestionGroup group) {
                                             // A 200 with a non-empty list appends every
                                             // suggestion not yet shown, and the return skips the
                                             // 204 placeholder check.
                                             if (group.status == 200 && group.suggestion.size() > 0) {
                                                for (PojoKomunitasDetail suggested : group.suggestion) {
                                                   // This is a linear scan of joinedIds. For example,
                                                   // with joinedIds [3, 7] and suggestions 7 and 9,
                                                   // only 9 gets a new card.
                                                   boolean alreadyShown = false;
                                                   Iterator<Integer> iterator = KomunitasItemView.this.joinedIds.iterator();
                                                   while (iterator.hasNext()) {
                                                      int joinedId = iterator.next();
                                                      if (suggested.id == joinedId) {
                                                         alreadyShown = true;
                                                         break;
                                                      }
                                                   }

                                                   if (!alreadyShown) {
                                                      // The new card is set up as a suggestion card: it
                                                      // shares the pager and gets row position 0, so its
                                                      // own close icon refills the row the same way.
                                                      KomunitasItemView itemView = new KomunitasItemView(KomunitasItemView.this.context);
                                                      itemView.setPager(KomunitasItemView.this.pager);
                                                      // This must come before bindDetail, because
                                                      // bindDetail fills in the friend label only when the
                                                      // label is already visible.
                                                      itemView.showFriendJoined();
                                                      itemView.setSuggestion(true);
                                                      itemView.bindDetail(suggested);
                                                      // The 200 dp width is applied to itemLayout's
                                                      // existing layout params after binding, and addView
                                                      // then appends the card at the end of the row.
                                                      itemView.holder.itemLayout.getLayoutParams().width = AppUtils.dpToPixels(200.0F);
                                                      itemView.setContainer(KomunitasItemView.this.container, 0);
                                                      KomunitasItemView.this.container.addView(itemView);
                                                   }
                                                }

                                                return;
                                             }

                                             // The placeholder is added only when the row is empty
                                             // and the server answered 204. A 204 while cards
                                             // remain, or any other status, leaves the row
                                             // unchanged.
                                             if (group.status == 204 && KomunitasItemView.this.container.getChildCount() == 0) {
                                                View emptyView = ((LayoutInflater) KomunitasItemView.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_suggestions, null);
                                                // The minimum height is in pixels, because
                                                // setMinimumHeight takes raw pixels.
                                                emptyView.setMinimumHeight(400);
                                                ((TextView) emptyView.findViewById(R.id.status)).setGravity(Gravity.CENTER);
                                                // The emptied row shrinks and centers its
                                                // placeholder.
                                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                                params.gravity = Gravity.CENTER;
                                                KomunitasItemView.this.container.setLayoutParams(params);
                                                KomunitasItemView.this.container.addView(emptyView);
                                                ((TextView) emptyView.findViewById(R.id.status)).setGravity(Gravity.CENTER);
                                             }
                                          }

                                          // On error the row stays as it is. The message is only
                                          // put into a StringBuilder and AppUtils.noopAlt is
                                          // called.
                                          public final void onError(Throwable error) {
                                             new StringBuilder("getMinatByTopic ").append(error.getMessage());
                                             AppUtils.noopAlt();
                                          }

                                          public final void onComplete() {
                                          }

                                          public final void onSubscribe(Disposable disposable) {
                                          }
                                       });
                                       // The return keeps the connection-failed toast below from
                                       // showing after the request has gone out.
                                       return;
                                    }

                                    Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                                 }

                                 // A failure to sign the request shows the same toast as having no
                                 // network.
                                 public final void onRequestFailed(Throwable error, String message) {
                                    Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                                 }
                              });
                           } else {
                              (new RequestSigner("group")).prepareRequest(new RequestCallback() {
                                 // The topic refill is signed under "group" and, like the
                                 // suggestion path, is sent only while connected.
                                 public final void onRequestPrepared(String timestamp, String signature) {
                                    if (AppUtils.isNetworkConnected(KomunitasItemView.this.context)) {
                                       // The count sent is pager.maxVisible as a string, so pager
                                       // must be non-null here. For example, maxVisible 5 sends
                                       // "5".
                                       RetrofitFactory.createService(EndpointRequest.class).getMinatByTopic(timestamp, signature, UserProfile.user_key, KomunitasItemView.this.topicKey, "" + KomunitasItemView.this.pager.maxVisible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PojoKomunitasByTopik>() {
                                          public final void onNext(PojoKomunitasByTopik topik) {
                                             // Only the first result's groups are used. Every
                                             // branch that finds nothing to add clears the pager
                                             // once the row is empty.
                                             if (topik.status == 200 && topik.results.size() > 0) {
                                                new StringBuilder("=> ").append(KomunitasItemView.this.container.getChildCount());
                                                AppUtils.noopAlt();
                                                if (topik.results.get(0).groups.size() > 0) {
                                                   new StringBuilder("=> ").append(KomunitasItemView.this.container.getChildCount());
                                                   AppUtils.noopAlt();
                                                   // This is incremented once per response that has
                                                   // groups, so the next refill asks for one more. For
                                                   // example, a request for "5" is followed by one for
                                                   // "6".
                                                   KomunitasItemView.this.pager.maxVisible++;

                                                   // For each group a new query checks for an existing
                                                   // TimelineFragmentInfo row with that group's id and
                                                   // index 909.
                                                   for (int index = 0; index < topik.results.get(0).groups.size(); ++index) {
                                                      TimelineFragmentInfoDao dao = FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao();
                                                      QueryBuilder<TimelineFragmentInfo> queryBuilder = dao.queryBuilder();
                                                      // Groups already stored under index 909 are not added again
                                                      if (queryBuilder.where(Properties.Fragment_id.eq(topik.results.get(0).groups.get(index).id), Properties.Title_array_index.eq(909)).list().size() == 1) {
                                                         new StringBuilder("group name => ").append(topik.results.get(0).groups.get(index).name);
                                                         AppUtils.noopAlt();
                                                         // When a group is skipped and the row is already
                                                         // empty, the pager's views are cleared and the pager
                                                         // is detached from the banner's suggestionContainer.
                                                         // This requires HomeKomunitas.instance,
                                                         // groupFragment, adapter and bannerHolder to be
                                                         // non-null.
                                                         if (KomunitasItemView.this.container.getChildCount() == 0) {
                                                            KomunitasItemView.this.pager.removeAllViews();
                                                            HomeKomunitas.instance.groupFragment.adapter.bannerHolder.holder.suggestionContainer.removeView(KomunitasItemView.this.pager);
                                                         }
                                                      } else {
                                                         // The record uses the group id both as its key and
                                                         // as its fragment id, under index 909, so a later
                                                         // refill will recognize this group and skip it.
                                                         TimelineFragmentInfo info = new TimelineFragmentInfo();
                                                         info.setId((long) topik.results.get(0).groups.get(index).id);
                                                         info.setFragment_id(topik.results.get(0).groups.get(index).id);
                                                         info.setTitle_array_index(909);
                                                         // The same builder is checked again before writing.
                                                         // insertOrReplace overwrites any row that has the
                                                         // same key.
                                                         if (queryBuilder.where(Properties.Fragment_id.eq(topik.results.get(0).groups.get(index).id), Properties.Title_array_index.eq(909)).list().size() != 1) {
                                                            dao.insertOrReplace(info);
                                                         }

                                                         // The new card gets the same topic key, pager and
                                                         // position, so closing it refills the row through
                                                         // this same path.
                                                         KomunitasItemView itemView = new KomunitasItemView(KomunitasItemView.this.context);
                                                         itemView.setTopicKey(KomunitasItemView.this.topicKey);
                                                         itemView.setPager(KomunitasItemView.this.pager);
                                                         itemView.bindDetail(topik.results.get(0).groups.get(index));
                                                         itemView.holder.itemLayout.getLayoutParams().width = AppUtils.dpToPixels(200.0F);
                                                         itemView.setContainer(KomunitasItemView.this.container, KomunitasItemView.this.position);
                                                         KomunitasItemView.this.container.addView(itemView);
                                                      }
                                                   }
                                                } else {
                                                   new StringBuilder("=> ").append(KomunitasItemView.this.container.getChildCount());
                                                   AppUtils.noopAlt();
                                                   // The first result has no groups. If the row is now
                                                   // empty, the pager is removed as above.
                                                   if (KomunitasItemView.this.container.getChildCount() == 0) {
                                                      KomunitasItemView.this.pager.removeAllViews();
                                                      HomeKomunitas.instance.groupFragment.adapter.bannerHolder.holder.suggestionContainer.removeView(KomunitasItemView.this.pager);
                                                   }
                                                }
                                             } else if (topik.status == 200) {
                                                new StringBuilder("=> ").append(KomunitasItemView.this.container.getChildCount());
                                                AppUtils.noopAlt();
                                                if (KomunitasItemView.this.container.getChildCount() == 0) {
                                                   KomunitasItemView.this.pager.removeAllViews();
                                                   HomeKomunitas.instance.groupFragment.adapter.bannerHolder.holder.suggestionContainer.removeView(KomunitasItemView.this.pager);
                                                }
                                             } else if (topik.status == 204) {
                                                new StringBuilder("=> ").append(KomunitasItemView.this.container.getChildCount());
                                                AppUtils.noopAlt();
                                                if (KomunitasItemView.this.container.getChildCount() == 0) {
                                                   KomunitasItemView.this.pager.removeAllViews();
                                                   HomeKomunitas.instance.groupFragment.adapter.bannerHolder.holder.suggestionContainer.removeView(KomunitasItemView.this.pager);
                                                }
                                             } else {
                                                new StringBuilder("=> ").append(KomunitasItemView.this.container.getChildCount());
                                                AppUtils.noopAlt();
                                             }

                                             // After every response the banner's
                                             // suggestionContainer is checked. If it is empty, the
                                             // pager's empty view is added, so removing the pager
                                             // above leaves a placeholder behind.
                                             if (HomeKomunitas.instance != null && HomeKomunitas.instance.groupFragment != null && HomeKomunitas.instance.groupFragment.adapter.bannerHolder.holder.suggestionContainer.getChildCount() == 0) {
                                                HomeKomunitas.instance.groupFragment.adapter.bannerHolder.holder.suggestionContainer.addView(KomunitasItemView.this.pager.createEmptyView());
                                             }
                                          }

                                          public final void onError(Throwable error) {
                                             new StringBuilder("getMinatByTopic ").append(error.getMessage());
                                             AppUtils.noopAlt();
                                          }

                                          public final void onComplete() {
                                          }

                                          public final void onSubscribe(Disposable disposable) {
                                          }
                                       });
                                    } else {
                                       // No network at signing time means no request is sent and
                                       // the row keeps its remaining cards.
                                       Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                                    }
                                 }

                                 public final void onRequestFailed(Throwable error, String message) {
                                    Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                                 }
                              });
                              // This runs as soon as prepareRequest returns, without waiting for
                              // the refill. It deletes the TimelineFragmentInfo row keyed by the
                              // skipped group's id, the same key written at insert time.
                              FenvifenApplication.getInstance().getDaoSession().getTimelineFragmentInfoDao().deleteByKey(Long.valueOf((long) detail.id));
                           }
                        }

                     }
                  });
                  new StringBuilder("=> ").append(detail.name);
                  AppUtils.noopAlt();
                  new StringBuilder("=> ").append(KomunitasItemView.this.topicKey);
                  AppUtils.noopAlt();
               }
            });
         }

         // The header image is loaded in both branches, so detail.header must be non-null.
         ImageLoader.load(this.context, detail.header.small, this.holder.headerImage);
         if (!this.readOnly) {
            // Read-only cards get no click listener, so tapping them does nothing.
            this.holder.itemLayout.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  // When the group fragment and its adapter exist, the local unread count is
                  // zeroed and the fragment reapplies its counts before the profile opens.
                  if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().groupFragment != null && HomeKomunitas.getInstance().groupFragment.adapter != null) {
                     detail.unread_count = 0;
                     HomeKomunitas.getInstance().groupFragment.applyUnreadCounts();
                  }

                  Intent intent = new Intent(KomunitasItemView.this.context, GroupProfileActivity.class);
                  // The profile activity receives only the group's name, not its id.
                  intent.putExtra("groupName", detail.name);
                  KomunitasItemView.this.context.startActivity(intent);
               }
            });
         }

         // View type 4 uses the footer layout. The avatar goes in the footer and the large join
         // button replaces the small one, and the unread badge, icon, close icon and join layout
         // are hidden whatever the branch above chose.
         if (this.holder.getItemViewType() == 4) {
            ImageLoader.loadAvatar(this.context, detail.avatar.medium, this.holder.footerIconImage);
            this.holder.unreadCount.setVisibility(View.GONE);
            this.holder.joinFooterButton.setVisibility(View.VISIBLE);
            this.holder.footerIconImage.setVisibility(View.VISIBLE);
            this.holder.joinFooterLayout.setVisibility(View.VISIBLE);
            this.holder.joinButton.setVisibility(View.GONE);
            this.holder.iconImage.setVisibility(View.GONE);
            this.holder.closeImage.setVisibility(View.GONE);
            this.holder.joinLayout.setVisibility(View.GONE);
            if (detail.action.isMember) {
               this.holder.joinFooterButton.setButtonType(SBButtonType.JOINED);
            } else if (detail.action.isPending) {
               this.holder.joinFooterButton.setButtonType(SBButtonType.PENDING);
            } else {
               this.holder.joinFooterButton.setButtonType(SBButtonType.JOIN);
            }

            // The footer button gets its own handler, keyed by the id as a string, so its state
            // changes affect only this button.
            SbButton largeJoin = this.holder.joinFooterButton;
            StringBuilder idText = new StringBuilder();
            idText.append(detail.id);
            largeJoin.setOnClickListener(this.createJoinClickListener(idText.toString(), detail, this.holder.joinFooterButton));
            // The length includes the leading "+". A 20-character name keeps its first 16
            // characters plus "...", making 19, while names of 17 characters or fewer stay as they
            // are.
            if (this.holder.groupName.getText().length() > 17) {
               this.holder.groupName.setText(this.holder.groupName.getText().toString().substring(0, 16) + "...");
            }
         } else {
            ImageLoader.loadAvatar(this.context, detail.avatar.medium, this.holder.iconImage);
         }

         // View type 1 hides the close icon, so those cards cannot be skipped.
         if (this.holder.getItemViewType() == 1) {
            this.holder.closeImage.setVisibility(View.GONE);
         }

         // The label is filled only if showFriendJoined ran before bindDetail. It is fixed at two
         // lines and cut off with an ellipsis at the end.
         if (this.holder.friendJoinLabel.getVisibility() == View.VISIBLE) {
            this.holder.friendJoinLabel.setSingleLine(false);
            this.holder.friendJoinLabel.setMaxLines(2);
            this.holder.friendJoinLabel.setMinLines(2);
            this.holder.friendJoinLabel.setEllipsize(TextUtils.TruncateAt.END);
            this.holder.friendJoinLabel.setText(detail.friendJoinedJabel);
         }

      }
   }

   /**
    * Hides the close icon. bindDetail never makes it visible again, so this holds across later
    * binds.
    */
   public final void hideActionButton(boolean hide) {
      this.holder.closeImage.setVisibility(View.GONE);
   }

   /**
    * Hides the badge now, and the flag keeps later bindDetail calls in the join-controls branch.
    */
   public final void hideUnread() {
      this.holder.unreadCount.setVisibility(View.GONE);
      this.unreadHidden = true;
   }

   /**
    * This must be called before the close icon is tapped, because the close handler removes this
    * card from the container and refills it.
    */
   public final void setContainer(LinearLayout container, int position) {
      this.container = container;
      this.position = position;
   }

   /**
    * A non-null pager also moves bindDetail to the join controls, and the topic refill reads its
    * maxVisible.
    */
   public final void setPager(GroupSuggestionView pager) {
      this.pager = pager;
   }

   /**
    * This must be called before bindDetail to affect the badge, the card click and the
    * confirmation dialog.
    */
   public final void setReadOnly() {
      this.readOnly = true;
   }

   public final void setSuggestion(boolean suggestion) {
      this.suggestion = suggestion;
   }

   public final void setTopicKey(String topicKey) {
      this.topicKey = topicKey;
   }

   public final void showFriendJoined() {
      this.holder.friendJoinLabel.setVisibility(View.VISIBLE);
   }

   /**
    * Handles three cases: a non-member with no pending request joins or opens QuickPass; a
    * read-only card leaves or cancels at once; any other card asks for confirmation first.
    */
   private class ClickHandler implements View.OnClickListener {
      private PojoKomunitasDetail detail;
      private SbButton join;
      private String key;

      public ClickHandler(String key, SbButton join, PojoKomunitasDetail detail) {
         this.key = key;
         this.join = join;
         this.detail = detail;
      }

      public final void onClick(View view) {
         if (!this.detail.action.isMember && !this.detail.action.isPending) {
            // A group with visibility policy 0 whose quickpass needs a password opens
            // QuickPassActivity with the quickpass id and records a tracking event, and no join
            // request is sent.
            if (this.detail.policy.visibilityPolicy == 0 && this.detail.quickpass.is_password) {
               Intent intent = new Intent(KomunitasItemView.this.context, QuickPassActivity.class);
               intent.putExtra("quickpass_id", this.detail.quickpass.id);
               KomunitasItemView.this.context.startActivity(intent);
               FenvifenApplication.getInstance().trackEvent("KOMUNITASKU", "QUICKPASS", "");
               return;
            }

            // The button shows JOINED before the reply arrives. On 200 the detail becomes a member
            // and a JoinEvent(true) is posted; on 401 it becomes pending; on anything else the
            // button goes back to JOIN and a toast is shown.
            this.join.setButtonType(SBButtonType.JOINED);
            KomunitasRequest joinRequest = new KomunitasRequest(KomunitasFragment.class.getSimpleName());
            joinRequest.setDetail(this.detail);
            joinRequest.joinGroup(this.key);
            joinRequest.send("group");
            joinRequest.setCallback(new StringCallback() {
               public final void callBack(String status) {
                  if (status.equals("200")) {
                     ClickHandler.this.detail.action.isMember = true;
                     EventBus.getDefault().post(new JoinEvent(true));
                     // The following timeline is reset only when its adapter holds more than one
                     // item.
                     if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().followingFragment != null && HomeKomunitas.getInstance().followingFragment.adapter != null && HomeKomunitas.getInstance().followingFragment.adapter.getItems().size() > 1) {
                        HomeKomunitas.instance.followingFragment.resetTimeline(false);
                     }
                  } else if (status.equals("401")) {
                     // A 401 reply is shown as a pending request, and a JoinEvent(true) is still
                     // posted.
                     ClickHandler.this.join.setButtonType(SBButtonType.PENDING);
                     ClickHandler.this.detail.action.isPending = true;
                     EventBus.getDefault().post(new JoinEvent(true));
                  } else {
                     ClickHandler.this.join.setButtonType(SBButtonType.JOIN);
                     Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.failed_joined), Toast.LENGTH_SHORT).show();
                  }

               }
            });
            return;
         }

         if (KomunitasItemView.this.readOnly) {
            KomunitasRequest request;
            // Leaving sets the button to JOIN first. A reply other than 200 restores JOINED and
            // leaves the detail's flags unchanged.
            if (this.detail.action.isMember) {
               this.join.setButtonType(SBButtonType.JOIN);
               request = new KomunitasRequest(KomunitasFragment.class.getSimpleName());
               request.leaveGroup(this.key);
               request.send("group");
               request.setCallback(new StringCallback() {
                  public final void callBack(String status) {
                     if (status.equals("200")) {
                        ClickHandler.this.detail.action.isMember = false;
                        ClickHandler.this.detail.action.isPending = false;
                        EventBus.getDefault().post(new JoinEvent(false));
                        if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().followingFragment != null && HomeKomunitas.getInstance().followingFragment.adapter != null && HomeKomunitas.getInstance().followingFragment.adapter.getItems().size() > 1) {
                           HomeKomunitas.instance.followingFragment.resetTimeline(false);
                        }
                     } else {
                        Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.failed_leave_group), Toast.LENGTH_SHORT).show();
                        ClickHandler.this.join.setButtonType(SBButtonType.JOINED);
                     }

                  }
               });
            } else if (this.detail.action.isPending) {
               // Cancelling a pending request sets the button to JOIN first, and a failure
               // restores PENDING.
               this.join.setButtonType(SBButtonType.JOIN);
               request = new KomunitasRequest();
               request.cancelJoinGroup(this.key);
               request.send("group");
               request.setCallback(new StringCallback() {
                  public final void callBack(String status) {
                     if (status.equals("200")) {
                        ClickHandler.this.detail.action.isMember = false;
                        ClickHandler.this.detail.action.isPending = false;
                        EventBus.getDefault().post(new JoinEvent(false));
                     } else {
                        Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.failed_unjoin), Toast.LENGTH_SHORT).show();
                        ClickHandler.this.join.setButtonType(SBButtonType.PENDING);
                     }

                  }
               });
            }
         } else {
            // This branch is reached only when the group is member or pending, because the other
            // case returned above. That guarantees buttons has two entries before buttons[0] and
            // buttons[1] are read.
            AlertDialog.Builder builder = new AlertDialog.Builder(KomunitasItemView.this.context);
            String[] buttons = new String[0];
            String message;
            // Members get a titled dialog with an alert icon and a formatted leave message.
            // Pending requests get only a message with yes and cancel.
            if (this.detail.action.isMember) {
               StringBuilder title = new StringBuilder();
               title.append(KomunitasItemView.this.context.getString(R.string.leave));
               title.append(" +");
               title.append(this.detail.name);
               title.append("?");
               String titleText = title.toString();
               String leaveText = KomunitasItemView.this.context.getString(R.string.leave);
               buttons = new String[]{leaveText, KomunitasItemView.this.context.getString(R.string.cancel)};
               builder.setTitle(titleText);
               builder.setIcon(R.drawable.alert);
               message = String.format(KomunitasItemView.this.context.getString(R.string.notif_message_leave), "+" + this.detail.name);
               builder.setMessage(message);
            } else if (this.detail.action.isPending) {
               buttons = new String[]{KomunitasItemView.this.context.getString(R.string.yes), KomunitasItemView.this.context.getString(R.string.cancel)};
               StringBuilder text = new StringBuilder();
               text.append(KomunitasItemView.this.context.getString(R.string.cancel_join));
               text.append(" +");
               text.append(this.detail.name);
               text.append("?");
               message = text.toString();
               builder.setMessage(message);
            }

            // The detail's state is read again at tap time, so the request sent matches the state
            // then, not the state when the dialog opened.
            builder.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
                  KomunitasRequest request;
                  if (ClickHandler.this.detail.action.isMember) {
                     ClickHandler.this.join.setButtonType(SBButtonType.JOIN);
                     request = new KomunitasRequest(KomunitasFragment.class.getSimpleName());
                     request.leaveGroup(ClickHandler.this.key);
                     request.send("group");
                     request.setCallback(new StringCallback() {
                        public final void callBack(String status) {
                           if (status.equals("200")) {
                              ClickHandler.this.detail.action.isMember = false;
                              ClickHandler.this.detail.action.isPending = false;
                              EventBus.getDefault().post(new JoinEvent(false));
                              if (HomeKomunitas.getInstance() != null && HomeKomunitas.getInstance().followingFragment != null && HomeKomunitas.getInstance().followingFragment.adapter != null && HomeKomunitas.getInstance().followingFragment.adapter.getItems().size() > 1) {
                                 HomeKomunitas.instance.followingFragment.resetTimeline(false);
                              }
                           } else {
                              Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.failed_leave_group), Toast.LENGTH_SHORT).show();
                              ClickHandler.this.join.setButtonType(SBButtonType.JOINED);
                           }

                        }
                     });
                  } else if (ClickHandler.this.detail.action.isPending) {
                     ClickHandler.this.join.setButtonType(SBButtonType.JOIN);
                     request = new KomunitasRequest();
                     request.cancelJoinGroup(ClickHandler.this.key);
                     request.send("group");
                     request.setCallback(new StringCallback() {
                        public final void callBack(String status) {
                           if (status.equals("200")) {
                              ClickHandler.this.detail.action.isMember = false;
                              ClickHandler.this.detail.action.isPending = false;
                              EventBus.getDefault().post(new JoinEvent(false));
                           } else {
                              Toast.makeText(KomunitasItemView.this.context, KomunitasItemView.this.context.getString(R.string.failed_unjoin), Toast.LENGTH_SHORT).show();
                              ClickHandler.this.join.setButtonType(SBButtonType.PENDING);
                           }

                        }
                     });
                  }

                  // The dialog is dismissed right after the request is sent. The reply is handled
                  // later by its callback.
                  dialog.dismiss();
               }
            });
            // Cancel only closes the dialog, leaving the button and the detail unchanged.
            builder.setNegativeButton(buttons[1], new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
               }
            });
            builder.show();
         }

      }
   }
}
