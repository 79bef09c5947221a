/*
 * A message list row that shows a day header, an image, a title and a time for one item, and opens
 * a reading screen when its content area is tapped. Each bind goes through setValue, which stores
 * the item as the content view's tag; onClick reads that tag back, so setValue must run before any
 * click. The image height is fixed once in the constructor from the screen width.
 */
package com.elrara.call.dial.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.call.comm.download.HeadDownload;
import com.elrara.call.comm.download.ServerPicOper;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.more.ui.InfoReadActivity;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgListItemView extends RelativeLayout implements View.OnClickListener {

    private TextView date;
    private ImageView imageView;
    private TextView title;
    private TextView time;
    private RelativeLayout content;
    private ServerPicOper mServerPicOper;

    /**
     * Both formats use the default locale and time zone: the time text comes from df_time, and
     * df_date gives the day string used both for the header and for the same-day check.
     */
    private SimpleDateFormat df_time = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat df_date = new SimpleDateFormat("yyyy-MM-dd");

    public MsgListItemView(Context context) {
        this(context, null);
    }

    public MsgListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    /**
     * The shorter constructors pass a null AttributeSet and a defStyle of -1 down to here.
     */
    public MsgListItemView( Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.msg_log_item_view, this);

        date = (TextView) findViewById(R.id.date);
        imageView = (ImageView) findViewById(R.id.image);

        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        content = (RelativeLayout) findViewById(R.id.content);
        // Only the content area opens the reading screen, not the date header or the whole row.
        content.setOnClickListener(this);

        mServerPicOper = new ServerPicOper(context);
        // The same ServerPicOper instance is handed to HeadDownload on every bind, so one row
        // reuses it across items.
        mServerPicOper.setHead(imageView);

        // Image height is half of the screen width minus the side margins
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The cast needs the image's parent in msg_log_item_view to be a LinearLayout. Example: a
        // 1080 px wide screen where 26 dp converts to 78 px gives (1080 - 78) / 2 = 501 px.
        layoutParams.height = (int) (( (getResources().getDisplayMetrics().widthPixels - AndroidUtils.dip2px(getContext(), 26)) * 1 / 2f ));
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Item times and prexdate are epoch milliseconds held as strings; a non-numeric value throws
     * NumberFormatException from Long.parseLong. prexdate is the previous row's time, or empty for
     * the first row.
     */
    public void setValue(NewInfoModel.NewList newList, String prexdate, String nextdate) {
        String image = newList.getImage();
        content.setTag(newList);
        long currentDate = Long.parseLong(newList.getTime());
        String titlevalue = newList.getTitle();

        // The header shows only where the day changes. Example: a previous item and a current item
        // on the same yyyy-MM-dd hide it, while a current item on the next day shows the new date.
        // An empty prexdate always shows it.
        if (!TextUtils.isEmpty(prexdate)) {
            String prex_date_value = df_date.format(Long.parseLong(prexdate));
            String current_date_value = df_date.format(currentDate);
            if (current_date_value.equals(prex_date_value)) {
                date.setVisibility(View.GONE);
            } else {
                date.setText(df_date.format(new Date(currentDate)));
                date.setVisibility(View.VISIBLE);
            }
        } else {
            date.setText(df_date.format(currentDate));
            date.setVisibility(View.VISIBLE);
        }

        // The image URL's hashCode, turned into a string, is passed as the cache key, and
        // msg_list_top is passed as the drawable for this load.
        HeadDownload.getHeadPicTask(getContext(), imageView, mServerPicOper, "" +
                image.hashCode(), image, R.drawable.msg_list_top);
        title.setText(titlevalue);
        time.setText(df_time.format(currentDate));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content:
                // The tag holds whatever item the last setValue bound, so a recycled row opens its
                // current item.
                NewInfoModel.NewList newList = (NewInfoModel.NewList) view.getTag();
                Intent intent = new Intent(getContext(), InfoReadActivity.class);
                intent.putExtra("title", newList.getTitle());
                intent.putExtra("content", newList.getContent());
                getContext().startActivity(intent);
                break;
        }
    }
}
