/*
 * Shows the device's contacts as a list with a letter side bar, a search list and a rotating
 * advert pager, and syncs the phone book with a server. onResume calls loadLocalContact, which
 * checks READ_CONTACTS; when it is granted, LOAD_CONTACTS is posted to a background HandlerThread,
 * where ContactHandler reads the contacts, puts the service contact first, rebuilds the letter
 * index and hands the list to the UI handler mContactHandler. A sync is a chain of messages:
 * StartSyncRunnable chooses download or update, SyncRunnable compares local and server contacts by
 * phone and sends upload and delete requests, and the replies return through handleMessage into
 * mContactHandler. localContacts, serverContacts and alphaIndexer are shared by the UI thread, the
 * background looper and worker threads.
 */
package com.elrara.call.contact.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.Const_adver;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.manager.BaseCacheManager;
import com.elrara.call.comm.service.ContactService_New;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.comm.viewpagereffect.DefaultTransformer;
import com.elrara.call.contact.adapter.AdvertAdapter;
import com.elrara.call.contact.adapter.CursorSearhAdapter;
import com.elrara.call.contact.adapter.PersonSearhAdapter;
import com.elrara.call.contact.logic.ContactCacheManager;
import com.elrara.call.contact.logic.ContactLogic;
import com.elrara.call.contact.widget.MListView;
import com.elrara.call.contact.widget.MyLetterListView;
import com.elrara.call.contact.widget.ParentViewPager;
import com.elrara.call.db.ContactServerDBHelper;
import com.elrara.call.db.model.Contact;
import com.elrara.call.login.logic.AdverLogic;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.main.ui.MainActivity;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.DeletePhoneBookInfoModel;
import com.elrara.call.server.model.DownloadInfoModel;
import com.elrara.call.server.model.UploadInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseActivity implements AbsListView.OnScrollListener,
        MyLetterListView.OnTouchingLetterChangedListener, View.OnClickListener, TextWatcher,
        BaseCacheManager.CacheManagerListener {
    private final static String TAG = "ContactActivity";
    /**
     * Read from the launching intent's "type" extra in onCreate; a non-empty value hides
     * createPriGroup there.
     */
    private String type = "";
    private MListView contactsListView;
    private ListView searchcontactListView;
    private MyLetterListView letterListView;
    private PersonSearhAdapter personLocalAdapter;
    private CursorSearhAdapter personSearchadapter;
    /**
     * Cursor from the latest non-empty search, handed to personSearchadapter and closed in
     * onDestroy.
     */
    private Cursor mSearchCursor;
    /**
     * Maps a section letter to a row of the displayed list, counting the service row at index 0;
     * rebuilt on the background thread after each load and read by onTouchingLetterChanged.
     */
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    /**
     * Bound to the main looper so overlayThread can hide the centred letter one second after
     * scrolling stops.
     */
    private Handler mainHandler;
    private OverlayThread overlayThread;
    /**
     * Centred overlay that shows the letter picked on the side bar.
     */
    private TextView text;
    /**
     * Set on a letter touch or a scroll state change and never cleared here, so after the first
     * one every onScroll reschedules the overlay hide.
     */
    private boolean visible;
    private ImageView createPriGroup;
    private String groupid;
    private String mobile;
    private EditText searchContactEditText;
    private ParentViewPager adverPager;
    private AdvertAdapter mAverAdvertAdapter;
    private LinearLayout linearLayout_focus;
    private RelativeLayout permission_RelativeLayout;
    private Button permission;
    private ImageView upload;
    private ImageView addContact;
    private TextView textViewletter;
    /**
     * Service contact built in onCreate; every loaded list gets it inserted at index 0, and
     * setKefuName refreshes its name.
     */
    private Contact mContact;
    private ContactCacheManager mCacheManager;
    /**
     * Handler on mHandlerThread's looper, so contact queries for LOAD_CONTACTS run off the UI
     * thread.
     */
    private Handler asyContactHandler;
    private HandlerThread mHandlerThread;
    /**
     * LOAD_CONTACTS means "query contacts" on asyContactHandler and "show this list" on
     * mContactHandler; NOTIFY_CONTACTS re-runs the current search.
     */
    public static final int LOAD_CONTACTS = 0x1;
    public static final int NOTIFY_CONTACTS = 0x2;
    /**
     * Raw device contacts from getAllOriContacts, written by ContactHandler and read by
     * SyncRunnable and by the database merges after download and upload.
     */
    private List<Contact> localContacts = new ArrayList<Contact>();
    /**
     * Server records keyed by phone; SyncRunnable removes each entry it matches, so the entries
     * still left at the end are sent for deletion.
     */
    private Map<String, Contact> serverContacts = new HashMap<String, Contact>();

    /**
     * Starts SyncRunnable on a new thread.
     */
    public static final int UPDATE_CONTACT = 0x3;
    //下载了同步列表
    public static final int DOWNLOAD_CONTACT = 0x4;
    /**
     * Carries the DownloadInfoModel that handleMessage forwards from a download reply.
     */
    public static final int DOWNLOAD_CONTACT_RESULT = 0x5;
    //上传同步结果
    public static final int UPDATE_CONTACT_END = 0x6;
    /**
     * Created during field initialisation on the thread that builds the activity, so its messages
     * run on the UI thread; it drives list display, search refresh and each step of the sync
     * chain.
     */
    private Handler mContactHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOAD_CONTACTS:
                    // The old list is kept until the adapter holds the new one and has been
                    // notified, and only then cleared, so the list on screen is never one that has
                    // been emptied.
                    List<Contact> listsTemp = personLocalAdapter.getLists();
                    personLocalAdapter.setLists((List<Contact>) msg.obj);
                    personLocalAdapter.notifyDataSetChanged();
                    if (listsTemp != null) {
                        listsTemp.clear();
                    }
                    break;
                case NOTIFY_CONTACTS:
                    // Re-runs the search with the current text, so the search cursor is queried
                    // again after the cache reports a change.
                    afterTextChanged(searchContactEditText.getEditableText());
                    break;
                case UPDATE_CONTACT:
                    new Thread(new SyncRunnable()).start();
                    break;
                case DOWNLOAD_CONTACT:
                    // The reply is not read here; a DownloadInfoModel that reaches handleMessage
                    // comes back as DOWNLOAD_CONTACT_RESULT.
                    RequestImpl.downloadPhoneBook(ContactActivity.this,
                            mHandler, AndroidUtils.getDeviceId(ContactActivity.this));
                    break;
                case DOWNLOAD_CONTACT_RESULT:
                    DownloadInfoModel mDownloadInfoModel = (DownloadInfoModel) msg.obj;
                    if (mDownloadInfoModel.isSuccess()) {
                        // The downloaded map replaces serverContacts; UPDATE_CONTACT follows even
                        // when it is null, and SyncRunnable then uses an empty map, so every local
                        // contact with a phone is uploaded with id 0.
                        serverContacts = mDownloadInfoModel.getListContacts();
                        if (serverContacts != null) {
                            ContactServerDBHelper.getInstancer(getApplicationContext()).addContacts(localContacts, serverContacts);
                        }
                        sendEmptyMessage(UPDATE_CONTACT);
                    } else {
                        // On failure the chain stops here and the loading dialog is dismissed.
                        error(mDownloadInfoModel, "同步失败！");
                        endSync();
                    }
                    break;
                case UPDATE_CONTACT_END:
                    UploadInfoModel mUploadInfoModel = (UploadInfoModel) msg.obj;
                    if (!mUploadInfoModel.isSuccess()) {
                        error(mUploadInfoModel, "联系人同步失败！");
                    } else {
                        Toast.makeText(ContactActivity.this, getResources().getString(R.string.contact_sync_success), Toast.LENGTH_LONG).show();
                        // The records returned by the upload are stored in the database together
                        // with localContacts.
                        ContactServerDBHelper.getInstancer(getApplicationContext()).addContacts(localContacts, mUploadInfoModel.getListContacts());
                    }
                    // Runs after both success and failure, so the loading dialog opened by
                    // startSync is always dismissed once the upload reply arrives.
                    endSync();
                    break;
                default:
            }
        }

    ;
    };
    private List<Contact> listPersons;
    private int childIndex = 0;
    private int childCount = 0;
    private List<MImageView> listViews = null;
    private boolean isGetAdvert = false;
    private boolean isGeting = false;
    /**
     * Message 1 rebuilds the advert pages from BootApp.lists; message 0 is scheduled 3000 ms ahead
     * in onCreate, onResume and after each rebuild, and cancelled in onPause, onStop and
     * clearAllMsg.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // With no cached adverts the method returns early and keeps the current pages.
                    if (BootApp.lists == null || BootApp.lists.size() == 0)
                        return;
                    List<AdvertiseInfoModel.PicList> listPics = null;
                    // Only the first advert group of the contact type is used.
                    for (AdvertiseInfoModel advertiseInfoModel : BootApp.lists) {
                        if (advertiseInfoModel.getType() == Const_adver.contact) {
                            listPics = advertiseInfoModel.getListPics();
                            break;
                        }
                    }
                    if (listPics != null && listPics.size() != 0) {
                        if (listViews == null) {
                            listViews = new ArrayList<MImageView>();
                        }

                        // 复用已有的广告视图，不够时再新建
                        for (int i = 0; i < listPics.size(); i++) {
                            // Views already created are reused by index; a new MImageView is made
                            // only when there are more pictures than views.
                            if (listViews.size() - 1 >= i) {
                                MImageView mImageView = listViews.get(i);
                                mImageView.setAdver_(listPics.get(i), Const_adver.contact);
                            } else {
                                MImageView mImageView = new MImageView(ContactActivity.this);
                                mImageView.setAdver_(listPics.get(i), Const_adver.contact);
                                listViews.add(mImageView);
                            }
                        }
                        childIndex = 0;
                        childCount = listPics.size();

                        // Drops surplus views from the end: with 5 views and 3 pictures, indices 4
                        // and 3 are removed and 3 remain.
                        for (int i = listViews.size() - 1; i >= childCount; i--) {
                            listViews.remove(i);
                        }
                        mAverAdvertAdapter.setLists(listViews);
                        if (mAverAdvertAdapter.getCount() > 0) {
                            // After a rebuild the pager returns to the first page.
                            adverPager.setCurrentItem(0);
                        }
                        // Removing a pending message 0 before posting a new one leaves a single
                        // 3000 ms timer.
                        removeMessages(0);
                        sendEmptyMessageDelayed(0, 3000);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private boolean isFirst = false;


    private BroadcastReceiver notifyContacts = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elrara.call.contact.sync.action")) {
                //接收联系人同步完成的广播
                isFirst = false;
                loadLocalContact_();
                // The search is redone only when the box has text; an empty box keeps the full
                // list showing.
                if (searchContactEditText.getEditableText() != null
                        && !TextUtils.isEmpty(searchContactEditText
                        .getEditableText().toString())) {
                    afterTextChanged(searchContactEditText.getEditableText());
                }
            } else if (intent.getAction().equals(MainActivity.ADVERT_UPDATE_ADTION)) {
                //广告刷新的广播
                refreshHandler.removeMessages(1);
                refreshHandler.sendEmptyMessageDelayed(1, 100);
            }
        }

    };

    private BroadcastReceiver operContact = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("out", intent.getAction());
        }
    };

    private static final int REQUEST_CODE_ASK_READCONTACT = 0;

    private boolean shouldShowRequestPermission = false;
    /**
     * Starts true and becomes false when READ_CONTACTS is missing; loadLocalContact_ does nothing
     * while it is false.
     */
    private boolean isHasPermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showall_native);
        mContact = new Contact();
        // If no service name is stored, the app name followed by the kefu string is used;
        // setKefuName uses the same rule.
        if (TextUtils.isEmpty(SettingPreference.getKefuName(this))) {
            mContact.setName(getResources().getString(R.string.app_name) + getString(R.string.kefu));
        } else {
            mContact.setName(SettingPreference.getKefuName(this));
        }
        mContact.setId(-1000);
        mContact.setPhone(SettingPreference.getKefu(this));

        // initView must run before initLetterBar and setListener, because setListener attaches
        // listeners to the views that initView finds.
        initView();
        initLetterBar();
        setListener();
        alphaIndexer = new HashMap<String, Integer>();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            groupid = intent.getStringExtra("groupid");
            mobile = intent.getStringExtra("mobile");
            Log.d(TAG, "groupid: " + groupid + " type :" + type + ": mobile"
                    + mobile);
            if (!TextUtils.isEmpty(type)) {
                createPriGroup.setVisibility(View.GONE);
            }
        }

        personLocalAdapter = new PersonSearhAdapter(this, "local");
        contactsListView.setAdapter(personLocalAdapter);
        personSearchadapter = new CursorSearhAdapter(this, null, "search");
        searchcontactListView.setAdapter(personSearchadapter);

        createPriGroup.setVisibility(View.GONE);

        mCacheManager = ContactCacheManager.getInstance();
        // The listener is registered before init and removed in onDestroy before deinit; its
        // callback is onCacheNotify.
        mCacheManager.registerCacheManagerListener(this);
        mCacheManager.init(this);
        isGetAdvert = false;

        mAverAdvertAdapter = new AdvertAdapter();
        adverPager.setAdapter(mAverAdvertAdapter);
        adverPager.setPageTransformer(true, new DefaultTransformer());
        // Builds the advert pages at once from whatever BootApp.lists already holds.
        refreshHandler.sendEmptyMessage(1);


        IntentFilter mIntentFilter = new IntentFilter("com.elrara.call.contact.sync.action");
        mIntentFilter.addAction(MainActivity.ADVERT_UPDATE_ADTION);
        // Unregistered in onDestroy.
        registerReceiver(notifyContacts, mIntentFilter);


        // The thread must be started before getLooper can return its looper; asyContactHandler
        // exists before onResume first posts LOAD_CONTACTS.
        mHandlerThread = new HandlerThread("contact");
        mHandlerThread.start();
        asyContactHandler = new ContactHandler(mHandlerThread.getLooper(), new WeakReference<ContactActivity>(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only sets isGeting; handleMessage clears it when an AdvertiseInfoModel arrives.
        if (!isGetAdvert && !isGeting) {
            isGeting = true;
        }
        // true sets isFirst, so the first load is scheduled 10 ms ahead.
        loadLocalContact(true);

        // Restarts the 3000 ms advert timer that onPause and onStop cancel.
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Re-reads the service name from SettingPreference into mContact and redraws the list so the
     * first row shows the new name.
     */
    public void setKefuName() {

        if (mContact != null) {
            if (TextUtils.isEmpty(SettingPreference.getKefuName(this))) {
                mContact.setName(getResources().getString(R.string.app_name) + getString(R.string.kefu));
            } else {
                mContact.setName(SettingPreference.getKefuName(this));
            }
        }

        if (personLocalAdapter != null) {
            personLocalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Gives focus to this layout when the activity starts, so the search field does not hold
        // it.
        if (linearLayout_focus != null) {
            linearLayout_focus.setFocusable(true);
            linearLayout_focus.setFocusableInTouchMode(true);
            linearLayout_focus.requestFocus();
        }
    }

    /**
     * Runs only with permission: it undoes the disabled state set by loadLocalContact, hides the
     * letter bar while a search is typed, and schedules LOAD_CONTACTS on the background handler.
     */
    private void loadLocalContact_() {
        if (isHasPermission) {
            upload.setEnabled(true);
            if (searchContactEditText.getEditableText() != null
                    && !TextUtils.isEmpty(searchContactEditText
                    .getEditableText().toString())) {
                letterListView.setVisibility(View.GONE);
            } else {
                letterListView.setVisibility(View.VISIBLE);
            }
            permission_RelativeLayout.setVisibility(View.GONE);
            searchContactEditText.setEnabled(true);
            if (textViewletter != null) {
                textViewletter.setText("");
            }
            LogUtils.i(TAG, "[loadLocalContact] start", true);
            // Removing a pending load first means several calls close together cause only one
            // query.
            asyContactHandler.removeMessages(LOAD_CONTACTS);
            if (isFirst) {
                asyContactHandler.sendEmptyMessageDelayed(LOAD_CONTACTS, 10);
            } else {
                asyContactHandler.sendEmptyMessageDelayed(LOAD_CONTACTS, 200);
            }
            LogUtils.i(TAG, "[loadLocalContact] end", true);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_READCONTACT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ContactActivity.this, ContactService_New.class);
                    intent.setAction(getResources().getString(R.string.contactsync));
                    startService(intent);
                } else {
                    showGetPermissionDialog();
                }
            }
            break;
        }
    }

    private void showGetPermissionDialog() {
        permission_RelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleMessage(BaseInfoModel baseInfoModel) {
        super.handleMessage(baseInfoModel);
        if (baseInfoModel instanceof AdvertiseInfoModel) {
            if (baseInfoModel.isSuccess()) {
                isGetAdvert = true;
            } else {
                isGetAdvert = false;
            }
            isGeting = false;
        } else if (baseInfoModel instanceof DownloadInfoModel) {
            mContactHandler.sendMessage(mContactHandler.obtainMessage(DOWNLOAD_CONTACT_RESULT, baseInfoModel));
        } else if (baseInfoModel instanceof UploadInfoModel) {
            mContactHandler.sendMessage(mContactHandler.obtainMessage(UPDATE_CONTACT_END, baseInfoModel));
        } else if (baseInfoModel instanceof DeletePhoneBookInfoModel) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCacheManager != null) {
            mCacheManager.unRegisterCacheManagerListener(this);
            mCacheManager.deinit();
        }
        AndroidUtils.closeCursor(mSearchCursor);
        unregisterReceiver(notifyContacts);
        AdverLogic.getInstance().clearAdver(listViews);
        clearAllMsg();
        if (mHandlerThread != null && mHandlerThread.isAlive()) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Cancels both pending advert messages, the 3000 ms timer (0) and the rebuild (1).
     */
    public void clearAllMsg() {

        refreshHandler.removeMessages(0);
        refreshHandler.removeMessages(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshHandler.removeMessages(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        refreshHandler.removeMessages(0);
    }

    /**
     * The is_sync_contact string decides which top button gets the click listener: upload when it
     * is "true", add contact otherwise; initView shows the same button.
     */
    private void setListener() {
        contactsListView.setOnScrollListener(this);
        letterListView.setOnTouchingLetterChangedListener(this);
        createPriGroup.setOnClickListener(this);
        searchContactEditText.addTextChangedListener(this);
        if (getResources().getString(R.string.is_sync_contact).equals("true")) {
            upload.setOnClickListener(this);
        } else {
            addContact.setOnClickListener(this);
        }
    }

    private void initView() {
        // The permission panel starts hidden; its button opens the app settings page in onClick.
        permission_RelativeLayout = (RelativeLayout) findViewById(R.id.getpermission_relative);
        permission = (Button) permission_RelativeLayout.findViewById(R.id.getpermission);
        permission_RelativeLayout.setVisibility(View.GONE);
        permission.setOnClickListener(this);
        upload = (ImageView) findViewById(R.id.upload);
        contactsListView = (MListView) findViewById(R.id.contacts_listview);
        searchcontactListView = (ListView) findViewById(R.id.search_contact);
        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
        text = (TextView) findViewById(R.id.TextView_CenterChar);
        createPriGroup = (ImageView) findViewById(R.id.new_builder);
        overlayThread = new OverlayThread();
        searchContactEditText = (EditText) findViewById(R.id.localEditText);
        linearLayout_focus = (LinearLayout) findViewById(R.id.linearLayout_focus);
        mainHandler = new Handler(getMainLooper());

        getWindowManager().getDefaultDisplay().getWidth();
        adverPager = (ParentViewPager) findViewById(R.id.advert);
        addContact = (ImageView) findViewById(R.id.addcontact);

        // Any value of is_sync_contact other than exactly "true" shows the add-contact button
        // instead of upload.
        if (getResources().getString(R.string.is_sync_contact).equals("true")) {
            upload.setVisibility(View.VISIBLE);
            addContact.setVisibility(View.GONE);
        } else {
            upload.setVisibility(View.GONE);
            addContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a letter header view 31 pixels high with 12 pixels of left padding; loadLocalContact_
     * clears its text before each load.
     */
    private void initLetterBar() {
        textViewletter = new TextView(this);
        textViewletter.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 31));
        textViewletter.setPadding(12, 0, 0, 0);
        textViewletter.setTextColor(getResources().getColor(
                android.R.color.black));
        textViewletter.setGravity(Gravity.CENTER_VERTICAL);
        textViewletter.setBackgroundResource(R.drawable.contact_zm_bg);
    }

    /**
     * Runs on mHandlerThread; for LOAD_CONTACTS it reads the raw contacts for syncing and the
     * display list, then posts the display list to mContactHandler and rebuilds alphaIndexer.
     */
    class ContactHandler extends Handler {
        private WeakReference<ContactActivity> contactReference;

        public ContactHandler(Looper mLooper, WeakReference<ContactActivity> contactAReference) {
            super(mLooper);
            contactReference = contactAReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_CONTACTS:
                    LogUtils.i(TAG, "LOAD_CONTACTS original start", true);
                    localContacts = ContactLogic.getInstance()
                            .getAllOriContacts(ContactActivity.this);
                    LogUtils.i(TAG, "LOAD_CONTACTS original end", true);

                    LogUtils.i(TAG, "LOAD_CONTACTS we start", true);
                    List<Contact> lists = ContactLogic.getInstance()
                            .getAllLocalContacts(ContactActivity.this);
                    LogUtils.i(TAG, "LOAD_CONTACTS we end", true);
                    // A null result becomes an empty list, so the service row is still shown.
                    if (lists == null) {
                        lists = new ArrayList<Contact>();
                    }

                    if (lists.size() > 0) {
                        if (!TextUtils.isEmpty(lists.get(0).letter) && lists.get(0).letter.equals("#")) {
                            lists.get(0).letter = "";
                            mContact.letter = "#";
                        } else {
                            mContact.letter = "#";
                        }
                    } else {
                        mContact.letter = "#";
                    }

                    mContact.letter = "";

                    // The service contact is always row 0, which shifts every index in
                    // alphaIndexer by one.
                    lists.add(0, mContact);

                    // The list is shown on the UI thread 100 ms later, and any display still
                    // waiting is replaced.
                    mContactHandler.removeMessages(LOAD_CONTACTS);
                    mContactHandler.sendMessageDelayed(
                            mContactHandler.obtainMessage(LOAD_CONTACTS, lists),
                            100);

                    // Example: [service, Anna "A", Alan "", Bob "B"] gives {"A": 1, "B": 3}; a
                    // letter that appears on several rows keeps the last row's index.
                    alphaIndexer.clear();
                    if (lists != null) {
                        for (int i = 0; i < lists.size(); i++) {
                            // 得到字母开始出现的位置
                            if (!TextUtils.isEmpty(lists.get(i).letter)) {
                                alphaIndexer.put(lists.get(i).letter, i);
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

    ;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("down", "down");
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch removes the letter bar's background and selection.
                if (letterListView != null) {
                    letterListView.setShowBkg(false);
                    letterListView.setChoose(-1);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the screen to a waiting state and on API 23+ checks READ_CONTACTS; the list loads only
     * through loadLocalContact_, which needs isHasPermission.
     */
    private void loadLocalContact(boolean isFirst_) {
        isFirst = isFirst_;
        searchContactEditText.setEnabled(false);
        upload.setEnabled(false);
        permission_RelativeLayout.setVisibility(View.VISIBLE);
        letterListView.setVisibility(View.INVISIBLE);
        // Re-enables the search field right after it was disabled, so only the upload button and
        // the letter bar stay off until the load.
        searchContactEditText.setEnabled(true);
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[]{"android.permission.READ_CONTACTS"};
            shouldShowRequestPermission = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
            int permissionResult = PermissionChecker.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS);
            // PERMISSION_DENIED triggers the system request dialog; any other non-granted result,
            // such as PermissionChecker's app-op denial, shows the permission panel instead.
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                isHasPermission = false;
                if (PackageManager.PERMISSION_DENIED == permissionResult) {
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_READCONTACT);
                } else {
                    showGetPermissionDialog();
                }
            } else {
                // Permission that was missing before and is granted now starts a contact sync
                // service instead of a direct load; when it was already granted the list is loaded
                // at once.
                if (!isHasPermission) {
                    isHasPermission = true;
                    Intent intent = new Intent(ContactActivity.this, ContactService_New.class);
                    intent.setAction(getResources().getString(R.string.contactsync));
                    startService(intent);
                } else {
                    isHasPermission = true;
                    loadLocalContact_();
                }
            }
        } else {
            isHasPermission = true;
            loadLocalContact_();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (alphaIndexer == null || alphaIndexer.get(s) == null)
            return;
        visible = true;
        int position = alphaIndexer.get(s);
        contactsListView.setSelection(position);
        text.setText(s.toUpperCase());
        text.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        visible = true;
        // The overlay is hidden as soon as scrolling goes idle.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            text.setVisibility(View.INVISIBLE);
        }
        Log.d("showAllLocalActivity", "scrollState :" + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Each scroll callback pushes the hide back, so the overlay disappears 1000 ms after the
        // last one.
        if (visible) {
            mainHandler.removeCallbacks(overlayThread);
            mainHandler.postDelayed(overlayThread, 1000);
        }

    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            text.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addcontact) {
            ContactLogic.getInstance().addContact(ContactActivity.this);
        } else if (id == R.id.upload) {
            // Shows the loading dialog, then reads the cached server contacts on a worker thread.
            startSync();
            new Thread(new StartSyncRunnable()).start();
        } else if (id == R.id.getpermission) {
            launchApplicationDetailsSettings(this);
        }
    }

    /**
     * Opens the system app details screen for this package through a "package:" URI, where the
     * user can grant the permission by hand.
     */
    public static void launchApplicationDetailsSettings(Activity context) {
        String packageName = context.getApplicationContext().getPackageName();
        Log.d(TAG, "[launchApplicationDetailsSettings] activity: " + context + ", go to settings: " + packageName);
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    /**
     * Runs on a worker thread: with no cached server contacts it asks for a download first,
     * otherwise it goes straight to comparing contacts; both steps run through mContactHandler.
     */
    class StartSyncRunnable implements Runnable {

        @Override
        public void run() {
            serverContacts = ContactServerDBHelper
                    .getInstancer(getApplicationContext())
                    .getContacts();
            if (serverContacts == null || serverContacts.size() == 0) {
                mContactHandler.sendMessage(mContactHandler.obtainMessage(DOWNLOAD_CONTACT));
            } else {
                mContactHandler.sendMessage(mContactHandler.obtainMessage(UPDATE_CONTACT));
            }
        }

    }


    /**
     * Starts the same sync as the upload button.
     */
    public void upload() {
        startSync();
        new Thread(new StartSyncRunnable()).start();
    }

    private void startSync() {
        // Passes the parent activity, which Activity.getParent returns only when this activity is
        // embedded in another.
        LoadingProgress.showLoading(getParent(), null);
    }

    private void endSync() {
        LoadingProgress.dismissLoading();
    }

    /**
     * Builds "id:name:phone," entries to upload and "id," entries to delete. Example: local Ann
     * 111, Bob 222 and Cy with no phone against server {111: id 7 Ann, 333: id 9 Dee} gives update
     * "0:Bob:222," and delete "9,"; Ann is unchanged and Cy is skipped.
     */
    class SyncRunnable implements Runnable {
        @Override
        public void run() {
            Contact contact = null;
            StringBuilder mStringBufferUpdate = new StringBuilder();
            StringBuilder mStringBufferDelete = new StringBuilder();
            if (localContacts != null && localContacts.size() != 0) {
                if (serverContacts == null)
                    serverContacts = new HashMap<String, Contact>();
                for (Contact mContact : localContacts) {
                    if (!TextUtils.isEmpty(mContact.phone)) {
                        // Local and server entries are matched on phone, the key of every server
                        // map, so a number under a new name is uploaded under its server id. Each
                        // match is removed from serverContacts, and whatever is left after this
                        // loop gets deleted on the server.
                        String key = mContact.phone;
                        if (serverContacts.containsKey(key)) {
                            //有此联系人
                            contact = serverContacts.remove(key);
                        }

                        // A matched server record that has no phone makes this local contact skip
                        // the upload.
                        if (contact != null && TextUtils.isEmpty(contact.phone)) {
                            continue;
                        }

                        if (contact != null) {
                            //找到了
                            String oriKey = mContact.phone + mContact.name;
                            String newKey = contact.phone + contact.name;
                            // The same phone and name on both sides means no change, so nothing is
                            // uploaded.
                            if (oriKey.equals(newKey)) {
                                //没有改动
                                contact = null;
                                continue;
                            }
                        }


                        // Id 0 marks a contact the server does not have; a changed contact keeps
                        // its server id.
                        int id = 0;
                        if (contact != null) {
                            //有改动或者没有此联系人
                            id = contact.id;
                        }
                        mStringBufferUpdate.append(id);
                        mStringBufferUpdate.append(":");
                        mStringBufferUpdate.append(mContact.name);
                        mStringBufferUpdate.append(":");
                        mStringBufferUpdate.append(mContact.phone);
                        mStringBufferUpdate.append(",");
                        //防止最后一条不匹配重复上传
                        contact = null;
                    }
                }
            }

            if (serverContacts == null)
                serverContacts = new HashMap<String, Contact>();
            // Whatever the loop did not match is on the server but no longer on the device.
            Iterator<String> iterator = serverContacts.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Contact mContact = serverContacts.get(key);
                mStringBufferDelete.append(mContact.getId());
                mStringBufferDelete.append(",");
            }

            String updateInfo = mStringBufferUpdate.toString();

            String str_delete = mStringBufferDelete.toString();
            // A delete request is sent only when there are ids; the list is URL-encoded.
            if (!TextUtils.isEmpty(str_delete)) {
                RequestImpl.deletePhoneBook(getApplicationContext(),
                        mHandler, mContactHandler, AndroidUtils.getDeviceId(ContactActivity.this),
                        URLEncoder.encode(str_delete));
            }

            mStringBufferDelete.setLength(0);
            LogUtils.debug(TAG, "[SyncRunnable] upload contact info " + updateInfo);

            // With nothing to upload the sync ends here on the UI thread with a success toast,
            // without waiting for a delete reply.
            if (TextUtils.isEmpty(updateInfo)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endSync();
                        Toast.makeText(ContactActivity.this, getResources().getString(R.string.contact_sync_success), Toast.LENGTH_LONG).show();
                    }
                });

            } else {

                if (!TextUtils.isEmpty(updateInfo)) {
                    // The upload reply returns through handleMessage as UPDATE_CONTACT_END, which
                    // dismisses the loading dialog.
                    RequestImpl.uploadPhoneBook(getApplicationContext(),
                            mHandler, mContactHandler, AndroidUtils.getDeviceId(ContactActivity.this), URLEncoder.encode(updateInfo));
                }
                mStringBufferUpdate.setLength(0);
            }

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        if (!TextUtils.isEmpty(value)) {
            mSearchCursor = ContactLogic.getInstance()
                    .queryContactByValueCursor(this, value);
            searchcontactListView.setVisibility(View.VISIBLE);
            letterListView.setVisibility(View.GONE);
            contactsListView.setVisibility(View.GONE);
            if (personSearchadapter != null) {
                personSearchadapter.changeCursor(mSearchCursor, value);
            }

        } else {
            searchcontactListView.setVisibility(View.GONE);
            contactsListView.setVisibility(View.VISIBLE);
            letterListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode :" + requestCode + " resultCode :" + resultCode);
    }

    @Override
    public void onCacheNotify() {
        mContactHandler.sendEmptyMessage(NOTIFY_CONTACTS);
    }

}
