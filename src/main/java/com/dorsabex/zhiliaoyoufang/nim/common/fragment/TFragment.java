package com.dorsabex.zhiliaoyoufang.nim.common.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorsabex.zhiliaoyoufang.base.BaseFragment;

/**
 * Base of the chat fragments: the id of the container the host activity puts the fragment in,
 * whether the fragment is destroyed, and hiding the soft keyboard.
 */
public abstract class TFragment extends BaseFragment {

    private int containerId;

    private boolean destroyed;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * True once onDestroy has run.
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    protected void hideKeyboard(View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
