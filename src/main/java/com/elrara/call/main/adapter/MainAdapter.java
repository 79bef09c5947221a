/*
 * Supplies the bottom navigation bar: the constructor builds one BottomItemView per image id, each
 * titled by index from the bottomTitle string array, and getView returns these same views.
 * setFocus swaps icons so the selected item shows its check icon and the others their move icons,
 * and the first item's icon also depends on the static isKeyBoardShow flag. setCount passes a
 * number on to the third item.
 */
package com.elrara.call.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrara.call.main.widget.BottomItemView;
import com.elrara.call.ui.R;

public class MainAdapter extends BaseAdapter {

	private Context context;

	private Integer[] imgeIDs;
    /**
     * Static, so it is shared by every adapter; it is read only in setFocus, so a change shows up
     * only after the next setFocus call.
     */
    public static boolean isKeyBoardShow = true;
    /**
     * Built once in the constructor; getView hands out these views directly.
     */
    private BottomItemView[] bottomViews;

    public MainAdapter(Context mContext, Integer[] imageIDs, int width) {
		this.context = mContext;
		this.imgeIDs = imageIDs;
		initInmages(width);
    }

    private void initInmages(int width) {
        bottomViews = new BottomItemView[imgeIDs.length];
        // bottomTitle needs at least as many entries as imgeIDs, or titles[i] throws
        // ArrayIndexOutOfBoundsException.
        String[] titles = context.getResources().getStringArray(R.array.bottomTitle);
        for (int i = 0; i < imgeIDs.length; i++) {
            bottomViews[i] = new BottomItemView(context);
            bottomViews[i].setTitle(titles[i]);
        }
    }

    /**
     * Index 2 is the third item, so the bar needs at least three items.
     */
    public void setCount(int count) {
        bottomViews[2].setCount(count);
    }

	public void setFocus(int selectedID) {
		// A fourth item is reset first, so only the chosen item keeps the chosen colour. Cases 0
		// to 2 reset the first three icons. Case 3 needs a fourth item.
		if (bottomViews.length > 3) {
			bottomViews[3].setImageResource(R.drawable.menu_icon_04_move);
		}
		// An id outside 0 to 3 changes only the fourth item's icon.
		switch (selectedID) {
		case 0:
            if (isKeyBoardShow) {
                bottomViews[0].setImageResource(R.drawable.menu_icon_02_check);
            } else {
                bottomViews[0].setImageResource(R.drawable.menu_icon_02_check1);
            }
            bottomViews[1].setImageResource(R.drawable.menu_icon_01_move);
            bottomViews[2].setImageResource(R.drawable.menu_icon_04_move);
            bottomViews[0].setChooseItemBg();
			break;
		case 1:
            if (isKeyBoardShow) {
                bottomViews[0].setImageResource(R.drawable.menu_icon_02_move);
            } else {
                bottomViews[0].setImageResource(R.drawable.menu_icon_02_move1);
            }
			bottomViews[1].setImageResource(R.drawable.menu_icon_01_check);
            bottomViews[2].setImageResource(R.drawable.menu_icon_04_move);
            bottomViews[1].setChooseItemBg();
			break;
		case 2:
            if (isKeyBoardShow) {
                bottomViews[0].setImageResource(R.drawable.menu_icon_02_move);
            } else {
                bottomViews[0].setImageResource(R.drawable.menu_icon_02_move1);
            }
			bottomViews[1].setImageResource(R.drawable.menu_icon_01_move);
            bottomViews[2].setImageResource(R.drawable.menu_icon_04_check);
            bottomViews[2].setChooseItemBg();
			break;
		case 3:
            if (isKeyBoardShow) {
                bottomViews[0].setImageResource(R.drawable.menu_icon_02_move);
            } else {
                bottomViews[0].setImageResource(R.drawable.menu_icon_02_move1);
            }
			bottomViews[1].setImageResource(R.drawable.menu_icon_01_move);
            bottomViews[2].setImageResource(R.drawable.menu_icon_05_move);
            bottomViews[3].setImageResource(R.drawable.menu_icon_04_check);
            bottomViews[3].setChooseItemBg();
			break;
		default:
			break;
		}

	}

    @Override
    public int getCount() {
        // The item count follows the length of the image id array.
        return imgeIDs.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each position always gets its own prebuilt view with its icon
        // and count.
        return bottomViews[position];
    }
}
