/*
 * Forwards a popup menu click to the fragment's listener as the item's id, and reports every click
 * as handled.
 */
package menus;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.editor.EditorMenuListener;

import com.oh1.quatropaper.Editor.EditorBottomFragment;

/**
 * Hands a popup menu item's id to the bottom fragment's listener.
 */
public class BottomMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final EditorBottomFragment fragment;

    public BottomMenuClickListener(EditorBottomFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment's listener must be an EditorMenuListener, or the cast throws ClassCastException
     * before the click is handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ((EditorMenuListener) fragment.listener).onBottomItemClick(item.getItemId());
        return true;
    }
}
