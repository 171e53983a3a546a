/*
 * Builds the editor's bottom bar of five buttons. Transform, keep and import each open a popup
 * menu, and that menu's item clicks go to a BottomMenuClickListener. Adjust and new are passed, as
 * their view id, to the listener cast to EditorMenuListener.
 */
package com.oh1.quatropaper.Editor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.oh1.quatropaper.R;

import app.editor.EditorMenuListener;
import menus.BottomMenuClickListener;

public class EditorBottomFragment
        extends Fragment
        implements View.OnClickListener {

    public static EditorBottomFragment instance;

    public interface EditorBottomListener {

    }

    /**
     * Must be an EditorMenuListener, because clicks on adjust and new cast it to one.
     */
    public EditorBottomListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bottom_fragment_editor,
                container, false);

        LinearLayout transform = v.findViewById(R.id.bottom_transform);
        LinearLayout adjust = v.findViewById(R.id.bottom_adjust);
        LinearLayout keep = v.findViewById(R.id.bottom_keep);
        LinearLayout load = v.findViewById(R.id.bottom_import);
        LinearLayout new_ = v.findViewById(R.id.bottom_fragment_new);

        transform.setOnClickListener(this);
        adjust.setOnClickListener(this);
        keep.setOnClickListener(this);
        load.setOnClickListener(this);
        new_.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        // One click handler serves all five buttons, so the view id picks the action.
        int id = view.getId();

        if (id == R.id.bottom_transform) {
            // The pressed button becomes the menu's anchor.
            showMenu(view, R.menu.editor_bottom_fragment_transform_menu);

        } else if (id == R.id.bottom_adjust) {
            ((EditorMenuListener)listener).onBottomItemClick(id);

        } else if (id == R.id.bottom_keep) {
            showMenu(view, R.menu.editor_bottom_fragment_keep_menu);

        } else if (id == R.id.bottom_import) {
            showMenu(view, R.menu.editor_bottom_fragment_load_menu);

        } else if (id == R.id.bottom_fragment_new) {
            ((EditorMenuListener)listener).onBottomItemClick(id);
        }
    }

    @SuppressLint("RestrictedApi")
    public final void showMenu(@NonNull View buttonView, int menu) {

        PopupMenu popup = new PopupMenu(requireContext(), buttonView);
        popup.getMenuInflater().inflate(menu, popup.getMenu());
        MenuPopupHelper helper = new MenuPopupHelper(requireContext(),
                (MenuBuilder) popup.getMenu(), buttonView,
                false, R.attr.popupMenuStyle, 0);
        helper.setForceShowIcon(true);
        // The listener is set on the PopupMenu, which owns the MenuBuilder the helper shows, and
        // it receives the fragment so selections can be handled against it.
        popup.setOnMenuItemClickListener(new BottomMenuClickListener(this));
        // When tryShow() returns false, the exception below is thrown.
        if (helper.tryShow()) {
            return;
        }
        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
    }
}
