/*
 * Stand-in for the BJCA signing SDK's EnvType (cn.org.bjca.sdk.core.values), written for this app.
 * The server environment handed to BJCASDK.setServerUrl; the app names only PUBLIC.
 */
package cn.org.bjca.sdk.core.values;

public enum EnvType {
    PUBLIC
}
