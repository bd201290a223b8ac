/*
 * Search box built around a single-line EditText that it creates itself. A text watcher passes
 * each change to the listener, adding onClear when the text becomes empty. The editor-action
 * handler turns the keyboard's search action, or an Enter key event, into onSearch with the
 * trimmed text. Without a listener, changes go unreported and search keys fall through to the
 * default handling.
 */
package com.talberel.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search box: the listener hears each change of the text and the search asked for with the
 * keyboard's search (or enter) key.
 */
public class CommonSearchView extends LinearLayout {
    public interface StatusListener {
        void onSearch(String text);

        default void onTextChanged() {
        }

        /**
         * The text was emptied.
         */
        default void onClear() {
        }
    }

    private final EditText editText;
    private StatusListener listener;

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // event is null when the soft keyboard sends only an action id, so the null check
            // limits Enter detection to real key events.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || enter) && listener != null) {
                listener.onSearch(getSearchText());
                return true;
            }
            // Returning false lets the EditText apply its default handling of the action.
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChanged();
                    // This also fires for setText("") from code, and always comes after
                    // onTextChanged for the same edit.
                    if (s.length() == 0) {
                        listener.onClear();
                    }
                }
            }
        });
    }

    public void setSearchListener(StatusListener listener) {
        this.listener = listener;
    }

    public void setMaxLength(int maxLength) {
        // The filter list is replaced, so any earlier filters on the inner EditText are dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public EditText getInnerEditText() {
        return editText;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public String getSearchText() {
        // Surrounding spaces are cut, so a box holding only spaces searches for an empty string.
        return editText.getText().toString().trim();
    }
}
