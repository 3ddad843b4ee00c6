/*
 * Forwards events from the bottom-menu editor to an ActionHandler: a changed config is applied
 * through applyBottomMenu, and a new default item is opened by id.
 */
package com.galrevik.stories.main;

import actions.ActionType;

class ActionHandlerCallback implements BottomMenuController.Listener
{
    final ActionHandler handler;

    ActionHandlerCallback(ActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onMenuChanged(BottomMenuController config) {
        handler.applyBottomMenu(config);
    }

    @Override
    public void onDefaultChanged(ActionType defaultItem) {
        ActionHandler.handleItem(handler, defaultItem.id, null);
    }
}
