/*
 * Backs a grid of keypad cells with the given list of labels. Each cell is a TextView that is
 * inflated once and reused. Text and background are set again on every bind, so a recycled cell
 * never keeps an old key's look.
 */
package com.dorsabex.common.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsabex.common.R;

import java.util.List;

/**
 * 支付密码数字键盘的格子
 * Cells hold "1".."9", "" (a blank cell), "0" and "Del"; PasswordDialog handles the clicks by
 * position.
 */
public class BankkeyboardGridAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's list is kept by reference and read on each call.
     */
    private List<String> numbers;

    public BankkeyboardGridAdapter(Activity activity, List<String> numbers) {
        this.activity = activity;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView keyTv;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.bankkeyboard_grid_item, parent, false);
        }
        // Assumes the root of the item layout is a TextView.
        keyTv = (TextView) convertView;
        String key = numbers.get(position);
        // "Del" shows a Chinese delete label; every other entry, including the blank "", shows as
        // stored.
        keyTv.setText(key.equals("Del") ? "删除" : key);
        // Digit keys are white; the blank cell and the delete key use the darker key colour.
        boolean isDigit = key.length() == 1 && Character.isDigit(key.charAt(0));
        // isDigit requires exactly one digit character, so both "" and "Del" get the function
        // colour.
        keyTv.setBackgroundResource(isDigit ? R.color.common_keyboard_key_bg : R.color.common_keyboard_func_bg);
        return convertView;
    }
}
