/*
 * Keeps the app's navigation menu as three lists of ActionType values: the bottom bar, the
 * overflow, and both joined in display order, plus one default action. A controller is built from
 * the server's NavigationMenu list: parseMenu keeps supported, distinct actions, puts up to four
 * on the bottom bar followed by MORE, and sends the rest to overflow. showMenuDialog opens an
 * editable list in which tapping sets the default, dragging reorders and swiping removes. Edits
 * are made on a copy, turned back into a server-style list and parsed into a new controller that
 * goes to the Listener.
 */
package com.galrevik.stories.main;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevik.stories.api.ConfigurationResponse;
import com.galrevik.stories.Logger2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import app.res2.ResourceIdsI;
import actions.ActionType;

/**
 * Holds the parsed menu state and the dialog used to edit it. Equality covers all four menu fields
 * and the open dialog.
 */
@SuppressWarnings("Convert2Lambda")
public final class BottomMenuController {

    private static final String TAG = "[Menu]";

    /**
     * Set by showMenuDialog and dismissed by the adapter after a tap or a swipe. It is null until
     * the dialog has been shown once.
     */
    private AlertDialog dialog;

    /**
     * Receives the results of dialog edits. onMenuChanged gets a new controller after a reorder or
     * a removal, while onDefaultChanged follows a default change made in place on this controller.
     */
    public interface Listener {
        void onMenuChanged(BottomMenuController newMenuController);
        void onDefaultChanged(ActionType newDefault);
    }

    /**
     * After parsing, holds the bottom entries including MORE and then the overflow entries, which
     * is the order of the dialog rows.
     */
    private List<ActionType> items = new ArrayList<>();
    private List<ActionType> bottomItems = new ArrayList<>();
    private List<ActionType> overflowItems = new ArrayList<>();
    /**
     * Only the first non-null value matters to parseMenu, which keeps any default that is already
     * set.
     */
    private ActionType defaultItem;

    //region Constructors, initialization and setup

    public BottomMenuController(List<ConfigurationResponse.NavigationMenu> menu) {
        // A null menu leaves the hard-coded default state.
        parseMenu(menu);
    }

    /**
     * Used only by the dialog, which passes a copy of its list. The list is kept by reference as
     * bottomItems. items and overflowItems stay empty until parseMenu runs.
     */
    private BottomMenuController(ActionType defaultItem, List<ActionType> items) {
        // A default passed here wins over any server flag when parseMenu later runs on this
        // controller.
        this.defaultItem = defaultItem;
        bottomItems = items;
    }

    /**
     * Turns the controller's bottomItems back into server entries so that parseMenu can rebuild a
     * controller from them. Only bottomItems is read, and in controllers built by the dialog it
     * holds the whole edited list. The list is built before parseMenu is called, which matters
     * because parseMenu then clears that same bottomItems list.
     */
    private static List<ConfigurationResponse.NavigationMenu> toServerRepresentation(
            BottomMenuController bottomMenuController) {

        List<ConfigurationResponse.NavigationMenu> list = new ArrayList<>();
        for (ActionType at : bottomMenuController.bottomItems) {
            ConfigurationResponse.NavigationMenu nv = new ConfigurationResponse.NavigationMenu();
            nv.setAction(at.action);
            // Flags the entry that is the default by reference, so at most one entry is marked.
            if ( at == bottomMenuController.getDefaultItem() ) nv.setDefault(true);
            list.add(nv);
        }
        // Gson is used here only to print the list in the log.
        Logger2.debug(TAG, "Converted to server representation : " + new Gson().toJson(list));
        return list;
    }

    //endregion Constructors, initialization and setup

    //region GetActions

    private ActionType findFirstNonOverlay(List<ActionType> items) {
        // Scans in list order and returns the first entry whose isOverlay is false. It returns
        // null for an empty list or a list of only overlay entries.
        for (ActionType actionType : items) {
            if (!actionType.isOverlay) return actionType;
        }
        return null;
    }

    //endregion GetActions

    //region Manipulate menu's state

