/*
 * Stand-in for the app engine's description of the running app, handed to application delegates.
 * Not the engine itself.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
