/*
 * Shows a search tab with an auto-rotating advert pager, a grid of four operation buttons, a news
 * item with an unread badge and a list of outside links. Adverts come from BootApp.lists and are
 * rebuilt by refreshHandler message 1. That message then starts message 0, which turns the page
 * every three seconds. The link list is requested 100 ms after creation, cached on success and
 * read back from the cache on failure. A receiver keeps adverts and unread counts in step with
 * broadcasts until onDestroy stops the timers and unregisters it.
 */
package com.elrara.call.search.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.Const_adver;
import com.elrara.call.comm.Const_find;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.contact.adapter.AdvertAdapter;
import com.elrara.call.contact.widget.ParentViewPager;
import com.elrara.call.db.NewDbHelper;
import com.elrara.call.login.logic.AdverLogic;
import com.elrara.call.login.logic.UploadUserInfoConst;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.member.logic.OutLinkCacheManager;
import com.elrara.call.member.ui.AccountRechargeActivity;
import com.elrara.call.member.ui.MemberDialDetailActivity;
import com.elrara.call.member.ui.RecommendActivity;
import com.elrara.call.member.widget.MGridLayout;
import com.elrara.call.more.ui.MoreActivity;
import com.elrara.call.more.ui.WebReadActivity;
import com.elrara.call.search.widget.SearchItemView;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.MemberSignInfoModel;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements
        View.OnClickListener {
    private SearchItemView search_news;
    private MGridLayout mGridLayout;
    private LinearLayout search_list;
    private ParentViewPager adverPager;
    private AdvertAdapter mAverAdvertAdapter;

    /**
     * Per-category unread counts filled by setUnread and handed on to SearchNotifyActivity.
     */
    private int unread_zixun = 0;
    private int unread_news = 0;
    private int unread_yule = 0;

    // 广告index
    private int childIndex = 0;
    /**
     * Advert image views reused across refreshes; null until the first advert build, and passed to
     * AdverLogic.clearAdver in onDestroy.
     */
    private List<MImageView> listViews = null;
    // 广告子项数量
    private int childCount = 0;


    /**
     * 移除广告轮播的消息。
     */
    public void clearAllMsg() {
        // Called from onDestroy so that pending rotation or rebuild messages do not run after the
        // activity is gone.
        refreshHandler.removeMessages(0);
        refreshHandler.removeMessages(1);
    }


    /**
     * Message 1 rebuilds the advert pages and restarts rotation; message 0 advances one page and
     * reschedules itself, so only one rotation chain runs at a time.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message m) {
            switch (m.what) {
                case 0:
                    childIndex++;
                    if (childIndex >= Integer.MAX_VALUE) {
                        childIndex = 0;
                    }
                    // childCount is at least 1 here, because only message 1 starts this chain,
                    // after finding a non-empty picture list; e.g. with 3 pictures and childIndex
                    // 4 the pager shows page 1.
                    if (adverPager.getChildCount() > 0) {
                        adverPager.setCurrentItem(childIndex % childCount);
                    }
                    refreshHandler.sendEmptyMessageDelayed(0, 3000);
                    break;
                case 1:
                    // With no advert data the current pages and any running rotation stay as they
                    // are.
                    if (BootApp.lists == null || BootApp.lists.size() == 0) {
                        return;
                    }
                    List<AdvertiseInfoModel.PicList> listPics = null;
                    // Only the first advert group of the recommend type supplies pictures.
                    for (AdvertiseInfoModel advertiseInfoModel : BootApp.lists) {
                        if (advertiseInfoModel.getType() == Const_adver.recommed) {
                            listPics = advertiseInfoModel.getListPics();
                            break;
                        }
                    }
                    if (listPics == null || listPics.size() == 0) {
                        return;
                    }
                    if (listViews == null) {
                        listViews = new ArrayList<MImageView>();
                    }

                    int i = 0;
                    // Views are reused by position, and new ones are created only for positions
                    // past the end of the existing list; e.g. 2 old views and 4 pictures reuse
                    // views 0-1 and create views 2-3.
                    for (; i < listPics.size(); i++) {
                        if (listViews.size() - 1 >= i) {
                            MImageView mImageView = listViews.get(i);
                            mImageView.setAdver_(listPics.get(i),
                                    Const_adver.recommed);
                        } else {
                            MImageView mImageView = new MImageView(SearchActivity.this);
                            mImageView.setAdver_(listPics.get(i),
                                    Const_adver.recommed);
                            listViews.add(mImageView);
                        }
                    }
                    childIndex = 0;
                    childCount = listPics.size();
                    // 从后往前删除多余的广告视图
                    for (i = listViews.size() - 1; i >= childCount; i--) {
                        listViews.remove(i);
                    }
                    mAverAdvertAdapter
                            .setLists(listViews);
                    if (mAverAdvertAdapter.getCount() > 0) {
                        adverPager.setCurrentItem(0);
                    }
                    // Clearing any pending page move first keeps a second rotation chain from
                    // starting when the adverts are rebuilt.
                    removeMessages(0);
                    sendEmptyMessageDelayed(0, 3000);
                    break;
                default:
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        search_news = (SearchItemView) findViewById(R.id.search_news);
        mGridLayout = (MGridLayout) findViewById(R.id.mGridLayout);
        search_list = (LinearLayout) findViewById(R.id.search_list);
        adverPager = (ParentViewPager) findViewById(R.id.member_bg);
        mAverAdvertAdapter = new AdvertAdapter();
        adverPager.setAdapter(mAverAdvertAdapter);
        // Builds the advert pages at once from whatever BootApp.lists holds.
        refreshHandler.sendEmptyMessage(1);
        // 视图树
        final ViewTreeObserver mViewTreeObserver = mGridLayout
                .getViewTreeObserver();
        // 设置全局布局事件监听
        mViewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Global layout fires repeatedly; the flag makes the grid fill only once,
                        // after it has the measured width and height that initGridLayout needs for
                        // cell sizes.
                        if (!SearchActivity.this.isinit) {
                            SearchActivity.this.isinit = true;
                            initGridLayout();
                        }
                    }
                });
        // Message 0 of handler requests the outside link list; handleMessage below forwards the
        // OutLinkListInfoModel reply to message 1.
        handler.sendEmptyMessageDelayed(0, 100);
        IntentFilter filter = new IntentFilter(MainActivity.ADVERT_UPDATE_ADTION);
        filter.addAction(Const_find.UNREAD_NEWS_ACTION);
        // Unregistered in onDestroy.
        registerReceiver(advertInfo, filter);
    }

    private BroadcastReceiver advertInfo = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // 广告刷新: rebuilds the pages from the new BootApp.lists
            if (arg1.getAction().equals(MainActivity.ADVERT_UPDATE_ADTION))
                refreshHandler.sendEmptyMessage(1);
            else
                showUnread(); // news fetched or read
        }
    };

    /**
     * Each category's unread news from NewDbHelper, every category's for "all" (the news item);
     * then the bottom bar's count.
     */
    private void showUnread() {
        // A failure reading the database is printed and skips the remaining categories, but the
        // bottom bar is still asked to refresh.
        try {
            NewDbHelper newDbHelper = NewDbHelper.getInstance(this);
            for (String name : new String[]{Const_find.zixun, Const_find.xinwen, Const_find.yule, Const_find.all}) {
                // An empty name counts the unread rows of all names.
                setUnread(name, newDbHelper.getUnread(Const_find.all.equals(name) ? null : name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) getParent()).setUnread();
    }

    /**
     * Routes a count to its category field; "all" updates the news item's badge instead, unknown
     * names are ignored, and a null name throws inside the try and is only printed.
     */
    public void setUnread(String name, int unread) {
        try {
            if (name.equals("zixun")) {
                unread_zixun = unread;
            } else if (name.equals("xinwen")) {
                unread_news = unread;
            } else if (name.equals("yule")) {
                unread_yule = unread;
            } else if (name.equals("all")) {
                search_news.setCount(unread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showOutLink(OutLinkListInfoModel mOutLinkListInfoModel) {
        // An empty or failed result leaves the links already shown in place.
        if (mOutLinkListInfoModel == null
                || mOutLinkListInfoModel.getLists() == null || mOutLinkListInfoModel.getLists().size() <= 0) {
            return;
        }
        search_list.removeAllViews();
        int i = 0;
        List<OutLinkListInfoModel> listLinkListInfoModels = mOutLinkListInfoModel.getLists();
        for (OutLinkListInfoModel outLinkListInfoModel : listLinkListInfoModels) {
            SearchItemView mSearchItemView = new SearchItemView(this);
            mSearchItemView.setClickable(true);
            mSearchItemView.setValue(outLinkListInfoModel);
            // Ids start at 1000 so that link items never match the grid's ids 0-3 in onClick's
            // switch.
            mSearchItemView.setId(i + 1000);
            mSearchItemView.setOnClickListener(this);
            search_list.addView(mSearchItemView);
            LinearLayout line = new LinearLayout(this);
            // A 1-dip divider follows every link item.
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    AndroidUtils.dip2px(this, 1)));
            line.setBackgroundColor(this.getResources().getColor(
                    R.color.board_clor));
            search_list.addView(line);
            i++;
        }
    }

    private boolean isinit = false;

    /**
     * Titles come from R.array.search_oper and icons from ids at the same index. Each cell is a
     * quarter of the grid's width and half its height, e.g. an 800x300 grid gives 200x150 cells in
     * four columns and two rows.
     */
    private void initGridLayout() {
        String[] strs = getResources().getStringArray(R.array.search_oper);
        int[] ids = new int[]{R.drawable.member_chongzhi,
                R.drawable.call_logs, R.drawable.recommed_friend,
                R.drawable.member_sign};
        for (int i = 0; i < strs.length; i++) {
            Drawable mDrawable = getResources().getDrawable(ids[i]);
            TextView mTextView = new TextView(this);
            mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextView.setLayoutParams(new ViewGroup.LayoutParams(mGridLayout.getWidth()
                    / 4, mGridLayout.getHeight() / 2));
            // 这一步必须要做,否则不会显示.
            mDrawable.setBounds(new Rect(0, 0, mDrawable.getIntrinsicWidth(),
                    mDrawable.getIntrinsicHeight()));
            mTextView.setCompoundDrawables(null, mDrawable, null, null);
            mTextView.setTextColor(Color.BLACK);
            mTextView.setText(strs[i]);
            // The index is the click id handled in onClick: 0 recharge, 1 call details, 2
            // recommend, 3 sign-in.
            mTextView.setId(i);
            mTextView.setOnClickListener(this);
            mGridLayout.addView(mTextView);
        }
    }

    /**
     * Each of these web shortcuts opens WebReadActivity with a title and the configured URL, and
     * does nothing while that setting is empty.
     */
    public void shangcheng(View v) {
        if (!TextUtils
                .isEmpty(SettingPreference
                        .getShangcheng(this))) {
            Intent intent = new Intent(this, WebReadActivity.class);
            intent.putExtra("title",
                    this.getResources().getString(
                            R.string.search_shangcheng));
            intent.putExtra("content", SettingPreference.getShangcheng(this));
            startActivity(intent);
        }
    }

    public void game(View v) {
        if (!TextUtils.isEmpty(SettingPreference.getYouxi(this))) {
            Intent intent = new Intent(this, WebReadActivity.class);
            intent.putExtra("title",
                    this.getResources().getString(R.string.search_game));
            intent.putExtra("content", SettingPreference.getYouxi(this));
            startActivity(intent);
        }
    }

    public void news(View v) {
        searchInfo("zixun");
    }

    public void web(View v) {
        if (!TextUtils.isEmpty(SettingPreference
                .getCompanyUrl(this))) {
            Intent intent = new Intent(this, WebReadActivity.class);
            intent.putExtra("title",
                    this.getResources().getString(R.string.search_web));
            intent.putExtra("content", SettingPreference
                    .getCompanyUrl(this));
            startActivity(intent);
        }
    }

    private void searchInfo(String name) {
        // With push available, the news list opens for all categories; otherwise the notify screen
        // gets the three per-category counts collected by setUnread.
        if (UploadUserInfoConst.hasPush()) {
            Intent mIntent = new Intent(this, SearchInfoActivity.class);
            mIntent.putExtra("name", "all");
            startActivityForResult(mIntent, 0);
        } else {

            Intent mIntent = new Intent(this, SearchNotifyActivity.class);
            mIntent.putExtra("unread_zixun", unread_zixun);
            mIntent.putExtra("unread_news", unread_news);
            mIntent.putExtra("unread_yule", unread_yule);
            this.startActivity(mIntent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAllMsg();
        unregisterReceiver(advertInfo);
        // listViews is still null here if no adverts were ever built.
        AdverLogic.getInstance().clearAdver(listViews);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
                startActivity(new Intent(this, AccountRechargeActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, MemberDialDetailActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RecommendActivity.class));
                break;
            case 3:
                // Sign-in is sent with the stored number and password, and its MemberSignInfoModel
                // result is handled in handleMessage.
                RequestImpl.memberSign(this, mHandler,
                        DomicallPreference.getNum(this),
                        DomicallPreference.getPasswd(this));
                LoadingProgress.showLoading(this, null);
                break;
            default:
                break;
        }
        // Link items carry their OutLinkListInfoModel as the view tag. Type "1" opens its URL as a
        // web page, type "2" opens OutlinkPageActivity only when it has sub-links, and other types
        // do nothing.
        if (v instanceof SearchItemView) {
            OutLinkListInfoModel mOutLinkListInfoModel = (OutLinkListInfoModel) ((SearchItemView) v).getTag();
            if (!TextUtils.isEmpty(mOutLinkListInfoModel.getType())
                    && mOutLinkListInfoModel.getType().equals("1"))
                MainLogic.getInstance().showWebInfo(this, mOutLinkListInfoModel.getTitle(), mOutLinkListInfoModel.getUrl());
            else if (!TextUtils.isEmpty(mOutLinkListInfoModel.getType())
                    && mOutLinkListInfoModel.getType().equals("2")) {
                if (mOutLinkListInfoModel.getLists() != null && mOutLinkListInfoModel.getLists().size() > 0) {
                    Intent mIntent = new Intent(this, OutlinkPageActivity.class);
                    mIntent.putExtra("outlink", mOutLinkListInfoModel);
                    startActivity(mIntent);
                }
            }
        }
    }

    @Override
    protected void handleMessage(BaseInfoModel baseInfoModel) {
        super.handleMessage(baseInfoModel);
        // A successful sign-in whose reward amount is neither empty nor "0.0" shows that amount,
        // e.g. "0.5" fills the reward text with 0.5; otherwise a plain success message is shown.
        if (baseInfoModel instanceof MemberSignInfoModel
                && baseInfoModel != null) {
            if (baseInfoModel.isSuccess()) {
                if (!TextUtils
                        .isEmpty(((MemberSignInfoModel) baseInfoModel)
                                .getOthermoney())
                        && !((MemberSignInfoModel) baseInfoModel).getOthermoney()
                        .equals("0.0")) {
                    String msg = "恭喜！获得%s元话费奖励";
                    Toast.makeText(
                            this,
                            String.format(
                                    msg,
                                    ((MemberSignInfoModel) baseInfoModel)
                                            .getOthermoney()), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "签到成功!", Toast.LENGTH_SHORT).show();
            } else {
                // A failure shows the first server error code, or a generic message when there is
                // none or it is empty.
                String toast_msg = "";
                String[] errorCodes = baseInfoModel.getErrorCodes();
                if (errorCodes != null && errorCodes.length > 0) {
                    toast_msg += errorCodes[0];
                }
                if (TextUtils.isEmpty(toast_msg)) {
                    toast_msg += "用户签到失败!";
                }
                Toast.makeText(this, toast_msg, Toast.LENGTH_SHORT).show();
            }
        } else if (baseInfoModel instanceof OutLinkListInfoModel)
            handler.sendMessage(handler.obtainMessage(
                    1, baseInfoModel));
    }


    // 拉取列表标示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 starts the link request; message 1 carries its OutLinkListInfoModel reply.
            switch (msg.what) {
                case 0:
                    // 加载网络数据
                    RequestImpl.outLinkListInfo(SearchActivity.this, mHandler);
                    break;
                case 1:
                    OutLinkListInfoModel mOutLinkListInfoModel = (OutLinkListInfoModel) msg.obj;
                    // A good reply replaces the cache; a failed one falls back to the last cached
                    // copy, and when loadFile gives nothing usable showOutLink leaves the list as
                    // it is.
                    if (mOutLinkListInfoModel.isSuccess()) {
                        new OutLinkCacheManager(SearchActivity.this).saveFile(mOutLinkListInfoModel);
                        // The More tab rebuilds its grid from the cache on this.
                        sendBroadcast(new Intent(MoreActivity.GET_OUT_LINK_SUCC));
                    } else {
                        mOutLinkListInfoModel = (OutLinkListInfoModel) new OutLinkCacheManager(SearchActivity.this).loadFile();
                    }
                    showOutLink(mOutLinkListInfoModel);
                    break;
                default:
                    break;
            }
        }
    };
}