    private void parseMenu(List<ConfigurationResponse.NavigationMenu> menu) {
        // Rebuilds all three lists. Up to four supported, distinct actions go to the bottom, and
        // the rest to overflow. defaultItem is not reset here: a controller that already has a default
        // keeps it and ignores the server flags. Otherwise the first flagged entry wins.
        items = new ArrayList<>();
        Logger2.debug(TAG, "Menu to parse is : " + menu);
        // Clearing in place empties the lists this controller already holds, including a list
        // handed to the private constructor.
        bottomItems.clear();
        overflowItems.clear();
        // A null menu gets the hard-coded state and returns early, which skips the fallback
        // default below.
        if(menu == null) {
            setDefaultState();
            Logger2.warn(TAG, "Menu from server returned is null");
            return;
        }
        //parse list from server
        for(ConfigurationResponse.NavigationMenu navigationMenu : menu) {
            // Actions that getItemByAction cannot map come back null and are dropped, apart from
            // the warning.
            final ActionType item = ActionType.getItemByAction(navigationMenu.getAction());
            if (item != null) {
                items.add(item);
                // Only the first flagged entry can become the default, and later flags are ignored
                // once one is set.
                if (navigationMenu.isDefault() && getDefaultItem() == null) {
                    setDefaultItem(item);
                }
            } else {
                Logger2.warn(TAG, "Unsupported action : ", navigationMenu.getAction());
            }
        }
        //if there are duplicate items remove and keep the first
        List<ActionType> list = new ArrayList<>(new LinkedHashSet<>(items));
        // The sizes differ only when duplicates were removed, so items is replaced only in that
        // case.
        if(list.size() != items.size()) {
            items = list;
            Logger2.warn(TAG, "Menu has duplicated itemsBottom, duplicates are removed");
        }

        //set menu components from parsing
        //set 4 colored items in menu to bottom
        bottomItems.addAll(items.subList(0, Math.min(4, items.size())));
        // Add the [ More ] item
        bottomItems.add(ActionType.MORE);
        //the rest of items go to overflow
        overflowItems.addAll(items.subList(Math.min(4, items.size()), items.size()));
        // items is rebuilt as bottom then overflow, so its order matches the dialog rows, with
        // MORE right after the bottom entries.
        items.clear();
        // For example, a parsed list [A, B, C, D, E, F] gives bottom [A, B, C, D, MORE], overflow
        // [E, F], and items [A, B, C, D, MORE, E, F]. With only two actions the result is bottom
        // [A, B, MORE] and an empty overflow.
        items.addAll(bottomItems);
        items.addAll(overflowItems);
        // The fallback searches the rebuilt items, so a bottom entry is preferred over an overflow
        // one.
        if( getDefaultItem() == null ) {
            Logger2.warn(TAG, "Menu has no default set. Default will be : ", getFallbackDefault().action);
            setDefaultItem(getFallbackDefault());
        }
        Logger2.debug(TAG, "Menu bottom is : ", bottomItems.toString());
        Logger2.debug(TAG, "Menu overflow is : ", overflowItems.toString());
    }

    //endregion Manipulate menu's state

    //region State of the menu

    private void setDefaultState() {
        // On this path items stays as the empty list made at the start of parseMenu, so
        // getItemById and containsItem find nothing.
        setDefaultItem(ActionType.HOME);
        bottomItems = Arrays.asList(
                ActionType.SCAN,
                ActionType.WIN,
                ActionType.MORE);
        overflowItems = Collections.singletonList(ActionType.PROFILE);
        Logger2.debug(TAG, "Set to default state");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only objects of exactly this class can be equal, not subclasses.
        if (o == null || getClass() != o.getClass()) return false;
        BottomMenuController that = (BottomMenuController) o;
        // The lists are compared element by element in order, the default by reference, and the
        // dialog is compared as well.
        return items.equals(that.items)
                && bottomItems.equals(that.bottomItems)
                && Objects.equals(overflowItems, that.overflowItems)
                && defaultItem == that.defaultItem
                && Objects.equals(dialog, that.dialog);
    }

    ActionType getFallbackDefault() {
        // Returns null when every entry is an overlay.
        return findFirstNonOverlay(items);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal controllers produce the same hash.
        return Objects.hash(items, bottomItems, overflowItems, defaultItem, dialog);
    }

    ActionType getDefaultItem() {
        return defaultItem;
    }

    ActionType getItemById(int id) {
        // A linear scan that returns the first entry with a matching id, or null if none matches.
        for(ActionType item : items) {
            if(item.id == id) return item;
        }
        return null;
    }

    List<ActionType> getBottomItems() {
        // Returns the live list, not a copy, so a caller that changes it changes this controller.
        return bottomItems;
    }

    public List<ActionType> getOverflowItems() {
        // Also returns the live list.
        return overflowItems;
    }

    boolean containsItem(ActionType at) {
        // After parsing, items includes MORE, so this returns true for it as well.
        return items.contains(at);
    }

    boolean isDefaultItem(ActionType at) {
        // Compares by reference, the same way toServerRepresentation marks the default.
        return getDefaultItem() == at;
    }

    public void setDefaultItem(ActionType defaultItem) {
        // The argument must not be null, because its action is read for the log.
        Logger2.debug(TAG, "Default item set to : " + defaultItem.action);
        this.defaultItem = defaultItem;
    }

    //endregion State of the menu

    //region Drag and Drop

    /**
     * Start the Drag and Drop dialogue for the menu
     */
    void showMenuDialog(Activity activity, Listener listener) {
        // The dialog is a single RecyclerView that lists a copy of items, with the current default
        // shown in bold.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Bottom menu");
        builder.setCancelable(true);
        RecyclerView rv = new RecyclerView(activity);

        // show menu items in list
        MenuAdapter adapter = new MenuAdapter(listener);
        // The adapter snapshots items and the default at this point, so later changes to the
        // controller do not show up in an open dialog.
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(activity));

