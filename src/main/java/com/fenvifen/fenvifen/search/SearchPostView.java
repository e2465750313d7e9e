/*
 * Renders one search-result post, held as a JSONObject, into the item_search_post layout: author,
 * badge, text with short-URL links and emoji images, counts, votes, sticker, group, media and
 * location. setPost has to run before setStatusOnClickListener, because setPost is what finds
 * statusView. The post and context are kept in package-visible fields, which
 * SearchPostClickListener and SearchPostLinkListener read to open the detail screen or a link. An
 * exception from a missing required key stops the rest of the binding, and it is only printed.
 */
package com.fenvifen.fenvifen.search;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.EmojiIcons;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchPostView extends LinearLayout {
	
	/**
	 * Package-visible so the click and link listeners in this package can start activities with
	 * it.
	 */
	Context context;
	/**
	 * Also read by SearchPostClickListener, which passes it on to the detail screen.
	 */
	JSONObject post;
	/**
	 * Null until setPost runs.
	 */
	private TextView statusView;
	
	public SearchPostView(Context context) {
		super(context);
		this.context = context;
		// The layout is inflated with this view as parent, so the findViewById calls in setPost
		// search its children.
		LayoutInflater.from(context).inflate(R.layout.item_search_post, this);
	}
	
	public final JSONObject getPost() {
		return post;
	}

	public final void setPost(final JSONObject post) {
		// The caller's object is kept and changed in place: status_id is added as a copy of id, or
		// 0 when id is absent.
		this.post = post;
		try {
			this.post.put("status_id", post.optInt("id", 0));
		} catch (JSONException e1) {
		}
		
		 
		this.setBackgroundResource(R.drawable.asb_selector_light_blue_trending);
		
		// Every child view is looked up again on each call rather than cached, except statusView.
		statusView              = (TextView) findViewById(R.id.txtstatus);
		TextView name           = (TextView) findViewById(R.id.txtpostname);
		ImageView avatar 		= (ImageView) findViewById(R.id.imgAvatarPost);		
		ImageView verified 		= (ImageView) findViewById(R.id.imgVerified);
		ImageView locked 		= (ImageView) findViewById(R.id.imgGembok);
		TextView comment        = (TextView) findViewById(R.id.textViewComment);
		TextView resharse 		= (TextView) findViewById(R.id.textViewreshare);
		RelativeLayout laystat	= (RelativeLayout) findViewById(R.id.layVotesStatistic);
		TextView votes			= (TextView) findViewById(R.id.txtVotes);
		TextView timeago 		= (TextView) findViewById(R.id.textViewtime);
		TextView namegroup 		= (TextView) findViewById(R.id.textViewGroup);
		TextView nameroom		= (TextView) findViewById(R.id.textViewRoom); 
		ImageView sticker		= (ImageView) findViewById(R.id.imageStickerAjah);
		RelativeLayout tog		= (RelativeLayout) findViewById(R.id.relativeLayoutnew); 
		ImageView recentre 		= (ImageView) findViewById(R.id.imageReshare);
		ImageView AVA 			= (ImageView) findViewById(R.id.avatarReshares);
		TextView username 		= (TextView) findViewById(R.id.UserReshare);
		TextView Updatestatus	= (TextView) findViewById(R.id.StatusReshare);
		LinearLayout LayMedia	= (LinearLayout) findViewById(R.id.layMedia);
		TextView TxCount		= (TextView) findViewById(R.id.text_count);
		ImageView ImR			= (ImageView) findViewById(R.id.icon_media);
		LinearLayout layLocation= (LinearLayout) findViewById(R.id.layLocation);
		ImageView StatUS		= (ImageView) findViewById(R.id.imgCheckIn);
		TextView checkin		= (TextView) findViewById(R.id.txtCheckIn);
		
		try {
			
			// getInt throws when id is missing, which skips all binding below, including the click
			// listener.
			final int postId          = this.post.getInt("id");
			final int post_type		  = this.post.optInt("post_type");
			final JSONObject resposts = this.post.optJSONObject("quote_post_from");
			
			// The reshare widgets are hidden on every bind, and nothing below makes them visible
			// again.
			recentre.setVisibility(View.GONE);
			AVA.setVisibility(View.GONE);
			username.setVisibility(View.GONE);
			Updatestatus.setVisibility(View.GONE);
			
		    this.setId(postId);
			// author and its username are required (getJSONObject and getString throw), and author
			// must carry an avatar object, or the dereference ends binding in the outer catch.
			JSONObject Author =  this.post.getJSONObject("author");
			
			 
			ImageLoader.loadAvatar(getContext(), Author.optJSONObject("avatar").optString("small"), avatar);
			name.setText(Author.getString("username"));
			//cekcekan privat
			boolean lock      = Author.optBoolean("is_private", false);
			locked.setVisibility(lock ? View.VISIBLE : View.GONE);
			
			JSONObject verifikasi = Author.optJSONObject("verified");
			// The badge is shown only when verified exists and has a non-empty file_url.
			if( verifikasi != null ){
				String UrlVerify = verifikasi.optString("file_url");
				if( UrlVerify != null && UrlVerify.length() > 0 ){
					verified.setVisibility(View.VISIBLE); 
					ImageLoader.loadImage(context.getApplicationContext(), UrlVerify, verified);
				}else{
					verified.setVisibility(View.GONE); 
				}
			}else{
				verified.setVisibility(View.GONE); 
			}
			
			// optString gives an empty string when text_url is absent, so the spans below still
			// work on a valid string.
			final String origText           = post.optString("text_url");
		    SpannableString spannable       = new SpannableString(origText);
	    	final String[] splitUrl         = spannable.toString().split(" |\\n|!|\\?|\\,");
		    
		    final JSONArray arrUrl          = post.optJSONArray("url");
			
			final String[] oriUrl = origText.split(" |\\n|\\r");
		       
			try{
				// replace the [sbgsurlN] placeholders with the short urls and make them clickable
				if(origText.contains("[sbgsurl")){		    		
		    		String _text = spannable.toString();
					final String[] srcs = new String[arrUrl.length()];
		    		int c = 0;
		    		for(int i = 0; i < arrUrl.length(); i++){
		    			try{
		    				srcs[c] = arrUrl.optJSONObject(c).optString("url_ori_short");
		    				_text = _text.replace("[sbgsurl" + c +"]", srcs[c]);
		    				c++;
		    			}catch(Exception e){}			    			
		    		}		    	
		    		final SpannableString _spannable = new SpannableString(_text);		    		
		    		for(int i = 0; i < srcs.length; i++){
		    			// indexOf finds the first occurrence of the short text; if it is not
		    			// found, setSpan gets -1 and throws, and the catch below keeps the
		    			// unlinked original spannable.
		    			int startSpan = _spannable.toString().indexOf(srcs[i]);
		    			String url = arrUrl.optJSONObject(i).optString("short_url");
		    			_spannable.setSpan(new SearchPostLinkListener(this, url), startSpan, startSpan + srcs[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    			_spannable.setSpan(new ForegroundColorSpan((getResources().getColor(R.color.context_green))), startSpan, startSpan + srcs[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		    					    		
		    		}
		    		spannable = _spannable;
				    }
		   	       
			 }catch(Exception e){
					ThrowableExtension.printStackTrace(e);
			}
			
		   String txt = "";
		   // Text longer than 242 characters is cut to 242 and "..." is appended. A new
		   // SpannableString is built from the cut text, keeping its link spans.
		   if( spannable.toString().length()> 242 ){
			   txt = spannable.toString().substring(0, 242) + "...";
		   }else{
			   txt = spannable.toString();
		   }
		   
		   // Cutting with subSequence keeps the link spans on the first 242 characters, while txt
		   // holds the same cut text as a plain string for the emoji search.
		   final SpannableString spannables = new SpannableString(spannable.toString().length() > 242 ? TextUtils.concat(spannable.subSequence(0, 242), "...") : spannable);
	    	
		    // Only spaces and line breaks split tokens here. Each token EmojiIcons knows gets an
		    // ImageSpan; iStart moves past each match, so a code appearing twice maps to its first
		    // and then its second occurrence, matched without regard to case.
		    final String []splitUrls = txt.split(" |\\n|\\r");	    
			int iStart=0;	
		    for(int i=0; i< splitUrls.length; i++){			    	
		    	
		    	 
		    	if( EmojiIcons.getInstance().getIconResId(splitUrls[i]) > 0){
				    int startIndex = txt.toUpperCase().indexOf(splitUrls[i].toUpperCase(), iStart);	
				    spannables.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(splitUrls[i])) , startIndex , startIndex + splitUrls[i].length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				    iStart=startIndex+splitUrls[i].length();
		    	}
		    }
		    
		    // LinkMovementMethod is what lets the link spans receive taps inside the TextView.
		    statusView.setMovementMethod(LinkMovementMethod.getInstance());
			statusView.setText( spannables );
			
		    // A missing timestamp is read as 0.
		    timeago.setText(AppUtils.timeAgo(this.post.optLong("timestamp")));
			
			// statistic has to be present; a missing object makes this line throw and ends the
			// binding.
			final int share	       = this.post.optJSONObject("statistic").optInt("share");
			final int reply 	   = this.post.optJSONObject("statistic").optInt("reply");
			
			//cekison komen		
			if(reply == 0){
				comment.setVisibility(View.GONE);
			}else{
				// The plural string is used only when the count is above 1 and the language is
				// "en"; every other language formats with the singular string, e.g. reply 3 with
				// "en" uses _comments with 3.
				comment.setText(String.format( (reply>1&&UserProfile.lang.equalsIgnoreCase("en") ? context.getString(R.string._comments) : context.getString(R.string._comment) ) , reply));
				comment.setVisibility(View.VISIBLE);
			}
			//cekcekan reshare
			if(share == 0){
				resharse.setVisibility(View.GONE);
			}else{
				resharse.setText(String.format((share > 1&&UserProfile.lang.equalsIgnoreCase("en") ? context.getString(R.string._reshares) : context.getString(R.string._reshare)), share));
		        resharse.setVisibility(View.VISIBLE);
			}
			
			
			//cekcekan vote
			int voteup = this.post.optJSONObject("statistic").optInt("vote_up");
			int votedw = this.post.optJSONObject("statistic").optInt("vote_down");
			if( (voteup==0) && (votedw==0)){
				laystat.setVisibility(View.GONE);
			}else{
				String voteUp = "";
				String voteDw = "";
				// Non-zero counts get a sign, e.g. vote_up 5 and vote_down 2 give "+5 / -2", and
				// vote_up 5 with vote_down 0 give "+5 / 0", each in its own colour.
				if( voteup != 0){ voteUp = "+"+String.valueOf(voteup); }else{ voteUp = String.valueOf(voteup); }
				if( votedw != 0){ voteDw = "-"+String.valueOf(votedw); }else{ voteDw = String.valueOf(votedw); }
				laystat.setVisibility(View.VISIBLE);
				votes.setText(Html.fromHtml("<font color='#68BB0D'>"+voteUp+"</font> / <font color='#C43E3E'>"+voteDw+"</font> "+getContext().getString(R.string.voices)));
			}
			
			//loading sticker
			if( this.post.optJSONObject("sticker") != null ){
				JSONObject stickerobj = this.post.optJSONObject("sticker");
				if( stickerobj.optInt("sticker_id", 0) > 0){
					
					// The sticker image URL is file_name, then AppUtils.iconSize, then
					// file_extension, joined with no separator.
					String urlsticker = stickerobj.optString("file_name") + AppUtils.iconSize + stickerobj.optString("file_extension");
					sticker.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(getContext(), urlsticker, sticker);
				}
			}else{
				sticker.setVisibility(View.GONE);
			}
			// Group and room labels are handled only for post types 0 and 16.
			if ((post_type == 0) || (post_type == 16)) {
			JSONObject group = this.post.optJSONObject("group");
			if( group != null && group.length() != 0 ){
				String grup         = group.optString("name");
				String roomss 		= group.optString("room_name");
				if( (grup != null) && (roomss!= null) ){
					tog.setVisibility(View.VISIBLE);
				    namegroup.setVisibility(View.VISIBLE);
				    nameroom.setVisibility(View.VISIBLE);
				    namegroup.setText("+"+grup);
				    nameroom.setText("- "+roomss);
				}else{
					tog.setVisibility(View.GONE);
				}
			}else{
				tog.setVisibility(View.GONE);
			}
		  }
			
		//cekcekan gambar
		JSONObject Media = this.post.optJSONObject("media");
		// Only one media kind is shown, chosen in the order images, audio, file; e.g. three images
		// give "3 " plus the plural images string.
		if( Media != null && Media.length() != 0){
			JSONArray images = Media.optJSONArray("image");
			JSONArray audio = Media.optJSONArray("audio");
			JSONArray file = Media.optJSONArray("file");
			LayMedia.setVisibility(View.VISIBLE);
			if( images != null && images.length()>0 ){
				int coun = images.length();
				ImR.setImageResource(R.drawable.doc_img);
				TxCount.setText(coun + " " + ( (coun>1) ? getContext().getString(R.string.images) : getContext().getString(R.string.image) ));
			}else if( audio != null && audio.length()>0 ){
				ImR.setImageResource(R.drawable.doc_audio);
				TxCount.setText(getContext().getString(R.string.audio));
			}else if( file != null && file.length()>0 ){
				LayMedia.setVisibility(View.VISIBLE);
				//seting icon
				ImR.setImageResource(R.drawable.doc_doc);
				
				// Only the first file is described, as name.extension followed by the size in
				// brackets.
				TxCount.setText( file.optJSONObject(0).optString("name")+"."+file.optJSONObject(0).optString("file_ext")+" ("+file.optJSONObject(0).optString("file_size")+")");
				
			}else{
				LayMedia.setVisibility(View.GONE);
			}
		}else{
				LayMedia.setVisibility(View.GONE);
		}
		
		JSONObject ICO = this.post.optJSONObject("location");
		if( ICO != null && ICO.length() > 0){
			layLocation.setVisibility(View.VISIBLE);
			checkin.setText(ICO.optString("name"));
			// A location needs an icon_size object, or this line throws and ends the binding.
			ImageLoader.loadIcon(getContext(), ICO.optJSONObject("icon_size").optString("small"), StatUS);
		
		}else{
			layLocation.setVisibility(View.GONE);
		}
		
		// The click listener is set last, so a failure earlier in binding adds no listener on this
		// call.
		this.setOnClickListener(new SearchPostClickListener(this));
		
	  }catch(Exception e){
		 ThrowableExtension.printStackTrace(e);
	  }
	}
	
	public final void setStatusOnClickListener(View.OnClickListener listener) {
		// Throws if setPost has not run yet, since statusView is still null.
		statusView.setOnClickListener(listener);
	}

}
