/*
 * A FrameLayout that inflates the empty-community layout into itself. Tapping its description,
 * title or image opens the SaranJelajah activity. All three constructors pass through initView,
 * which stores the context that the click listener uses later.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.SaranJelajah;

public class ContentEmptyCommunity extends FrameLayout {
	private EmptyCommunityViewHolder views;
	Context context;
	
	public ContentEmptyCommunity(Context context) {
		super(context);
		initView(context);
	}

	public ContentEmptyCommunity(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ContentEmptyCommunity(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		// The context is kept so that listeners built later can start SaranJelajah from it.
		this.context = context;
		inflate(context, R.layout.layout_empty_community, this);
		views = new EmptyCommunityViewHolder(this ,this);
		
		views.descText.setOnClickListener(createClickListener());
		views.titleText.setOnClickListener(createClickListener());
		views.image.setOnClickListener(createClickListener());
	}
	
	/**
	 * Returns a new listener on each call, so the three views each get their own instance, and
	 * every one starts SaranJelajah with no extras.
	 */
	private OnClickListener createClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SaranJelajah.class);
				context.startActivity(intent);
			}
		};
	}
}
