/*
 * Shows one private conversation thread: the root post named by the "statusId" extra, the pages of
 * replies below it, and a quick-reply box whose sent replies are added to the same list. onCreate
 * signs a request and fetches the root post. On an in-body status of 200 it stores the creator and
 * members, adds the root at index 0, starts loadPage(1, true), builds the toolbar subtitle and
 * reply hint, and sets up QuickReply with the post parameters and an ActionQR callback. Replies
 * also arrive as EventBus TabItem events. Every insertion goes through addConversationItem, which
 * shares lastDate so that day headers depend on insertion order.
 */
package com.fenvifen.fenvifen.conversation;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.SplashScreenActivity;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.activity.SenggolanPesertaActivity;
import com.fenvifen.fenvifen.mvp.model.entities.LeaveJapriResponse;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.ConversationItemView;
import com.fenvifen.fenvifen.objects.ConversationItemView$ConversationPage;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.objects.qr.ActionQR;
import com.fenvifen.fenvifen.objects.qr.QuickReply;
import com.fenvifen.fenvifen.sync.TabItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetailPrivateConversationActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the "TAG" extra and passed to every ConversationItemView.setJSON
     * call.
     */
    private String tag = "";

    Toolbar toolbar;
    LinearLayout conversationContainer;
    ScrollView scrollView;
    QuickReply quickReply;
    TextView loadPreviousView;
    private ProgressDialog progressDialog;

    boolean isFromActivities = false;
    boolean isFromGcm = false;
    int statusId;
    /**
     * Formatted day of the last item that showed a day header; addConversationItem compares each
     * new item's day with it.
     */
    private String lastDate = "";
    /**
     * Incremented on each tap of the load-previous view, but sent to the server only while
     * previousCursor is empty.
     */
    int pageNumber = 1;
    /**
     * True while the last page response carried a non-empty "conversation_prev" cursor.
     */
    boolean hasPreviousConversation = false;
    /**
     * Set when the user asks for an older page, and kept true after the load only if yet another
     * page exists.
     */
    boolean isLoadingPrevious = false;
    /**
     * Cursor from "conversation_prev"; once it is non-empty, loadPage requests by cursor instead
     * of by page number.
     */
    String previousCursor = "";
    /**
     * Server member list with the creator appended as the last element, so indexes 0 to length-2
     * are the other participants; parseMembers also replaces it.
     */
    JSONArray members = null;
    JSONObject creator = null;

    /**
     * Assigned the most recently created instance in onCreate and not reset anywhere in this
     * class.
     */
    public static DetailPrivateConversationActivity instance;
    ConnectionStateView loadingHelper;
    private MediaPlayer mediaPlayer;
    private int type;
    /**
     * Compared with TabItem.getPosition() in onEvent to decide whether a pushed post belongs to
     * this thread.
     */
    public int statusIdCopy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.logDebug();
        // Registered here and unregistered in onDestroy, so onEvent receives TabItem events only
        // while this activity exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_detail_japri);
        // These two flags control one-time scrolling in addConversationItem: isFromActivities
        // scrolls to the item whose id matches the "id" extra, and isFromGcm scrolls to the
        // bottom.
        isFromActivities = getIntent().getBooleanExtra("isActivities", false);
        isFromGcm = getIntent().getBooleanExtra("is_from_gcm", false);

        instance = this;
        // Released in onDestroy together with the application-wide player.
        mediaPlayer = new MediaPlayer();

        // mengatur judul toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.private_message_detail));
        loadingHelper = new ConnectionStateView(this, 100);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Root post id for every request on this screen; it is 0 when the extra is missing.
        statusId = getIntent().getIntExtra("statusId", 0);
        statusIdCopy = statusId;
        tag = getIntent().getStringExtra("TAG");
        new StringBuilder("AF id ").append(statusId).append(" TAG ").append(tag);
        AppUtils.logDebug();

        conversationContainer = (LinearLayout)findViewById(R.id.linMainDetil);
        scrollView = (ScrollView)findViewById(R.id.ScrollMainDetil);
        RelativeLayout relativeLayoutQuickReply = (RelativeLayout) findViewById(R.id.layContainerPrivate);
        quickReply = new QuickReply(this, relativeLayoutQuickReply);

        RequestSigner requestSigner = new RequestSigner("post");
        // The fetch starts only after the signer hands back a time and signature, so the code
        // after this call runs before any response arrives.
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String time, String signature) {
                ApiClient apiClient = new ApiClient();
                PostAPI postAPI = apiClient.restAdapter.create(PostAPI.class);
                postAPI.viewPostLoggedIn(time, signature, UserProfile.user_key, String.valueOf(statusId), new ApiCallback<String>() {
                    @Override
                    public void failure(RetrofitError error) {
                        // A network failure leaves the error state visible and never adds a root
                        // post, so loadPage is never started.
                        loadingHelper.showError();
                        super.failure(error);
                    }

                    @Override
                    public void success(String body, Response response) {
                        try {
                            JSONObject json = new JSONObject(body);

                            // Checks the "status" field inside the JSON body, not the HTTP status
                            // of the response.
                            if(json.optInt("status") == 200) {
                                creator = json.optJSONObject("conversation_creator");
                                members = json.optJSONArray("conversation_member");
                                if (members != null) {
                                    // The creator goes last so that the subtitle loop, which stops
                                    // at length-2, skips it; when "conversation_member" is missing
                                    // the creator is still kept for parseMembers.
                                    members.put(members.length(), creator);
                                }

                                // The root is added first, at index 0. This seeds lastDate with
                                // its day and binds loadPreviousView before loadPage's success
                                // handler uses that view.
                                addConversationItem(0, json.optJSONObject("post"));
                                // enableInput is true, so the quick reply becomes clickable once
                                // this first page finishes.
                                loadPage(1, true);

                                // This local shadows the tag field and collects " @name" for each
                                // member to use in the reply hint and in postData.
                                StringBuilder tag = new StringBuilder("");
                                if (members != null) {
                                    StringBuilder subtitle = new StringBuilder(getString(R.string.me));
                                    // Example with members [a, b, c, d, creator] (length 5): i=0
                                    // appends ", @a"; at i=1 the length exceeds 3, so
                                    // other_participant with 3 is appended and the loop stops.
                                    // With [a, b, creator] the result is the me string followed by
                                    // ", @a & @b".
                                    for (int i = 0; i < members.length() - 1; i++) {
                                        try {
                                            String uname = members.getJSONObject(i).optString("username");
                                            tag.append(" @").append(uname);
                                            if(i > 0 && members.length() > 3) {
                                                subtitle.append(getString(R.string.other_participant, members.length() - 2));
                                                break;
                                            } else if(i == members.length() - 2) {
                                                subtitle.append(" & ");
                                            } else {
                                                subtitle.append(", ");
                                            }
                                            subtitle.append("@").append(uname);
                                        } catch (JSONException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                        }
                                    }

                                    // The hint lists the same usernames gathered into tag,
                                    // including the one read just before the loop breaks.
                                    quickReply.txtQuickReply.setHint(getString(R.string.comment_on_, tag.toString()));
                                    toolbar.setSubtitle(subtitle.toString());
                                }

                                // Hands the root post, the status id and the mention hint to the
                                // quick-reply editor in private-reply mode.
                                JSONObject postData = new JSONObject();
                                try {
                                    postData.put("user_mention", "");
                                    postData.put("user_pm", "");
                                    postData.put("user_pm_hint", tag.toString());
                                    postData.put("post", json.optJSONObject("post"));
                                    postData.put("status_id", statusId);
                                } catch (JSONException e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }

                                if(postData.length() > 0) {
                                    quickReply.setReplayJapri(true);
                                    quickReply.jumpIntoEditor(postData, false);
                                }

                                Map<String, String> postParams = new HashMap<>();

                                // Captured by the ActionQR callback so that only replies whose
                                // "parent_id_1" equals this thread are shown.
                                final int parentId = statusId;
                                int groupId = json.optInt("group_id");
                                int isCheckIn = json.optInt("is_check_in");

                                // Every quick reply is posted as a child of the root post;
                                // group_id and is_check_in are copied from the root response only
                                // when they are non-zero.
                                if (parentId != 0) {
                                    postParams.put("parent_id", String.valueOf(parentId));
                                }
                                if (groupId != 0) {
                                    postParams.put("group_id", String.valueOf(groupId));
                                }
                                postParams.put("is_twitter", "0");
                                postParams.put("is_facebook", "0");
                                postParams.put("is_private", "0");
                                postParams.put("force", "1");
                                if(isCheckIn != 0) postParams.put("is_check_in", "1");

                                ActionQR actionQR = new ActionQR() {
                                    @Override
                                    public void onSuccesQuickPost(String response, final int postStatus) {
                                        try {
                                            final JSONObject jsonObject = new JSONObject(response);
                                            new StringBuilder("AF fff ").append(postStatus);
                                            AppUtils.logDebug();
                                            // A new reply is added at the end of the list, and the
                                            // scroll is posted so that it runs after the view has
                                            // been laid out.
                                            if (postStatus == 200 && jsonObject.optJSONObject("post").optInt("parent_id_1") == parentId) {
                                                addConversationItem(conversationContainer.getChildCount(), jsonObject.optJSONObject("post"));
                                                scrollView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            }
                                            // Input is enabled again after any parsed response,
                                            // including non-200 ones; it is not enabled when the
                                            // response fails to parse.
                                            quickReply.isEnableToClick = true;
                                        } catch (JSONException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                        }
                                    }

                                    @Override
                                    public void onFailedQuickPost() {
                                    }

                                    @Override
                                    public void onSending() {
                                        new StringBuilder("QR : ").append(quickReply.getQuickReplyText());
                                        AppUtils.logDebug();
                                        quickReply.txtQuickReply.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                JSONObject jObj = new JSONObject();
                                                try {
                                                    jObj.put("text_url", quickReply.txtQuickReply.getText().toString());
                                                    jObj.put("is_pesan_panik", false);
                                                    jObj.put("status_send", "sending");
                                                    jObj.put("author", UserProfile.json);
                                                } catch (JSONException e) {
                                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                                }
                                            }
                                        });
                                    }
                                };

                                // Gives QuickReply the parameters and callbacks it uses for the
                                // replies the user sends.
                                quickReply.sendQuickJapriPost(postParams, actionQR);
                            } else {
                                // Any in-body status other than 200 hides the loading view and
                                // shows the server message.
                                loadingHelper.hideLoading();
                                Snackbar.make(conversationContainer, json.optString("message"), Snackbar.LENGTH_SHORT).show();

                                // For a 204 the input is disabled and the empty-data view shows
                                // the server message, because the thread has nothing to display.
                                if (json.optInt("status") == HttpsURLConnection.HTTP_NO_CONTENT) {
                                    quickReply.isEnableToClick = false;
                                    TextView data = (TextView)findViewById(R.id.tvEmptyData);
                                    data.setVisibility(View.VISIBLE);
                                    data.setText(json.optString("message"));
                                    findViewById(R.id.noConnectionView).setVisibility(View.VISIBLE);
                                    findViewById(R.id.load_more_progressBar).setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {}
                        // This runs even when the body cannot be parsed as JSON; in that case none
                        // of the screen setup above takes place.
                        super.success(body, response);
                    }

                    @Override
                    public void onFinish() {}
                });
            }

            @Override
            public void onRequestFailed(Throwable t, String message) {}
        });

        // The loading view is shown right after the request starts and is hidden by the response
        // callbacks.
        loadingHelper.showLoading();

        new StringBuilder("status id ").append(statusId);
        AppUtils.logDebug();
        type = getIntent().getIntExtra("type", 0);
        // A type of 0 is taken from the saved state when one exists; a type of 1 calls
        // showNotificationCount only when checkLogin(false) passes.
        if (type == 0 && savedInstanceState != null) {
            type = savedInstanceState.getInt("type", 0);
        } else if (type == 1) {
            if (checkLogin(false)) {
                showNotificationCount(false, 0);
            }
        }

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(members != null) {
                    new StringBuilder("membele : ").append(members.toString());
                    AppUtils.logDebug();
                    // An empty array serializes as "[]", which has length 2, so no member screen
                    // opens for it.
                    if(members.toString().length() > 3) {
                        startActivity(new Intent(DetailPrivateConversationActivity.this, SenggolanPesertaActivity.class)
                                .putExtra("from_japri", true).putExtra("members", members.toString()));
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every return to the foreground, not only after onCreate.
        markNotificationsRead();
    }

    @Override
    protected final void onConnectivityChanged(boolean connected) {
    }

    @Override
    public void onBackPressed() {
        // This reads the intent extra rather than isFromGcm, because that field is cleared after
        // the first scroll. A notification launch restarts the app from the splash screen and
        // clears the task.
        if(getIntent().getBooleanExtra("is_from_gcm", false)) {
            startActivity(new Intent(this, SplashScreenActivity.class));
            finishAffinity();
        }

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.header_menu_senggolan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        View menuDel = findViewById(R.id.menu_more);
        // The menu item is matched by comparing its id with the id of the R.id.menu_more view.
        if (item.getItemId() == menuDel.getId()) {
            PopupMenu popupMenu = new PopupMenu(DetailPrivateConversationActivity.this, menuDel);
            popupMenu.inflate(R.menu.menu_popup_detail_japri);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.item_keluar_japri) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(DetailPrivateConversationActivity.this);
                        dialog.setTitle(getString(R.string.leave_japri_title));
                        String infoDialog = getString(R.string.leave_japri_message);
                        ForegroundColorSpan color = new ForegroundColorSpan(
                                ContextCompat.getColor(DetailPrivateConversationActivity.this, R.color.abu_abu));
                        SpannableStringBuilder builder = new SpannableStringBuilder(infoDialog);
                        // Colors the whole dialog message with R.color.abu_abu.
                        builder.setSpan(color, 0, infoDialog.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dialog.setMessage(builder);
                        dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Leaving uses a signer created with "user", not the "post" signer
                                // used for loading.
                                RequestSigner requestSigner = new RequestSigner("user");
                                requestSigner.prepareRequest(new RequestCallback() {
                                    @Override
                                    public void onRequestPrepared(String time, String signature) {
                                        EndpointRequest endpointRequest = RetrofitFactory.createService(EndpointRequest.class);
                                        // The request runs on the io scheduler and the result is
                                        // handled on the main thread. Only a response status of
                                        // 200 leaves; errors and other statuses are ignored
                                        // silently.
                                        endpointRequest
                                                .goLeaveJapri(UserProfile.user_key, signature, time, statusId)
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<LeaveJapriResponse>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                    }

                                                    @Override
                                                    public void onNext(LeaveJapriResponse o) {
                                                        if (o.status == 200) {
                                                            leave();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onRequestFailed(Throwable t, String message) {
                                    }
                                });
                            }
                        });
                        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    // Returning false reports the popup click as not handled, whichever item was
                    // chosen.
                    return false;
                }
            });
            popupMenu.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the application callback registered under "KeluarJapri" before closing this screen.
     */
    public final void leave() {
        FenvifenApplication.getInstance().runCallback("KeluarJapri");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabItem postGCM) {
        if(postGCM.getPosition() == statusIdCopy) {
            try {
                addConversationItem(conversationContainer.getChildCount(), new JSONObject(postGCM.getTitle()));
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * number is used only while previousCursor is empty; enableInput is true only for the first
     * load started from onCreate.
     */
    private void loadPage(final int number, final boolean enableInput) {
        final ApiCallback<String> detailTempo = new ApiCallback<String>() {
            @Override
            public void onFinish() {
                // Hides loading and, for the first load only, enables the quick reply once the
                // request is done.
                loadingHelper.hideLoading();
                if(enableInput) {
                    quickReply.isEnableToClick = true;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }

            @Override
            public void success(String res, Response response) {
                try {
                    JSONObject responseJson = new JSONObject(res);
                    final int statusCode = responseJson.optInt("status");

                    if (statusCode == 200) {
                        JSONArray listComments = responseJson.optJSONArray("conversation");
                        // optString returns "" for a missing key, so a missing cursor means there
                        // are no older replies.
                        previousCursor = responseJson.optString("conversation_prev");
                        hasPreviousConversation = !previousCursor.isEmpty();

                        if (hasPreviousConversation) {
                            // loadPreviousView belongs to the root item. It shows only while a
                            // cursor exists, and each tap requests the next older page through the
                            // cursor branch.
                            loadPreviousView.setText(R.string.view_previous_conversation_);
                            loadPreviousView.setVisibility(View.VISIBLE);

                            loadPreviousView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The view stays visible with a "getting data" text until the
                                    // next response shows or hides it.
                                    v.setVisibility(View.VISIBLE);
                                    ((TextView) v).setText(getString(R.string.getting_data));
                                    pageNumber++;
                                    isLoadingPrevious = true;
                                    loadPage(pageNumber, false);
                                }
                            });
                        } else {
                            loadPreviousView.setVisibility(View.GONE);
                        }

                        // Each reply is inserted just below the root post and the replies placed
                        // before it, walking the list forwards so the final order matches the
                        // server's and each day header lands on that day's first reply. For
                        // example, [a, b, c] gives P,a then P,a,b then P,a,b,c.
                        for (int i = 0; i < listComments.length(); i++) {
                            JSONObject data = listComments.optJSONObject(i);
                            // Older pages also start at index 1, so they land above the replies
                            // already shown and chronological order is kept.
                            addConversationItem(1 + i, data);
                        }

                        previousCursor = responseJson.optString("conversation_prev");
                        hasPreviousConversation = !previousCursor.isEmpty();

                        // After an older page loads, the flag stays set only if the server reports
                        // yet another older page.
                        if(isLoadingPrevious) {
                            isLoadingPrevious = hasPreviousConversation;
                        }
                    }
                } catch (JSONException e) {
                }
                // Loading is hidden on every successful response, even when the status is not 200
                // or the body cannot be parsed.
                loadingHelper.hideLoading();
                super.success(res, response);
            }
        };

        RequestSigner requestSigner = new RequestSigner("post");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String time, String signature) {
                ApiClient apiClient = new ApiClient();
                PostAPI postAPI = apiClient.restAdapter.create(PostAPI.class);
                // Without a cursor the request uses the root id and the page number; with a cursor
                // only the cursor identifies the page.
                if (previousCursor.isEmpty()) {
                    String user_key = UserProfile.user_key.isEmpty() ? "" : UserProfile.user_key;
                    postAPI.getBottomReplies(time, signature, user_key, String.valueOf(statusId), null, null, String.valueOf(number), detailTempo);
                } else {
                    String user_key = UserProfile.user_key.isEmpty() ? "" : UserProfile.user_key;
                    // get previous timeline
                    postAPI.getBottomReplies(time, signature, user_key, previousCursor, detailTempo);
                }
            }

            @Override
            public void onRequestFailed(Throwable t, String message) {
                // A signing failure hides loading but leaves the quick reply disabled, because
                // onFinish never runs.
                loadingHelper.hideLoading();
            }
        });
    }

    /**
     * true opens a non-cancelable indeterminate dialog; false closes the last one opened and does
     * nothing if none was ever shown.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.wait), true);
        } else {
            if (progressDialog == null) {
                return;
            }
            progressDialog.cancel();
        }
    }

    /**
     * Replaces the member list and re-appends the creator last, as the subtitle loop expects. If
     * the string does not parse, the previous list stays unchanged.
     */
    public final void parseMembers(String data) {
        try {
            members = new JSONArray(data);
            if(creator != null) {
                members.put(members.length(), creator);
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first, so no TabItem event can arrive while the players are being
        // released.
        EventBus.getDefault().unregister(this);
        try {
            // This stops and releases the application-wide player as well as this activity's own
            // player. If either step throws, the shared reference is still set to null.
            if(FenvifenApplication.getInstance().mediaPlayer != null) {
                if(FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                    FenvifenApplication.getInstance().mediaPlayer.stop();
                }
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            }

            if(mediaPlayer != null) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            FenvifenApplication.getInstance().mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void addConversationItem(final int index, final JSONObject json) {
        AppUtils.logDebug();
        final ConversationItemView conversationItem = new ConversationItemView(this, ConversationItemView$ConversationPage.PRIVATE_CONVERSATION_DETAIL);
        conversationItem.setMarginText();

        // Timestamps are read as seconds and multiplied by 1000; the day is formatted in the
        // UserProfile.lang locale with the full weekday name.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM yyyy", new Locale(UserProfile.lang));
        long time = json.optLong("timestamp", 0L);
        String formattedDate = sdf.format(new Date(time * 1000L));
        TextView dateText = (TextView) conversationItem.findViewById(R.id.dateTextJapri);
        // The header shows only when the item's day differs from the last header and the timestamp
        // is non-zero. For three replies on Monday, Monday and Tuesday, the first and third show
        // headers.
        if (!formattedDate.equals(lastDate) && json.optLong("timestamp", 0) != 0) {
            lastDate = formattedDate;
            dateText.setText(formattedDate);
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.GONE);
        }

        conversationItem.setIsJapri(true);
        conversationItem.setJSON(json, tag);

        // Only the root item, at index 0, provides the tap-to-load-previous view that loadPage
        // shows and hides.
        if (index == 0) {
            loadPreviousView = (TextView) conversationItem.findViewById(R.id.tapToLoadPreviousConversation);
        }

        conversationItem.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        conversationContainer.addView(conversationItem, index);
        new StringBuilder().append(getIntent().getIntExtra("id", 0)).append(" => ").append(json.optInt("id"))
                .append(" ").append(json.optString("text"));
        AppUtils.logInfo();
        // After a one-second delay, a launch from the activity list scrolls to the matching item
        // once. A launch from a notification scrolls to the bottom once the delay has passed, and
        // the flag is then cleared.
        if (isFromActivities && json.optInt("id") == getIntent().getIntExtra("id", 0)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.requestChildFocus(conversationItem, conversationItem);
                    isFromActivities = false;
                }
            }, 1000);
        } else if (isFromGcm) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    isFromGcm = false;
                }
            }, 1000);
        }
    }
}
