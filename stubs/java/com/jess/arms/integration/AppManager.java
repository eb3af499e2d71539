// Stand-in for MVPArms' AppManager: the app-wide manager the components inject; the app calls none of its members.
package com.jess.arms.integration;

/**
 * Empty, where MVPArms' AppManager keeps track of the app's activities.
 */
public final class AppManager {
}
