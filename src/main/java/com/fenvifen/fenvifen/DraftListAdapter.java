/*
 * Shows saved drafts from the activity's drafts JSON array, one row per entry. getView reads the
 * entry at the row position and fills three things: a status preview of at most 25 characters with
 * emoji codes drawn as images (or a reshare label when there is no text), the date from vars, and
 * a bracketed attachment summary. getCount and getItemId read the same array.
 */
package com.fenvifen.fenvifen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.helpers.EmojiIcons;

import org.json.JSONObject;

final class DraftListAdapter extends BaseAdapter {
   private LayoutInflater inflater;

   private DraftListActivity activity;

   public DraftListAdapter(DraftListActivity draftListActivity, DraftListActivity activityContext) {
      activity = draftListActivity;
      inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public int getCount() {
      return activity.drafts.length();
   }

   @Override
   public Object getItem(int position) {
      return position;
   }

   @Override
   public long getItemId(int position) {
      JSONObject draft = activity.drafts.optJSONObject(position);
      // Returns -1 for an index that does not hold a JSON object; a draft without an id gives 0.
      if(draft == null)
         return -1;
      return draft.optInt("id");
   }

   @SuppressLint("InflateParams")
   public View getView(int pos, View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null)
         view = inflater.inflate(R.layout.draft_list_item, null);

      TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);
      TextView txtAttach = (TextView) view.findViewById(R.id.txtAttach);
      TextView tanggal = (TextView) view.findViewById(R.id.txtTanggal);
      JSONObject draft = activity.drafts.optJSONObject(pos);
      if(draft != null){
         view.setId(draft.optInt("id", 0));
         JSONObject params = draft.optJSONObject("params");
         JSONObject vars = draft.optJSONObject("vars");
         if(params != null) {
            // Line breaks are removed so the preview stays on one line; a 30-character post is cut
            // to its first 25 characters plus " ...", 29 in all.
            String statusdetil=params.optString("post","").replace("\n", "").replace("\r","");
            if(!statusdetil.isEmpty())
            {
               String statusshort=statusdetil;
               if (statusdetil.length() >25) {
                  statusshort=statusdetil.substring(0, 25)+" ...";
               }

               SpannableString spannable = new SpannableString(statusshort);
               // Tokens are split on space, newline, !, ? and comma and looked up upper-cased in
               // EmojiIcons; a resource id above zero marks a token as an emoji code.
               String temparray[] = spannable.toString().split(" |\\n|!|\\?|\\,");
               int last = 0;
               for (int i = 0;i<temparray.length;i++){
                  if ((EmojiIcons.getInstance().getIconResId(temparray[i].toUpperCase())) > 0){
                     // The search starts at last, the end of the previous match, so a token seen
                     // twice gets its second occurrence the second time; both sides are
                     // upper-cased so case does not matter.
                     int start = spannable.toString().toUpperCase().indexOf(temparray[i].toUpperCase(), last);
                     spannable.setSpan(new ImageSpan(EmojiIcons.getInstance().getDrawable(temparray[i])), start, start+temparray[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                     last = start+temparray[i].length();
                  }

               }

               txtStatus.setText(spannable);
               txtStatus.setVisibility(View.VISIBLE);
            }
            else if(params.optInt("reshare_id", 0) > 0)
            {
               if(!vars.optString("reshare_username", "").isEmpty()) {
                  txtStatus.setText(activity.getString(R.string.reshared_from)+ "@"+vars.optString("reshare_username", ""));
               }
               else
                  txtStatus.setText(activity.getString(R.string.reshare));
               txtStatus.setVisibility(View.VISIBLE);
            }
            else {
               txtStatus.setText("");
               txtStatus.setVisibility(View.GONE);
            }

            JSONObject files = draft.optJSONObject("files");
            tanggal.setText(vars.optString("tgl"));
            int Attach=0;
            String songAttach="(";
            if(!files.optString("imagefile1", "").isEmpty())
            {
               Attach++;
            }
            if(!files.optString("imagefile2", "").isEmpty())
            {
               Attach++;
            }
            if(!files.optString("imagefile3", "").isEmpty())
            {
               Attach++;
            }
            if(!files.optString("imagefile4", "").isEmpty())
            {
               Attach++;
            }
            if(!files.optString("datafile", "").isEmpty())
            {
               // A data file restarts the summary as "(" plus the document label, so this check
               // has to run before the audio, check-in and image labels are appended.
               songAttach="(" + String.format(activity.getString(R.string.document_attachment),1);
            }

            if(!files.optString("audiofile", "").isEmpty())
            {
               songAttach=songAttach + activity.getString(R.string.audio_attachment);
            }
            if(params.optInt("is_check_in", 0) > 0)
            {
               songAttach=songAttach + String.format(activity.getString(R.string.pinned_location),1);
            }
            if(Attach > 0){
               songAttach=songAttach+String.format(activity.getString(R.string.image_attachment),Attach);
            }
            songAttach=songAttach+")";
            // With nothing appended the summary is just "()" and the view is hidden; two images
            // and no other file give "(", the image label formatted with 2, then ")".
            if(songAttach.equalsIgnoreCase("()"))
            {
               txtAttach.setVisibility(View.GONE);
            }else{
               txtAttach.setVisibility(View.VISIBLE);
               txtAttach.setText(songAttach);
            }

         }
         else {
            txtStatus.setText("");
         }
      }
      else {
         // The badge is hidden only when the entry at this position is not a JSON object.
         txtStatus.setText("");
         ((ImageView) view.findViewById(R.id.imgBadge)).setVisibility(View.GONE);
      }
      return view;
   }
}
