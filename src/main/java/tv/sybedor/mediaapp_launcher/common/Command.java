/*
 * Lists the commands a Router can queue; APP_INSTALLER is the only one.
 */
package tv.sybedor.mediaapp_launcher.common;

public enum Command {
    APP_INSTALLER
}
