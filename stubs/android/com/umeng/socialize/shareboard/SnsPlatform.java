/* Stand-in for Umeng social's SnsPlatform (no registry serves it): the share-board entry the user picked. */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
