/*
 * Watches the post text and, after each edit, finds the word ending at the cursor to drive
 * suggestions. An @ word opens mention suggestions, a + word opens friend suggestions, and a #
 * word opens hashtag suggestions. Typing a delimiter closes them and may reapply mention spans.
 * The activity's shared fields carry this state between edits, and handleTextEdit gets each edit's
 * position. The watcher also prunes friendList, and removes an emoji keyword when a deletion ends
 * on one.
 */
package com.fenvifen.fenvifen.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;

import com.fenvifen.fenvifen.helpers.EmojiIcons;

final class NewPostActivity$71
	implements TextWatcher
{
    /**
     * onTextChanged runs after beforeTextChanged, so by afterTextChanged changeCount holds the
     * number of characters inserted. A value of 0 means the edit was a pure deletion.
     */
    private int changeStart;
    private int changeCount;

    private NewPostActivity activity;

    NewPostActivity$71(NewPostActivity activity)
    {
	this.activity = activity;
    }

    public final void afterTextChanged(Editable editable)
    {
	activity.selectionCursor = activity.postEditText.getSelectionStart();
	try
	{
	    // A trailing newline keeps the previous token array. An empty editable makes charAt(-1)
	    // throw; that exception is caught and the reset branch below handles the case.
	    if (editable.charAt(editable.length() - 1) != '\n')
	    {
		// Only the text up to the cursor is split, on spaces, newlines, !, ? and commas. For
		// example, "hi @an" with the cursor at the end gives ["hi", "@an"].
		activity.unusedOptions = editable.toString().substring(0, activity.postEditText.getSelectionEnd()).split("[ \\n!?,]");
	    }
	}
	catch (IndexOutOfBoundsException e) { com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e); }
	if (editable.toString().isEmpty() || editable.toString().length() <= 0 || activity.unusedOptions == null || activity.unusedOptions.length <= 0)
	{
	    activity.currentWord = "";
	    activity.pendingIndex = 0;
	    activity.mentioning = false;
	    activity.hashtagging = false;
	    activity.suggestionActive = false;
	    activity.actionBarScroll.setVisibility(View.GONE);
	    if (!activity.barButtonShown)
	    {
		NewPostActivity.setBarButtonVisible(activity, true);
	    }
	} else
	{
	    // String.split drops trailing empty tokens, so after typing "@ann " the current word is
	    // still "@ann". The delimiter check below runs first so that this case closes suggestions
	    // instead of reopening them.
	    activity.currentWord = activity.unusedOptions[activity.unusedOptions.length - 1];
	    String firstChar = "";
	    try
	    {
		firstChar = activity.currentWord.substring(0, 1);
	    }
	    catch (Exception e) { com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e); }
	    int charStart = 0;
	    if (activity.postEditText.getSelectionEnd() > 0)
	    {
		charStart = activity.postEditText.getSelectionEnd() - 1;
	    }
	    // lastTyped is the single character before the cursor, or empty when the cursor is at 0.
	    String lastTyped = editable.toString().substring(charStart, activity.postEditText.getSelectionEnd());
	    if (lastTyped.equalsIgnoreCase(" ") || lastTyped.equalsIgnoreCase("\n") || lastTyped.equalsIgnoreCase(",") || lastTyped.equalsIgnoreCase("?") || lastTyped.equalsIgnoreCase(".") || lastTyped.equalsIgnoreCase("!"))
	    {
		// Inserting a delimiter counts up from the current pendingIndex, while a deletion that
		// lands on one sets it to 1. Spans are applied only at 1, so the first space after a word
		// applies them and a second space (pendingIndex 2) does not.
		if (changeCount != 0)
		{
		    activity.pendingIndex = activity.pendingIndex + 1;
		} else
		{
		    activity.pendingIndex = 1;
		}
		activity.mentioning = false;
		activity.hashtagging = false;
		activity.suggestionActive = false;
		activity.actionBarScroll.setVisibility(View.GONE);
		if (!activity.barButtonShown)
		{
		    NewPostActivity.setBarButtonVisible(activity, true);
		}
		if (activity.pendingIndex == 1)
		{
		    NewPostActivity.applyMentionSpans(activity, editable);
		}
	    } else if (firstChar.equalsIgnoreCase("@"))
	    {
		activity.pendingIndex = 0;
		activity.mentioning = true;
		activity.actionBarScroll.setVisibility(View.VISIBLE);
		activity.mentionBar.setVisibility(View.VISIBLE);
		if (activity.barButtonShown)
		{
		    NewPostActivity.setBarButtonVisible(activity, false);
		}
		// The prefix is stripped before the lookup, so "@an" searches for "an". An empty current
		// word leaves firstChar empty, and then none of these prefix branches match.
		NewPostActivity.showMentionSuggestions(activity, activity.mentioning, activity.currentWord.substring(1));
	    } else if (firstChar.equalsIgnoreCase("+"))
	    {
		activity.pendingIndex = 0;
		activity.suggestionActive = true;
		activity.actionBarScroll.setVisibility(View.VISIBLE);
		activity.mentionBar.setVisibility(View.VISIBLE);
		if (activity.barButtonShown)
		{
		    NewPostActivity.setBarButtonVisible(activity, false);
		}
		NewPostActivity.showFriendSuggestions(activity, activity.suggestionActive, activity.currentWord.substring(1));
	    } else if (firstChar.equalsIgnoreCase("#"))
	    {
		activity.pendingIndex = 0;
		activity.hashtagging = true;
		activity.actionBarScroll.setVisibility(View.VISIBLE);
		activity.mentionBar.setVisibility(View.VISIBLE);
		if (activity.barButtonShown)
		{
		    NewPostActivity.setBarButtonVisible(activity, false);
		}
		NewPostActivity.showHashtagSuggestions(activity, activity.hashtagging, activity.currentWord.substring(1));
	    } else
	    {
		activity.pendingIndex = 0;
	    }
	    NewPostActivity.handleTextEdit(activity, editable, changeStart, changeCount);
	}
	// Entries whose text no longer appears in the post are dropped, but only while the list holds
	// two or more.
	if (activity.friendList.size() > 1)
	{
	    int j = 0;
	    while (j < activity.friendList.size())
	    {
		if (!activity.postEditText.getText().toString().contains((CharSequence)activity.friendList.get(j)))
		{
		    activity.friendList.remove(j);
		}
		j++;
	    }
	}
	// A deletion that leaves an emoji keyword behind removes the keyword and its image spans.
	if (editable.subSequence(changeStart, changeStart + changeCount).toString().length() <= 0 && EmojiIcons.getInstance().getIconResId(activity.currentWord.toLowerCase().trim()) > 0)
	{
	    ImageSpan spans[] = editable.getSpans(activity.postEditText.getSelectionEnd() - activity.currentWord.length(), activity.postEditText.getSelectionEnd(), ImageSpan.class);
	    int count = spans.length;
	    for (int k = 0; k < count; k++)
	    {
		editable.removeSpan(spans[spans.length - 1]);
	    }

	    try
	    {
		// This edit calls the watcher again. For example, a five-letter word with changeStart 12
		// removes the range 7 to 12. A negative start throws and is caught.
		editable.replace(changeStart - activity.currentWord.length(), changeStart, "");
	    }
	    catch (Exception e)
	    {
		com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
	    }

	}
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
	changeStart = start;
	changeCount = count;
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
	changeStart = start;
	changeCount = count;
    }
}
