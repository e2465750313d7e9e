/*
 * Builds a quick-reply bar: init inflates the quick_reply layout into a given RelativeLayout,
 * finds the text field, editor icon and send button, and attaches a text watcher that passes each
 * edit to handlingEmoticonKeyboardAndroid, which swaps an emoji typed from the keyboard for a
 * shortcode shown as an image. sendQuickJapriPost and jumpIntoEditor only install click listeners,
 * and both use the views found in init, so init must run first; only the RelativeLayout
 * constructor calls it itself. While a send is in flight, isEnableToClick and the disabled views
 * block a second send until the request's onFinish restores them.
 */
package com.fenvifen.fenvifen.objects.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;

import java.util.Map;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuickReply extends LinearLayout {

    // textarea untuk menuliskan quick reply
    public EditText txtQuickReply;

    // informasi view
    private View CurrentView;

    // tombol untuk mengirim kata-kata
    ProgressButton btnSend;

    // tombol untuk mengarah ke menu editor post
    ImageView imgJumpToPost;
    /**
     * Cast to Activity in init and in the editor click handler, so it must be an Activity context
     * or those casts throw ClassCastException.
     */
    Context mContext;
    /**
     * Read only when the editor icon is clicked, and forwarded as the isReplayJapri extra.
     */
    boolean isReplayJapri;



    /**
     * This and the next two constructors leave every view null; init must be called before any
     * other method here.
     */
    public QuickReply(Context context) {
        super(context);
        this.mContext = context;
    }

    public QuickReply(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public QuickReply(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * The only constructor that builds the views, by calling init with the layout to attach them
     * to.
     */
    public QuickReply(Context context, RelativeLayout rl) {
        super(context);
        this.mContext = context;
        init(rl);
    }

    public void init(RelativeLayout rl){
        LayoutInflater inflater = (LayoutInflater) this.mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false, so rl only supplies the layout params; the view is
        // attached explicitly by addView below.
        CurrentView = inflater.inflate(R.layout.quick_reply,
                rl, false);

        txtQuickReply = (EditText) CurrentView.findViewById(R.id.inputQuickReply);

        imgJumpToPost = (ImageView) CurrentView.findViewById(R.id.butQuickReply);

        btnSend = (ProgressButton) CurrentView.findViewById(R.id.sendQR);

        // Attached to rl, not to this LinearLayout, which gets no children here.
        rl.addView(CurrentView);

        // label untuk tulisan send
        btnSend.setLabel(mContext.getString(R.string.send).toUpperCase());
        btnSend.setDefaultTextColor(R.color.font_send_quick_reply);
        btnSend.textAlign(Gravity.CENTER);

        ((Activity) this.mContext).getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            // Hold the position and length of the latest change; onTextChanged runs after
            // beforeTextChanged and overwrites them with the inserted length, so afterTextChanged
            // sees where the new text starts and how many chars it has, e.g. an emoji typed at
            // index 5 gives start 5, end 2.
            private int start,end;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.start=start;
                this.end=count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start=start;
                this.end=count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                handlingEmoticonKeyboardAndroid(editable,this.start,this.end);
            }
        };

        // membuat event listener TextChangeListener
        txtQuickReply.addTextChangedListener(fieldValidatorTextWatcher);
    }

    /**
     * Cleared when a send starts and set again in onFinish; a click while it is false does
     * nothing.
     */
    public boolean isEnableToClick =true;

        final void handlingEmoticonKeyboardAndroid(Editable s,int start, int end ){
        int cp = 0;
        // Only the text before the cursor counts, so a token after the cursor never limits the
        // replacement.
        String textViewStr = s.toString().substring(0,txtQuickReply.getSelectionEnd());

        String getStringValueForDecoded = "";
        // The last token, split on space, newline, !, ? or comma, caps how many inserted chars are
        // replaced below; for "hi there!😀" it is the emoji itself, length 2.
        String[] textStringArrayForDecoded =  textViewStr.split(" |\\n|!|\\?|\\,");
        if(!s.toString().isEmpty() && s.toString().length() >0 && textStringArrayForDecoded.length >0) {
            getStringValueForDecoded = textStringArrayForDecoded[textStringArrayForDecoded.length - 1];
        }

         // emoticon via softkeyboard
         if(s.subSequence(start, start + end).toString().length()>0) {
             // Reached only after an insertion; a pure deletion has count 0, so its subsequence is
             // empty and this block is skipped.
             int codePoint = 0;
             try {
                 // Reads a whole code point, joining a surrogate pair into one value; if reading
                 // fails, codePoint stays 0.
                 codePoint = Character.codePointAt(s, start);
             }catch(Exception ex){
                 new StringBuilder("=> ").append(ex.getMessage());
                 AppUtils.logInfo();
             }
             // Lowercase hex without leading zeros, e.g. U+1F600 gives "1f600"; an empty shortcode
             // is treated as no mapping.
             String newCode = EmojiIcons.toShortcode(Integer.toHexString(codePoint));
             // Changing the Editable inside afterTextChanged fires this watcher again, so the
             // method runs a second time for the text it inserts.
             if(!newCode.isEmpty()){
                 // Replaces the inserted characters from start, at most as many as the last
                 // token holds.
                 s.replace(start,Math.min(getStringValueForDecoded.length(), end) + start,  " "+newCode+" ");

                 // The replacement puts a space at start, so the code sits from start+1 to
                 // start+1+length; this range plus trim recovers it, e.g. a 7-char code at start 5
                 // is read from 5 to 13.
                 if(EmojiIcons.getInstance().getIconResId(s.subSequence(start, newCode.length() + start+1).toString().trim()) > 0){
                     AppUtils.logInfo();
                     Drawable d = EmojiIcons.getInstance().getDrawable(s.subSequence(start, newCode.length()+start+1).toString().trim());
                     CharacterStyle span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                     // The span covers the leading space and the code but not the trailing space;
                     // exclusive edges keep text typed right next to it out of the image.
                     s.setSpan(span, start, newCode.length() + start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 }else{
                     new StringBuilder("bro START: ").append(start).append(" KODE: ").append(newCode.length()).append(" S: ").append(s.length());
                     AppUtils.logInfo();
                 }
             }else{
                 // if code backward is possibly 4 or 5 character;
                 if(Integer.toHexString(codePoint).length() ==5 || Integer.toHexString(codePoint).length() ==4){
                     s.append(" ");
                 }
             }
             new StringBuilder("TEXT POPPY2").append(Integer.toHexString(codePoint));
             new StringBuilder(" jadi ").append(s.toString());
             AppUtils.logInfo();


    }

    }

    /**
     * Each click writes the current text into the caller's params map under "post", so the same
     * map is reused and changed on every send.
     */
    public void sendQuickJapriPost(final Map<String,String> params,final ActionQR actionQR){
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks matter: the flag blocks a second tap during a send, and empty text
                // is never sent.
                if(isEnableToClick && txtQuickReply.getText().toString().length()>0) {
                    // Locks the field, editor icon and button before the request so the text can't
                    // change mid-send; onFinish undoes each of these steps.
                    txtQuickReply.setEnabled(false);
                    txtQuickReply.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey_bg));
                    imgJumpToPost.setEnabled(false);
                    isEnableToClick = false;
                    actionQR.onSending();
                    btnSend.setClickable(false);
                    btnSend.setEnabled(false);

                    params.put("post", txtQuickReply.getText().toString());
                    new StringBuilder("AF PARAMS QR : ").append(params.toString());
                    AppUtils.logDebug();
                    // Signing is asynchronous: the post request is built only inside
                    // onRequestPrepared, from the signature and nonce it yields.
                    RequestSigner signer = new RequestSigner("post");
                    signer.prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String atSign, String nonce) {
                            // Shows the button's progress state and blanks its label while the
                            // request runs.
                            btnSend.setIsOnProgress(true);
                            btnSend.setLabel("");

                            ApiClient client = new ApiClient();
                            PostAPI postAPI = client.restAdapter.create(PostAPI.class);

                            // Sends the signature, nonce, the static UserProfile.user_key, "100"
                            // and params; the success and failure overrides call super before
                            // their own work.
                            postAPI.createPostNew(atSign, nonce, UserProfile.user_key, "100", params, null, new ApiCallback<String>() {
                                @Override
                                public void onFinish() {
                                    // Gives back input, the editor shortcut and the send
                                    // button, whether the reply went or failed, so a later reply
                                    // can be sent. The field is cleared in success, so a reply
                                    // whose request fails stays in it.
                                    btnSend.setIsOnProgress(false);
                                    btnSend.setLabel(mContext.getString(R.string.send));
                                    txtQuickReply.setEnabled(true);
                                    imgJumpToPost.setEnabled(true);
                                    isEnableToClick = true;
                                    btnSend.setEnabled(true);
                                    txtQuickReply.setTextColor(ContextCompat.getColor(mContext,R.color.sb_normal_black));

                                }

                                @Override
                                public void success(String jsonString, Response response) {
                                    super.success(jsonString, response);
                                    // Cleared before actionQR is told, so the callback already
                                    // sees an empty field.
                                    txtQuickReply.setText("");
                                    actionQR.onSuccesQuickPost(jsonString,response.getStatus());
                                    // instance is a static reference that may be null when that
                                    // screen isn't open; if set, its refresh spinner is stopped
                                    // and page 0 is fetched again so the conversation includes the
                                    // new reply.
                                    if (PrivateConversationActivity.instance != null) {
                                        if (PrivateConversationActivity.instance.swipeRefresh.isRefreshing()) {
                                            PrivateConversationActivity.instance.swipeRefresh.setRefreshing(false);
                                        }
                                        PrivateConversationActivity.instance.fetchPage(0);
                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    actionQR.onFailedQuickPost();
                                }
                            });

                        }

                        @Override
                        public void onRequestFailed(Throwable t, String note) {
                         actionQR.onFailedQuickPost();
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes effect even after jumpIntoEditor has run, because the click handler reads the field at
     * click time.
     */
    public void setReplayJapri(boolean isReplayJapri){
        this.isReplayJapri = isReplayJapri;
    }

    /**
     * Missing keys in intentObject give "" from optString and 0 from optInt, so the editor still
     * opens, with empty values.
     */
    public void jumpIntoEditor(final JSONObject intentObject, final boolean isPesanPanik ){

        imgJumpToPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, NewPostActivity.class);
                intent.putExtra("active_button", 0);
                intent.putExtra("user_mention", intentObject.optString("user_mention"));
                intent.putExtra("user_pm", intentObject.optString("user_pm"));
                intent.putExtra("user_pm_hint", intentObject.optString("user_pm_hint"));
                intent.putExtra("streams", "");
                intent.putExtra("isReplay", true);
                intent.putExtra("isReplayJapri", isReplayJapri);
                // A panic reply sets three extras, including mode 911, in place of the plain mode
                // 100.
                if(isPesanPanik){
                    intent.putExtra("is_pesan_panik", true);
                    intent.putExtra("fenvifen_mode", 911);
                    intent.putExtra("replyPenanganan", true);
                }else {
                    intent.putExtra("fenvifen_mode", 100);
                }
                intent.putExtra("is_reply", "reply  `");
                intent.putExtra("parent_id", intentObject.optInt("status_id"));
                // The unfinished reply moves to the editor: it is passed here, and the field is
                // cleared once the activity has been started.
                intent.putExtra("text_qr", txtQuickReply.getText().toString());
                intent.putExtra("is_private_status", 1);


                intent.putExtra("itemJson",intentObject.optString("post"));

                new StringBuilder("AF intent : ").append(intent.getExtras().toString());
                AppUtils.logDebug();

                ((Activity)mContext).startActivityForResult(intent, 1);

                txtQuickReply.setText("");


            }
        });
    }

    public void setMention(String label_mention){
        // hint untuk mention
        txtQuickReply.setHint(label_mention);
    }

    /**
     * Requires init; the text is empty after a successful send or after jumping to the editor.
     */
    public String getQuickReplyText(){
        return txtQuickReply.getText().toString();
    }
}
