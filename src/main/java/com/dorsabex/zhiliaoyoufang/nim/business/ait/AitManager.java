package com.dorsabex.zhiliaoyoufang.nim.business.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @ 功能管理。Watches the input text (it is added to the input panel as a TextWatcher) and keeps
 * the "@name " mentions inserted with insertAitRobot in place while the text around them is
 * edited. A mention is a unit: when an edit cuts into one, the rest of it is deleted through the
 * text change listener, so no half mention is left.
 */
public class AitManager implements TextWatcher {

    private static class AitSegment {
        final String text;
        int start;

        AitSegment(String text, int start) {
            this.text = text;
            this.start = start;
        }

        int end() {
            return start + text.length();
        }
    }

    private final boolean robot;

    private final List<AitSegment> segments = new ArrayList<>();

    private AitTextChangeListener listener;

    /**
     * Set while this manager changes the text itself, so its own edits are not tracked again.
     */
    private boolean ignoreTextChange;

    /**
     * What is left of a mention cut by the last deletion: removed in afterTextChanged.
     */
    private int pendingDeleteStart = -1;

    private int pendingDeleteLength;

    /**
     * teamId is the team whose members may be mentioned (null outside team chats; the app's chats
     * are P2P, and it has no member selector); robot allows mentioning robots.
     */
    public AitManager(Context context, String teamId, boolean robot) {
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets all mentions, e.g. after the message was sent.
     */
    public void reset() {
        segments.clear();
        pendingDeleteStart = -1;
    }

    /**
     * There is no contact selector in the app, so no activity result belongs to mentions.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Inserts "@name " at start as a mention of the robot (when robots may be mentioned).
     */
    public void insertAitRobot(String account, String name, int start) {
        if (!robot || listener == null) {
            return;
        }
        String text = "@" + name + " ";
        ignoreTextChange = true;
        listener.onTextAdd(text, start, text.length());
        ignoreTextChange = false;
        shift(start, text.length());
        segments.add(new AitSegment(text, start));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ignoreTextChange) {
            return;
        }
        int deletedEnd = start + before;
        Iterator<AitSegment> iterator = segments.iterator();
        while (iterator.hasNext()) {
            AitSegment segment = iterator.next();
            if (deletedEnd <= segment.start) {
                // The edit is wholly before the mention: it moves.
                segment.start += count - before;
            } else if (start < segment.end() && (before > 0 || start > segment.start)) {
                // The edit replaced or removed part of the mention, or typed inside it.
                iterator.remove();
                // After a plain deletion the rest of the mention is deleted too; it now starts
                // where the deletion started if that was before the mention.
                if (before > 0 && count == 0 && pendingDeleteStart < 0) {
                    int kept = Math.max(0, start - segment.start) + Math.max(0, segment.end() - deletedEnd);
                    if (kept > 0) {
                        pendingDeleteStart = Math.min(segment.start, start);
                        pendingDeleteLength = kept;
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (pendingDeleteStart < 0 || listener == null) {
            pendingDeleteStart = -1;
            return;
        }
        int start = pendingDeleteStart;
        int length = Math.min(pendingDeleteLength, s.length() - start);
        pendingDeleteStart = -1;
        if (length <= 0) {
            return;
        }
        ignoreTextChange = true;
        listener.onTextDelete(start, length);
        ignoreTextChange = false;
        shift(start, -length);
    }

    private void shift(int from, int delta) {
        for (AitSegment segment : segments) {
            if (segment.start >= from) {
                segment.start += delta;
            }
        }
    }
}