        // attach drag&drop helper to reorder list
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Vertical drags reorder the rows, and horizontal swipes in either direction
                // remove a row.
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                        ItemTouchHelper.START | ItemTouchHelper.END);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // moveItem always returns true, so each target the row passes over is accepted and
                // the list is reordered step by step.
                return adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Removing a row publishes a new controller and closes the dialog at once.
                adapter.removeAt(viewHolder.getAdapterPosition());
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // clearView runs when the touch interaction on a row ends, so each finished drag
                // publishes a controller built from the reordered copy.
                adapter.commitChanges();
            }
        });
        itemTouchHelper.attachToRecyclerView(rv);
        builder.setView(rv);

        builder.create();
        // The shown dialog is kept so that the adapter can dismiss it.
        dialog = builder.show();
    }

    /**
     * Works on its own copy of items, so a drag does not change the controller. Changes reach the
     * listener only as new controllers or as a new default.
     */
    private final class MenuAdapter extends RecyclerView.Adapter<ItemHolder> {
        /**
         * This field shadows the outer items, so inside the adapter items always means the copy.
         */
        private final ArrayList<ActionType> items = new ArrayList<>(BottomMenuController.this.items);
        private final Listener listener;
        /**
         * The value is -1 when the default is not in items, for example after setDefaultState, and
         * then no row is bold.
         */
        private int selectedIndex = BottomMenuController.this.items.indexOf(getDefaultItem());

        MenuAdapter(Listener listener) {
            this.listener = listener;
        }

        /**
         * Unlike a reorder, a tap changes this controller's default in place before telling the
         * listener.
         */
        private void onItemClick(View v) {
            // The tag holds the ActionType stored by bindItem.
            BottomMenuController.this.setDefaultItem((ActionType) v.getTag());
            // The default is looked up again in the copy, because the rows may have been reordered
            // since the adapter was built.
            selectedIndex = items.indexOf(BottomMenuController.this.getDefaultItem());
            if(listener != null) listener.onDefaultChanged(BottomMenuController.this.getDefaultItem());
            notifyDataSetChanged();
            BottomMenuController.this.dialog.dismiss();
        }

        private void bindItem(ItemHolder holder, final int position) {
            // Both branches set the typeface, so a recycled row does not keep the bold style from
            // an earlier binding.
            if (selectedIndex == position) {
                holder.label.setTypeface(null, Typeface.BOLD);
            } else {
                holder.label.setTypeface(null, Typeface.NORMAL);
            }
            holder.label.setText(items.get(position).text);
            holder.label.setTag(items.get(position));
            // Each row reports through the adapter, which reads the ActionType from the view's
            // tag.
            holder.label.setOnClickListener(v -> MenuAdapter.this.onItemClick(v));
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int vt) {
            // The inflated layout's root must be a TextView, because the result is cast to one.
            TextView t = (TextView) LayoutInflater.from(parent.getContext()).inflate(ResourceIdsI.bottomMenuItem, parent, false);
            return new ItemHolder(t);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Builds a new controller from the remaining rows, with the first non-overlay row as its
         * default, and runs it through parseMenu. This splits the rows again into up to four
         * bottom entries plus MORE, with the rest going to overflow.
         */
        void removeAt(int position) {
            selectedIndex = position;
            items.remove(position);
            notifyItemRemoved(position);
            // The list is copied, so later changes to the adapter's copy do not reach the
            // published controller.
            BottomMenuController newController = new BottomMenuController(
                    findFirstNonOverlay(items), new ArrayList<>(items));
            // toServerRepresentation reads bottomItems before parseMenu clears it.
            newController.parseMenu(BottomMenuController.toServerRepresentation(newController));
            listener.onMenuChanged(newController);
            BottomMenuController.this.dialog.dismiss();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Does nothing when there is no listener. Otherwise it publishes a controller built the
         * same way as in removeAt.
         */
        void commitChanges() {
            if(listener != null) {
                // parse the changes made in dialog
                BottomMenuController newController = new BottomMenuController(
                        findFirstNonOverlay(items), new ArrayList<>(items));

                //parse the list to get the server representation but since its not nullable or null, there wont be any difference with parsing
                newController.parseMenu(BottomMenuController.toServerRepresentation(newController));
                // The listener gets a new controller, and this one keeps its old lists.
                listener.onMenuChanged(newController);
            }
        }

        boolean moveItem(int fromPosition, int toPosition) {
            // Moves one entry by swapping it with each neighbour in turn. From 1 to 3, [A, B, C,
            // D] becomes [A, C, D, B], and from 3 to 1 it becomes [A, D, B, C].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // One move notification matches the swaps above, because the net effect is one entry
            // moved while the others shift by one place.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

    }

    /**
     * Each row is a single TextView, so the holder keeps only that view.
     */
    private final class ItemHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ItemHolder(TextView labelTextView) {
            super(labelTextView);
            this.label = labelTextView;
        }
    }

    //endregion Drag and Drop
}
