/*
 * Builds one row of the contact list used by both contact search and the dial pad. A row shows
 * name and phone with the matched part of the query highlighted in orange HTML, an index-letter
 * header, a registered-user tag and a head picture. setValue binds the list and search modes, and
 * setDialValue binds digit input from the dial pad; each can also read a reused Contact from a
 * database Cursor. Head pictures come from BitmapCache by a key built from the formatted number's
 * hash, or are downloaded through AsyTaskLogic. The head view's tag holds the contact id, so a
 * late download for a rebound row is dropped.
 */
package com.elrara.call.contact.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.ImageUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.contact.ui.ContactDetailActivity;
import com.elrara.call.db.OringinalDBOperator;
import com.elrara.call.db.model.Contact;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.dial.ui.DialActivity;
import com.elrara.call.imagecache.BitmapCache;
import com.elrara.call.server.model.LocationInfoModel;
import com.elrara.call.server.task.Constants;
import com.elrara.call.ui.R;
import com.imagecache.AsyTaskLogic;
import com.imagecache.LocalPicHeadTask2;
import com.imagecache.ServerPicHeadTask;
import com.imagecache.UpdateUiRunnable;

import java.util.Random;

public class PriGroupPersonItemView extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener, LocalPicHeadTask2.LoadLocalPic {

	private static final String TAG = "PriGroupPersonItemView";

	/**
	 * Wraps a highlighted prefix in orange once the text goes through Html.fromHtml.
	 */
	public final static String HIGH_LIGHT_HEAD = "<font color=\"#FF7F0D\">";

	public final static String HIGH_LIGHT_TAIL = "</font>";

	private TextView contactletter;
	private TextView nameTextView;
	private TextView telTextView;
	private TextView telTextView1;
	private String mobile;
	/**
	 * 联系人头像·
	 */
	private ImageView headImageView;
	/**
	 * 通话小图标
	 */
	private ImageView dial;
	/**
	 * 分割线
	 */
	private ImageView line;
	private ImageView contact_tag;
	private LinearLayout contact_zm_layout;
	/**
	 * One runnable is reused for every local-picture callback; loadLocalPicSucc sets its bitmap
	 * and phone id before posting it.
	 */
	private UpdateUiRunnable mUiRunnable;

	/*
	 * 把背景放入这个图层
	 */
	private LinearLayout linearlayoutbottom;
	// 长按 短按
	private LinearLayout operRelative;
	private Bitmap	defaultBitmap;
	private Context context;
	/**
	 * Picks one of the head1 to head4 placeholders each time a row is bound.
	 */
	private Random mRandom;
	/**
	 * A single Contact that getContact refills for every cursor row, so an object it returned
	 * earlier is overwritten by the next bind.
	 */
	private Contact mContact;

