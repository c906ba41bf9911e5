/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.team.model), written for this app: the
 * app names this type only in observer interfaces it never uses, so it has no members.
 */
package com.netease.nimlib.sdk.team.model;

public interface TeamMember {
}
