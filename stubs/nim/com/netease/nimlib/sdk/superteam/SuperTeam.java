/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.superteam), written for this app: the
 * app names this type only in observer interfaces it never uses, so it has no members.
 */
package com.netease.nimlib.sdk.superteam;

public interface SuperTeam {
}