	/**
	 * Instantiates a new pri group person item view.
	 * 
	 * @param mContext
	 *            the context
	 * @param bitmap
	 *            the default head bitmap
	 */
	public PriGroupPersonItemView(Context mContext, Bitmap bitmap) {
		super(mContext);
		context = mContext;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dial_contact_list_item, this);
		// Must run after inflation, because it looks up the inflated children and appends a
		// divider after them.
		initView();
		mRandom = new Random();
		defaultBitmap = bitmap;
		// Created after initView because it needs the headImageView found there.
		mUiRunnable = new UpdateUiRunnable(headImageView, defaultBitmap);
	}

	private void initView() {
		this.headImageView = (ImageView) findViewById(R.id.headImage);
		this.nameTextView = (TextView) findViewById(R.id.name);
		contact_zm_layout = (LinearLayout) findViewById(R.id.contact_zm_layout);
		this.telTextView = (TextView) findViewById(R.id.tel);
		this.telTextView1 = (TextView) findViewById(R.id.tel1);
		this.operRelative = (LinearLayout) findViewById(R.id.oper_linearlayout);
		this.linearlayoutbottom = (LinearLayout) findViewById(R.id.linearlayout_bottom);
		this.dial = (ImageView) findViewById(R.id.dial);
		this.contact_tag = (ImageView) findViewById(R.id.contact_tag);
		this.contactletter = (TextView) findViewById(R.id.contact_zm);
		this.line = (ImageView) findViewById(R.id.line);
		// Hidden by default; setValue shows it only outside search mode when newStr is empty.
		line.setVisibility(View.GONE);
		headImageView.setOnClickListener(this);
		dial.setOnClickListener(this);
		operRelative.setOnClickListener(this);
		operRelative.setOnLongClickListener(this);
		// Stacks the content vertically and appends a full-width divider one pixel high below it.
		setOrientation(VERTICAL);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		linearLayout.setBackgroundResource(R.drawable.shape_line);
		addView(linearLayout);
	}

	/**
	 * Sets the value.
	 * @param person
	 *            the person
	 */

	public void setValue(Contact person, String partner_id, String strletter , String newStr) {
		// onClick reads this tag back to learn which contact was tapped.
		operRelative.setTag(person);
		LogUtils.debug(TAG, "[setValue] "+strletter+" name "+person.getName());
		// The literal "search" switches on query highlighting and the second phone line; any other
		// value shows the plain name.
		if (partner_id.equals("search")) {
			telTextView1.setVisibility(View.VISIBLE);

			// Highlighting needs both full pinyin and a query. Checks run phone, name, full
			// pinyin, then initials, and the first match wins.
			if (!TextUtils.isEmpty(person.quanPin)&&!TextUtils.isEmpty(strletter)) {// 有拼音
				if (person.getPhone().contains(strletter)) {// 如果电话号码里包含这些字
					// The query may sit anywhere in the number: for 13800138000 and query 800,
					// indexOf gives 2, so the text is 13, then orange 800, then 138000.
					telTextView1.setText(Html.fromHtml(person.getPhone()
							.substring(0, person.getPhone().indexOf(strletter))
							+ "<font color=\"#FF7F0D\">"
							+ strletter
							+ "</font>"
							+ person.getPhone()
									.substring(
											person.getPhone()
													.indexOf(strletter)
													+ strletter.length(),
											person.getPhone().length())));

					nameTextView.setText(person.name);
				} else if (!TextUtils.isEmpty(person.getName())
						&& person.getName().toUpperCase()
								.contains(strletter.toUpperCase())) {

					telTextView1.setText(person.getPhone());

					// Matches without regard to case. The index found in the upper-cased name cuts
					// the original name, so its case is kept: for Anna and query nn, indexOf gives
					// 1, and the text is A, orange nn, a.
					nameTextView
							.setText(Html
									.fromHtml(person
											.getName()
											.substring(
													0,
													person.getName()
															.toUpperCase()
															.indexOf(
																	strletter
																			.toUpperCase())
															)
											+ "<font color=\"#FF7F0D\">"
											+ person.getName()
													.substring(
															person.getName()
																	.toUpperCase()
																	.indexOf(
																			strletter
																					.toUpperCase()),
															person.getName()
																	.toUpperCase()
																	.indexOf(
																			strletter
																					.toUpperCase())
																	+ strletter
																			.length())
											+ "</font>"
											+ person.getName()
													.substring(
															person.getName()
																	.toUpperCase()
																	.indexOf(
																			strletter
																					.toUpperCase())
																	+ strletter
																			.length(),
															person.getName()
																	.length())));
				} else if (person.quanPin.startsWith(strletter.toUpperCase())) {
					// Joins space-separated syllables of quanPinold until they contain the query,
					// then highlights that many leading name characters, one per syllable. For
					// ZHANG SAN FENG and query ZHANGS, the loop stops at 2. If no prefix matches,
					// length ends at the syllable count.
					int length = 0;
					String[] str = person.quanPinold.split(" ");
					String temp = "";
					for (int i = 0; i < str.length; i++) {
						temp += str[i];
						length++;
						if (temp.contains(strletter.toUpperCase())) {
							break;
						}
					}
					telTextView1.setText(person.getPhone());
					nameTextView
							.setText(Html.fromHtml(HIGH_LIGHT_HEAD
									+ (person.getName().substring(0, length))
									+ HIGH_LIGHT_TAIL
									+ (person.getName().substring(length,
											person.getName().length()))));
				} else if (person.jianPin.startsWith(strletter.toUpperCase())) {

					// Initials map one letter to one character, so the first strletter.length()
					// characters are highlighted; initials ZSF with query ZS highlights two.
					telTextView1.setText(person.getPhone());
					nameTextView
							.setText(Html.fromHtml(HIGH_LIGHT_HEAD
									+ person.getName().substring(0,
											strletter.length()) + HIGH_LIGHT_TAIL
									+ person.getName().substring(
											strletter.length(),
											person.getName().length())));

				} else {
					nameTextView.setText(person.name);
					telTextView1.setText(person.getPhone());
				}
			} else {
				nameTextView.setText(person.name);
				telTextView1.setText(person.getPhone());
			}
		} else {

			nameTextView.setText(person.name);

			// Outside search only the name is shown; the second phone line is hidden.
			telTextView1.setVisibility(View.GONE);
			if(TextUtils.isEmpty(newStr))
				line.setVisibility(View.VISIBLE);
			else
				line.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(person.letter)) {
			contact_zm_layout.setVisibility(View.VISIBLE);
			contactletter.setText(person.letter);
		} else {
			contact_zm_layout.setVisibility(View.GONE);
		}
		// A head download compares against this tag to detect a rebound row.
		headImageView.setTag(person.getId());
		// Id -1000 marks a special entry whose head is the kefu drawable. It is decoded once and
		// kept in BootApp.maps, and onClick opens a call dialog for it instead of the detail
		// screen.
		if(person.id==-1000){
			if(!BootApp.maps.containsKey(person.getId())){
				BootApp.maps.put(person.getId(), BitmapFactory.decodeResource(this.getResources(),R.drawable.kefu));
			}
			headImageView.setImageBitmap((Bitmap) BootApp.maps.get(person.id));
		}else{
			String tempMobile = AndroidUtils.formatNum(person
					.getPhone());

			// The registered tag needs an entry for the formatted number in the location map with
			// register equal to 1. It is never shown in search mode.
			if (BootApp.getMapLocations().containsKey(
					AndroidUtils.formatNum(person.getPhone()))
					&& !(partner_id.equals("search"))) {
				LocationInfoModel mLocationInfoModel = (LocationInfoModel) BootApp
						.getMapLocations().get(tempMobile);
				if (mLocationInfoModel.getRegister() == 1) {
					contact_tag.setVisibility(View.VISIBLE);
				} else {
					contact_tag.setVisibility(View.GONE);
				}
			} else {
				contact_tag.setVisibility(View.GONE);
			}
			
			// 为联系人设置一个随机头像
				int defaultContactId = getDrawableId(getContext(), "head"
						+ (mRandom.nextInt(4) + 1));
				// The placeholder is resolved by name at random, so it can change on each rebind.
				// It is shown when the location map has no image for this number, and it is also
				// handed to the download task.
				if (BootApp
						.getMapLocations()
						.containsKey(AndroidUtils.formatNum(person.getPhone()))
						&& !TextUtils
								.isEmpty(((LocationInfoModel) BootApp
										.getMapLocations()
										.get(AndroidUtils.formatNum(person
												.getPhone()))).getImage())) {

					// The cache key is the decimal string of the formatted number's hashCode; the
					// download task is given that same key.
					if (BitmapCache.getInstance().getBitmap(
							"" + ("" + AndroidUtils.formatNum(person.getPhone()))
							.hashCode()) != null) {// 查询本地有没有缓存
						headImageView
								.setImageBitmap(BitmapCache
										.getInstance()
										.getBitmap(
												"" + ("" + AndroidUtils
														.formatNum(person
																.getPhone()))
														.hashCode()));
					} else {
						// The URL is the server base URL, then /uploads/, then the image name
						// stored in the location entry.
						String downLoad_pic = Constants
								.getBaseUrl(getContext())
								+ "/uploads/"
								+ ((LocationInfoModel) BootApp
								.getMapLocations()
								.get(AndroidUtils
										.formatNum(person
												.getPhone())))
												.getImage();
						// The handler is created with this thread's looper, so the downloaded
						// bitmap is set on that thread.
						AsyTaskLogic.getInstance()
						.addTask(
								new ServerPicHeadTask(
										getContext(),
										""
										+ AndroidUtils
										.formatNum(person.getPhone())
										.hashCode(), downLoad_pic,
										headHandler(person.getId()), person, defaultContactId),
										null);// 从服务器下载图片
					}
				} else {
					headImageView.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), defaultContactId));

				}
		}
	}

	/**
	 * Looks up a drawable by resource name in the app's own package; getIdentifier returns 0 when
	 * no such name exists.
	 */
	public static int getDrawableId(Context paramContext, String paramString) {
		return paramContext.getResources().getIdentifier(paramString,
				"drawable", paramContext.getPackageName());
	}

	/**
	 * Binds the cursor row in list or search mode with newStr set to null, so outside search the
	 * divider line is shown.
	 */
	public void setValue(Cursor mCursor, String type,
			String input) {
		Contact contact = getContact(mCursor);
		setValue(contact, type, input,null);

	}

	public void setDialValue(Cursor mCursor, String mNum) {
		Contact contact = getContact(mCursor);
		setDialValue(contact, mNum);

	}

	/**
	 * Copies the current cursor row into mContact; rowid becomes the contact id that later tags
	 * the head view.
	 */
	private Contact getContact(Cursor cursor) {
		if (mContact == null) {
			mContact = new Contact();
		}
		mContact.name = AndroidUtils.unHtml(cursor.getString(
                cursor.getColumnIndex("name")));
		mContact.setId(cursor.getInt(cursor
				.getColumnIndex("rowid")));
		mContact.phone = cursor.getString(cursor
				.getColumnIndex("mobile"));
		mContact.lookupkey = cursor.getString(cursor
				.getColumnIndex("lookup"));
		mContact.quanPin = cursor.getString(cursor
				.getColumnIndex("quanpin"));
		mContact.jianPin = cursor.getString(cursor
				.getColumnIndex("jianpin"));
		mContact.quanPinold = cursor.getString(cursor
				.getColumnIndex("quanpin_old"));
		mContact.quanPinnum = cursor.getString(cursor
				.getColumnIndex("quanpin_numold"));
		mContact.quanPinnum_search = cursor.getString(cursor
				.getColumnIndex("quanpin_num"));
		mContact.jianpinnum_search = cursor.getString(cursor
				.getColumnIndex("jianpin_num"));
		return mContact;
	}

	/**
	 * Sets the dial value.
	 * 
	 * @param person
	 *            the new dial value
	 */
	public synchronized void setDialValue(Contact person, String numlist) {
		// Both tags let onClick recover the contact. A visible dial icon also makes a row tap fill
		// the dialer instead of opening details.
		this.operRelative.setTag(person);
		this.dial.setTag(person);
		this.dial.setVisibility(View.VISIBLE);
		this.telTextView.setVisibility(View.VISIBLE);
		// numlist is the digit string typed on the dial pad. It is matched against the phone, the
		// name, the full-pinyin digits and the initials digits, in that order.
		if (!TextUtils.isEmpty(person.quanPinnum)&&!TextUtils.isEmpty(numlist)) {
			// Unlike search mode, the phone must start with the digits, so indexOf is 0: for
			// 13800138000 and input 138, the text is orange 138, then 00138000.
			if (person.getPhone().startsWith(numlist)) {
				telTextView.setText(Html.fromHtml(person.getPhone().substring(
						0, person.getPhone().indexOf(numlist))
						+ "<font color=\"#FF7F0D\">"
						+ numlist
						+ "</font>"
						+ person.getPhone().substring(
								person.getPhone().indexOf(numlist)
										+ numlist.length(),
								person.getPhone().length())));

				nameTextView.setText(person.name);
			} else if (person.getName().contains(numlist)) {

				telTextView.setText(person.getPhone());

				nameTextView
						.setText(Html
								.fromHtml(person.getName().substring(
										0,
										person.getName().indexOf(numlist))
										+ "<font color=\"#FF7F0D\">"
										+ numlist
										+ "</font>"
										+ person.getName().substring(
												person.getName().indexOf(
														numlist)
														+ numlist.length(),
												person.getName().length())));
			} else if (person.quanPinnum_search.startsWith(numlist)) {
				// Same syllable count as in setValue, but over digit groups. For groups 94264 726
				// and input 942647, two groups are needed, so two name characters are highlighted.
				int length = 0;
				String[] str = person.quanPinnum.split(" ");
				String temp = "";
				for (int i = 0; i < str.length; i++) {
					temp += str[i];
					length++;
					if (temp.contains(numlist)) {
						break;
					}
				}
				telTextView.setText(person.getPhone());
				nameTextView
						.setText(Html.fromHtml(HIGH_LIGHT_HEAD
								+ (person.getName().substring(0, length))
								+ HIGH_LIGHT_TAIL
								+ (person.getName().substring(length,
										person.getName().length()))));
			} else if (person.jianpinnum_search.startsWith(numlist)) {

				// Initials digits map one per character, so numlist.length() leading characters
				// are highlighted.
				telTextView.setText(person.getPhone());
				nameTextView.setText(Html.fromHtml(HIGH_LIGHT_HEAD
						+ person.getName().substring(0, numlist.length())
						+ HIGH_LIGHT_TAIL
						+ person.getName().substring(numlist.length(),
								person.getName().length())));

			} else {
				nameTextView.setText(person.name);
				telTextView.setText(person.getPhone());
			}
		} else {
			nameTextView.setText(person.name);
			telTextView.setText(person.getPhone());
		}

		// LoadContactHead and a head download compare against this tag to detect a rebound row.
		this.headImageView.setTag(person.getId());

		if (!TextUtils.isEmpty(person.letter)) {
			contact_zm_layout.setVisibility(View.VISIBLE);
			contactletter.setText(person.letter);
		} else {
			contact_zm_layout.setVisibility(View.GONE);
		}

		// The head is resolved only while the head view is visible.
		if (this.headImageView.getVisibility() == View.VISIBLE) {

			int defaultContactId = getDrawableId(getContext(), "head"
					+ (mRandom.nextInt(4) + 1));

			if (BootApp
					.getMapLocations()
					.containsKey(AndroidUtils.formatNum(person.getPhone()))
					&& !TextUtils
							.isEmpty(((LocationInfoModel) BootApp
									.getMapLocations()
									.get(AndroidUtils.formatNum(person
											.getPhone()))).getImage())) {

				if (BitmapCache.getInstance().getBitmap(
						"" + ("" + AndroidUtils.formatNum(person.getPhone()))
								.hashCode()) != null) {// 查询本地有没有缓存
					headImageView
							.setImageBitmap(BitmapCache
									.getInstance()
									.getBitmap(
											"" + ("" + AndroidUtils
													.formatNum(person.getPhone()))
													.hashCode()));
				} else {
					String downLoad_pic = Constants.getBaseUrl(getContext())
							+ "/uploads/"
							+ ((LocationInfoModel) BootApp
									.getMapLocations()
									.get(AndroidUtils.formatNum(person
											.getPhone()))).getImage();
					AsyTaskLogic.getInstance().addTask(
							new ServerPicHeadTask(getContext(), ""
									+ AndroidUtils.formatNum(person.getPhone())
											.hashCode(), downLoad_pic,
									headHandler(person.getId()), person,defaultContactId), null);// 从服务器下载图片
				}
			} else {
				headImageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), defaultContactId));
			}
		}
	}

	/**
	 * Passes a head download's message to updateHead only while the row is still tagged with the
	 * id of the contact the download is for.
	 */
	private Handler headHandler(final Object headTag) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The tag is the boxed contact id set during bind, so equals compares values. Each
				// download gets its own handler carrying the id captured when it was requested.
				if (headTag.equals(headImageView.getTag())) {
					updateHead.handleMessage(msg);
				}
			}
		};
	}

	/**
	 * Created when the view is constructed, so it handles messages on that thread's looper. A
	 * message with what 0 carries the downloaded Bitmap in obj; any other code is ignored.
	 */
	protected Handler updateHead = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				headImageView.setImageBitmap((Bitmap) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Gets the mobile.
	 * 
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * Sets the mobile.
	 * 
	 * @param mobile
	 *            the new mobile
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A visible dial icon means dial mode. The tap then passes the number to DialActivity, but
		// only if that activity hosts this view.
		if (id == R.id.oper_linearlayout) {

			Contact person = (Contact) operRelative.getTag();
			if (this.dial.getVisibility() == View.VISIBLE) {
				if(getContext() instanceof DialActivity){
					((DialActivity)getContext()).setValue(person.getPhone());
				}
			} else {
				// The -1000 entry asks for confirmation before calling; other contacts open the
				// detail screen with the Contact as an extra.
				if(((Contact)operRelative.getTag()).getId()==-1000){
					showDialDialog((Contact)operRelative.getTag());
				}else{
					Intent in = new Intent(getContext(),ContactDetailActivity.class);
					in.putExtra("contact",person);
					getContext().startActivity(in);
				}
			}

		} else if (id == R.id.dial) {
			// setDialValue tags the dial icon with its contact, so a tap places a call through
			// DialLogic with that contact's phone, name and id.
			Contact persons = (Contact) v.getTag();
			DialLogic.getInstance().dial(getContext(),
					persons.getPhone(),
					persons.getName(), persons.getId());
		}
	}

	private void showDialDialog(final Contact mContact){
		// The positive button is labelled cancel and only dismisses. The negative button, labelled
		// ok, dismisses and then places a system call to the contact's number.
		new MDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.dialog_tips))
				.setMessage(
						getResources().getString(R.string.is_connect_customer))
				.setPositiveButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}

						})
				.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DialLogic.getInstance().dial_system(getContext(), mContact.getPhone(),mContact.getName());
					}
				}).create().show();
	}

	/**
	 * Reads a contact's photo bytes by id on a background thread. Found bytes are decoded and
	 * rounded with radius 72; otherwise the detail-page default head is used. The result is shown
	 * only while the head view still carries the same id, and it is stored in BootApp.maps under
	 * that id.
	 */
	class LoadContactHead extends AsyncTask<Object, Object, Bitmap> {

		private ImageView head;
		private Contact mContact;
		private int id;

		public LoadContactHead(ImageView head, Integer phoneid, Contact person) {
			this.head = head;
			this.id = phoneid;
            mContact = person;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap mBitmap = null;
			try {

				byte[] buffer = OringinalDBOperator
						.queryContactHeaderImageById(getContext(),
								"" + this.id);
				if (buffer != null) {
					mBitmap = ImageUtils.toRoundCorner(BitmapFactory
                            .decodeByteArray(buffer, 0, buffer.length),72);
				} else {
					mBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.contact_detail_head);
				}

			} catch (Exception e) {
				// Any exception leaves mBitmap null, and onPostExecute then sets and stores that
				// null.
				e.printStackTrace();
			}
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Parses the tag as an integer; comparing the Integer with the int field unboxes it,
			// so values are compared.
			if (Integer.valueOf(head.getTag().toString()) == this.id)
				head.setImageBitmap(result);
			// Both branches store the result under the id; a changed contact also has its isChange
			// flag cleared.
			if(mContact.isChange){
				Bitmap bitmap = BootApp.maps.get(this.id);
				mContact.isChange = false;
				BootApp.maps.put(this.id, result);
			}else{
				BootApp.maps.put(this.id, result);
			}
		}
	}

	@Override
	public void loadLocalPicSucc(String phoneid, Bitmap mBitmap) {
		LogUtils.debug(TAG,"contact head is contains head ack");
		if(!((Activity)getContext()).isFinishing()){
			mUiRunnable.setBitmap(mBitmap);
			mUiRunnable.setPhoneid(phoneid);
			((Activity)getContext()).runOnUiThread(mUiRunnable);
		}
	}
}
