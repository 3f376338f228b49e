/*
 * Holds a process-wide rule list and a new-user flag, and from them decides whether the inset ad
 * rule "01" applies. Callers first fill the rules with setRules and may mark the user with
 * setNewUser; checkAndGetRule then checks the preferences store to pick a rule.
 */
package com.tormedex.pay;

import app.core.PrefsStore;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class FreeAdManager {

    private boolean isNewUser;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FreeAdManager instance;

    private FreeAdManager() {

    }

    /**
     * FreeAdManager
     *
     * @return FreeAdManager
     */
    public static FreeAdManager getInstance() {
        if (instance == null) {
            synchronized (FreeAdManager.class) {
                if (instance == null) {
                    instance = new FreeAdManager();
                }
            }
        }
        return instance;
    }

    private ArrayList<String> rules = new ArrayList<>();

    /**
     * 检测并获取当前的规则
     *
     * @param context context
     * @return 返回值
     */
    public String checkAndGetRule(Context context) {
        if (rules.size() == 0) {
            return null;
        }
        // Example: rules ["02","01"], new user, inset ads enabled and last show time 0 return
        // "01"; any other combination returns null.
        for (String s : rules) {

            boolean isOfen = PrefsStore.initInstance(context).isInsetAdEnabled();

            if (TextUtils.equals("01", s)) {
                long lastInsetAdShowTime = PrefsStore.initInstance(context).getLastInsetAdShowTime();
                if (isNewUser && isOfen && lastInsetAdShowTime == 0) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * set当前为新用户
     */
    public void setNewUser() {
        isNewUser = true;
    }

    /**
     * setRules
     *
     * @param rules rule
     */
    public void setRules(ArrayList<String> rules) {
        // Entries are copied into this class's own list, so a null or empty argument leaves no
        // rules.
        this.rules.clear();
        if (rules == null || rules.size() == 0) {
            return;
        }
        this.rules.addAll(rules);
    }
}
