/*
 * Shows one search-entry tile with an icon, a label and an optional count badge. The constructor
 * inflates the tile and reads the MoreIndicator styled attributes for its background, icon
 * background and label. setValue later refills the tile from an OutLinkListInfoModel and tags the
 * view with that model.
 */
package com.elrara.call.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.call.login.widget.MImageView;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.ui.R;

public class SearchItemView extends LinearLayout {
    private MImageView mImageView;
    private TextView label;
    private TextView recommed_count;
    public SearchItemView(Context context) {
        this(context, null);
    }

    public SearchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.search_item, this);

        // When the view is built from code, attrs is null and none of these attributes is set.
        // Both drawables then come back null and the label text is null, which TextView shows as
        // empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoreIndicator);
        mImageView = ((MImageView) findViewById(R.id.more_item_icon));
        label= ((TextView) findViewById(R.id.more_item_label));
        ((RelativeLayout)findViewById(R.id.relative)).setBackgroundDrawable(a.getDrawable(R.styleable.MoreIndicator_morebg));
        ((ImageView) findViewById(R.id.more_item_icon)).setBackgroundDrawable(a.getDrawable(R.styleable.MoreIndicator_moreicon));
        ((TextView) findViewById(R.id.more_item_label)).setText(a.getString(R.styleable.MoreIndicator_moretext));
        recommed_count = ((TextView) findViewById(R.id.recommed_count));

    }
    
    /**
     * Looks up the same view that label holds and replaces its text.
     */
    public void setText(String text) {
        ((TextView)findViewById(R.id.more_item_label)).setText(text);
    }

    /**
     * For example, 5 shows the badge with the text 5, while 0 or -2 sets it to GONE, so it takes
     * no space in the layout.
     */
    public void setCount(int recommend_2_friends_count) {
        if(recommend_2_friends_count > 0){
            recommed_count.setVisibility(View.VISIBLE);
            recommed_count.setText(recommend_2_friends_count+"");
        }else{
            recommed_count.setVisibility(View.GONE);
        }
    }

	public void setValue(OutLinkListInfoModel mOutLinkListInfoModel) {
		mImageView.setOutLink(mOutLinkListInfoModel);
		label.setText(mOutLinkListInfoModel.getTitle()) ;
		 ((RelativeLayout)findViewById(R.id.relative)).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_center));
		// Tagging the tile view itself lets code that holds only the View get the model back with
		// getTag().
		setTag(mOutLinkListInfoModel);
		
	}
}
