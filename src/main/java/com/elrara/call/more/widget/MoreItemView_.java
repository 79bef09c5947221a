/*
 * A row view like MoreItemView, inflating more_item_ and reading the same MoreIndicator
 * attributes, that can later be refilled from an OutLinkListInfoModel. The constructor binds a
 * ServerPicOper to the icon view. setValue(model) picks one of three cases by level: -1 uses a
 * local drawable, -2 blanks the row, and any other level loads the icon through PicDownload with a
 * default image.
 */
package com.elrara.call.more.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.call.comm.download.PicDownload;
import com.elrara.call.comm.download.ServerPicOper;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.ui.R;

public class MoreItemView_ extends LinearLayout {
   
    /**
     * Created once per view with the icon attached, and reused for every remote image load in
     * setValue.
     */
    private ServerPicOper mServerPicOper;
     
    public MoreItemView_(Context context) {
        this(context, null);
    }

    public MoreItemView_(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    
    public MoreItemView_(Context context, AttributeSet attrs, int defStyle) {
           super(context, attrs);
      
           // Inflate the item layout and add it.
           LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           inflater.inflate(R.layout.more_item_, this);
          
           //取出自定义属性
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MoreIndicator);
           
           ((RelativeLayout)findViewById(R.id.relative)).setBackgroundDrawable((a.getDrawable(R.styleable.MoreIndicator_morebg)));
           ((ImageView)findViewById(R.id.more_item_icon)).setBackgroundDrawable(a.getDrawable(R.styleable.MoreIndicator_moreicon));
           //设置自定义属性的值
           ((TextView)findViewById(R.id.more_item_label)).setText(a.getString(R.styleable.MoreIndicator_moretext));
           mServerPicOper = new ServerPicOper(getContext());
           mServerPicOper.setHead((ImageView)this.findViewById(R.id.more_item_icon));
       }

    public void setValue(){
    	
    }
    
    public void setValue(OutLinkListInfoModel outLinkListInfoModel){
    	// At level -1 the image string must hold a drawable resource id in decimal.
    	// Integer.parseInt throws NumberFormatException for anything else. The icon must be a
    	// RoundImageView for the cast to succeed.
    	if(outLinkListInfoModel.getLevel() == -1){
    		findViewById(R.id.relative).setBackgroundResource(R.drawable.more_center);
    		((RoundImageView)findViewById(R.id.more_item_icon)).setImageBitmap(BitmapFactory.decodeResource(getResources(), Integer.parseInt(outLinkListInfoModel.getImage())));
    		((TextView)findViewById(R.id.more_item_label)).setText(outLinkListInfoModel.getTitle());
    		
    	} 
    	else if(outLinkListInfoModel.getLevel() == -2){
    		// At level -2 the background, icon bitmap and label are all cleared, so the row stays
    		// in place but shows nothing.
    		findViewById(R.id.relative).setBackground(null);
    		((RoundImageView)findViewById(R.id.more_item_icon)).setImageBitmap(null);
    		((TextView)findViewById(R.id.more_item_label)).setText(null);
    		
    	} 
    	else{
    	    // The key is the decimal hashCode of the image string, or "" when the string is null
    	    // or empty.
    	    String id = "";
    	    if(!TextUtils.isEmpty(outLinkListInfoModel.getImage())){
    	        id = outLinkListInfoModel.getImage().hashCode()+"";
    	    }
    		findViewById(R.id.relative).setBackgroundResource(R.drawable.more_center);
    		// Passes the application context, icon view, shared mServerPicOper, the key, the image
    		// string and the more_outlink_default drawable to PicDownload.
    		PicDownload.getPicTask(
    				this.getContext().getApplicationContext(),
    				(ImageView)findViewById(R.id.more_item_icon), mServerPicOper, id,
    				outLinkListInfoModel.getImage() ,R.drawable.more_outlink_default);
    		((TextView)findViewById(R.id.more_item_label)).setText(outLinkListInfoModel.getTitle());
    		
    	}  
    }
}
