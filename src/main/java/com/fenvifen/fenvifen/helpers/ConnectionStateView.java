/*
 * Drives a shared status overlay that shows loading, a server-connection error or a custom message
 * over a screen. Its views are found by fixed ids, inside an activity, a view, or a view paired
 * with an activity. Each show method sets an int state (0 hidden, 1 loading, 2 error, 3 message)
 * and toggles the overlay, the progress bar, the message text and the retry area. The retry area
 * reloads the activity by restarting its own intent with "isReload" set, and the optional cancel
 * button finishes the activity. After showError, hideLoading stops hiding the overlay for the rest
 * of the object's life, because lastState is never reset.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class ConnectionStateView
{
    /**
     * 0 after construction or hideLoading, 1 after showLoading, 2 after showError, 3 after either
     * message method; read back through getState.
     */
    private int state;
    /**
     * True while a message from showMessage or showMessageWithButton is up. showLoading clears it,
     * and hideLoading uses it to keep loaderLayout visible instead of hiding the overlay.
     */
    public boolean showingAction;
    private Context context;
    Activity activity;
    private RelativeLayout noConnectionLayout;
    private FrameLayout loaderLayout;
    public ProgressBar progressBar;
    private ProgressBar progressRed;
    private ProgressBar progressBlue;
    /**
     * Whichever of the three progress bars the constructor made visible; the show methods toggle
     * only this one.
     */
    private ProgressBar activeProgress;
    public TextView messageView;
    public TextView actionButton;
    private TextView emptyView;
    public LinearLayout retryButton;
    private Button cancelButton;
    /**
     * Becomes equal to retryState once showError has run, after which hideLoading leaves the
     * overlay showing. Nothing sets it back to 0.
     */
    private int lastState=0;
    private int retryState=1;

    /**
     * Searches v for the views but takes the context from the activity. It always uses the default
     * progress bar and wires no cancel button.
     */
    public ConnectionStateView(final Activity _activity, final View v, int param)
    {
        this.state = 0;
        this.showingAction = false;
        this.activity = _activity;
        this.context = this.activity.getApplicationContext();
        this.noConnectionLayout = (RelativeLayout)v.findViewById(R.id.noConnectionView);
        this.loaderLayout = (FrameLayout)v.findViewById(R.id.lay_tutuploader);
        this.progressBar = (ProgressBar)v.findViewById(R.id.load_more_progressBar);
        this.progressBlue = (ProgressBar)v.findViewById(R.id.load_more_progressBar_blue);
        this.progressRed = (ProgressBar)v.findViewById(R.id.load_more_progressBar_red);
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBlue.setVisibility(View.GONE);
        this.progressRed.setVisibility(View.GONE);
        this.activeProgress = this.progressBar;
        this.messageView = (TextView)v.findViewById(R.id.textviewNoConnection);
        this.actionButton = (TextView)v.findViewById(R.id.tvActionButton);
        this.emptyView = (TextView)v.findViewById(R.id.tvEmptyData);
        this.retryButton = (LinearLayout)v.findViewById(R.id.btnviewRetry);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                ConnectionStateView.this.reloadActivity();
            }
        });
        this.noConnectionLayout.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
        this.messageView.setText(this.activity.getString(R.string.loading));
        this.retryButton.setVisibility(View.GONE);
    }

    /**
     * The context must be an Activity, since it is cast and the activity's own views are searched.
     * A param of 911 or 9110 selects the red progress bar; any other value selects the default
     * one.
     */
    public ConnectionStateView(final Context _ctx, int param)
    {
        this.state = 0;
        this.showingAction = false;
        this.context = _ctx;
        this.activity = (Activity)this.context;
        this.noConnectionLayout = (RelativeLayout)this.activity.findViewById(R.id.noConnectionView);
        this.loaderLayout = (FrameLayout)this.activity.findViewById(R.id.lay_tutuploader);
        this.progressBar = (ProgressBar)this.activity.findViewById(R.id.load_more_progressBar);
        this.progressBlue = (ProgressBar)this.activity.findViewById(R.id.load_more_progressBar_blue);
        this.progressRed = (ProgressBar)this.activity.findViewById(R.id.load_more_progressBar_red);
        if (param != 911 && param != 9110)
        {
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBlue.setVisibility(View.GONE);
            this.progressRed.setVisibility(View.GONE);
            this.activeProgress = this.progressBar;
        }
        else
        {
            this.progressBar.setVisibility(View.GONE);
            this.progressBlue.setVisibility(View.GONE);
            this.progressRed.setVisibility(View.VISIBLE);
            this.activeProgress = this.progressRed;
        }
        this.messageView = (TextView)this.activity.findViewById(R.id.textviewNoConnection);
        this.actionButton = (TextView)this.activity.findViewById(R.id.tvActionButton);
        this.emptyView = (TextView)this.activity.findViewById(R.id.tvEmptyData);
        this.retryButton = (LinearLayout)this.activity.findViewById(R.id.btnviewRetry);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                ConnectionStateView.this.reloadActivity();
            }
        });
        this.cancelButton = (Button)this.activity.findViewById(R.id.btnCancel);
        // The cancel button is optional in the layout. The other looked-up views must exist,
        // because they are used without a null check.
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    ConnectionStateView.this.activity.finish();
                }
            });
        }
        this.noConnectionLayout.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
        this.messageView.setText(this.activity.getString(R.string.loading));
        this.retryButton.setVisibility(View.GONE);
    }

    /**
     * Casts v's context to Activity, so v must have been inflated with an activity context.
     */
    public ConnectionStateView(final View v, int param)
    {
        this.state = 0;
        this.showingAction = false;
        this.context = v.getContext();
        this.activity = (Activity)this.context;
        this.noConnectionLayout = (RelativeLayout)v.findViewById(R.id.noConnectionView);
        this.loaderLayout = (FrameLayout)v.findViewById(R.id.lay_tutuploader);
        this.progressBar = (ProgressBar)v.findViewById(R.id.load_more_progressBar);
        this.progressBlue = (ProgressBar)v.findViewById(R.id.load_more_progressBar_blue);
        this.progressRed = (ProgressBar)v.findViewById(R.id.load_more_progressBar_red);
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBlue.setVisibility(View.GONE);
        this.progressRed.setVisibility(View.GONE);
        this.activeProgress = this.progressBar;
        this.messageView = (TextView)v.findViewById(R.id.textviewNoConnection);
        this.actionButton = (TextView)v.findViewById(R.id.tvActionButton);
        this.emptyView = (TextView)v.findViewById(R.id.tvEmptyData);
        this.retryButton = (LinearLayout)v.findViewById(R.id.btnviewRetry);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                ConnectionStateView.this.reloadActivity();
            }
        });
        this.cancelButton = (Button)v.findViewById(R.id.btnCancel);
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    ConnectionStateView.this.activity.finish();
                }
            });
        }
        this.noConnectionLayout.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
        this.messageView.setText(this.activity.getString(R.string.loading));
        this.retryButton.setVisibility(View.GONE);
    }

    public final int getState() {
        return this.state;
    }

    public final RelativeLayout getNoConnectionLayout() {
        return this.noConnectionLayout;
    }

    /**
     * Shows the overlay with only the active progress bar; the loader layout, message, empty text
     * and retry area are hidden.
     */
    public final void showLoading() {
        this.state = 1;
        this.showingAction = false;

        this.noConnectionLayout.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.GONE);
        this.activeProgress.setVisibility(View.VISIBLE);
        this.loaderLayout.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
    }

    /**
     * Example: after showMessage, showingAction is true, so this makes loaderLayout visible and
     * leaves the overlay up. After a plain showLoading it hides the overlay, unless showError has
     * run at some point.
     */
    public final void hideLoading() {
        this.state = 0;
        if (this.showingAction) {
            AppUtils.noop();
            this.loaderLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            AppUtils.noop();
            if(this.lastState!=this.retryState){
                this.noConnectionLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Starts the fade_out_real animation and hides the overlay in the same call; state is left
     * unchanged.
     */
    public final void fadeOut(){
        Animation animation;
        animation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out_real);
        this.noConnectionLayout.startAnimation(animation);
        this.noConnectionLayout.setVisibility(View.GONE);
    }

    public final void showError() {
        this.state = 2;
        // Marks that an error was shown, so later hideLoading calls keep the overlay visible.
        this.lastState = this.retryState;
        this.noConnectionLayout.setVisibility(View.VISIBLE);
        this.activeProgress.setVisibility(View.GONE);
        this.loaderLayout.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(this.context.getString(R.string.failed_connect_to_server));
        this.retryButton.setVisibility(View.VISIBLE);
        // Re-attaches the reload listener, replacing any handler that showMessage set on the retry
        // area.
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                ConnectionStateView.this.reloadActivity();
            }
        });
    }
    /**
     * With showButton, the whole retry area runs onClick and actionButton shows retryText. Without
     * it, the label is hidden and the retry area is made non-clickable. onClick is used only when
     * showButton is true.
     */
    public final void showMessage(String text, String retryText, boolean showButton, final Runnable onClick) {
        this.state = 3;
        this.showingAction = true;
        this.noConnectionLayout.setVisibility(View.VISIBLE);
        this.activeProgress.setVisibility(View.GONE);
        this.loaderLayout.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(text);
        this.retryButton.setVisibility(View.VISIBLE);
        if(showButton){
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setText(retryText);
            this.retryButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    onClick.run();
                }
            });
        }else{
            this.actionButton.setVisibility(View.GONE);
            // A later showError makes the area clickable again, since setting a click listener
            // enables clicks.
            this.retryButton.setClickable(false);
        }
    }

    /**
     * Unlike showMessage, the click goes to actionButton itself. The retry area is made
     * non-clickable and padded by 22, 16, 22, 16 pixels around the label.
     */
    public final void showMessageWithButton(String text, String buttonText, boolean showButton, final Runnable onClick) {
        this.state = 3;
        this.showingAction = true;
        this.noConnectionLayout.setVisibility(View.VISIBLE);
        this.activeProgress.setVisibility(View.GONE);
        this.loaderLayout.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(text);
        this.retryButton.setVisibility(View.VISIBLE);
        if(showButton){
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setText(buttonText);
            this.retryButton.setClickable(false);
            this.retryButton.setPadding(22, 16, 22, 16);
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(final View view) {
                    onClick.run();
                }
            });
        }else{
            this.actionButton.setVisibility(View.GONE);
            this.retryButton.setClickable(false);
        }
    }

    /**
     * Restarts the current activity with its own intent plus the extra isReload=true, then
     * finishes this instance so only the new one remains.
     */
    public final void reloadActivity() {
        final Intent intent = this.activity.getIntent();
        intent.putExtra("isReload", true);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

}
