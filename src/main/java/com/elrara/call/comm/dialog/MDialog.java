/*
 * Builds the app's styled dialog. Builder collects title, message, button texts and listeners,
 * list items and a custom view, and create inflates mydialog into a title-less dialog with a
 * transparent window. create then fills each section from the Builder's fields or sets it GONE
 * when its field is empty: the title bar with no title, the message with no message, the content
 * area with neither items nor a view, and the button bar with neither button text. Buttons close
 * the dialog after their listener runs, while item rows leave closing to their listener.
 */
package com.elrara.call.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.ui.R;

/**
 * The app's own dialog (layout mydialog), built with {@link Builder}. Positive is the left
 * button, negative the right one; callers put cancel on the left and ok on the right.
 */
public class MDialog extends Dialog {

	public MDialog(Context context) {
		super(context);
	}

	/**
	 * Every field stays null until its setter runs, and create treats null as "hide this part".
	 */
	public static class Builder {
		private Context mContext;
		private String mTitle;
		private String mMessage;
		private String mPositiveText;
		private String mNegativeText;
		private DialogInterface.OnClickListener mPositiveListener;
		private DialogInterface.OnClickListener mNegativeListener;
		private String[] mItems;
		private DialogInterface.OnClickListener mItemListener;
		private View mContentView;

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		/**
		 * The int overloads resolve a string resource through mContext, so the context passed to
		 * the constructor must be able to read resources.
		 */
		public Builder setTitle(int title) {
			this.mTitle = mContext.getString(title);
			return this;
		}

		public Builder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(mContext.getString(text), listener);
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.mPositiveText = text;
			this.mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(mContext.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.mNegativeText = text;
			this.mNegativeListener = listener;
			return this;
		}

		/**
		 * One row per item; a click hands the row's index to the listener (which closes the dialog
		 * itself if it wants to). With a null listener the rows are only shown.
		 */
		public Builder setItem(String[] items, DialogInterface.OnClickListener listener) {
			this.mItems = items;
			this.mItemListener = listener;
			return this;
		}

		/** A caller's own view, put under the message. */
		public Builder setView(View v) {
			this.mContentView = v;
			return this;
		}

		public MDialog create() {
			final MDialog dialog = new MDialog(mContext);
			// Android requires window features to be requested before setContentView, so this call
			// must stay ahead of the next two lines.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.mydialog, null);
			dialog.setContentView(layout);
			if (dialog.getWindow() != null) {
				// the layout draws its own background
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}

			TextView title = (TextView) layout.findViewById(R.id.dialog_title);
			if (mTitle != null) {
				title.setText(mTitle);
			} else {
				layout.findViewById(R.id.mydiatitlelayout).setVisibility(View.GONE);
			}

			TextView message = (TextView) layout.findViewById(R.id.dialog_message);
			if (mMessage != null) {
				message.setText(mMessage);
			} else {
				message.setVisibility(View.GONE);
			}

			// Item rows are added before the custom view, so the view ends up below the rows.
			LinearLayout content = (LinearLayout) layout.findViewById(R.id.dialog_content_view);
			if (mItems != null) {
				for (int i = 0; i < mItems.length; i++) {
					// The message view serves as the style source even when it was set GONE above,
					// because its colour, size and padding still come from the layout.
					content.addView(itemView(dialog, message, i));
				}
			}
			if (mContentView != null) {
				// addView throws when the child already has a parent, so detaching it first lets
				// the same view be passed to a second create.
				if (mContentView.getParent() instanceof ViewGroup) {
					((ViewGroup) mContentView.getParent()).removeView(mContentView);
				}
				content.addView(mContentView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// For example, with no items and no view the count is 0 and the empty area is hidden,
			// so no blank gap shows.
			if (content.getChildCount() == 0) {
				content.setVisibility(View.GONE);
			}

			// setButton reports whether the button is shown. With only setNegativeButton called,
			// positive is false but negative is true, so the bar stays visible with one button.
			boolean positive = setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
			boolean negative = setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			if (!positive && !negative) {
				layout.findViewById(R.id.mydialogbuttonlayout).setVisibility(View.GONE);
			}
			return dialog;
		}

		/**
		 * A button runs its listener and then always closes the dialog: callers rely on
		 * onDismiss after either button.
		 */
		private boolean setButton(final MDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text hides the button and drops its listener, even when a listener was given.
			if (text == null) {
				button.setVisibility(View.GONE);
				return false;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// which is BUTTON_POSITIVE or BUTTON_NEGATIVE, as passed in by create.
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
			return true;
		}

		/** A row in the message's text style. */
		private View itemView(final MDialog dialog, TextView style, final int which) {
			TextView item = new TextView(mContext);
			item.setText(mItems[which]);
			item.setTextColor(style.getTextColors());
			// getTextSize returns pixels, so the size is set back in PX; setting it as sp would
			// scale it a second time, for example 32px being read as 32sp.
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
			// The message's left padding is used on all four sides of the row.
			int padding = style.getPaddingLeft();
			item.setPadding(padding, padding, padding, padding);
			// Rows become clickable and get a selector background only when a listener is set.
			if (mItemListener != null) {
				item.setClickable(true);
				item.setBackgroundResource(android.R.drawable.list_selector_background);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// which is the row's index into mItems.
						mItemListener.onClick(dialog, which);
					}
				});
			}
			return item;
		}
	}
}
