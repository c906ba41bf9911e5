/*
 * Stand-in for the BJCA signing SDK's ActionbarBean (cn.org.bjca.sdk.core.bean), written for this
 * app. The action bar style the app hands to BJCASDK.changeActionBar: colours as "#rrggbb" strings
 * and the back icon as a drawable resource id.
 */
package cn.org.bjca.sdk.core.bean;

public class ActionbarBean {

    private String actionBarColor;
    private int backIcon;
    private String statusBarColor;

    public void setActionBarColor(String actionBarColor) {
        this.actionBarColor = actionBarColor;
    }

    public void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }
}
