/*
 * Callback interface with a single no-argument method used to signal a refresh.
 */
package com.galrevik.stories.news;

public interface RefreshListener {
  void onRefresh();
}
