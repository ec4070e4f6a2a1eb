// Stand-in for Android-PickerView: an options picker shown as AlertDialog lists, first level then (if set) second level; the choice goes to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final String title;
    private List<? extends T> options1Items;
    private List<? extends List<? extends T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title) {
        super(context);
        this.listener = listener;
        this.title = title;
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    @Override
    public void show() {
        if (options1Items == null || options1Items.isEmpty()) {
            return;
        }
        showList(options1Items, which1 -> {
            List<? extends T> second = options2Items != null && which1 < options2Items.size() ? options2Items.get(which1) : null;
            if (second == null || second.isEmpty()) {
                // The view argument is always null here, whereas the library passes the view that
                // was clicked to confirm.
                listener.onOptionsSelect(which1, 0, 0, null);
            } else {
                showList(second, which2 -> listener.onOptionsSelect(which1, which2, 0, null));
            }
        });
    }

    private interface Chosen {
        void on(int which);
    }

    private void showList(List<? extends T> items, Chosen chosen) {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, (dialog, which) -> chosen.on(which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
