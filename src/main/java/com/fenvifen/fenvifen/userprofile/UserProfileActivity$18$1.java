/*
 * Handles the profile-view response and renders the profile into the activity reached through
 * owner.activity. onFinish makes the layout visible and schedules a runnable to run 5000 ms later.
 * failure hides the profile for non-authors and stops the refresh spinner. success parses the JSON
 * and writes the activity's shared fields: counts, flags, per-user arrays, the cached own profile,
 * the follow button state and the 911 menu. Other handlers read those fields afterwards. If
 * statuses exist, success ends by starting the timeline load. Both failure and success pass
 * control on to the ApiCallback base methods last.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.Draft;
import com.fenvifen.fenvifen.objects.SbButton;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.objects.Users;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserProfileActivity$18$1
  extends ApiCallback<String>
{
  final UserProfileActivity$18 owner;
  
  UserProfileActivity$18$1(UserProfileActivity$18 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onFinish()
  {
    System.currentTimeMillis();
    // The runnable is posted 5000 ms after the request
    // finishes.
    this.owner.activity.rootLayout.setVisibility(View.VISIBLE);
    this.owner.activity.scrollContainer.setVisibility(View.VISIBLE);
    new Handler().postDelayed(new UserProfileActivity$18$1$1(this), 5000L);
  }
  
  @Override
  public final void failure(RetrofitError error)
  {
    // Authors keep the current layout. For anyone else the root is hidden and dialog 88 is shown.
    if (!this.owner.activity.isAuthor)
    {
      this.owner.activity.rootLayout.setVisibility(View.GONE);
      this.owner.activity.showDialog(88);
    }
    // The spinner is stopped in both cases, before the base class handles the error.
    this.owner.activity.swipeRefresh.setRefreshing(false);
    super.failure(error);
  }
  
  @Override
  public final void success(String body, Response response)
  {
    // getClass() is this callback, whose simple name is never "UserProfileActivity", so the test
    // returns early exactly when the activity is null. That early return also skips super.success.
    if ((this.owner.activity == null) && (!getClass().getSimpleName().equals(UserProfileActivity.class.getSimpleName()))) {
      return;
    }
    // A break from the 911 loop leaves this block. That skips the rest of rendering, the timeline
    // load and the notification item, but super.success below still runs.
    parse:
    {
      try
      {
        // Any exception from here on lands in the empty catch at the end. That includes a throwing
        // getJSONObject or getString, or a null optJSONObject result being used. The view stays in
        // whatever partial state it reached.
        JSONObject json = new JSONObject(body);
        // rootJson is replaced before the status check, so a non-200 reply also overwrites it,
        // with null if "results" is absent.
        this.owner.activity.rootJson = json.optJSONObject("results");
        int status = json.optInt("status");
        String message = json.optString("message");
        // Only 200 renders the profile. Any other status finishes the activity, and only 204 shows
        // the server message first.
        if (status == 200)
        {
          // If "results" was absent, rootJson is null, this call throws, and the outer catch skips
          // all rendering.
          JSONObject action = this.owner.activity.rootJson.optJSONObject("action");
          // A suspended account gets the suspended screen and none of the rendering below. The
          // notification item is still hidden afterwards.
          if ((action != null) && (action.optBoolean("is_suspended")))
          {
            this.owner.activity.showSuspendedScreen();
          }
          else
          {
            this.owner.activity.interceptorView.setVisibility(View.GONE);
            // The username comes from the request that produced this response, not from the
            // response body.
            this.owner.activity.username = this.owner.username;
            this.owner.activity.userId = this.owner.activity.rootJson.optString("id");
            // The profile id is compared as text with the logged-in uid. Drafts are loaded only
            // when viewing one's own profile.
            if (this.owner.activity.userId.equals(String.valueOf(UserProfile.uid))) {
              Draft.loadAll();
            }
            // Counts come from a nested "statistic" object when present, otherwise from results
            // itself. The same fallback is repeated before the timeline decision.
            JSONObject statistic = this.owner.activity.rootJson.optJSONObject("statistic") != null ? this.owner.activity.rootJson.optJSONObject("statistic") : this.owner.activity.rootJson;
            // optInt yields 0 for a missing key, so an absent count shows as 0 or "-" below.
            int badgesCount = statistic.optInt("badges_count");
            int statusesCount = statistic.optInt("statuses_count");
            int followingCount = statistic.optInt("following_count");
            int bookmarkCount = statistic.optInt("bookmark");
            int mediaCount = statistic.optInt("media");
            int groupsCount = statistic.optInt("groups_count");
            int followersCount = statistic.optInt("followers_count");
            statistic.optInt("mutual_friend");
            int streamFavorite = statistic.optInt("stream_favorite");
            statistic.optInt("streams_count");
            statistic.optInt("likes_count");
            this.owner.activity.postCountView.setText(String.valueOf(statusesCount));
            this.owner.activity.groupCountView.setText(String.valueOf(groupsCount));
            this.owner.activity.followingCountView.setText(String.valueOf(followingCount));
            this.owner.activity.followerCountView.setText(String.valueOf(followersCount));
            // These four counts show "-" for zero. For example, bookmark 0 gives "-" and bookmark
            // 12 gives "12". Posts, groups, following and followers always show the number, so
            // zero appears as "0".
            this.owner.activity.streamCountView.setText(String.valueOf(streamFavorite == 0 ? "-" : Integer.valueOf(streamFavorite)));
            this.owner.activity.bookmarkCountView.setText(String.valueOf(bookmarkCount == 0 ? "-" : Integer.valueOf(bookmarkCount)));
            this.owner.activity.mediaCountView.setText(String.valueOf(mediaCount == 0 ? "-" : Integer.valueOf(mediaCount)));
            this.owner.activity.badgesCountView.setText(String.valueOf(badgesCount == 0 ? "-" : Integer.valueOf(badgesCount)));
            // A user with no posts gets the four extra menu rows expanded and the expand/collapse
            // toggle hidden. A bookmark row already visible counts as already expanded, so this
            // runs only once per layout.
            if ((statusesCount == 0) && (this.owner.activity.bookmarkLayout.getVisibility() == View.GONE))
            {
              this.owner.activity.expandLayout(this.owner.activity.bookmarkLayout);
              this.owner.activity.expandLayout(this.owner.activity.mediaLayout);
              this.owner.activity.expandLayout(this.owner.activity.streamLayout);
              this.owner.activity.expandLayout(this.owner.activity.badgesMenuLayout);
              this.owner.activity.expandCollapseLayout.setVisibility(View.GONE);
            }
            this.owner.activity.suspendedLayout.setVisibility(View.GONE);
            this.owner.activity.swipeRefresh.setVisibility(View.VISIBLE);
            // An empty object makes every optBoolean below read false instead of throwing on a
            // null action.
            if (action == null) {
              action = new JSONObject();
            }
            // These flags are stored as 1 or 0 ints, while isBlocked is a boolean. Later code
            // compares the ints with 1.
            this.owner.activity.isPrivate = action.optBoolean("is_private") ? 1 : 0;
            this.owner.activity.isPending = action.optBoolean("is_pending") ? 1 : 0;
            this.owner.activity.isMuted = action.optBoolean("is_muted") ? 1 : 0;
            this.owner.activity.isBlocked = action.optBoolean("is_block");
            boolean isFollback = action.optBoolean("is_follback");
            this.owner.activity.isFollowing = action.optBoolean("is_follow") ? 1 : 0;
            // The right button starts visible only for muted users. The follow-state code below
            // may hide it again or reset its listener.
            this.owner.activity.rightButton.setVisibility(this.owner.activity.isMuted == 1 ? View.VISIBLE : View.GONE);
            this.owner.activity.rightButton.setLogo(ContextCompat.getDrawable(this.owner.activity.getApplicationContext(), R.drawable.i_muted));
            // isFollowingMe is 1 exactly when results has allow_japri set to true.
            this.owner.activity.isFollowingMe = this.owner.activity.rootJson.optBoolean("allow_japri") ? 1 : 0;
            String headerImage = this.owner.activity.rootJson.optString("header_image");
            Uri headerUri = Uri.parse(headerImage);
            // "" + headerUri gives the URI text, and getName keeps its last path segment. A header
            // ending in user_header.png, such as a/b/user_header.png, shows the bundled default
            // cover instead of being loaded.
            if (new File("" + headerUri).getName().equals("user_header.png")) {
              this.owner.activity.headerImageView.setImageResource(R.drawable.default_cover_profile);
            } else {
              // On one's own profile the cached UserProfile.header is loaded instead of the server
              // value, with black as the placeholder color.
              ImageLoader.loadImage(this.owner.activity.getApplicationContext(),
                  this.owner.activity.username.equals(UserProfile.username) ? UserProfile.header : headerImage, this.owner.activity.headerImageView, R.color.black);
            }
            // The header listener receives the raw server header string even when the cached
            // header was displayed.
            this.owner.activity.headerImageView.setOnClickListener(new UserProfileActivity$18$1$3(this, headerImage));
            // getJSONObject throws if "avatar" is missing, which ends rendering through the outer
            // catch.
            this.owner.activity.avatarUrl640 = this.owner.activity.rootJson.getJSONObject("avatar").optString("original");
            String username = this.owner.activity.rootJson.optString("username");
            String name = this.owner.activity.rootJson.optString("name");
            JSONObject verified = this.owner.activity.rootJson.optJSONObject("verified");
            this.owner.activity.rootJson.optString("jenis_kelamin");
            this.owner.activity.birthDate = this.owner.activity.rootJson.optString("tanggal_lahir");
            this.owner.activity.rootJson.optString("tempat_lahir");
            this.owner.activity.domicile = this.owner.activity.rootJson.optString("domisili");
            // extraText is the country code followed directly by the number, so "44" and "7000"
            // give "447000". A missing "phone" object throws and ends rendering.
            this.owner.activity.extraText = this.owner.activity.rootJson.optJSONObject("phone").optString("country_code")
                .concat(this.owner.activity.rootJson.optJSONObject("phone").optString("number"));
            this.owner.activity.rootJson.getJSONArray("bangsa");
            Users.save(this.owner.activity.rootJson);
            this.owner.activity.bio = this.owner.activity.rootJson.optString("bio");
            // Slot 0 of the per-user arrays describes the profile being viewed.
            this.owner.activity.avatarUrls[0] = this.owner.activity.rootJson.getJSONObject("avatar").optString("medium");
            this.owner.activity.usernames[0] = username;
            this.owner.activity.names[0] = name;
            this.owner.activity.karmaValues[0] = this.owner.activity.rootJson.optInt("karma");
            // Verified counts only when the object exists and has at least one key, so {} gives 0.
            this.owner.activity.verifiedFlags[0] = (verified != null) && (verified.length() > 0) ? 1 : 0;
            this.owner.activity.privateFlags[0] = this.owner.activity.isPrivate;
            this.owner.activity.bios[1] = this.owner.activity.bio;
            TextView usernameView = (TextView)this.owner.activity.findViewById(R.id.txtUser);
            // The "@" prefix is set only for a non-empty username. Otherwise the view keeps the
            // text it already had.
            if (!username.equalsIgnoreCase("")) {
              usernameView.setText("@" + username);
            }
            TextView realnameView = (TextView)this.owner.activity.findViewById(R.id.txtRealname);
            // An empty real name falls back to the username. The view is made visible in both
            // branches.
            if (!name.isEmpty())
            {
              realnameView.setVisibility(View.VISIBLE);
              realnameView.setText(AppUtils.stripWhitespace(name));
            }
            else
            {
              realnameView.setText(username);
              realnameView.setVisibility(View.VISIBLE);
            }
            ImageView privateIcon = (ImageView)this.owner.activity.findViewById(R.id.imgPrivate);
            TextView locationView = (TextView)this.owner.activity.findViewById(R.id.txtLocation);
            TextView descriptionView = (TextView)this.owner.activity.findViewById(R.id.description);
            LinearLayout bioLayout = (LinearLayout)this.owner.activity.findViewById(R.id.linBio);
            LinearLayout subMenuLayout = (LinearLayout)this.owner.activity.findViewById(R.id.layContSubMenu_otherUser);
            RelativeLayout locationLayout = (RelativeLayout)this.owner.activity.findViewById(R.id.layLocation);
            // "No data" is the server's placeholder for an empty field
            if ((!this.owner.activity.domicile.isEmpty()) && (!this.owner.activity.domicile.equals("No data")))
            {
              locationLayout.setVisibility(View.VISIBLE);
              locationView.setText(this.owner.activity.domicile);
            }
            else
            {
              locationLayout.setVisibility(View.GONE);
            }
            // The bio uses the same empty and "No data" rule as the location.
            if ((!this.owner.activity.bio.isEmpty()) && (!this.owner.activity.bio.equals("No data")))
            {
              descriptionView.setVisibility(View.VISIBLE);
              SpannableString bioText = new SpannableString(this.owner.activity.bio);
              Pattern.compile("\\b(http?|https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(this.owner.activity.bio);
              SpannableString spannable = AppUtils.linkifyUrls(this.owner.activity, bioText.toString());
              // Make mentions, hashtags and "+" tags clickable
              Matcher tagMatcher = Pattern.compile("(@|#|\\+)[_a-zA-Z0-9_]*[_a-zA-Z0-9_|]").matcher(this.owner.activity.bio);
              // In "hi @ann!" the pattern matches "@ann" with start 3 and end 7. A lone "@" never
              // matches, because the pattern needs at least one character after the sign.
              while (tagMatcher.find())
              {
                String tag = tagMatcher.group();
                // The offsets come from matching the raw bio, so they line up only while the
                // spannable holds the same characters as the bio. The spans are exclusive at both ends,
                // so text typed at either edge is not included in the span.
                spannable.setSpan(new UserProfileActivity$18$1$4(this, tag), tagMatcher.start(), tagMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The color is looked up for each match, and each tag gets both a click span and a
                // green span over the same range.
                spannable.setSpan(new ForegroundColorSpan(this.owner.activity.getResources().getColor(R.color.context_green)), tagMatcher.start(), tagMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
              // Without LinkMovementMethod, the click spans set above would not receive taps.
              descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
              descriptionView.setText(spannable, TextView.BufferType.SPANNABLE);
              // The bio click listener is attached only when a bio is shown.
              bioLayout.setOnClickListener(this.owner.activity.bioClickListener);
            }
            else
            {
              descriptionView.setVisibility(View.GONE);
            }
            if (this.owner.activity.isPrivate == 1) {
              privateIcon.setVisibility(View.VISIBLE);
            } else {
              privateIcon.setVisibility(View.GONE);
            }
            // The comparison with the logged-in username ignores case. The sub-menu is hidden on
            // one's own profile.
            if (username.equalsIgnoreCase(UserProfile.username)) {
              subMenuLayout.setVisibility(View.GONE);
            } else {
              subMenuLayout.setVisibility(View.VISIBLE);
            }
            if (isFollback)
            {
              this.owner.activity.followbackLayout.setVisibility(View.VISIBLE);
              this.owner.activity.followbackView.setText(this.owner.activity.getString(R.string.follow_you));
            }
            else
            {
              this.owner.activity.followbackLayout.setVisibility(View.GONE);
            }
            // The avatar listener gets the verified object, which may be null.
            this.owner.activity.avatarView.setOnClickListener(new UserProfileActivity$18$1$5(this, verified));
            // GLOBAL_SYNC is written as "false" on every successful render that gets this far.
            AppUtils.setPrefString(this.owner.activity.getApplicationContext(), "GLOBAL_SYNC", "false");
            Context context = this.owner.activity.getApplicationContext();
            String avatarUrl = this.owner.activity.avatarUrls[0];
            ImageView avatarView = this.owner.activity.avatarView;
            // If starting the avatar load throws IllegalArgumentException, the view is passed to
            // Glide.clear instead and rendering continues.
            try
            {
              Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
              Glide.with(context).load(avatarUrl).asBitmap().animate(animation).placeholder(R.drawable.avatar).error(R.drawable.avatar)
                  .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(avatarView);
            }
            catch (IllegalArgumentException e)
            {
              Glide.clear(avatarView);
            }
            // The badge view is looked up once and cached on the activity. The second null check
            // covers a layout with no imgVerified view.
            if (this.owner.activity.verifiedView == null) {
              this.owner.activity.verifiedView = ((ImageView)this.owner.activity.findViewById(R.id.imgVerified));
            }
            if (this.owner.activity.verifiedView != null)
            {
              // The badge appears only when the flag is set and the object exists. Its image URL
              // comes from file_url, with a transparent placeholder.
              if ((this.owner.activity.verifiedFlags[0] == 1) && (verified != null))
              {
                this.owner.activity.verifiedView.setVisibility(View.VISIBLE);
                String badgeUrl = verified.optString("file_url");
                ImageLoader.loadIcon(this.owner.activity.getApplicationContext(), badgeUrl, this.owner.activity.verifiedView, R.drawable.transparent);
              }
              else
              {
                this.owner.activity.verifiedView.setVisibility(View.GONE);
              }
            }
            RelativeLayout privateLayout = (RelativeLayout)this.owner.activity.findViewById(R.id.isPrivatelayout);
            if ((this.owner.activity.isFollowing != 1) && (!this.owner.activity.username.equalsIgnoreCase(UserProfile.username)))
            {
              if (this.owner.activity.statisticMenuLayout != null) {
                this.owner.activity.statisticMenuLayout.setVisibility(View.VISIBLE);
              }
              privateLayout.setVisibility(View.GONE);
            }
            else
            {
              if (this.owner.activity.statisticMenuLayout != null) {
                this.owner.activity.statisticMenuLayout.setVisibility(View.VISIBLE);
              }
              privateLayout.setVisibility(View.GONE);
            }
            // Viewing one's own profile refreshes the cached UserProfile from this response and
            // saves it. The getString calls throw if name, bio or jenis_kelamin is missing, which
            // stops rendering at that point.
            if (this.owner.activity.username.equalsIgnoreCase(UserProfile.username))
            {
              if (this.owner.activity.statisticMenuLayout != null) {
                this.owner.activity.statisticMenuLayout.setVisibility(View.VISIBLE);
              }
              UserProfile.name = this.owner.activity.rootJson.getString("name");
              UserProfile.bio = this.owner.activity.rootJson.getString("bio");
              // jenis_kelamin maps "L" to 0 and "P" to 1, and every other value to 2.
              if (this.owner.activity.rootJson.getString("jenis_kelamin").equals("L")) {
                UserProfile.sex = 0;
              } else if (this.owner.activity.rootJson.getString("jenis_kelamin").equals("P")) {
                UserProfile.sex = 1;
              } else {
                UserProfile.sex = 2;
              }
              UserProfile.avatar = this.owner.activity.rootJson.getJSONObject("avatar").optString("medium");
              UserProfile.header = headerImage;
              UserProfile.date_of_birth = this.owner.activity.birthDate;
              UserProfile.address = this.owner.activity.domicile;
              UserProfile.phone = this.owner.activity.extraText;
              UserProfile.save();
            }
            // Button state is applied in order: following or follow, then pending, then muted,
            // then blocked. Later steps override earlier ones. A followed user who is also blocked
            // ends up BLOCKED with ownerClickListener.
            if (this.owner.activity.isFollowing == 1)
            {
              this.owner.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOWED);
              this.owner.activity.centerButton.setText(this.owner.activity.getString(R.string.mengikuti));
              this.owner.activity.centerButton.setOnClickListener(new UserProfileActivity$18$1$6(this));
              this.owner.activity.rightButton.setOnClickListener(new UserProfileActivity$18$1$7(this));
            }
            else
            {
              // An unfollowed user never shows the right button unless the muted step below turns
              // it back on.
              this.owner.activity.rightButton.setVisibility(View.GONE);
              this.owner.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
              this.owner.activity.centerButton.setText(this.owner.activity.getString(R.string.follow));
              // Private profiles get the confirmation-dialog handler. Public ones get the handler
              // that calls fetchFollowState directly.
              if (this.owner.activity.isPrivate == 1) {
                this.owner.activity.centerButton.setOnClickListener(new UserProfileActivity$18$1$8(this));
              } else {
                this.owner.activity.centerButton.setOnClickListener(new UserProfileActivity$18$1$9(this));
              }
            }
            // Pending replaces the button type and listener but keeps whichever text was set
            // above.
            if (this.owner.activity.isPending == 1)
            {
              this.owner.activity.centerButton.setButtonType(SbButton.SBButtonType.PENDING);
              this.owner.activity.centerButton.setOnClickListener(new UserProfileActivity$18$1$10(this));
            }
            if (this.owner.activity.isMuted == 1)
            {
              this.owner.activity.rightButton.setVisibility(View.VISIBLE);
              this.owner.activity.rightButton.setButtonType(SbButton.SBButtonType.MUTED);
              this.owner.activity.rightButton.setOnClickListener(this.owner.activity.muteClickListener);
            }
            if (this.owner.activity.isBlocked)
            {
              this.owner.activity.centerButton.setButtonType(SbButton.SBButtonType.BLOCKED);
              this.owner.activity.centerButton.setText(this.owner.activity.getString(R.string.diblokir));
              this.owner.activity.centerButton.setOnClickListener(this.owner.activity.ownerClickListener);
            }
            else
            {
              this.owner.activity.isBlocked = false;
            }
            // The lock notice gets the final following and private flags after all the button
            // logic.
            this.owner.activity.updateLockNotice(this.owner.activity.isFollowing, this.owner.activity.isPrivate);
            this.owner.activity.is911Authority = this.owner.activity.rootJson.optInt("is_otoritas_911");
            // The 911 section is built only when is_otoritas_911 is 1 and authority_911 is an
            // array. Otherwise the section's text and container are hidden.
            if ((this.owner.activity.is911Authority == 1) && (this.owner.activity.rootJson.optJSONArray("authority_911") != null))
            {
              this.owner.activity.authority911Array = this.owner.activity.rootJson.optJSONArray("authority_911");
              this.owner.activity.authority911Container.setVisibility(View.GONE);
              this.owner.activity.emergency911TextView.setVisibility(View.GONE);
              // There is one checked flag per authority, and all start false. The array is
              // recreated on each successful response.
              this.owner.activity.authorityChecked = new boolean[this.owner.activity.authority911Array.length()];
              // The container is emptied before refilling, so a repeated response does not
              // duplicate entries.
              this.owner.activity.authority911Container.removeAllViews();
              // One menu entry per 911 authority, with a report count per category
              for (int i = 0; i < this.owner.activity.authority911Array.length(); i++)
              {
                JSONObject authority = this.owner.activity.authority911Array.getJSONObject(i);
                this.owner.activity.authorityChecked[i] = false;
                JSONArray categories = authority.optJSONArray("categories");
                // Categories are read by fixed position, so the array needs at least 25 entries. A
                // shorter or missing array throws and ends rendering through the outer catch,
                // leaving earlier entries in place.
                JSONObject allCategory = categories.getJSONObject(24);
                JSONObject fireCategory = categories.getJSONObject(2);
                JSONObject riotCategory = categories.getJSONObject(10);
                JSONObject accidentCategory = categories.getJSONObject(1);
                JSONObject crimeCategory = categories.getJSONObject(9);
                JSONObject floodCategory = categories.getJSONObject(3);
                JSONObject disasterCategory = categories.getJSONObject(22);
                JSONObject otherCategory = categories.getJSONObject(0);
                View menuView = LayoutInflater.from(this.owner.activity.getApplicationContext()).inflate(R.layout.ns_menu_911, null);
                RelativeLayout menuLayout = (RelativeLayout)menuView.findViewById(R.id.ns_menu_911_menu);
                // With two or more entries, the first gets the top selector and the last gets the
                // bottom one. Middle entries, and a lone entry, keep the layout's default
                // background.
                if (this.owner.activity.authority911Array.length() >= 2)
                {
                  if (i == 0) {
                    menuLayout.setBackgroundResource(R.drawable.asb_selector_btn911_top);
                  }
                  if (i == this.owner.activity.authority911Array.length() - 1) {
                    menuLayout.setBackgroundResource(R.drawable.asb_selector_btn911_btm);
                  }
                }
                LinearLayout subMenu = (LinearLayout)menuView.findViewById(R.id.v_submenuOtoritas);
                subMenu.setVisibility(View.GONE);
                // Each entry's listener gets its index and its sub-menu, and the sub-menu starts
                // hidden.
                menuLayout.setOnClickListener(new UserProfileActivity$18$1$2(this, i, subMenu));
                ((TextView)menuView.findViewById(R.id.ns_menu_911_menu_title)).setText(authority.optString("authority_name"));
                TextView allCountView = (TextView)menuView.findViewById(R.id.txt_jmlSemua);
                TextView crimeCountView = (TextView)menuView.findViewById(R.id.txt_jmlKejahatan);
                TextView accidentCountView = (TextView)menuView.findViewById(R.id.txt_jmlKecelakaan);
                TextView fireCountView = (TextView)menuView.findViewById(R.id.txt_jmlKebakaran);
                TextView floodCountView = (TextView)menuView.findViewById(R.id.txt_jmlBanjir);
                TextView riotCountView = (TextView)menuView.findViewById(R.id.txt_jmlKerusuhan);
                // If a lookup or setText here throws, control leaves the parse block. This entry
                // is not added, and later entries, the timeline load and the notification item are
                // all skipped.
                try
                {
                  TextView disasterCountView = (TextView)menuView.findViewById(R.id.txt_jmlBencana);
                  TextView otherCountView = (TextView)menuView.findViewById(R.id.txt_jmlLain);
                  // optString gives an empty string for a missing count, so that field shows
                  // blank.
                  allCountView.setText(allCategory.optString("count"));
                  crimeCountView.setText(crimeCategory.optString("count"));
                  accidentCountView.setText(accidentCategory.optString("count"));
                  fireCountView.setText(fireCategory.optString("count"));
                  floodCountView.setText(floodCategory.optString("count"));
                  riotCountView.setText(riotCategory.optString("count"));
                  disasterCountView.setText(disasterCategory.optString("count"));
                  otherCountView.setText(otherCategory.optString("count"));
                }
                catch (Exception e)
                {
                  break parse;
                }
                this.owner.activity.authority911Container.addView(menuView);
                // Dividers go between entries only, never after the last one. Each is full width
                // and 1 px high, and #AB000000 is black at alpha 0xAB, which
                // is 171 of 255.
                if ((i != this.owner.activity.authority911Array.length() - 1) && (this.owner.activity.authority911Array.length() >= 2))
                {
                  LinearLayout divider = new LinearLayout(this.owner.activity.getApplicationContext());
                  divider.setOrientation(LinearLayout.VERTICAL);
                  divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                  divider.setBackgroundColor(Color.parseColor("#AB000000"));
                  this.owner.activity.authority911Container.addView(divider);
                }
              }
            }
            else
            {
              this.owner.activity.emergency911TextView.setVisibility(View.GONE);
              this.owner.activity.authority911Container.setVisibility(View.GONE);
            }
            // The statistic fallback is recomputed here. A positive statuses_count loads the
            // timeline; zero collapses the item area instead.
            if ((this.owner.activity.rootJson.optJSONObject("statistic") != null ? this.owner.activity.rootJson.optJSONObject("statistic") : this.owner.activity.rootJson)
                .optInt("statuses_count") > 0)
            {
              this.owner.activity.ropeView.setVisibility(View.VISIBLE);
              // pendingLoad is set before loadTimeline starts so it is already true while that
              // load runs.
              this.owner.activity.pendingLoad = true;
              this.owner.activity.loadTimeline(username);
            }
            else
            {
              this.owner.activity.swipeRefresh.setRefreshing(false);
              // For zero posts, the item area is fixed at 150 px high and emptied, the rope is
              // hidden and the layout is marked not ready.
              this.owner.activity.itemViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150));
              this.owner.activity.itemViewLayout.requestLayout();
              this.owner.activity.ropeView.setVisibility(View.GONE);
              this.owner.activity.isLayoutReady = false;
              this.owner.activity.itemViewLayout.removeAllViews();
            }
          }
        }
        else
        {
          // Every non-200 status closes the activity. Only 204 first shows the server's message as
          // a toast.
          if (status == 204) {
            Toast.makeText(this.owner.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
          }
          this.owner.activity.finish();
        }
        // Reached after either branch unless an exception or the 911 break skipped it.
        this.owner.activity.notificationItem.setVisible(false);
      }
      catch (Exception e) {}
    }
    // The base success runs whether parsing finished, broke out or threw.
    super.success(body, response);
  }
}
